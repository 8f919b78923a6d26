/*
 * Robolectric tests drive the person center tab and the screens it opens against the store behind
 * TestServer, then check both what the screens show and what the store keeps. Most tests register
 * and log in a fresh user with their own phone number through the center helper, so accounts and
 * their state do not carry over between tests. Data is seeded either straight into the store,
 * under its lock, or through the same HTTP calls the app makes (the favourite and coupon posts).
 * Screen work that waits on the server is awaited with Wait.until before anything is asserted.
 * Activity results are fed back by hand through Robolectric shadows.
 */
package com.zenrelix;

import static com.zenrelix.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.DiskLruCache;
import com.zenrelix.server.Store;
import com.zenrelix.pojo.ActivitiesModel;
import com.zenrelix.pojo.TrendsModel;
import com.zenrelix.pojo.gjl.CircleModel;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.wuye.activity.ActivitiesDetails;
import com.zenrelix.wuye.activity.ComTrendsDetailsActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;
import com.zenrelix.wuye.activity.login.LoginActivity;
import com.zenrelix.wuye.activity.login.Register1Activity;
import com.zenrelix.wuye.activity.gjl.neighbor.TopicDetailActivity;
import com.zenrelix.wuye.activity.personcenter.All_Action_Activity;
import com.zenrelix.wuye.activity.personcenter.CollectTopicActivity;
import com.zenrelix.wuye.activity.personcenter.Collect_Announ_Activity;
import com.zenrelix.wuye.activity.gjl.distribute.DisStoreDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.DiscountDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.GroupDetailsActivity;
import com.zenrelix.wuye.activity.personcenter.All_Coupon_Activity;
import com.zenrelix.wuye.activity.personcenter.Collect_Coupon_Activity;
import com.zenrelix.wuye.activity.personcenter.Collect_Goods_Activity;
import com.zenrelix.wuye.activity.personcenter.Collect_Group_Activity;
import com.zenrelix.wuye.activity.personcenter.Collect_Meal_Activity;
import com.zenrelix.wuye.activity.personcenter.Collect_Shop_Activity;
import com.zenrelix.wuye.activity.personcenter.Coupon_Details_Activity;
import com.zenrelix.wuye.activity.personcenter.ID_Activity;
import com.zenrelix.wuye.activity.personcenter.My_Coupon_Activity;
import com.zenrelix.wuye.activity.personcenter.My_Action_Activity;
import com.zenrelix.wuye.activity.personcenter.My_Collect_Activity;
import com.zenrelix.wuye.activity.personcenter.Person_Center_Activity;
import com.zenrelix.wuye.activity.personcenter.Update_Activity;
import com.zenrelix.wuye.activity.setting.About_Activity;
import com.zenrelix.wuye.activity.setting.Password_Activity;
import com.zenrelix.wuye.activity.setting.Setting_Activity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The person center tab: the card and its certification state, the profile, the avatar, certification, settings. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest extends AppTest {

	/**
	 * A relative path, so it resolves against the working directory of the test run; pickFromAlbum
	 * hands its file Uri back as the album's pick.
	 */
	private static final File PNG = new File("src/main/res/drawable/commit.png");

	/**
	 * Checks the label and enabled state of the certification button for each approveState value
	 * the server can hold.
	 */
	@Test
	public void theCardShowsTheCertificationStateTheServerKeeps() throws Exception {
		Person_Center_Activity center = center("13917000001", "小吴");
		Store.User me = TestServer.get().store().userByName("13917000001");
		Button state = (Button) center.findViewById(R.id.identification_btn);
		// A newly registered user starts unverified, the same state that has approveState "3" in
		// the certificate test.
		Wait.until(() -> "用户认证".equals(state.getText().toString()));
		assertTrue(state.isEnabled());
		// Pairs of approveState and expected label: "1" is under review, "2" is certified, "3" is
		// not yet certified.
		String[][] states = { { "1", "审核中" }, { "2", "已认证" }, { "3", "用户认证" } };
		for (String[] s : states) {
			// The store's user object is changed in place, so the next screen that loads this user
			// reads the new state.
			me.approveState = s[0];
			// A fresh Person_Center_Activity is started for each state, so the label comes from a
			// new load rather than from the first screen.
			Button again = (Button) Screens.start(Person_Center_Activity.class, null).findViewById(R.id.identification_btn);
			Wait.until(() -> s[1].equals(again.getText().toString()));
			// The button is enabled only in state "3", where the user can still apply; under
			// review or certified it stays disabled.
			assertEquals("3".equals(s[0]), again.isEnabled());
		}
	}

	/**
	 * Drives the profile editor through both of its validation errors and a successful save.
	 */
	@Test
	public void theProfileIsSavedOnTheServerAndInThePreferences() throws Exception {
		Person_Center_Activity center = center("13917000002", "小钱");
		Screens.click(center, R.id.update_btn);
		Update_Activity update = Screens.next(center, Update_Activity.class);
		assertEquals("资料修改", ((TextView) update.findViewById(R.id.title_tv)).getText().toString());
		// The signature is longer than 30 characters, so saving is refused with a dialog before
		// any server call is checked.
		Screens.type(update, R.id.sign_et, "这是一句超过三十个字的签名，这是一句超过三十个字的签名，还要更长");
		Screens.click(update, R.id.save);
		assertTrue(Screens.dialogText().contains("签名已超过30字"));
		Screens.type(update, R.id.sign_et, "爱种花");
		// Five digits fail the 11-digit phone rule, which is checked after the signature has been
		// shortened.
		Screens.type(update, R.id.phone_et, "12345");
		Screens.click(update, R.id.save);
		assertTrue(Screens.dialogText().contains("请输入有效的11位手机号码"));

		Screens.type(update, R.id.phone_et, "13917000099");
		Screens.type(update, R.id.addr_et, "梧桐路3号2栋");
		// Choosing radioButton2 is stored on the server as sex "1", as the joined assertion below
		// shows.
		Screens.click(update, R.id.radioButton2);
		Screens.click(update, R.id.date);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so (1990, 2, 5) is 5 March 1990, shown as "1990-3-5"
		// without zero padding.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// The date-set callback runs on the main looper, so it is drained before the birthday text
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-3-5", ((TextView) update.findViewById(R.id.birthday)).getText().toString());
		Screens.click(update, R.id.save);
		// The save goes to the server, and the screen finishes only once it succeeds, so the test
		// waits for that before checking the store.
		Wait.until(update::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		Store.User me = TestServer.get().store().userByName("13917000002");
		// Five fields are joined with bars so that one assertion reports every mismatch at once.
		assertEquals("爱种花|1|1990-3-5|13917000099|梧桐路3号2栋",
				me.signature + "|" + me.sex + "|" + me.birthday + "|" + me.phone + "|" + me.address);
		SharePre prefs = SharePre.getInstance(center);
		String email = LifevaleApp.getCurUser().getEmail();
		// Local copies are keyed by the current user's email followed by a field name, such as
		// email + "sign".
		assertEquals("爱种花", prefs.getString(email + "sign", ""));
		assertEquals("1990-3-5", prefs.getString(email + "birthday", ""));

		// the screen opens again on what was saved
		Update_Activity again = Screens.start(Update_Activity.class, null);
		// The reopened screen must take every field from the saved data, including the radio
		// button chosen above.
		assertEquals("爱种花", ((EditText) again.findViewById(R.id.sign_et)).getText().toString());
		assertEquals("13917000099", ((EditText) again.findViewById(R.id.phone_et)).getText().toString());
		assertEquals("梧桐路3号2栋", ((EditText) again.findViewById(R.id.addr_et)).getText().toString());
		assertEquals("1990-3-5", ((TextView) again.findViewById(R.id.birthday)).getText().toString());
		assertTrue(((RadioButton) again.findViewById(R.id.radioButton2)).isChecked());
	}

	/**
	 * Picks an avatar from the album and follows it through the upload to the server and back into
	 * the image view.
	 */
	@Test
	public void anAvatarFromTheAlbumBecomesTheHeadImage() throws Exception {
		Person_Center_Activity center = center("13917000003", "小孙");
		Screens.click(center, R.id.update_btn);
		Update_Activity update = Screens.next(center, Update_Activity.class);
		Screens.click(update, R.id.modify_protrait);
		// Tapping the portrait first shows a menu that asks for a picture source; pickFromAlbum
		// picks from it.
		assertTrue(Screens.dialogText().contains("请选择图片"));
		pickFromAlbum(update);

		Store.User me = TestServer.get().store().userByName("13917000003");
		// The upload is asynchronous: the test waits until the server holds a non-empty head URL
		// and the logged-in user carries that same URL.
		Wait.until(() -> me.headUrl.length() > 0 && me.headUrl.equals(LifevaleApp.getCurUser().getHeadUrl()));
		Store store = TestServer.get().store();
		// The stored file is found by the last path segment of the head URL, and it must contain
		// bytes.
		assertTrue(store.files.get(me.headUrl.substring(me.headUrl.lastIndexOf('/') + 1)).length > 0);
		// The same view that was tapped to pick the avatar is the one that shows the new head
		// image.
		ImageView head = (ImageView) update.findViewById(R.id.modify_protrait);
		Wait.until(() -> head.getDrawable().getClass() == BitmapDrawable.class); // the server's image, loaded
	}

	/**
	 * Sends a certification request, first with a refused ID number and then with a valid one and
	 * a photo, and checks that the card switches to under review.
	 */
	@Test
	public void aCertificationRequestPutsTheCardUnderReview() throws Exception {
		Person_Center_Activity center = center("13917000004", "小李");
		ID_Activity id = certification(center);
		Screens.type(id, R.id.realname, "李小明");
		// Only the final character differs from the number accepted later.
		Screens.type(id, R.id.identityNum, "110105194912310021"); // a wrong check digit
		Screens.type(id, R.id.phoneNum, "13917000004");
		Screens.type(id, R.id.building, "2");
		Screens.type(id, R.id.unitId, "1");
		Screens.type(id, R.id.room, "302");
		Screens.click(id, R.id.summit);
		assertTrue(Screens.dialogText().contains("请输入有效的身份证号码"));
		Store.User me = TestServer.get().store().userByName("13917000004");
		// The refused attempt must leave the server state untouched, still not certified.
		assertEquals("3", me.approveState);

		Screens.type(id, R.id.identityNum, "11010519491231002X");
		Screens.click(id, R.id.upload_pic);
		LinearLayout photos = (LinearLayout) id.findViewById(R.id.addImgLayout);
		// The photo row becomes visible once upload_pic is tapped; the visibility sits on the
		// parent of the image layout.
		assertEquals(View.VISIBLE, ((View) photos.getParent()).getVisibility());
		photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.srcImg).performClick(); // the add tile
		pickFromAlbum(id);
		Screens.click(id, R.id.summit);
		// Submission goes through the server, so the test waits until a dialog exists and shows
		// the success text.
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && Screens.dialogText().contains("提交成功！我们将在24小时内审核"));
		Screens.clickInDialog(R.id.dialog_ok);
		assertTrue(id.isFinishing());
		// The certificate is looked up by the user's uid, and building, unit and room keep the
		// text that was typed.
		Store.Certificate cert = TestServer.get().store().certificates.get(me.uid);
		assertEquals("李小明|11010519491231002X|2|1|302", cert.realName + "|" + cert.identityNum + "|" + cert.building + "|"
				+ cert.unit + "|" + cert.room);
		assertNotNull(cert.image);
		assertEquals("1", me.approveState);

		// The ID screen's result is delivered to the center by hand, as if it had just returned,
		// so the button must update without a new screen.
		shadowOf(center).receiveResult(id.getIntent(), shadowOf(id).getResultCode(), shadowOf(id).getResultIntent());
		Button state = (Button) center.findViewById(R.id.identification_btn);
		assertEquals("审核中", state.getText().toString());
		assertFalse(state.isEnabled());
	}

	/** opens 用户认证 from the person center once the button shows that the user isn't certified yet */
	private static ID_Activity certification(Person_Center_Activity center) throws Exception {
		// The button text is loaded from the server, so the wait keeps the click from landing
		// before the state is known.
		Button state = (Button) center.findViewById(R.id.identification_btn);
		Wait.until(() -> "用户认证".equals(state.getText().toString()));
		Screens.click(center, R.id.identification_btn);
		// The intent the click produced is used to start ID_Activity, so the screen gets whatever
		// extras the center put in it.
		return Screens.start(ID_Activity.class, Screens.nextIntent(center));
	}

	/**
	 * A leading space before a valid ID number must not make it invalid, and the server stores the
	 * number without the space.
	 */
	@Test
	public void anIdNumberTypedAfterASpaceIsAccepted() throws Exception {
		ID_Activity id = certification(center("13917000014", "小韦"));
		Screens.type(id, R.id.realname, "韦小明");
		Screens.type(id, R.id.identityNum, " 11010519491231002X");
		Screens.type(id, R.id.phoneNum, "13917000014");
		Screens.type(id, R.id.building, "3");
		// No unit is typed here, and the request still succeeds.
		Screens.type(id, R.id.room, "101");
		Screens.click(id, R.id.summit);
		// shown checks whether the message appears anywhere on screen; the assertion message
		// describes the failure it guards against.
		assertFalse("the number is refused", Screens.shown("请输入有效的身份证号码"));
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && Screens.dialogText().contains("提交成功！我们将在24小时内审核"));
		Store.User me = TestServer.get().store().userByName("13917000014");
		assertEquals("11010519491231002X", TestServer.get().store().certificates.get(me.uid).identityNum);
		assertEquals("1", me.approveState);
	}

	/**
	 * For a visitor, the same update button that opens the profile editor for a user leads to
	 * registration instead.
	 */
	@Test
	public void aVisitorRegistersFromThePersonCenter() throws Exception {
		Person_Center_Activity center = visitorCenter();
		// A visitor has no nickname, so the card shows the word for visitor.
		assertEquals("游客", ((TextView) center.findViewById(R.id.username_tv)).getText().toString());
		Screens.click(center, R.id.update_btn);
		Screens.next(center, Register1Activity.class);
	}

	@Test
	public void settingsOpenThePersonalInfoTheVersionCheckAndAbout() throws Exception {
		// The settings screen is reached from the center's home button through the settings
		// helper.
		Setting_Activity setting = settings(center("13917000005", "小周"));
		Screens.click(setting, R.id.layoutPersonInfo);
		Screens.next(setting, Person_Center_Activity.class);

		Screens.click(setting, R.id.version_check);
		// The store's version matches the app here, so the check reports that the app is up to
		// date.
		Wait.until(() -> Screens.dialogText().contains("您的版本已经是最新的了"));
		Store.App app = TestServer.get().store().app;
		String current = app.version;
		// A higher server version makes the app show that version's description instead.
		app.version = "9.9";
		try {
			Screens.click(setting, R.id.version_check);
			Wait.until(() -> Screens.dialogText().contains(app.versionContent));
		} finally {
			// Restored in finally, so a failed wait does not leave the store reporting the raised
			// version.
			app.version = current;
		}

		Screens.click(setting, R.id.about);
		About_Activity about = Screens.next(setting, About_Activity.class);
		// The about text is read from the screen and only needs to contain the word for
		// neighbourhood.
		assertTrue(((TextView) about.findViewById(R.id.about_text)).getText().toString().contains("邻里"));
	}

	@Test
	public void thePasswordChangesAndTheNewOneLogsIn() throws Exception {
		// The center helper gave this account the password "secret6", taken from the last digit of
		// the phone number.
		Setting_Activity setting = settings(center("13917000006", "小郑"));
		Screens.click(setting, R.id.relativelayout);
		Password_Activity password = Screens.next(setting, Password_Activity.class);
		// A well-formed but wrong original password passes the screen's checks and is refused by
		// the server, so the test waits for the server's answer.
		Screens.type(password, R.id.original_pass, "wrong99");
		Screens.type(password, R.id.new_pass, "newpass6");
		Screens.type(password, R.id.new_pass_again, "newpass6");
		Screens.click(password, R.id.sure);
		Wait.until(() -> Screens.dialogText().contains("原密码错误"));
		// After a refusal the screen stays open with its fields kept, and only the original
		// password is typed again below.
		assertFalse(password.isFinishing());

		Screens.type(password, R.id.original_pass, "secret6");
		Screens.click(password, R.id.sure);
		Wait.until(password::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		// Logging in again with the new password and landing on the main tabs proves the server
		// replaced the old one.
		LoginActivity login = Screens.launchToLogin();
		Screens.type(login, R.id.edt_login_account, "13917000006");
		Screens.type(login, R.id.edt_login_password, "newpass6");
		Screens.click(login, R.id.btn_login);
		Screens.next(login, UIMainTabsActivity.class);
	}

	@Test
	public void thePasswordRulesAreCheckedOnTheScreen() throws Exception {
		Setting_Activity setting = settings(center("13917000007", "小冯"));
		Screens.click(setting, R.id.relativelayout);
		Password_Activity password = Screens.next(setting, Password_Activity.class);
		// Each case is original, new, repeated new and expected message: an empty original, a
		// five-character original, a 21-character new password, a mismatch, and a new password
		// equal to the old one.
		String[][] cases = { { "", "newpass7", "newpass7", "请输入密码" }, { "12345", "newpass7", "newpass7", "输入密码格式有误" },
				{ "secret7", "123456789012345678901", "123456789012345678901", "输入密码格式有误" },
				{ "secret7", "newpass7", "newpass8", "两次输入的密码不一致" }, { "secret7", "secret7", "secret7", "新密码与原密码一样" } };
		for (String[] c : cases) {
			Screens.type(password, R.id.original_pass, c[0]);
			Screens.type(password, R.id.new_pass, c[1]);
			Screens.type(password, R.id.new_pass_again, c[2]);
			Screens.click(password, R.id.sure);
			// The expected text doubles as the assertion message, so a failure names the case that
			// broke.
			assertTrue(c[3], Screens.dialogText().contains(c[3]));
		}
		// None of the five refused cases may reach the server's stored password.
		assertEquals("secret7", TestServer.get().store().userByName("13917000007").password);
	}

	@Test
	public void clearingTheCacheForgetsAUsersAccountAndCaches() throws Exception {
		// For a logged-in user, clearing the cache must empty the saved account and delete files
		// in the image cache directory.
		Setting_Activity setting = settings(center("13917000008", "小陈"));
		SharePre prefs = SharePre.getInstance(setting);
		assertEquals("13917000008", prefs.getString("username", ""));
		File cached = new File(DiskLruCache.getDiskCacheDir(setting, "zenrelixCache"), "head");
		cached.getParentFile().mkdirs();
		// A one-byte file stands in the disk cache directory so that its deletion can be observed.
		Files.write(cached.toPath(), new byte[] { 1 });
		Screens.click(setting, R.id.clean_cache);
		assertTrue(Screens.dialogText().contains("确定清除本地数据？"));
		Screens.clickInDialog(R.id.dialog_ok);
		Wait.until(() -> Screens.dialogText().contains("已清除本地数据"));
		// The default "x" tells a missing key apart from one set to "": the assertion requires the
		// value to be overwritten with an empty string, not removed.
		assertEquals("", prefs.getString("username", "x"));
		assertEquals("", prefs.getString("password", "x"));
		assertFalse(cached.exists());
	}

	/**
	 * For a visitor, clearing the cache forgets the chosen community and leaves the image cache
	 * alone.
	 */
	@Test
	public void clearingTheCacheForgetsOnlyAVisitorsCommunity() throws Exception {
		Person_Center_Activity center = visitorCenter();
		SharePre prefs = SharePre.getInstance(center);
		// visitorCenter must have stored a community id, or the clearing below would prove
		// nothing.
		assertTrue(prefs.getString("areaId", "").length() > 0);
		File cached = new File(DiskLruCache.getDiskCacheDir(center, "zenrelixCache"), "head");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[] { 1 });
		Setting_Activity setting = settings(center);
		Screens.click(setting, R.id.clean_cache);
		Screens.clickInDialog(R.id.dialog_ok);
		// These checks run right after the confirmation with no wait, unlike the logged-in case,
		// which waits for a done dialog.
		assertEquals("", prefs.getString("areaId", "x"));
		assertEquals("", prefs.getString("area", "x"));
		// The cache file written above must survive a visitor's clear.
		assertTrue(cached.exists());
	}

	/**
	 * Seeds events for two users and checks each tab of my activities against who published, liked
	 * or joined them.
	 */
	@Test
	public void myActivitiesListWhatIPublishedLikedAndJoined() throws Exception {
		Person_Center_Activity center = center("13917000009", "小王");
		Store store = TestServer.get().store();
		String me = store.userByName("13917000009").uid;
		// A second user in community 101 owns the events this user only likes or joins.
		Screens.register("13917000010", "secret0", "101", "小赵");
		String other = store.userByName("13917000010").uid;
		// The store's event list and the objects in it are changed under the store's lock, so they
		// cannot interleave with other code that locks the same store.
		synchronized (store) {
			event(store, me, "我办的读书会", false);
			event(store, other, "周末亲子游", true).likers.add(me);
			event(store, other, "社区义卖", true).members.put(me, new Store.Member());
			// Approved but with no link to me, so no tab may list it.
			event(store, other, "与我无关", true);
		}
		Screens.click(center, R.id.relative02);
		My_Action_Activity mine = Screens.next(center, My_Action_Activity.class);
		assertEquals("我的活动", ((TextView) mine.findViewById(R.id.title_tv)).getText().toString());
		ListView all = (ListView) Screens.openTab(mine, All_Action_Activity.class).findViewById(R.id.all_action_main);
		Wait.until(() -> Screens.rows(all).contains("社区义卖|"));
		assertTrue(Screens.rows(all).contains("周末亲子游|") && Screens.rows(all).contains("我办的读书会|"));
		assertFalse(Screens.rows(all).contains("与我无关"));

		// Tab ids with the one title each tab must show: published, liked, joined.
		String[][] tabs = { { "radio02", "我办的读书会" }, { "radio03", "周末亲子游" }, { "radio04", "社区义卖" } };
		for (String[] tab : tabs) {
			// The radio id is resolved by name at run time so that the table of names can drive
			// the loop.
			Screens.click(mine, mine.getResources().getIdentifier(tab[0], "id", mine.getPackageName()));
			ListView list = (ListView) Screens.openTab(mine, All_Action_Activity.class).findViewById(R.id.all_action_main);
			Wait.until(() -> Screens.rows(list).contains(tab[1] + "|"));
			for (String[] others : tabs) {
				// Identity comparison makes exactly one title of the three expected in each tab
				// and the other two forbidden.
				assertEquals(others == tab, Screens.rows(list).contains(others[1]));
			}
		}
		// the last tab's rows stay in the MyAction table: the tab opened again shows them before the server answers
		All_Action_Activity cached = Screens.openTab(mine, All_Action_Activity.class);
		ListView list = (ListView) cached.findViewById(R.id.all_action_main);
		assertTrue(Screens.rows(list).contains("社区义卖|"));
		// In the joined tab the one row is 社区义卖, and position 1 opens it.
		list.performItemClick(null, 1, 0);
		Intent details = Screens.nextIntent(cached);
		assertEquals(ActivitiesDetails.class.getName(), details.getComponent().getClassName());
		ActivitiesModel model = (ActivitiesModel) details.getSerializableExtra("ActivityDetail");
		// Address and state come from the event helper: 会所二楼, and not started, because the event
		// starts in 2030.
		assertEquals("社区义卖|会所二楼|未开始", model.getActivityTitle() + "|" + model.getActivityAddress() + "|" + model.getActivityState());
	}

	/**
	 * Keeps two news items and one topic as favourites and checks both tabs, the details each row
	 * opens, and a topic favourite being removed.
	 */
	@Test
	public void myCollectionsListTheNewsAndTopicsIKeep() throws Exception {
		Person_Center_Activity center = center("13917000011", "小何");
		Store store = TestServer.get().store();
		String me = store.userByName("13917000011").uid;
		Store.Topic topic;
		synchronized (store) {
			topic = store.addTopic(me, "101", "", "1", "谁家的猫跑丢了");
		}
		// Favourite type "20" marks news; news 2 is kept before news 1.
		favourite(me, "20", "2");
		favourite(me, "20", "1");
		// Favourite type "90" marks a topic, keyed by the topic's id as text.
		favourite(me, "90", String.valueOf(topic.id));
		Screens.click(center, R.id.relative03);
		My_Collect_Activity collect = Screens.next(center, My_Collect_Activity.class);
		Collect_Announ_Activity news = Screens.openTab(collect, Collect_Announ_Activity.class);
		ListView newsList = (ListView) news.findViewById(R.id.all_action_main);
		Wait.until(() -> Screens.rows(newsList).contains("停水通知|"));
		// News 1, which the click below shows is 停水通知, was kept after news 2 and is listed first.
		assertTrue(Screens.rows(newsList).indexOf("停水通知|") < Screens.rows(newsList).indexOf("端午包粽子活动|"));
		newsList.performItemClick(null, 1, 0);
		Intent opened = Screens.nextIntent(news);
		assertEquals(ComTrendsDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1", ((TrendsModel) opened.getSerializableExtra("CommodityDetails")).getNewsId());

		Screens.click(collect, R.id.radio02);
		CollectTopicActivity topics = Screens.openTab(collect, CollectTopicActivity.class);
		ListView topicList = (ListView) topics.findViewById(R.id.order_list);
		Wait.until(() -> Screens.rows(topicList).contains("谁家的猫跑丢了|"));
		// A topic row also shows its author's nickname.
		assertTrue(Screens.rows(topicList).contains("小何|"));
		topicList.performItemClick(null, 1, 0);
		Intent detail = Screens.nextIntent(topics);
		assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(topic.id), ((CircleModel) detail.getSerializableExtra("model")).getTopicId());

		// The same call again turns the favourite off, and the list drops the topic only after a
		// pull-down refresh.
		favourite(me, "90", String.valueOf(topic.id)); // toggled off
		Screens.pullDown(topicList);
		Wait.until(() -> !Screens.rows(topicList).contains("谁家的猫跑丢了"));
	}

	/**
	 * Each shop collection screen must list its kept item and open the matching details screen
	 * with that item's id.
	 */
	@Test
	public void theShopsCollectionsListTheGoodsMealsCouponsShopsAndGroupBuysKept() throws Exception {
		center("13917000012", "小罗");
		String me = TestServer.get().store().userByName("13917000012").uid;
		// Pairs of favourite type and item id, in the order of the screens table below.
		String[][] kept = { { "10", "1" }, { "70", "31" }, { "60", "11" }, { "40", "6" }, { "50", "21" } };
		for (String[] k : kept) {
			favourite(me, k[0], k[1]);
		}
		// the hidden tabs of the collections and the two screens nothing starts, as the host starts them
		Object[][] screens = { { Collect_Goods_Activity.class, "鲜牛奶 1L|", GroupDetailsActivity.class, "pid", "1" },
				{ Collect_Meal_Activity.class, "早餐组合|", GroupDetailsActivity.class, "pid", "31" },
				{ Collect_Coupon_Activity.class, "鲜果园50元代金券|", DiscountDetailsActivity.class, "pid", "11" },
				{ Collect_Shop_Activity.class, "鲜果园|", DisStoreDetailsActivity.class, "storeId", "6" },
				{ Collect_Group_Activity.class, "湖畔餐厅双人套餐|", GroupDetailsActivity.class, "pid", "21" } };
		// Each row holds the screen, the expected row text, the details screen, the extra's name
		// and the id it must carry; shops pass storeId, the rest pass pid.
		for (Object[] s : screens) {
			// The table is Object[][], so turning its first cell into an activity class is an
			// unchecked cast.
			@SuppressWarnings("unchecked")
			Activity screen = Screens.start((Class<Activity>) s[0], null);
			ListView list = (ListView) screen.findViewById(R.id.order_list);
			Wait.until(() -> Screens.rows(list).contains((String) s[1]));
			list.performItemClick(null, 1, 0);
			Intent details = Screens.nextIntent(screen);
			assertEquals(((Class<?>) s[2]).getName(), details.getComponent().getClassName());
			assertEquals(s[4], details.getStringExtra((String) s[3]));
		}
	}

	/**
	 * Claims two coupons, marks one as used, and checks the state tabs, the used coupon's code,
	 * and a review that moves it to reviewed.
	 */
	@Test
	public void myCouponsByStateAndAUsedOnesCodeAndReview() throws Exception {
		center("13917000013", "小梁");
		Store store = TestServer.get().store();
		String me = store.userByName("13917000013").uid;
		for (String coupon : new String[] { "12", "13" }) {
			JsonObject claim = new JsonObject();
			claim.addProperty("couponId", coupon);
			// Coupons are claimed through the server API, and any result code other than "200"
			// fails the test here.
			assertEquals("200", Screens.post("/couponProduct/" + me + "/receivecoupon", claim).get("resultcode").getAsString());
		}
		// Index 1 is the second held coupon; the review check below shows it is coupon 13.
		Store.HeldCoupon used = store.couponsOf(me).get(1);
		used.usedTime = Store.now(); // the restaurant took its code

		My_Coupon_Activity coupons = Screens.start(My_Coupon_Activity.class, null);
		assertEquals("我的优惠券", ((TextView) coupons.findViewById(R.id.title_tv)).getText().toString());
		ListView all = (ListView) Screens.openTab(coupons, All_Coupon_Activity.class).findViewById(R.id.order_list);
		Wait.until(() -> Screens.rows(all).contains("湖畔餐厅8.8折券|"));
		assertTrue(Screens.rows(all).contains("邻家便利店满30减5|") && Screens.rows(all).contains("已领取|"));
		// Each row holds a tab, the coupon it must show and the coupon it must not show: radio02
		// for unused and radio03 for used.
		String[][] tabs = { { "radio02", "邻家便利店满30减5", "湖畔餐厅8.8折券" }, { "radio03", "湖畔餐厅8.8折券", "邻家便利店满30减5" } };
		for (String[] tab : tabs) {
			Screens.click(coupons, coupons.getResources().getIdentifier(tab[0], "id", coupons.getPackageName()));
			ListView list = (ListView) Screens.openTab(coupons, All_Coupon_Activity.class).findViewById(R.id.order_list);
			Wait.until(() -> Screens.rows(list).contains(tab[1] + "|"));
			assertFalse(Screens.rows(list).contains(tab[2]));
		}
		Screens.click(coupons, R.id.radio04);
		ListView expired = (ListView) Screens.openTab(coupons, All_Coupon_Activity.class).findViewById(R.id.order_list);
		// Neither coupon is expired, so the last tab shows its empty-list message.
		Wait.until(() -> Screens.rows(expired).contains("暂无优惠券"));

		// the used coupon, kept in the MyCoupon table: its code and a review
		Screens.click(coupons, R.id.radio03);
		All_Coupon_Activity cached = Screens.openTab(coupons, All_Coupon_Activity.class);
		ListView list = (ListView) cached.findViewById(R.id.order_list);
		assertTrue(Screens.rows(list).contains("湖畔餐厅8.8折券|") && Screens.rows(list).contains("|已使用|评价|"));
		list.performItemClick(null, 1, 0);
		Intent opened = Screens.nextIntent(cached);
		Coupon_Details_Activity details = Screens.start(Coupon_Details_Activity.class, opened);
		// The label and the code are joined to compare both with one assertion; the code must be
		// the one the server gave the held coupon.
		assertEquals("消费码：|" + used.code, text(details, R.id.tvCodeName) + "|" + text(details, R.id.tvCodeNum));
		assertEquals("已使用", text(details, R.id.state));
		Screens.click(details, R.id.btnRemark);
		// An empty review is refused on the screen before anything is sent.
		assertTrue(Screens.dialogText().contains("请输入评论内容"));
		Screens.type(details, R.id.etRemark, "菜很好吃，打折很实在");
		Screens.click(details, R.id.btnRemark);
		Wait.until(details::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// The review is stored under type "10" and coupon "13", the coupon marked used above.
		assertEquals("菜很好吃，打折很实在", store.ratingsOf("10", "13").get(0).content);
		// The details screen's result is fed back by hand, so the cached list must change its row
		// to reviewed.
		shadowOf(cached).receiveResult(opened, shadowOf(details).getResultCode(), null);
		assertTrue(Screens.rows(list).contains("|已评价|"));
		JsonObject kind = new JsonObject();
		kind.addProperty("couponType", "30");
		// Asking the server for coupons of type "30" must return this one first, in state "30".
		assertEquals("30", Screens.post("/couponProduct/" + me + "/usercoupon", kind).getAsJsonArray("couponlist").get(0)
				.getAsJsonObject().get("CouponState").getAsString()); // reviewed, for the server too
	}

	// ---- helpers ----

	/** a new user logged in, on the person center tab */
	private static Person_Center_Activity center(String phone, String nickName) throws Exception {
		// For example, phone 13917000006 gets "secret6", which the password tests type as the
		// original.
		String password = "secret" + phone.charAt(phone.length() - 1);
		// Every test user joins community 101, the one that the seeded events and topics use.
		Screens.register(phone, password, "101", nickName);
		UIMainTabsActivity tabs = Screens.logIn(phone, password);
		// Logging in lands on the main tabs, and the person center tab must be chosen before its
		// activity can be opened.
		Screens.click(tabs, R.id.personCenter_ll);
		return Screens.openTab(tabs, Person_Center_Activity.class);
	}

	/** a visitor who chose a popular community, on the person center tab */
	private static Person_Center_Activity visitorCenter() throws Exception {
		// Screens.visitor supplies the community, and the visitor's cache test needs it saved in
		// preferences.
		UIMainTabsActivity tabs = Screens.visitor();
		Screens.click(tabs, R.id.personCenter_ll);
		return Screens.openTab(tabs, Person_Center_Activity.class);
	}

	/**
	 * Opens settings from the center's home button and returns the next activity started, cast to
	 * the settings screen.
	 */
	private static Setting_Activity settings(Person_Center_Activity center) throws Exception {
		Screens.click(center, R.id.home_btn);
		return Screens.next(center, Setting_Activity.class);
	}

	/** "从相册选择" in the picture menu shown last, and the album giving back a PNG */
	private static void pickFromAlbum(Activity screen) {
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 0);
		// The picker must have been started for a result with ACTION_PICK, or the assertion fails
		// before any result is delivered.
		Intent pick = Screens.startedForResult(screen);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The album's answer is faked as RESULT_OK with the file Uri of the project's PNG.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PNG)));
	}

	/** an activity of community 101 that starts in 2030 */
	private static Store.Event event(Store store, String uid, String title, boolean approved) {
		Store.Event e = new Store.Event();
		// Ids come from the store, so events never collide with what it already holds.
		e.id = store.newId();
		e.uid = uid;
		e.cid = "101";
		e.typeId = "1";
		e.title = title;
		e.address = "会所二楼";
		e.content = "欢迎参加";
		e.spend = "";
		e.time = Store.now();
		// Start and end both fall on the same day in 2030, which keeps the event not started.
		e.startDate = e.endDate = "2030-01-01";
		e.startHour = "9";
		e.endHour = "11";
		e.approved = approved;
		// Added without locking, so callers hold the store's lock as the activities test does.
		store.events.add(e);
		return e;
	}

	/** the favourite toggle (S4) the feed, news and shop screens call */
	private static void favourite(String uid, String ftype, String id) throws Exception {
		JsonObject body = new JsonObject();
		body.addProperty("ftype", ftype);
		body.addProperty("userId", uid);
		body.addProperty("pId", id);
		// The same endpoint adds or removes a favourite, so a second call with the same arguments
		// turns it off.
		assertEquals("200", Screens.post("/faverites/AddFaverites", body).get("resultcode").getAsString());
	}
}
