/*
 * Robolectric tests take a registered, logged-in user through the housekeeping screens that the
 * home screen hosts from its side menu. Every test starts in housekeeping(), which turns on child
 * hosting before the home screen exists, opens the menu entry and returns the hosted screen. Tabs
 * are reached through tab(), which checks that a tab's intent names the expected activity before
 * starting it inside the housekeeping screen. Requests are seeded straight into TestServer's
 * store, and what the app sent is read back from it under the store's lock. Results of screens
 * started for a result are handed back by hand with receiveResult.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.server.Store;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.distribute.DiscountActivity;
import com.zenrelix.wuye.activity.gjl.housekeeping.HKHelpActivity;
import com.zenrelix.wuye.activity.gjl.housekeeping.HKMainActivity;
import com.zenrelix.wuye.activity.gjl.housekeeping.HKServiceApplyActivity;
import com.zenrelix.wuye.activity.gjl.housekeeping.HKServiceListActivity;
import com.zenrelix.wuye.activity.gjl.housekeeping.HKServiceListRemarkedActivity;
import com.zenrelix.wuye.activity.gjl.housekeeping.HKServiceListRemarkingActivity;
import com.zenrelix.wuye.activity.gjl.housekeeping.PicSwitch;
import com.zenrelix.wuye.activity.personcenter.ID_Activity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Housekeeping from the home screen's menu: the certification gate, requests with photos, their list, ratings, help. */
@RunWith(RobolectricTestRunner.class)
public class HousekeepingTest extends AppTest {

