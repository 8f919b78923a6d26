/*
 * Base activity for the app's screens. It takes its logic builder from LogicBuilder.getInstance
 * and gives each instance a random owner id, logged in initLogics. Results delivered through a tab
 * go into the usual onActivityResult path.
 */
package com.zenrelix.wuye.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.easy.framework.logic.BaseLogicBuilder;
import com.easy.framework.ui.LaunchActivity;
import com.zenrelix.logic.LogicBuilder;

import java.util.UUID;

public class BasicAcitvity extends LaunchActivity implements ITabActivityResultListener {
	/**
	 * A new UUID for each instance, readable by subclasses.
	 */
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
	@Override
	public void onTabActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Passes results delivered by a tab host to onActivityResult, so subclasses handle them
		// there as usual.
		onActivityResult(requestCode, resultCode, data);
		
	}
}
