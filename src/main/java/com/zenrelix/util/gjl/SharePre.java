/*
 * Keeps the app's settings in one private SharedPreferences file behind a single shared holder.
 * getInstance builds the holder on first use and builds it again whenever it is asked with a
 * different application context. Every setter writes one key and commits it before returning.
 */
package com.zenrelix.util.gjl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: one SharedPreferences file, read and written by key with defaults.
 */
public class SharePre {
	private static final String PREFS_NAME = "zenrelix_prefs";
	private static SharePre instance;

	private final Context context;
	private final SharedPreferences preferences;

	private SharePre(Context context) {
		this.context = context;
		this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized SharePre getInstance(Context context) {
		// Falls back to the given context when it has no application context, so the holder is
		// never built on null.
		Context appContext = context.getApplicationContext();
		if (appContext == null) {
			appContext = context;
		}
		if (instance == null || instance.context != appContext) {
			instance = new SharePre(appContext);
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void setString(String key, String value) {
		// commit() writes to disk on the calling thread and returns only when the write is done.
		preferences.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void setInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
}
