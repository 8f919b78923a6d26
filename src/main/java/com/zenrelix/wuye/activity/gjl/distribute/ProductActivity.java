/*
 * Hosts the product list screen and passes its lifecycle calls, handler messages and activity
 * results on to a ProductFun that does the work. productFun is created in initLogics with this
 * activity's owner tag, so initLogics must have run before onCreate calls productFun.onCreate.
 * Messages that blockMsg rejects never reach it.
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

public class ProductActivity extends BasicAcitvity {

	private ProductFun productFun;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CrashHandler.getInstance().init(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribution_set_meal);
		// The layout must be set first because ProductFun.onCreate finds its views by id in it.
		productFun.onCreate();
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		IGjlLogic http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
		productFun=new ProductFun(this, owner);
		productFun.initLogics(http);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		if (GjlMessageType.blockMsg(msg, owner)) {
			return;
		}
		productFun.handleStateMessage(msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		productFun.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		productFun.onActivityResult(requestCode, resultCode, data);
	}
}
