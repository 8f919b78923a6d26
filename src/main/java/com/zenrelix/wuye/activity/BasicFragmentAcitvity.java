/*
 * Fragment-activity counterpart of BasicAcitvity: it takes the same logic builder from
 * LogicBuilder.getInstance, has no owner id and leaves initLogics empty, while its other overrides
 * simply call the superclass.
 */
package com.zenrelix.wuye.activity;

import android.content.Context;
import android.os.Message;

import com.easy.framework.logic.BaseLogicBuilder;
import com.easy.framework.ui.LaunchFragmentActivity;
import com.zenrelix.logic.LogicBuilder;

public class BasicFragmentAcitvity extends LaunchFragmentActivity {
	
	@Override
	protected BaseLogicBuilder createLogicBuilder(Context context) {
		BaseLogicBuilder rs = LogicBuilder.getInstance(context);
		return rs;
	}

	@Override
	protected void initLogics() {
		
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
	}

	@Override
	protected boolean isPrivateHandler() {
		return super.isPrivateHandler();
	}

}
