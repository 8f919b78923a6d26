package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrelix.activity.R;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;
import com.zenrelix.wuye.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, login, visitor entry, logout, logged in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void logInOpensTheMainTabs() throws Exception {
		Screens.register("13900000001", "secret1", "101", "阿明");
		LoginActivity login = Screens.launchToLogin();
		Screens.type(login, R.id.edt_login_account, "13900000001");
		Screens.type(login, R.id.edt_login_password, "secret1");
		Screens.click(login, R.id.btn_login);

		Screens.next(login, UIMainTabsActivity.class);
		assertEquals("阿明", LifevaleApp.getCurUser().getNickName());
		assertTrue(LifevaleApp.getPassPort().length() > 0);
		assertEquals("13900000001", SharePre.getInstance(login).getString("username", ""));
	}
}
