/*
 * Sends logic results to every registered Handler and offers a hook for content URIs to observe.
 * Handlers are kept without duplicates under a lock on the list. sendMessage works on a snapshot,
 * so handlers can be added or removed while a send is in progress.
 */
package com.easy.framework.logic;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 逻辑基类：逻辑处理的结果通过sendMessage/sendEmptyMessage发给所有登记的界面Handler（在主线程处理）。
 */
public abstract class BaseLogic {

	private final List<Handler> mHandlers = new ArrayList<Handler>();

	public BaseLogic() {
	}

	/** 登记一个界面Handler，之后的消息都会发给它 */
	public void addHandler(Handler handler) {
		synchronized (mHandlers) {
			if (!mHandlers.contains(handler)) {
				mHandlers.add(handler);
			}
		}
	}

	public void removeHandler(Handler handler) {
		synchronized (mHandlers) {
			mHandlers.remove(handler);
		}
	}

	public void sendMessage(int what, Object obj) {
		List<Handler> handlers;
		synchronized (mHandlers) {
			// Copying under the lock and sending outside it avoids holding the lock during sends.
			// A Handler removed at the same moment may therefore still receive this one message.
			handlers = new ArrayList<Handler>(mHandlers);
		}
		for (Handler handler : handlers) {
			handler.obtainMessage(what, obj).sendToTarget();
		}
	}

	public void sendEmptyMessage(int what) {
		sendMessage(what, null);
	}

	/** 需要监听的数据URI，数据变化时回调onChangeByUri；缺省不监听 */
	protected Uri[] getObserverUris() {
		return null;
	}

	protected void onChangeByUri(boolean selfChange, Uri uri) {
	}
}
