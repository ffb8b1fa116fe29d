package com.ximalaya.subting.android.util;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class Logger {

	private static final String TAG = "subting";

	public static void log(String msg) {
		// String.valueOf turns a null message into "null".
		Log.d(TAG, String.valueOf(msg));
	}

	/** The caller's file and line, e.g. " (AppTabAFragment.java:140)". */
	public static String getLineInfo() {
		// Index 0 is this method and index 1 is its caller.
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		return " (" + caller.getFileName() + ":" + caller.getLineNumber() + ")";
	}
}
