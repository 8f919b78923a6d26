/*
 * Tab-activity counterpart of BasicAcitvity: it takes its logic builder from
 * LogicBuilder.getInstance and logs a random owner id for each instance in initLogics, but does
 * not implement tab-result forwarding itself.
 */
package com.zenrelix.wuye.activity;

import android.content.Context;
import android.os.Message;

import com.easy.framework.logic.BaseLogicBuilder;
import com.easy.framework.ui.LaunchTabActivity;
import com.zenrelix.logic.LogicBuilder;

import java.util.UUID;

public class BasicTabAcitvity extends LaunchTabActivity {
	protected String owner = UUID.randomUUID().toString();
	
	@Override
	protected BaseLogicBuilder createLogicBuilder(Context context) {
		BaseLogicBuilder rs = LogicBuilder.getInstance(context);
		return rs;
	}

	@Override
	protected void initLogics() {
		System.out.println("owner>>>>" + owner);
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
