/*
 * Hosts a screen on the distribution_set_meal layout and passes its lifecycle calls, handler
 * messages and activity results on to a SetMealFun. setMealFun is created in initLogics with this
 * activity's owner tag, so initLogics must have run before onCreate calls setMealFun.onCreate.
 * Messages that blockMsg rejects are dropped here.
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

public class SetMealActivity extends BasicAcitvity {

	private SetMealFun setMealFun;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CrashHandler.getInstance().init(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribution_set_meal);
		// Runs after setContentView, so the layout's views already exist when SetMealFun starts.
		setMealFun.onCreate();
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		IGjlLogic http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
		setMealFun=new SetMealFun(this, owner);
		setMealFun.initLogics(http);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		if (GjlMessageType.blockMsg(msg, owner)) {
			return;
		}
		setMealFun.handleStateMessage(msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setMealFun.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setMealFun.onActivityResult(requestCode, resultCode, data);
	}
}
