/*
 * Ad settings reply: ret code, message, ad type, flags and ad id.
 */
package com.ximalaya.subting.android.model.ad;

public class AppAdSet { // 集合
	
	public int ret;
	public String msg;
	public int androidAds;
	public String iosAds;
	public boolean isRecommended;
	public boolean isUpgraded;
	public String adId;
}
