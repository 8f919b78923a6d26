package com.zenrelix.imagefetcher;

import android.os.Build;

/**
 * Helpers for the image fetcher.
 */
public class Utils {

	private Utils() {
	}

	/**
	 * Before Froyo, HttpURLConnection reused broken keep-alive connections, so connection pooling
	 * is switched off there. Later versions keep the default.
	 */
	public static void disableConnectionReuseIfNecessary() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}
}