	/** Logs the user in and opens 家政服务 (the third section's first row) in the home screen's menu. */
	private static HKMainActivity housekeeping(String phone) throws Exception {
		// Runs before HomeActivity starts, so the section the menu opens is hosted as a child that
		// Screens.hosted(home) can hand back at the end.
		Screens.hostChildActivities();
		Screens.register(phone, "secret", "101", "小许");
		Screens.logIn(phone, "secret");
		HomeActivity home = Screens.start(HomeActivity.class, null);
		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.mainLeft);
		// The group row is clicked first to expand group 2, because a child of a collapsed group
		// has no flat position for the child click below to hit.
		menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)), 0);
		menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
		// The cast throws a ClassCastException if this menu row opens any other screen.
		return (HKMainActivity) Screens.hosted(home);
	}

	/** The TabHost of the screen's layout, the one HKMainActivity switches (Robolectric's getTabHost() is another). */
	private static String currentTab(HKMainActivity hk) {
		return ((TabHost) hk.findViewById(android.R.id.tabhost)).getCurrentTabTag();
	}

	/** The activity of a tab, started with the tab's intent as a child of the screen (HKServiceList reads its parent). */
	private static <T extends Activity> T tab(HKMainActivity hk, String tag, Class<T> type) {
		// Reads the intent stored in the tab's spec without switching tabs. The assertion below
		// stops the test if the tag leads to another class, before anything is started.
		Intent intent = shadowOf(shadowOf((TabHost) hk.findViewById(android.R.id.tabhost)).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Screens.startIn(hk, type, intent);
	}

	/**
	 * Puts a request for the user with this phone straight into the server's store, bypassing the
	 * app, and returns it so a test can add photos or read the rating back. The type is the code
	 * the app stores: the apply test shows 月嫂 saved as "3".
	 */
	private static Store.HouseRequest request(String phone, String type, String detail) throws Exception {
		Store store = TestServer.get().store();
		synchronized (store) {
			Store.HouseRequest req = new Store.HouseRequest();
			req.id = store.newId();
			req.uid = store.userByName(phone).uid;
			req.type = type;
			req.detail = detail;
			req.time = "2015-03-10 09:30:00";
			store.houseRequests.add(req);
			return req;
		}
	}

	@Test
	public void theCertificationGateLetsOnlyCertifiedUsersApply() throws Exception {
		HKMainActivity hk = housekeeping("13913000011");
		Store.User user = TestServer.get().store().userByName("13913000011");
		// The list tab (radio2) opens for this user even though approveState was never set.
		Screens.click(hk, R.id.radio2);
		assertEquals("tab2", currentTab(hk));
		Screens.click(hk, R.id.radio1); // not certified
		Wait.until(() -> Screens.dialogText().contains("用户未认证！请到个人中心进行认证"));
		// A refused apply leaves neither tab2 nor opens tab1. The screen moves to tab3, whose
		// activity is the discount shop, given the app's model id.
		assertEquals("tab3", currentTab(hk));
		DiscountActivity shop = tab(hk, "tab3", DiscountActivity.class);
		assertEquals(LifevaleApp.getModelId(), shop.getIntent().getStringExtra("modelId"));
		// Confirming the dialog sends the user to the certification screen, read from the next
		// started intent.
		Screens.clickInDialog(R.id.dialog_ok);
		assertEquals(ID_Activity.class.getName(), Screens.nextIntent(hk).getComponent().getClassName());

		// approveState "1" counts as under review. The click is still refused, with a different
		// dialog, and lands on tab3 again.
		user.approveState = "1";
		Screens.click(hk, R.id.radio1);
		Wait.until(() -> Screens.dialogText().contains("认证正在审核中"));
		assertEquals("tab3", currentTab(hk));

		// With "2" the click goes through to tab1, the apply form.
		user.approveState = "2";
		Screens.click(hk, R.id.radio1);
		Wait.until(() -> "tab1".equals(currentTab(hk)));
	}

	@Test
	public void aRequestArrivesWithItsPhotosAndShowsInTheList() throws Exception {
		HKMainActivity hk = housekeeping("13913000012");
		// Screens.hostTab gives the activity of the tab showing first, which the cast expects to
		// be the apply form.
		HKServiceApplyActivity apply = (HKServiceApplyActivity) Screens.hostTab(hk, (TabHost) hk.findViewById(android.R.id.tabhost));
		HomeActivity home = (HomeActivity) hk.getParent(); // the camera and album answer the home screen
		Screens.click(apply, R.id.submitBtn);
		// The category is checked first: a submit with everything empty gets only this dialog.
		assertTrue(Screens.dialogText().contains("请选择服务种类"));

		Screens.click(apply, R.id.selServiceCategory);
		// Row 2 of the category popup is 月嫂, which the server later holds as type "3".
		popupList().performItemClick(null, 2, 0);
		assertEquals("月嫂", ((TextView) apply.findViewById(R.id.txtServiceCategory)).getText().toString());
		// This button only reveals the photo strip. Photos are added through the strip's tiles.
		Screens.click(apply, R.id.upload_property_pic);
		LinearLayout photos = (LinearLayout) apply.findViewById(R.id.addImgLayout);
		assertEquals(View.VISIBLE, photos.getVisibility());
		File png = new File("src/main/res/drawable/commit.png");
		// The loop runs two rounds, so the request goes out with two images. Each round taps the
		// last tile, chooses the album and feeds a picked file back. The add tile stays last as
		// photos go in before it, so the same index works both times.
		for (int i = 0; i < 2; i++) {
			photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.srcImg).performClick(); // the add tile
			popupList().performItemClick(null, 1, 0); // 从相册选择
			Intent pick = Screens.startedForResult(apply);
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			// The chosen photo is the file URI of a drawable from the app's sources.
			shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		}
		// new char[281] holds 281 '\0' characters, and replacing them gives a 281-character text,
		// one over the 280 the dialog names.
		Screens.type(apply, R.id.txtDetailInfo, new String(new char[281]).replace('\0', '长'));
		Screens.click(apply, R.id.submitBtn);
		assertTrue(Screens.dialogText().contains("详细信息已超过280字"));
		Screens.type(apply, R.id.txtDetailInfo, "宝宝下月出生，需要月嫂一名");
		Screens.click(apply, R.id.submitBtn);

		// A successful submit starts the housekeeping screen again with a skipPage extra, which
		// puts it on tab2, the list.
		HKMainActivity again = Screens.next(apply, HKMainActivity.class);
		assertTrue(again.getIntent().hasExtra("skipPage"));
		assertEquals("tab2", currentTab(again));
		Store store = TestServer.get().store();
		synchronized (store) {
			// The newest request is the last one added to the store's list.
			Store.HouseRequest req = store.houseRequests.get(store.houseRequests.size() - 1);
			assertEquals("3", req.type);
			assertEquals("宝宝下月出生，需要月嫂一名", req.detail);
			assertEquals(2, req.images.size());
			// Image entries are keys into store.files. A non-empty byte array shows the second
			// photo's data reached the server.
			assertTrue(store.files.get(req.images.get(1)).length > 0);
		}
		HKServiceListActivity list = tab(again, "tab2", HKServiceListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.list);
		// Rows come back as texts each followed by "|", so "月嫂|" matches a whole text. The list
		// fills from the server, so the test waits, and a new request shows as not yet rated.
		Wait.until(() -> Screens.rows(rows).contains("月嫂|"));
		assertTrue(Screens.rows(rows).contains("未评价|"));
	}

	@Test
	public void aLongPressLetsATapDeleteARequest() throws Exception {
		HKMainActivity hk = housekeeping("13913000013");
		request("13913000013", "1", "擦窗户");
		request("13913000013", "4", "每天下午两小时");
		Screens.click(hk, R.id.radio2);
		HKServiceListActivity list = tab(hk, "tab2", HKServiceListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(rows).contains("钟点工|") && Screens.rows(rows).contains("家庭保洁|"));

		// A long press on row 1 puts the list into delete mode. The following tap then asks to
		// delete instead of opening the request.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0);
		rows.performItemClick(null, 1, 0); // the newest: 钟点工
		assertTrue(Screens.dialogText().contains("确定要删除?"));
		Screens.clickInDialog(R.id.dialog_ok);
		// The row goes away only after the server answers, so the test waits before checking the
		// success dialog.
		Wait.until(() -> !Screens.rows(rows).contains("钟点工|"));
		assertTrue(Screens.dialogText().contains("删除成功"));
		assertTrue(Screens.rows(rows).contains("家庭保洁|"));
		Store store = TestServer.get().store();
		// Counting this user's requests on the server shows that exactly one of the two was
		// deleted, not just hidden on screen.
		synchronized (store) {
			int mine = 0;
			for (Store.HouseRequest req : store.houseRequests) {
				mine += req.uid.equals(store.userByName("13913000013").uid) ? 1 : 0;
			}
			assertEquals(1, mine);
		}
	}

	@Test
	public void aRequestIsRatedAndTheRatingAndPhotosShow() throws Exception {
		HKMainActivity hk = housekeeping("13913000014");
		Store.HouseRequest req = request("13913000014", "2", "照顾老人");
		Store store = TestServer.get().store();
		synchronized (store) {
			for (int i = 0; i < 2; i++) {
				// Two copies of the same drawable become the request's photos. saveImage returns
				// the key that the request lists.
				req.images.add(store.saveImage(Files.readAllBytes(Paths.get("src/main/res/drawable/commit.png"))));
			}
		}
		Screens.click(hk, R.id.radio2);
		HKServiceListActivity list = tab(hk, "tab2", HKServiceListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(rows).contains("保姆|") && Screens.rows(rows).contains("未评价|"));
		// Tapping an unrated request starts the rating screen for a result. Robolectric records
		// that start without launching it, so the test starts the screen itself with the captured
		// intent.
		rows.performItemClick(null, 1, 0);
		Intent rateIntent = Screens.startedForResult(list);
		HKServiceListRemarkingActivity rate = Screens.start(HKServiceListRemarkingActivity.class, rateIntent);
		assertEquals("照顾老人", ((TextView) rate.findViewById(R.id.txtDetailInfo)).getText().toString());
		Screens.click(rate, R.id.submitBtn);
		// With neither stars nor text, the rating is refused.
		assertTrue(Screens.dialogText().contains("请打星级或输入评价内容"));
		((RatingBar) rate.findViewById(R.id.ratingbar1)).setRating(4.5f);
		Screens.type(rate, R.id.remark, "阿姨很细心");
		Screens.click(rate, R.id.submitBtn);
		// The rating screen finishes once the server has accepted the rating. The store keeps the
		// grade as the string "4.5".
		Wait.until(rate::isFinishing);
		synchronized (store) {
			assertEquals("4.5", req.grade);
			assertEquals("阿姨很细心", req.comment);
		}

		// The result is passed back to the list by hand, and after it the row reads as rated.
		shadowOf(list).receiveResult(rateIntent, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
		assertTrue(Screens.rows(rows).contains("已评价|"));
		// The list's next started activity is the rated view, which shows the comment and the 4.5
		// stars.
		HKServiceListRemarkedActivity rated = Screens.next(list, HKServiceListRemarkedActivity.class);
		ListView comments = (ListView) rated.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(comments).contains("阿姨很细心|"));
		assertEquals(4.5f, ((RatingBar) rated.findViewById(R.id.ratingbar1)).getRating(), 0.01f);

		LinearLayout photos = (LinearLayout) rated.findViewById(R.id.addImgLayout);
		Wait.until(() -> photos.getChildCount() == 3); // two photos before the (hidden) add tile
		// Tapping the second photo (index 1) opens the viewer on it. The counter reads 2/2 and the
		// pager holds both photos.
		photos.getChildAt(1).findViewById(R.id.srcImg).performClick();
		PicSwitch viewer = Screens.next(rated, PicSwitch.class);
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tvNum)).getText().toString());
		assertEquals(2, ((ViewPager) viewer.findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	@Test
	public void theHelpShowsFourPagesAndLeadsHome() throws Exception {
		HKMainActivity hk = housekeeping("13913000015");
		// The right title button of the housekeeping screen opens the help.
		Screens.click(hk, R.id.right_img);
		HKHelpActivity help = Screens.next(hk, HKHelpActivity.class);
		ViewPager pages = (ViewPager) help.findViewById(R.id.viewpager);
		assertEquals(4, pages.getAdapter().getCount());
		// Index 3 is the last of the four pages.
		pages.setCurrentItem(3);
		assertEquals(3, pages.getCurrentItem());
		// On the help screen the right button starts the home screen and the left one finishes the
		// help.
		Screens.click(help, R.id.right_img);
		assertEquals(HomeActivity.class.getName(), Screens.nextIntent(help).getComponent().getClassName());
		Screens.click(help, R.id.left_img);
		assertTrue(help.isFinishing());
	}

	/**
	 * Returns the list inside the newest popup window. The category picker and the photo source
	 * picker are both such popups, so this must be read right after the click that opens one.
	 */
	private static ListView popupList() {
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
	}
}
