package com.ximalaya.subting.android;

/**
 * Server settings.
 */
public class AppConstants {

	/** Base address of the sub-app server, ending in "/"; the app id follows it. */
	public static String SERVER_NET_ADDRESS_NALI = "http://localhost:8080/subapp/";
}
