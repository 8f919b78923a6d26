/*
 * Stand-in for ShareSDK: the share service's start and stop. Sharing goes through Android's share
 * sheet, which needs no app keys or logins, so the service only keeps the application context
 * between initSDK and stopSDK.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context context;

	public static void initSDK(Context c) {
		context = c.getApplicationContext();
	}

	public static void stopSDK(Context c) {
		context = null;
	}
}
