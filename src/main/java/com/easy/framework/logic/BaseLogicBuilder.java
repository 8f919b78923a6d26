/*
 * Registry from an interface class to its logic instance. registerLogic also subscribes a
 * ContentObserver for each URI the logic returns from getObserverUris, and calls its onChangeByUri
 * on the main thread. Subclasses fill the registry in init.
 */
package com.easy.framework.logic;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 逻辑构建器：按接口登记逻辑实例，界面按接口取用。
 */
public abstract class BaseLogicBuilder {

	private final Context mContext;

	private final Map<Class<?>, BaseLogic> mLogics = new HashMap<Class<?>, BaseLogic>();

	public BaseLogicBuilder(Context context) {
		// Keeps the application context when there is one, so the registry and its observers do
		// not hold on to an Activity.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** 子类在此登记全部逻辑 */
	protected abstract void init(Context context);

	protected void registerLogic(Class<?> interfaceClass, final BaseLogic logic) {
		// Registering the same interface again replaces the map entry. The observers added for the
		// earlier logic remain registered.
		mLogics.put(interfaceClass, logic);
		Uri[] uris = logic.getObserverUris();
		if (uris != null) {
			for (final Uri uri : uris) {
				mContext.getContentResolver().registerContentObserver(uri, true,
						new ContentObserver(new Handler(Looper.getMainLooper())) {
							@Override
							public void onChange(boolean selfChange) {
								logic.onChangeByUri(selfChange, uri);
							}
						});
			}
		}
	}

	public BaseLogic getLogicByInterfaceClass(Class<?> interfaceClass) {
		return mLogics.get(interfaceClass);
	}
}
