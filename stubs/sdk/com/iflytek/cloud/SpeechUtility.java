/*
 * Stand-in for the iFlytek speech SDK: the speech service of the app, created once with the app's
 * parameters ("appid=..."). The stand-in recogniser is built in (a text box), so the service is
 * always installed.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;

	private Context context;
	private String params;

	private SpeechUtility(Context context, String params) {
		this.context = context.getApplicationContext();
		this.params = params;
	}

	public static SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(context, params);
		return utility;
	}

	/** The utility made by createUtility, or null before it. */
	public static SpeechUtility getUtility() {
		return utility;
	}

	public boolean checkServiceInstalled() {
		return true;
	}
}
