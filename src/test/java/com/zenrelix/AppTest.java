package com.zenrelix;

import com.iflytek.cloud.SpeechUtility;
import com.zenrelix.common.CommonDef;
import com.zenrelix.db.DatabaseHelper;
import com.zenrelix.db.UserInfoDbHelper;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.LogicBuilder;
import com.zenrelix.pojo.login.UserModel;
import com.zenrelix.util.BaseRequest;
import com.zenrelix.util.ImageLoader;
import com.zenrelix.util.InterfaceUtil;
import com.zenrelix.util.TakePicMan;
import com.zenrelix.util.gjl.CrashHandler;
import com.zenrelix.util.gjl.ExitAppUtils;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.view.gjl.widget.GridAddPicView;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.contactlist.Contact_List_Main_Adapter;

import org.junit.After;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.ShareSDK;

/**
 * The base of every test class: each test runs as the app's own process, as a device gives each run one.
 * Robolectric gives each test a new Application and data directory, but the app's classes, and so its
 * process-wide singletons (the logics screens register with, the database helper made with the first
 * context, ...), live on for the whole test JVM. After each test the screens it started are destroyed and
 * those singletons are cleared, so the next test starts as a new process does.
 */
public abstract class AppTest {

	/** The JVM's handler of uncaught exceptions, before a screen installs the app's CrashHandler. */
	private static final Thread.UncaughtExceptionHandler JVM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void endProcess() {
		try {
			Screens.closeAll();
		} finally {
			DatabaseHelper db = ReflectionHelpers.getStaticField(DatabaseHelper.class, "mDatabaseHelper");
			if (db != null) {
				db.close();
			}
			clear(DatabaseHelper.class, "mDatabaseHelper", null);
			clear(UserInfoDbHelper.class, "mDbHelper", null);
			clear(LogicBuilder.class, "instance", null);
			clear(InterfaceUtil.class, "allActivity", null);
			clear(BaseRequest.class, "request", null);
			clear(BaseRequest.class, "context", null);
			clear(SharePre.class, "instance", null);
			clear(ImageLoader.class, "instance", null);
			clear(ImageCache.class, "sMemoryCache", null);
			clear(ImageFetcher.class, "extrasPropers", null);
			clear(ExitAppUtils.class, "instance", null);
			clear(TakePicMan.class, "activity", null);
			clear(GridAddPicView.class, "imgTempPath", "");
			clear(Contact_List_Main_Adapter.class, "index", -1);
			clear(CrashHandler.class, "INSTANCE", ReflectionHelpers.callConstructor(CrashHandler.class));
			Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
			clear(LifevaleApp.class, "app", null);
			clear(LifevaleApp.class, "mBMapManager", null);
			clear(LifevaleApp.class, "curUser", new UserModel());
			clear(LifevaleApp.class, "passPort", null);
			clear(LifevaleApp.class, "modelId", null);
			clear(LifevaleApp.class, "publicAccountId", null);
			clear(LifevaleApp.class, "shareUrl", null);
			clear(CommonDef.class, "Cur_headURl", "");
			clear(CommonDef.class, "Cur_isCertivity", "3");
			clear(ShareSDK.class, "context", null);
			clear(SpeechUtility.class, "utility", null);
		}
	}

	/** Sets a static field to the value a new process starts it with. */
	private static void clear(Class<?> type, String field, Object value) {
		ReflectionHelpers.setStaticField(type, field, value);
	}
}
