/*
 * Category entry with id, title, cover and a checked flag.
 */
package com.ximalaya.subting.android.model.category;

public class Category {

	public int category_id;
	public String title;
	public String cover;
	public boolean is_checked;
}
