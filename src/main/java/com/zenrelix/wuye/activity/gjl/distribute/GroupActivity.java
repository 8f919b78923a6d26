/*
 * Group-buy tab page that forwards its lifecycle to a GroupFun helper: onCreate, onResume,
 * activity results and state messages all pass to it. GroupFun is built in initLogics with the
 * IGjlLogic instance from the base class and the owner field.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.util.gjl.CrashHandler;
import com.zenrelix.wuye.activity.BasicAcitvity;

/**
 * ******************************************************<br>
 * @describe: 团购页面
 * ******************************************************<br>
 * <p>
 */
public class GroupActivity extends BasicAcitvity{
	private GroupFun groupFun;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate so the crash handler is already in place during
		// base-class setup.
		CrashHandler.getInstance().init(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribution_group);
		// groupFun is assigned only in initLogics, so that must already have run here or this call
		// throws NullPointerException.
		groupFun.onCreate();
	}
	
	@Override
	protected void initLogics() {
		super.initLogics();
		IGjlLogic http=(IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
		groupFun=new GroupFun(this,owner);
		groupFun.initLogics(http);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		// When blockMsg returns true the message is consumed here and never reaches GroupFun.
		if (GjlMessageType.blockMsg(msg, owner))
			return;
		groupFun.handleStateMessage(msg);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		groupFun.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		groupFun.onActivityResult(requestCode, resultCode, data);
	}
}
