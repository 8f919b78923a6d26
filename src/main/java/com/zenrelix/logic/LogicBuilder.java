/*
 * Process-wide singleton that, when first built, maps each logic interface class to a new
 * implementation through the base builder's registerLogic.
 */
package com.zenrelix.logic;

import android.content.Context;

import com.easy.framework.logic.BaseLogicBuilder;
import com.zenrelix.logic.activities.Activities;
import com.zenrelix.logic.activities.IActivities;
import com.zenrelix.logic.contactlist.ContactListLogic;
import com.zenrelix.logic.contactlist.IContactListLogic;
import com.zenrelix.logic.gjl.base.GjlLogic;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.life.ILife;
import com.zenrelix.logic.life.Life;
import com.zenrelix.logic.login.ILoginLogic;
import com.zenrelix.logic.login.LoginLogic;
import com.zenrelix.logic.manifest.IManifest;
import com.zenrelix.logic.manifest.Manifest;
import com.zenrelix.logic.trends.ITrends;
import com.zenrelix.logic.trends.Trends;

public class LogicBuilder extends BaseLogicBuilder {

	private static LogicBuilder instance = null;

	private LogicBuilder(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Synchronized lazy creation: the first caller's Context builds the only instance, and later
	 * calls return it whatever Context they pass.
	 */
	public static synchronized LogicBuilder getInstance(Context context) {
		if (instance == null) {
			instance = new LogicBuilder(context);
		}
		return instance;
	}

	@Override
	protected void init(Context context) {
		// Called from the private constructor after super(context), so the registrations below run
		// once, when the singleton is created.
		registerAllLogics(context);
	}

	private void registerAllLogics(Context mContext) {
		registerLogic(ITrends.class, new Trends());
		registerLogic(IActivities.class, new Activities());
		registerLogic(ILife.class, new Life());
		registerLogic(IGjlLogic.class, new GjlLogic());
		registerLogic(IContactListLogic.class, new ContactListLogic());
		registerLogic(IManifest.class, new Manifest());
		registerLogic(ILoginLogic.class, new LoginLogic());
		
	}
}
