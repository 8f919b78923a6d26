/*
 * Tests the community's contact directory and the numbers a user keeps, all driven through the UI
 * against the test server. Its package-level helpers are shared with other tests: home registers
 * and logs in a user, then walks from the main tabs through the person center and order list to
 * the older HomeActivity; section opens an entry of that screen's left menu and returns the hosted
 * screen; shown searches every dialog shown so far. directory builds on them and waits for the
 * four categories of community 101. Some tests seed the server before the screen loads, either by
 * posting to its endpoints or by adding to its Store while holding the store's lock.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrelix.activity.R;
import com.zenrelix.server.Store;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.contactlist.Contact_Edit_Activity;
import com.zenrelix.wuye.activity.contactlist.Contact_List_Main_Activity;
import com.zenrelix.wuye.activity.contactlist.Contact_New_Add_Activity;
import com.zenrelix.wuye.activity.contactlist.Contact_Remarked_Activity;
import com.zenrelix.wuye.activity.contactlist.My_Contact_DetailsActivity;
import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;
import com.zenrelix.wuye.activity.personcenter.My_Order_Activity;
import com.zenrelix.wuye.activity.personcenter.Person_Center_Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contacts: the community's convenience directory, rating its entries, and the numbers a user keeps. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends AppTest {

	/** A new resident of 梧桐花园 logged in, on the older home screen. */
	static HomeActivity home(String phone) throws Exception {
		// Community 101 is the default; the two-argument form lets a test pick another, as the 102
		// test below does.
		return home(phone, "101");
	}

	static HomeActivity home(String phone, String community) throws Exception {
		Screens.hostChildActivities();
		// The display name is 住户 plus the phone's characters from index 7, so 13918000101 gives
		// 住户0101.
		Screens.register(phone, "secret", community, "住户" + phone.substring(7));
		// From the main tabs: the person-center tab, its relative01 row to the order list, then
		// the order list's right image to HomeActivity; each Screens.next returns the screen that
		// step started.
		UIMainTabsActivity tabs = Screens.logIn(phone, "secret");
		Screens.click(tabs, R.id.personCenter_ll);
		Person_Center_Activity center = Screens.openTab(tabs, Person_Center_Activity.class);
		Screens.click(center, R.id.relative01);
		My_Order_Activity orders = Screens.next(center, My_Order_Activity.class);
		Screens.click(orders, R.id.right_img);
		return Screens.next(orders, HomeActivity.class);
	}

	/** Opens an entry of the home screen's left menu; the screen it shows. */
	static Activity section(HomeActivity home, int group, int child) {
		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.mainLeft);
		// toggle opens the sliding menu first; clicking the group's flat position expands it, so
		// its child has a flat position for the second click.
		home.toggle();
		menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
		menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		return Screens.hosted(home);
	}

	/** whether a dialog shown since the test began says the text (a loading dialog may have come after it) */
	static boolean shown(String text) {
		// getShownDialogs keeps dialogs already dismissed, so a text that was shown and then
		// closed still counts.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (Screens.texts(d.getWindow().getDecorView()).contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static Contact_List_Main_Activity directory(String phone) throws Exception {
		Contact_List_Main_Activity contacts = (Contact_List_Main_Activity) section(home(phone), 1, 3);
		ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.book_list);
		// Waiting for four groups means the directory's first answer has been shown.
		Wait.until(() -> list.getExpandableListAdapter().getGroupCount() == 4);
		return contacts;
	}

	@Test
	public void theDirectoryListsOneRowACategoryOpensTheRestAndDials() throws Exception {
		Contact_List_Main_Activity contacts = directory("13918000001");
		ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.book_list);
		String rows = Screens.rows(list);
		// One row per category: the second property entry stays out of the list until 更多 is
		// clicked.
		assertTrue(rows, rows.contains("梧桐物业服务中心|物业|") && rows.contains("梧桐社区医院|医疗|"));
		assertFalse(rows.contains("梧桐物业维修部"));

		View property = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		// The 更多 control shows only on a category with more entries: visible for group 0,
		// invisible for group 1.
		assertEquals(View.VISIBLE, property.findViewById(R.id.same).getVisibility());
		assertEquals(View.INVISIBLE, list.getExpandableListAdapter().getGroupView(1, false, null, list)
				.findViewById(R.id.same).getVisibility());
		property.findViewById(R.id.same).performClick(); // 更多
		// Two children in group 0 means the rest of the category has arrived; child 0 is the
		// repairs entry.
		Wait.until(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2);
		View repairs = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		assertEquals("梧桐物业维修部", ((TextView) repairs.findViewById(R.id.book_item_title)).getText().toString());

		repairs.findViewById(R.id.callNumber).performClick();
		Intent dial = Screens.nextIntent(contacts);
		// A dial, not a call: ACTION_DIAL with a tel: URI of the entry's number.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:025-83000002", dial.getDataString());
	}

	@Test
	public void anEntryShowsItsReviewsTakesARatingAndGoesIntoMyContacts() throws Exception {
		// Another user posts a five-star review of entry 4 with type "60" first, so the screen
		// must show that user's name and rating.
		Screens.register("13918000002", "secret", "101", "老周");
		JsonObject review = new JsonObject();
		review.addProperty("userId", TestServer.get().store().userByName("13918000002").uid);
		review.addProperty("Id", "4");
		review.addProperty("type", "60");
		review.addProperty("content", "居委会办事很快");
		review.addProperty("starLevel", 5);
		Screens.post("/rating/addRating", review);

		Contact_List_Main_Activity contacts = directory("13918000003");
		ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.book_list);
		// Clicking the flat position of group 1 opens that entry's own screen.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
		Contact_Remarked_Activity entry = Screens.next(contacts, Contact_Remarked_Activity.class);
		assertEquals("梧桐社区居委会", ((TextView) entry.findViewById(R.id.title)).getText().toString());
		ListView reviews = (ListView) entry.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(reviews).contains("老周|") && Screens.rows(reviews).contains("居委会办事很快"));
		// The quality bar shows the five stars of the posted review.
		assertEquals(5f, ((RatingBar) entry.findViewById(R.id.rbQuality)).getRating(), 0f);

		// rate: touching a star bar opens it for input
		RatingBar speed = (RatingBar) entry.findViewById(R.id.rbSpeed);
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (5, 5), stamped with the current uptime, is enough to reveal the
		// input bar rbSpeed1.
		speed.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		RatingBar speedInput = (RatingBar) entry.findViewById(R.id.rbSpeed1);
		assertTrue(speedInput.isShown());
		speedInput.setRating(3);
		Screens.type(entry, R.id.remark_text, "电话一打就通");
		Screens.click(entry, R.id.submitBtn);
		Wait.until(() -> Screens.rows(reviews).contains("电话一打就通"));
		assertTrue(shown("感谢您的评价"));
		// The rating the server saved for type "60", entry 4, at index 0, must carry the three
		// stars and the remark typed.
		Store.Rating mine = TestServer.get().store().ratingsOf("60", "4").get(0);
		assertEquals(3, mine.speed);
		assertEquals("电话一打就通", mine.content);

		// keep its number
		CheckBox keep = (CheckBox) entry.findViewById(R.id.cbAddrLst);
		assertEquals("添加到我的通讯", keep.getText().toString());
		keep.performClick();
		Wait.until(() -> "已添加到我的通讯".equals(keep.getText().toString()));
		// Once kept, the checkbox is disabled and its text changes, so the number can't be kept
		// twice from here.
		assertFalse(keep.isEnabled());
		assertTrue(shown("添加成功"));
	}

	@Test
	public void aNumberIsKeptOnceAndMyContactsListIt() throws Exception {
		Contact_List_Main_Activity contacts = directory("13918000004");
		Screens.click(contacts, R.id.owner_book); // 收藏
		ListView mine = (ListView) contacts.findViewById(R.id.book_mine_list);
		Wait.until(() -> contacts.findViewById(R.id.pasueText).isShown());
		assertEquals("收藏", ((TextView) contacts.findViewById(R.id.title_tv)).getText().toString());

		// The same number twice: the first add shows 添加成功 and finishes the add screen, the second
		// shows the failure toast and leaves it open.
		for (int i = 0; i < 2; i++) {
			Screens.click(contacts, R.id.add_book);
			Contact_New_Add_Activity add = Screens.next(contacts, Contact_New_Add_Activity.class);
			Screens.type(add, R.id.name_edit, "王师傅修鞋");
			Screens.type(add, R.id.tele_edit, "13918009999");
			Screens.type(add, R.id.longtext_edit, "北门外");
			Screens.click(add, R.id.summit_btn);
			String said = i == 0 ? "添加成功" : "添加失败,该号码可能已存在";
			Wait.until(() -> said.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(i == 0, add.isFinishing());
		}
		// The server holds exactly one entry for the number.
		assertEquals(1, TestServer.get().store().myContacts.stream().filter(m -> m.number.equals("13918009999")).count());

		Screens.click(contacts, R.id.owner_book);
		Wait.until(() -> Screens.rows(mine).contains("王师傅修鞋|"));
		assertTrue(mine.isShown());
	}

	@Test
	public void keptNumbersShowOnceAfterTheOtherTabAndBack() throws Exception {
		Contact_List_Main_Activity contacts = directory("13918000006");
		// Twelve numbers, 13918006010 to 13918006021, more than one page of ten.
		for (int i = 10; i < 22; i++) {
			JsonObject keep = new JsonObject();
			keep.addProperty("userId", TestServer.get().store().userByName("13918000006").uid);
			keep.addProperty("connectName", "收藏号码" + i);
			keep.addProperty("connectNumber", "139180060" + i);
			keep.addProperty("remark", "");
			Screens.post("/general/addMyConnects", keep);
		}
		Screens.click(contacts, R.id.owner_book); // 收藏
		ListView mine = (ListView) contacts.findViewById(R.id.book_mine_list);
		Wait.until(() -> kept(mine) == 10);
		// Lets pending answers finish before 查看更多, the list's last row, is clicked to load the
		// other two.
		Wait.forAnswers();
		mine.getAdapter().getView(mine.getAdapter().getCount() - 1, null, mine).performClick(); // 查看更多
		Wait.until(() -> kept(mine) == 12);

		Screens.click(contacts, R.id.commdity_book);
		Screens.click(contacts, R.id.owner_book);
		// Switching tabs and back reloads from page 1.
		Wait.until(() -> kept(mine) == 10); // page 1 again
		Wait.forAnswers();
		// Ten distinct names among ten rows means no kept number is listed twice.
		assertEquals(10, Arrays.stream(Screens.rows(mine).split("\\|")).filter(t -> t.startsWith("收藏号码")).distinct().count());
	}

	@Test
	public void theDirectorysCategoriesShowOnceAfterItsSecondPageTheOtherTabAndBack() throws Exception {
		Store store = TestServer.get().store();
		// The rows are added while holding the store's lock.
		synchronized (store) {
			for (int i = 0; i < 10; i++) { // 青枫苑 has two categories: twelve in all
				Store.Connect c = new Store.Connect();
				c.connectId = store.newId();
				c.commId = "102";
				c.connectName = "青枫便民" + i;
				c.connectPhone = "025-8310010" + i;
				// Each seeded entry has its own type id, 30 to 39, so each forms a category of its
				// own.
				c.connectTypeId = "" + (30 + i);
				c.connectTypeName = "类别" + i;
				c.isCertivity = "0";
				store.directory.add(c);
			}
		}
		Contact_List_Main_Activity contacts = (Contact_List_Main_Activity) section(home("13918000007", "102"), 1, 3);
		ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.book_list);
		// The first page shows ten categories; 查看更多 brings the total to twelve.
		Wait.until(() -> list.getExpandableListAdapter().getGroupCount() == 10);
		Wait.forAnswers();
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // 查看更多
		Wait.until(() -> list.getExpandableListAdapter().getGroupCount() == 12);

		Screens.click(contacts, R.id.owner_book);
		Screens.click(contacts, R.id.commdity_book);
		Wait.forAnswers();
		// Back on the directory tab, the list holds page 1 only.
		assertEquals(10, list.getExpandableListAdapter().getGroupCount()); // page 1 again
	}

	/** the rows of kept numbers the list shows */
	private static long kept(ListView mine) {
		// Counts every row of a seeded name, duplicates included, unlike the distinct count in the
		// test above.
		return Arrays.stream(Screens.rows(mine).split("\\|")).filter(t -> t.startsWith("收藏号码")).count();
	}

	@Test
	public void aContactOfMineIsEditedDialledAndDeleted() throws Exception {
		Contact_List_Main_Activity contacts = directory("13918000005");
		JsonObject keep = new JsonObject();
		keep.addProperty("userId", TestServer.get().store().userByName("13918000005").uid);
		keep.addProperty("connectName", "李阿姨家政");
		keep.addProperty("connectNumber", "13918008888");
		keep.addProperty("remark", "周末有空");
		Screens.post("/general/addMyConnects", keep);
		Screens.click(contacts, R.id.owner_book);
		ListView mine = (ListView) contacts.findViewById(R.id.book_mine_list);
		Wait.until(() -> Screens.rows(mine).contains("李阿姨家政|"));

		mine.performItemClick(null, 1, 0); // the first row under the pull header
		My_Contact_DetailsActivity details = Screens.next(contacts, My_Contact_DetailsActivity.class);
		assertEquals("13918008888", ((TextView) details.findViewById(R.id.phone_btn)).getText().toString());
		assertEquals("周末有空", ((TextView) details.findViewById(R.id.content_edit)).getText().toString());
		Screens.click(details, R.id.phone_btn);
		assertEquals("tel:13918008888", Screens.nextIntent(details).getDataString());

		Screens.click(details, R.id.pop_img_btn);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.pop_edit_btn).performClick();
		Contact_Edit_Activity edit = Screens.next(details, Contact_Edit_Activity.class);
		assertEquals("李阿姨家政", ((TextView) edit.findViewById(R.id.name_edit)).getText().toString());
		Screens.type(edit, R.id.name_edit, "李阿姨保洁");
		Screens.click(edit, R.id.summit_btn);
		Wait.until(edit::isFinishing);
		// Delivers the edit screen's result code and Intent to the details screen under request
		// code 1119; on that result the details screen finishes.
		shadowOf(details).callOnActivityResult(1119, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertTrue(details.isFinishing());
		// Looked up by number, since the name has changed.
		Store.MyContact kept = TestServer.get().store().myContacts.stream().filter(m -> m.number.equals("13918008888"))
				.findFirst().get();
		assertEquals("李阿姨保洁", kept.name);

		Screens.click(contacts, R.id.owner_book);
		Wait.until(() -> Screens.rows(mine).contains("李阿姨保洁|"));
		mine.performItemClick(null, 1, 0);
		My_Contact_DetailsActivity again = Screens.next(contacts, My_Contact_DetailsActivity.class);
		Screens.click(again, R.id.pop_img_btn);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_del_btn)
				.performClick();
		assertTrue(Screens.dialogText().contains("确定删除商家？"));
		Screens.clickInDialog(R.id.dialog_cancel); // the button that reads 确定
		Wait.until(again::isFinishing);
		// The deleted contact object is no longer in the server's list.
		assertFalse(TestServer.get().store().myContacts.contains(kept));
	}
}
