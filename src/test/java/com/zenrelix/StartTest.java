/*
 * Exercises the app's entry flows under Robolectric against the shared test backend. These cover
 * the splash ad and update prompt, login and its checks, visitor entry, logout, and a session
 * displaced by a second login. Tests that change the served app version fields save the old values
 * and restore them in finally, because TestServer keeps one server for the whole run. Each
 * Screens.next call expects the screen started by the step before it, so the steps must run in the
 * order written.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.zenrelix.activity.R;
import com.zenrelix.pojo.gjl.UserApproveModel;
import com.zenrelix.server.Store;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.SinglePoiActivity;
import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;
import com.zenrelix.wuye.activity.login.LoginActivity;
import com.zenrelix.wuye.activity.login.Register5Activity;
import com.zenrelix.wuye.activity.personcenter.Person_Center_Activity;
import com.zenrelix.wuye.activity.setting.Setting_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: splash, login, visitor entry, logout, logged in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	/**
	 * Registers first so the credentials exist on the server, then logs in through the login form
	 * itself. Returns the tabs screen that login opens.
	 */
	private static UIMainTabsActivity logIn(String phone, String password, String nickName) throws Exception {
		Screens.register(phone, password, "101", nickName);
		LoginActivity login = Screens.launchToLogin();
		Screens.type(login, R.id.edt_login_account, phone);
		Screens.type(login, R.id.edt_login_password, password);
		Screens.click(login, R.id.btn_login);
		return Screens.next(login, UIMainTabsActivity.class);
	}

	@Test
	public void splashShowsTheServersAdThenLoginOffersTheUpdate() throws Exception {
		String current = TestServer.get().store().app.version;
		// At the served version "9.9" the test expects login to offer an update. The old value is
		// put back afterwards.
		TestServer.get().store().app.version = "9.9";
		try {
			Activity welcome = Screens.launch();
			Screens.next(welcome, LoginActivity.class);
			// The splash image must hold a bitmap by the time login has opened.
			assertTrue(((ImageView) welcome.findViewById(R.id.ivWel)).getDrawable() instanceof BitmapDrawable);
			assertTrue(Screens.dialogText().contains(TestServer.get().store().app.versionContent));
		} finally {
			TestServer.get().store().app.version = current;
		}
	}

	@Test
	public void anAppBelowTheLowestServedVersionMustUpdate() throws Exception {
		Store.App app = TestServer.get().store().app;
		String current = app.version;
		String lowest = app.minVersion;
		app.version = "9.9";
		// With minVersion also raised, the dialog hides its cancel button, leaving OK as the only
		// way on.
		app.minVersion = "9.0";
		try {
			LoginActivity login = Screens.launchToLogin();
			assertTrue(Screens.dialogText().contains(app.versionContent));
			assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).getVisibility());
			Screens.clickInDialog(R.id.dialog_ok);
			Intent download = shadowOf(login).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			// The download address is the server origin followed by versionUrl. After the tap,
			// login must be finishing.
			assertEquals(TestServer.get().origin() + app.versionUrl, download.getDataString());
			assertTrue(login.isFinishing());
		} finally {
			app.version = current;
			app.minVersion = lowest;
		}
	}

	@Test
	public void logInOpensTheMainTabs() throws Exception {
		logIn("13900000001", "secret1", "阿明");
		assertEquals("阿明", LifevaleApp.getCurUser().getNickName());
		// After login, the current user carries the nickname given at registration and a non-empty
		// passport.
		assertTrue(LifevaleApp.getPassPort().length() > 0);
	}

	@Test
	public void aCertifiedUsersLoginCarriesTheCertification() throws Exception {
		Screens.register("13909000031", "secret31", "101", "九号认证");
		Store store = TestServer.get().store();
		Store.Certificate cert = new Store.Certificate();
		cert.uid = store.userByName("13909000031").uid;
		cert.realName = "王九";
		cert.room = "301";
		store.certificates.put(cert.uid, cert);
		// The certificate and approveState are written into the store after registration and
		// before login, so the login reply must carry them.
		store.userByName("13909000031").approveState = "2";
		Screens.logIn("13909000031", "secret31");
		UserApproveModel approval = LifevaleApp.getCurUser().getUserApproveModel();
		assertTrue(approval.isApprove());
		assertEquals("王九", approval.getRealName());
		// The room id in the model comes from the certificate's room.
		assertEquals("301", approval.getRoomId());
	}

	@Test
	public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
		Screens.register("13900000002", "secret2", "101", "阿芳");
		LoginActivity login = Screens.launchToLogin();
		Screens.type(login, R.id.edt_login_account, "");
		Screens.click(login, R.id.btn_login);
		// An empty account is refused with a dialog before any server call.
		assertTrue(Screens.dialogText().contains("请输入登录账号"));

		Screens.type(login, R.id.edt_login_account, "13900000002");
		Screens.type(login, R.id.edt_login_password, "wrong");
		Screens.click(login, R.id.btn_login);
		// A wrong password needs the server's reply, so that message is awaited. No screen may be
		// started.
		Wait.until(() -> Screens.dialogText().contains("登录失败,用户名或密码错误"));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void visitorChoosesACommunityOnceThenEntersDirectly() throws Exception {
		LoginActivity login = Screens.launchToLogin();
		Screens.click(login, R.id.btn_visitor);
		Register5Activity choose = Screens.next(login, Register5Activity.class);
		GridView popular = (GridView) choose.findViewById(R.id.grid2);
		Wait.until(() -> popular.getAdapter() != null && popular.getAdapter().getCount() > 0);
		// The first popular community is picked and confirmed with the title bar's right image,
		// which finishes the chooser.
		popular.performItemClick(null, 0, 0);
		Screens.click(choose, R.id.right_img);
		assertTrue(choose.isFinishing());
		// Robolectric does not pass results between activities, so the chooser's code and intent
		// are handed to login here.
		shadowOf(login).receiveResult(Screens.startedForResult(login),
				shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		Screens.next(login, UIMainTabsActivity.class);
		// A visitor's uid is "-1".
		assertEquals("-1", LifevaleApp.getCurUser().getUID());

		// On a second launch the visitor button reaches the tabs directly, without the chooser.
		LoginActivity again = Screens.launchToLogin();
		Screens.click(again, R.id.btn_visitor);
		Screens.next(again, UIMainTabsActivity.class);
	}

	@Test
	public void logoutReturnsToLoginWithTheAccountFilledIn() throws Exception {
		UIMainTabsActivity tabs = logIn("13900000003", "secret3", "阿强");
		Screens.click(tabs, R.id.personCenter_ll);
		Person_Center_Activity center = Screens.openTab(tabs, Person_Center_Activity.class);
		Screens.click(center, R.id.home_btn);
		Setting_Activity setting = Screens.next(center, Setting_Activity.class);
		Screens.click(setting, R.id.logoff);
		// Logging off goes through a confirm dialog, then the tabs screen, then login. Login must
		// show the last account and stay open.
		Screens.clickInDialog(R.id.dialog_ok);
		UIMainTabsActivity exiting = Screens.next(setting, UIMainTabsActivity.class);
		LoginActivity login = Screens.next(exiting, LoginActivity.class);
		assertEquals("13900000003", ((EditText) login.findViewById(R.id.edt_login_account)).getText().toString());
		assertFalse(login.isFinishing());
	}

	@Test
	public void aLoginElsewhereSendsThisSessionBackToLogin() throws Exception {
		UIMainTabsActivity tabs = logIn("13900000004", "secret4", "阿丽");
		JsonObject elsewhere = new JsonObject();
		elsewhere.addProperty("userName", "13900000004");
		elsewhere.addProperty("passWord", "secret4");
		elsewhere.addProperty("appType", "1");
		// A second login for the same account is posted straight to the server, so the app's
		// session becomes the older one.
		Screens.post("/NewLogin/userlogin", elsewhere);

		Screens.click(tabs, R.id.personCenter_ll);
		Screens.openTab(tabs, Person_Center_Activity.class);
		// Opening the person-center tab makes the app show the notice screen with its dialog.
		// Confirming it leads through HomeActivity back to login.
		SinglePoiActivity notice = Screens.next(null, SinglePoiActivity.class);
		assertTrue(Screens.dialogText().contains("你的账号已在其他地方登陆"));
		Screens.clickInDialog(R.id.dialog_ok);
		HomeActivity home = Screens.next(notice, HomeActivity.class);
		Screens.next(home, LoginActivity.class);
	}
}
