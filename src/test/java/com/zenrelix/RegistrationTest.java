/*
 * Walks the registration and community-choice screens as a user would, then checks what the test
 * server stored. The phone path goes through Register1 for the number and terms, Register2 for the
 * SMS code, Register3 for the password, Register4 for the nickname and Register5 for the
 * community. The test reads the SMS code from the server's captchas. Visitors and new-community
 * creation also start from Register5. Chooser lists are picked by row text, and each screen
 * started for a result hands its result back to its caller, innermost first. Password resets,
 * e-mail registration and refusals are checked on screen and through direct login calls that
 * return the server's result code.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrelix.activity.R;
import com.zenrelix.server.Store;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.ProDetailActivity;
import com.zenrelix.wuye.activity.login.CreateAreaActivity;
import com.zenrelix.wuye.activity.login.CreateAreaWuYeActivity;
import com.zenrelix.wuye.activity.login.Forget_PassWord_Activity;
import com.zenrelix.wuye.activity.login.LoginActivity;
import com.zenrelix.wuye.activity.login.Register1Activity;
import com.zenrelix.wuye.activity.login.Register2Activity;
import com.zenrelix.wuye.activity.login.Register3Activity;
import com.zenrelix.wuye.activity.login.Register4Activity;
import com.zenrelix.wuye.activity.login.Register5Activity;
import com.zenrelix.wuye.activity.personcenter.Person_Center_Activity;
import com.zenrelix.wuye.activity.login.RegisterPageActivity;
import com.zenrelix.wuye.activity.login.Select_Area_Activity;
import com.zenrelix.wuye.activity.login.Select_City_Activity;
import com.zenrelix.wuye.activity.login.Select_Community_Activity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The other ways in: registration by phone and by e-mail, the community choice and creation, password resets. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTest {

	private static Store store() throws Exception {
		return TestServer.get().store();
	}

	/** Register1 → Register2: the phone typed, the terms ticked, the SMS code asked for. */
	private static Register2Activity askForCode(LoginActivity login, String phone) throws Exception {
		// On the login screen, the button that opens Register1 is btn_register2.
		return askForCode(login, R.id.btn_register2, phone);
	}

	/** The same from the button that opens Register1 on the screen. */
	private static Register2Activity askForCode(android.app.Activity from, int button, String phone) throws Exception {
		// Any screen whose button opens Register1 works, such as the person center's update_btn.
		Screens.click(from, button);
		Register1Activity phonePage = Screens.next(from, Register1Activity.class);
		Screens.type(phonePage, R.id.regPhone, phone);
		((CheckBox) phonePage.findViewById(R.id.register_check)).setChecked(true);
		Screens.click(phonePage, R.id.right_img);
		return Screens.next(phonePage, Register2Activity.class);
	}

	/**
	 * Waits until the list shows the name. It finds the name's index by splitting the row string
	 * at '|', an index that is the row's position only when each row holds a single text. With
	 * next null, the row is tapped and nothing is returned.
	 */
	private static <T extends android.app.Activity> T pick(android.app.Activity screen, int listId, String name, Class<T> next)
			throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		Wait.until(() -> list.getAdapter() != null && Screens.rows(list).contains(name + "|"));
		int i = 0;
		while (!Screens.rows(list).split("\\|")[i].equals(name)) {
			i++;
		}
		list.performItemClick(null, i, 0);
		return next == null ? null : Screens.next(screen, next);
	}

	/** Register2 → Register5: the SMS code, the password twice, the nickname, a popular community; the main tabs. */
	private static UIMainTabsActivity register(Register2Activity codePage, String phone, String password, String name)
			throws Exception {
		Register5Activity communityPage = communityPage(codePage, phone, password, name);
		// On this path Register5's right button reads 完成注册.
		assertEquals("完成注册", ((TextView) communityPage.findViewById(R.id.right_img)).getText().toString());
		GridView popular = (GridView) communityPage.findViewById(R.id.grid2);
		// Popular communities load asynchronously; the first one is chosen.
		Wait.until(() -> popular.getAdapter() != null && popular.getAdapter().getCount() > 0);
		popular.performItemClick(null, 0, 0);
		Screens.click(communityPage, R.id.right_img);
		return Screens.next(communityPage, UIMainTabsActivity.class);
	}

	/** Register2 → Register4: the SMS code, the password twice, the nickname; the community page. */
	private static Register5Activity communityPage(Register2Activity codePage, String phone, String password, String name)
			throws Exception {
		// The server keeps the code it sent for each phone, so the test reads it from the store
		// instead of receiving an SMS.
		Screens.type(codePage, R.id.regCode, store().captchas.get(phone));
		Screens.click(codePage, R.id.right_img);
		Register3Activity passwordPage = Screens.next(codePage, Register3Activity.class);
		Screens.type(passwordPage, R.id.regPwd, password);
		Screens.type(passwordPage, R.id.regPwdRepeat, password);
		Screens.click(passwordPage, R.id.right_img);
		Register4Activity namePage = Screens.next(passwordPage, Register4Activity.class);
		Screens.type(namePage, R.id.regName, name);
		Screens.click(namePage, R.id.right_img);
		return Screens.next(namePage, Register5Activity.class);
	}

	@Test
	public void aVisitorRegistersFromThePersonCenterAndIsLoggedInAsTheNewUser() throws Exception {
		// Starts as a visitor on the main tabs.
		UIMainTabsActivity tabs = Screens.visitor();
		Screens.click(tabs, R.id.personCenter_ll);
		Person_Center_Activity center = Screens.openTab(tabs, Person_Center_Activity.class);
		// The person center's update_btn leads into the same phone registration.
		register(askForCode(center, R.id.update_btn, "13909000041"), "13909000041", "secret41", "游客转正");
		// After registering, the app's current user is the new account, not the visitor.
		assertEquals(store().userByName("13909000041").uid, LifevaleApp.getCurUser().getUID());
		assertEquals("游客转正", LifevaleApp.getCurUser().getNickName());
	}

	@Test
	public void aVisitorWhoBacksOutOfRegisteringStaysThatVisitor() throws Exception {
		UIMainTabsActivity tabs = Screens.visitor();
		// The visitor's community as saved before registering.
		String community = SharePre.getInstance(RuntimeEnvironment.getApplication()).getString("areaId", "");
		Screens.click(tabs, R.id.personCenter_ll);
		Person_Center_Activity center = Screens.openTab(tabs, Person_Center_Activity.class);
		Register5Activity communityPage = communityPage(askForCode(center, R.id.update_btn, "13909000042"), "13909000042",
				"secret42", "游客回头");
		// Backs out from the community page after the account pages are done.
		Screens.click(communityPage, R.id.left_img); // back
		// The saved community is left as it was.
		assertEquals(community, SharePre.getInstance(RuntimeEnvironment.getApplication()).getString("areaId", ""));
		Screens.next(Screens.launchToLogin(), UIMainTabsActivity.class); // the next start enters as the visitor
		// The current user is still the visitor, whose uid is "-1".
		assertEquals("-1", LifevaleApp.getCurUser().getUID());
	}

	@Test
	public void aNewUserRegistersByPhoneAndEntersTheMainTabs() throws Exception {
		Register2Activity codePage = askForCode(Screens.launchToLogin(), "13909000001");
		// The code page shows the number with a +86 prefix.
		assertEquals("+86-13909000001", ((TextView) codePage.findViewById(R.id.register_phone)).getText().toString());
		UIMainTabsActivity tabs = register(codePage, "13909000001", "secret01", "九号新人");
		// the one main screen: the login screen and the registration pages under it go
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, tabs.getIntent().getFlags()
				& (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

		assertEquals("九号新人", LifevaleApp.getCurUser().getNickName());
		Store.User user = store().userByName("13909000001");
		// The server keeps the password exactly as typed.
		assertEquals("secret01", user.password);
		// The community saved on the device, the popular one picked on Register5, is the one
		// stored for the user.
		assertEquals(SharePre.getInstance(RuntimeEnvironment.getApplication()).getString("areaId", ""), user.cid);
	}

	@Test
	public void theAgreementOpensFromTheRegisterPage() throws Exception {
		LoginActivity login = Screens.launchToLogin();
		Screens.click(login, R.id.btn_register2);
		Register1Activity phonePage = Screens.next(login, Register1Activity.class);
		Screens.click(phonePage, R.id.help);
		ProDetailActivity agreement = Screens.next(phonePage, ProDetailActivity.class);
		// The agreement is a local HTML asset loaded into the WebView.
		assertEquals("file:///android_asset/help/Android.html",
				shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
		try (InputStream page = agreement.getAssets().open("help/Android.html")) {
			// The asset itself is checked by its text to be the user agreement.
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
		}
	}

	@Test
	public void aVisitorFindsNearbyCommunitiesAndChoosesOneByCity() throws Exception {
		// A GPS fix is simulated before launch so the nearby grid can use it.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.301);
		here.setLongitude(120.621);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
		LoginActivity login = Screens.launchToLogin();
		Screens.click(login, R.id.btn_visitor);
		Register5Activity choose = Screens.next(login, Register5Activity.class);
		GridView nearby = (GridView) choose.findViewById(R.id.grid);
		Wait.until(() -> nearby.getAdapter() != null);
		// Only one community is near that point.
		assertEquals("临湖家园|", Screens.rows(nearby));

		Screens.click(choose, R.id.areaLayout);
		Select_City_Activity cities = Screens.next(choose, Select_City_Activity.class);
		// City, then district, then community, each list opening the next chooser.
		Select_Area_Activity districts = pick(cities, R.id.citylist, "南京", Select_Area_Activity.class);
		Select_Community_Activity communities = pick(districts, R.id.arealist, "鼓楼区", Select_Community_Activity.class);
		pick(communities, R.id.communitylist, "青枫苑", null);
		// Results go back innermost first, so each chooser hands the choice to the screen that
		// started it.
		Screens.returnResult(communities, districts);
		Screens.returnResult(districts, cities);
		Screens.returnResult(cities, choose);
		assertEquals("青枫苑", ((TextView) choose.findViewById(R.id.areaText)).getText().toString());

		// Confirming the choice returns to login, which then opens the main tabs with that
		// community.
		Screens.click(choose, R.id.right_img);
		Screens.returnResult(choose, login);
		Screens.next(login, UIMainTabsActivity.class);
		// The chosen community 青枫苑 is stored as "102".
		assertEquals("102", LifevaleApp.getCurUser().getCid());
	}

	@Test
	public void propertyStaffCreateANewCommunityThatBecomesTheChoice() throws Exception {
		LoginActivity login = Screens.launchToLogin();
		Screens.click(login, R.id.btn_visitor);
		Register5Activity choose = Screens.next(login, Register5Activity.class);
		// reg_create opens the new-community form.
		Screens.click(choose, R.id.reg_create);
		CreateAreaActivity create = Screens.next(choose, CreateAreaActivity.class);
		Screens.type(create, R.id.area_name, "九号新苑");
		Screens.type(create, R.id.area_street, "新苑路9号");
		chooseDistrict(create, "苏州", "姑苏区");
		// The chosen city and district are shown joined.
		assertEquals("苏州姑苏区", ((TextView) create.findViewById(R.id.areaText)).getText().toString());
		((CheckBox) create.findViewById(R.id.role_1)).setChecked(true); // then changed to property staff
		((CheckBox) create.findViewById(R.id.role_3)).setChecked(true);
		((CheckBox) create.findViewById(R.id.law_check)).setChecked(true);
		// The next page asks for the property company's name and phone.
		Screens.click(create, R.id.right_img);
		CreateAreaWuYeActivity property = Screens.next(create, CreateAreaWuYeActivity.class);
		Screens.type(property, R.id.wuye_name, "新苑物业");
		Screens.type(property, R.id.wuye_tel, "0512-6000009");
		Screens.click(property, R.id.right_img);
		// The property page finishes once the server has created the community.
		Wait.until(property::isFinishing);
		Screens.returnResult(property, create);
		// Results return innermost first, ending on the choice page.
		Screens.returnResult(create, choose);

		// The new community becomes the choice shown on Register5 and is saved as areaId, which
		// the store lookup below uses.
		assertEquals("九号新苑", ((TextView) choose.findViewById(R.id.areaText)).getText().toString());
		Store.Community made = store().community(SharePre.getInstance(choose).getString("areaId", ""));
		assertEquals("九号新苑", made.name);
		assertEquals("21", made.districtId);
		assertEquals("新苑物业", made.property);
		assertEquals("0512-6000009", made.propertyNumber);
	}

	@Test
	public void aForgottenPasswordIsResetBySms() throws Exception {
		// Registered directly through the server, not through the screens.
		Screens.register("13909000008", "oldpass8", "101", "九号八");
		LoginActivity login = Screens.launchToLogin();
		Screens.click(login, R.id.login_forget);
		Forget_PassWord_Activity forget = Screens.next(login, Forget_PassWord_Activity.class);
		Screens.type(forget, R.id.findPhone, "13909000008");
		Screens.click(forget, R.id.right_img);
		Register2Activity codePage = Screens.next(forget, Register2Activity.class);
		// The reset reuses the code and password pages of registration.
		Screens.type(codePage, R.id.regCode, store().captchas.get("13909000008"));
		Screens.click(codePage, R.id.right_img);
		Register3Activity passwordPage = Screens.next(codePage, Register3Activity.class);
		Screens.type(passwordPage, R.id.regPwd, "newpass8");
		Screens.type(passwordPage, R.id.regPwdRepeat, "newpass8");
		Screens.click(passwordPage, R.id.right_img);
		// The password page finishes once the reset succeeds.
		Wait.until(passwordPage::isFinishing);
		Screens.returnResult(passwordPage, codePage);
		Screens.returnResult(codePage, forget);
		Screens.returnResult(forget, login);

		// The old password is now refused with 401.
		assertEquals("401", logInCall("13909000008", "oldpass8"));
		Screens.type(login, R.id.edt_login_account, "13909000008");
		Screens.type(login, R.id.edt_login_password, "newpass8");
		// The new password opens the main tabs through the login screen.
		Screens.click(login, R.id.btn_login);
		Screens.next(login, UIMainTabsActivity.class);
	}

	@Test
	public void aForgottenPasswordIsMailedToTheRegisteredAddress() throws Exception {
		// The account is made through the mail registration call, so its user name is the address.
		registerByMail("nine09@example.com", "oldmail9", "九号邮件");
		Forget_PassWord_Activity forget = forgetByMail("nine09@example.com");
		// The answer comes asynchronously as a dialog.
		Wait.until(() -> dialogShows("链接已发送，请到邮箱查收"));
		Store.Mail mail = store().mails.get(store().mails.size() - 1);
		assertEquals("nine09@example.com", mail.to);
		// The server replaced the password and mailed the new one; the test reads it back from the
		// store.
		String password = store().userByName("nine09@example.com").password;
		assertTrue(mail.text.contains(password));
		assertEquals("401", logInCall("nine09@example.com", "oldmail9"));
		assertEquals("200", logInCall("nine09@example.com", password));
		// The forget screen stays open after the mail is sent.
		assertFalse(forget.isFinishing());
	}

	@Test
	public void theEmailRegisterPageRegistersAndOpensTheHomeScreen() throws Exception {
		Screens.hostChildActivities();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterPageActivity.class)
				.putExtra("communityId", "103");
		RegisterPageActivity page = Screens.start(RegisterPageActivity.class, intent);
		Screens.type(page, R.id.edt_email, "nine12@example.com");
		Screens.type(page, R.id.edt_nickname, "九号十二");
		Screens.type(page, R.id.edt_password, "mail12pw");
		Screens.type(page, R.id.edt_affirm_pass, "mail12pw");
		Screens.type(page, R.id.edt_community, "金桂小区");
		Screens.click(page, R.id.btn_register);
		// Registering here opens HomeActivity, not the main tabs.
		Screens.next(page, HomeActivity.class);
		Store.User user = store().userByName("nine12@example.com");
		assertEquals("nine12@example.com", user.email);
		// The community comes from the starting Intent's "communityId", not from the typed 金桂小区.
		assertEquals("103", user.cid);
		assertEquals("九号十二", LifevaleApp.getCurUser().getNickName());
	}

	@Test
	public void takenPhonesAndNamesWrongCodesAndUnknownAddressesAreRefused() throws Exception {
		// The phone is registered in advance so it is already taken.
		Screens.register("13909000021", "taken021", "101", "九号占用");
		LoginActivity login = Screens.launchToLogin();
		Screens.click(login, R.id.btn_register2);
		Register1Activity phonePage = Screens.next(login, Register1Activity.class);
		Screens.type(phonePage, R.id.regPhone, "13909000021");
		// Without the terms ticked, the tap only shows 请同意条款.
		Screens.click(phonePage, R.id.right_img);
		assertTrue(Screens.dialogText().contains("请同意条款"));
		((CheckBox) phonePage.findViewById(R.id.register_check)).setChecked(true);
		Screens.click(phonePage, R.id.right_img);
		// A taken phone is refused by the server's answer, shown as a dialog.
		Wait.until(() -> dialogShows("该手机号已注册"));

		Register2Activity codePage = askForCode(Screens.launchToLogin(), "13909000022");
		// A code that always differs from the one stored: "111111" if the stored code is "000000",
		// otherwise "000000".
		String wrong = store().captchas.get("13909000022").equals("000000") ? "111111" : "000000";
		Screens.type(codePage, R.id.regCode, wrong);
		Screens.click(codePage, R.id.right_img);
		Wait.until(() -> dialogShows("验证码错误"));
		// A wrong code starts no next page.
		assertEquals(null, shadowOf(codePage).getNextStartedActivity());

		LoginActivity visitor = Screens.launchToLogin();
		Screens.click(visitor, R.id.btn_visitor);
		Register5Activity choose = Screens.next(visitor, Register5Activity.class);
		Screens.click(choose, R.id.reg_create);
		CreateAreaActivity create = Screens.next(choose, CreateAreaActivity.class);
		// 梧桐花园 in 南京 鼓楼区 already exists on the server, so creating it again is refused.
		Screens.type(create, R.id.area_name, "梧桐花园");
		Screens.type(create, R.id.area_street, "梧桐路1号");
		chooseDistrict(create, "南京", "鼓楼区");
		((CheckBox) create.findViewById(R.id.role_1)).setChecked(true);
		((CheckBox) create.findViewById(R.id.law_check)).setChecked(true);
		Screens.click(create, R.id.right_img);
		Wait.until(() -> dialogShows("该小区已存在"));

		// An address that was never registered.
		forgetByMail("nobody09@example.com");
		Wait.until(() -> dialogShows("该邮箱未注册"));
	}

	/**
	 * No dialog may have been shown yet, so null is checked before reading its text.
	 */
	private static boolean dialogShows(String text) {
		return ShadowDialog.getLatestDialog() != null && Screens.dialogText().contains(text);
	}

	/** CreateArea's city and district, chosen through the city and district lists of all cities. */
	private static void chooseDistrict(CreateAreaActivity create, String city, String district) throws Exception {
		Screens.click(create, R.id.areaLayout);
		Select_City_Activity cities = Screens.next(create, Select_City_Activity.class);
		Select_Area_Activity districts = pick(cities, R.id.citylist, city, Select_Area_Activity.class);
		pick(districts, R.id.arealist, district, null);
		Screens.returnResult(districts, cities);
		Screens.returnResult(cities, create);
	}

	private static Forget_PassWord_Activity forgetByMail(String email) throws Exception {
		LoginActivity login = Screens.launchToLogin();
		Screens.click(login, R.id.login_forget);
		Forget_PassWord_Activity forget = Screens.next(login, Forget_PassWord_Activity.class);
		// find_email_b switches the form to the e-mail field.
		Screens.click(forget, R.id.find_email_b);
		Screens.type(forget, R.id.find_email_e, email);
		Screens.click(forget, R.id.right_img);
		// Returns right after the tap; callers wait for the server's dialog.
		return forget;
	}

	/**
	 * Registers through the web handler with terminal=30 and community 101, and fails the test
	 * unless errorCode is "200".
	 */
	private static void registerByMail(String email, String password, String nickName) throws Exception {
		JsonObject body = new JsonObject();
		body.addProperty("action", "Register");
		body.addProperty("userName", email);
		body.addProperty("nickName", nickName);
		body.addProperty("passWord", password);
		body.addProperty("confirmPassWord", password);
		body.addProperty("communityId", "101");
		assertEquals("200", Screens.post("/UserHandler.ashx?terminal=30", body).get("errorCode").getAsString());
	}

	/**
	 * Logs in through the JSON login call without touching the screens and returns its resultCode,
	 * "200" on success and "401" on a wrong password, as the tests expect.
	 */
	private static String logInCall(String userName, String password) throws Exception {
		JsonObject body = new JsonObject();
		body.addProperty("userName", userName);
		body.addProperty("passWord", password);
		body.addProperty("appType", "1");
		return Screens.post("/NewLogin/userlogin", body).get("resultCode").getAsString();
	}
}
