/*
 * Per-screen bridge between logics and one main-thread Handler. getLogic looks up a logic by
 * interface, attaches the Handler to it once, and remembers it. destroy then detaches all of them
 * and drops pending messages. The Handler forwards each message unless the screen uses a private
 * handler and is not resumed.
 */
package com.easy.framework.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.easy.framework.logic.BaseLogic;
import com.easy.framework.logic.BaseLogicBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面与逻辑之间的连接：界面按接口取到的逻辑都会登记界面的Handler，
 * 逻辑的消息在主线程交给界面的handleStateMessage；界面销毁时注销。
 * Launch*Activity三个基类共用。
 */
final class LogicHost {

	interface StateHandler {
		void onStateMessage(Message msg);

		/** 是否只在界面处于前台时处理逻辑消息 */
		boolean isPrivateHandler();
	}

	private final BaseLogicBuilder mBuilder;

	private final Handler mHandler;

	private final List<BaseLogic> mLogics = new ArrayList<BaseLogic>();

	private boolean mResumed;

	LogicHost(BaseLogicBuilder builder, final StateHandler stateHandler) {
		mBuilder = builder;
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// For example, with a private handler while paused, the message is discarded, not
				// kept for the next resume.
				if (!stateHandler.isPrivateHandler() || mResumed) {
					stateHandler.onStateMessage(msg);
				}
			}
		};
	}

	BaseLogic getLogic(Class<?> interfaceClass) {
		BaseLogic logic = mBuilder.getLogicByInterfaceClass(interfaceClass);
		// An unknown interface returns null and registers nothing. Repeated lookups of the same
		// logic do not add the Handler twice.
		if (logic != null && !mLogics.contains(logic)) {
			logic.addHandler(mHandler);
			mLogics.add(logic);
		}
		return logic;
	}

	/** 界面进入或离开前台 */
	void setResumed(boolean resumed) {
		mResumed = resumed;
	}

	void destroy() {
		for (BaseLogic logic : mLogics) {
			logic.removeHandler(mHandler);
		}
		mLogics.clear();
		mHandler.removeCallbacksAndMessages(null);
	}
}
