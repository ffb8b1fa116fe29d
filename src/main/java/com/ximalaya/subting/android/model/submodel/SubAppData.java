/*
 * Per-app settings parsed from a raw JSON resource: the id and content_type that pick the first
 * tab's screen, a title, and keys and ids used for ads.
 */
package com.ximalaya.subting.android.model.submodel;

public class SubAppData {

	public String name;
	public int id;
	public int content_type;
	public String title;
	public String googlead_android_key;
	public String qq_android_key;
	
	public String baidu_android_id;
	public String baidu_android_key;
	public String qq_android_id;
	
	public String duomeng_android_key;
	public String adId;
	public int android_ads;
}
