/*
 * Single shared holder of the sub-app settings read from the raw subapp_data resource. The
 * settings load lazily: every getter goes through getSubAppData, which tries to load them with the
 * application instance while none are held. When nothing could be read, each getter returns a
 * fixed fallback instead, such as id 54, type 3 or ads type 0; otherwise it returns the parsed
 * field, which may itself be null.
 */
package com.ximalaya.subting.android.modelmanage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ximalaya.subting.android.MyApplication;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.model.submodel.SubAppData;
import com.ximalaya.subting.android.util.FileOption;

public class AppDataModelManage {

	private static AppDataModelManage appDataModelManage = null;

	private SubAppData subAppData;
	private Context mContext;

	public final static String WeiXin_APP_ID = "";
	public static String mPunchBoxID = "YOUR_PUNCHBOX_ID";

	public static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	public static final String InlinePPID = "YOUR_INLINE_PPID";
	public static final String InterstitialPPID = "YOUR_INTERSTITIAL_PPID";
	public static final String SplashPPID = "YOUR_SPLASH_PPID";
	public static final String FlexibleInlinePPID = "YOUR_FLEXIBLE_INLINE_PPID";

	private AppDataModelManage() {
	}

	public static AppDataModelManage getInstance() {
		if (appDataModelManage == null) {
			synchronized (AppDataModelManage.class) {
				appDataModelManage = new AppDataModelManage();
			}
		}
		return appDataModelManage;
	}

	/**
	 * Joins id and title with "::", for example "54::" followed by the fallback title when no
	 * settings were read.
	 */
	public String getEventTag() {
		return getId() + "::" + getTitle();
	}

	/**
	 * Only the application context is kept; with no stored context, a null argument returns
	 * without loading. Every call reads and parses the file again, and a parse error is swallowed,
	 * leaving the previous settings in place.
	 */
	public void initSubAppData(Context context) {
		if (mContext == null) {
			if (context == null) {
				return;
			}
			mContext = context.getApplicationContext();
		}
		String subapp_data = FileOption.readRawFileData(mContext,
				R.raw.subapp_data);
		if (subapp_data != null) {
			try {
				subAppData = JSON.parseObject(subapp_data, SubAppData.class);
				setSubAppData(subAppData);
			} catch (Exception e) {

			}
		}
	}

	public String getGoogleadKey() {
		if (getSubAppData() == null) {
			return "YOUR_GOOGLE_AD_KEY";
		}
		return subAppData.googlead_android_key;
	}

	public String getQQKey() {
		if (getSubAppData() == null) {
			return "YOUR_QQ_KEY";
		}
		return subAppData.qq_android_key;
	}

	public String getQQId() {
		// Unlike the other key getters, this one also falls back when the parsed field is null.
		if (getSubAppData() == null || subAppData.qq_android_id == null) {
			return "YOUR_QQ_ID";
		}
		return subAppData.qq_android_id;
	}

	public String getBaiduId() {
		if (getSubAppData() == null) {
			return "YOUR_BAIDU_ID";
		}
		return subAppData.baidu_android_id;
	}

	public String getLocalAdID() {
		if (getSubAppData() == null) {
			return "1";
		}
		return subAppData.adId;
	}

	public String getBaiduKey() {
		if (getSubAppData() == null) {
			return "YOUR_BAIDU_KEY";
		}
		return subAppData.baidu_android_key;
	}

	public int getAdsType() {
		if (getSubAppData() == null) {
			return 0;
		}
		return subAppData.android_ads;
	}

	public SubAppData getSubAppData() {
		// While the settings are still null, each call retries the load, so a missing or
		// unreadable file is read again on every getter call.
		if (subAppData == null) {
			initSubAppData(MyApplication.getInstance());
		}
		return subAppData;
	}

	public int getId() {
		if (getSubAppData() == null) {
			return 54;
		}
		return getSubAppData().id;
	}

	public int getType() {
		if (getSubAppData() == null) {
			return 3;
		}
		return getSubAppData().content_type;
	}

	public String getTitle() {
		if (getSubAppData() == null) {
			return "致我们终将逝去的青春";
		}
		return getSubAppData().title;
	}

	public void setSubAppData(SubAppData subAppData) {
		this.subAppData = subAppData;
	}
}
