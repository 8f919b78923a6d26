/*
 * ActivityGroup base that routes logic messages to the screen through a LogicHost. onCreate builds
 * the host from the subclass's builder before super.onCreate, and calls initLogics after it.
 * onResume and onPause set the foreground flag used for private handlers. onDestroy detaches every
 * logic obtained through getLogicByInterfaceClass.
 */
package com.easy.framework.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.app.ActivityGroup;

import com.easy.framework.logic.BaseLogic;
import com.easy.framework.logic.BaseLogicBuilder;

/**
 * 界面基类：创建时取得逻辑构建器并初始化逻辑；逻辑发来的消息在主线程交给handleStateMessage。
 * 私有Handler的界面只在前台时处理消息。
 */
public abstract class LaunchActivity extends ActivityGroup {

	private LogicHost mLogicHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The host has to exist before initLogics runs, because getLogicByInterfaceClass goes
		// through it.
		mLogicHost = new LogicHost(createLogicBuilder(this), new LogicHost.StateHandler() {
			@Override
			public void onStateMessage(Message msg) {
				handleStateMessage(msg);
			}

			@Override
			public boolean isPrivateHandler() {
				return LaunchActivity.this.isPrivateHandler();
			}
		});
		super.onCreate(savedInstanceState);
		initLogics();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLogicHost.setResumed(true);
	}

	@Override
	protected void onPause() {
		// The flag is cleared before super.onPause, so a private-handler screen drops messages
		// from the moment pausing starts.
		mLogicHost.setResumed(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mLogicHost.destroy();
		super.onDestroy();
	}

	protected abstract BaseLogicBuilder createLogicBuilder(Context context);

	/** 在此取得界面要用的逻辑 */
	protected abstract void initLogics();

	/** 逻辑发来的消息 */
	protected void handleStateMessage(Message msg) {
	}

	/** 是否只在界面处于前台时处理逻辑消息 */
	protected boolean isPrivateHandler() {
		return false;
	}

	public BaseLogic getLogicByInterfaceClass(Class<?> interfaceClass) {
		return mLogicHost.getLogic(interfaceClass);
	}
}
