/*
 * Tag entry with a cover image, a name and a position.
 */
package com.ximalaya.subting.android.model.category;

public class Tag {

	public String cover;
	public String name;
	public int position;
}
