/*
 * Thin static wrappers that pass a tag and message, and optionally a throwable, straight to
 * android.util.Log.
 */
package com.easy.component.log;

import android.util.Log;

/** 日志门面 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
