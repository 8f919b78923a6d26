/*
 * Stand-in for the Baidu map SDK: the engine manager the app creates once before showing a
 * MapView. The stand-in map is a plain view that draws nothing, so init only keeps the key and
 * the listener and succeeds: there is no server to check the key with.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private Context context;
	private String key;
	private MKGeneralListener listener;

	public BMapManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		this.listener = listener;
		return true;
	}
}
