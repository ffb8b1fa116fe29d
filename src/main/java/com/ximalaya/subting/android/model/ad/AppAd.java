/*
 * Ad entry with text, cover, link and a boxed position that may be null.
 */
package com.ximalaya.subting.android.model.ad;

import com.ximalaya.subting.android.model.BaseModel;

public class AppAd extends BaseModel{

	public String name;
	public String intro;
	public String cover;
	
	public Integer position;
	
	public String link;
}
