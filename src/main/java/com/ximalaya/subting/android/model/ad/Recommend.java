/*
 * Recommended entry with text, cover, link and an int position.
 */
package com.ximalaya.subting.android.model.ad;

public class Recommend {

	public String name;
	public String intro;
	public String cover;

	public int position;

	public String link;
}
