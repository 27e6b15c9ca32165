package org.cocos2dx.cpp;

/**
 * Shared constants.
 */
public class CommonUtilities {

	/**
	 * Server URL for REST API
	 */
	public static String SERVER_URL = "http:///";
	/**
	 * Sender id.
	 */
	public static String SENDER_ID = "xxxx";
	/**
	 * APP version code
	 */
	public static int versionCode = 0;

	/**
	 * APP version name
	 */
	public static String versionName;

	/**
	 * Tag used on log messages.
	 */
	public static String TAG = "XXX";

}
