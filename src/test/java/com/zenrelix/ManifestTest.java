/*
 * Robolectric tests drive the household shopping-list screens against an in-process test server
 * whose Store they both seed and inspect. Each test uses its own phone number, so its lists, items
 * and alarms stay apart from other tests' records in the shared store. A test either walks the UI
 * to the lists screen with lists() or writes a list straight into the store with keep() and then
 * opens the screen. It then clicks through the add, details, edit and reminder screens, waits on
 * the asynchronous server answers with Wait.until, and checks both the widgets and the stored
 * records. Child screens are started from their captured intents, and their results are passed
 * back with returnResult once they have finished.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.server.Store;
import com.zenrelix.view.WheelView;
import com.zenrelix.wuye.activity.AddManifestActivity;
import com.zenrelix.wuye.activity.EditManifestActivity;
import com.zenrelix.wuye.activity.ManifestActivity;
import com.zenrelix.wuye.activity.ManifestDetailsActivity;
import com.zenrelix.wuye.activity.ManifestNotifyActivity;
import com.zenrelix.wuye.activity.PictureBrowse;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The household shopping lists: add with items, photo and reminder, view, edit, share, delete, the reminder. */
@RunWith(RobolectricTestRunner.class)
public class ManifestTest extends AppTest {

	/**
	 * Returns the live store of the test server: the same objects the app's requests change and
	 * keep() writes to, so tests can check them directly.
	 */
	private static Store store() throws Exception {
		return TestServer.get().store();
	}

	/** The lists screen as the home screen's menu opens it ("生活" → "家庭清单"), once its first answer is shown. */
	private static ManifestActivity lists(String phone) throws Exception {
		// The nickname is built from the phone's last two digits: for example,
		// "13919000010".substring(9) gives "10", so the nickname is "住户10".
		Screens.register(phone, "secret", "101", "住户" + phone.substring(9));
		ManifestActivity lists = (ManifestActivity) Screens.section(Screens.home(phone, "secret"), 2, 4);
		// The adapter is only set and filled once the server's answer arrives, so the wait below
		// checks both that it exists and that it has rows.
		ListView rows = (ListView) lists.findViewById(R.id.manifest_list);
		Wait.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0); // a row, or "暂无清单"
		return lists;
	}

	/** A list of the user's kept by the server, as earlier calls made it. */
	private static Store.PurchaseList keep(String phone, String name, String notifyDate, String... items) throws Exception {
		// Builds the record by hand with a fresh store id and the user's uid, so the list belongs
		// to that user without going through the add screen.
		Store.PurchaseList l = new Store.PurchaseList();
		l.id = store().newId();
		l.uid = store().userByName(phone).uid;
		// Community "101" is the one Screens.register is given for these users in this file.
		l.cid = "101";
		l.name = name;
		l.notifyDate = notifyDate;
		l.createTime = Store.now();
		// Items are passed flat, three strings each: name, quantity, price. The number of strings
		// must be a multiple of three, or items[i + 1] or items[i + 2] runs past the end.
		for (int i = 0; i < items.length; i += 3) {
			Store.PurchaseItem it = new Store.PurchaseItem();
			it.id = store().newId();
			// The item code is the list id plus a 1-based index: the third triple starts at i = 6,
			// so its code ends in "-3".
			it.code = l.id + "-" + (i / 3 + 1);
			it.name = items[i];
			it.num = items[i + 1];
			it.price = items[i + 2];
			l.items.add(it);
		}
		// Added to the store directly, so the list screen shows it on its next request.
		store().purchaseLists.add(l);
		return l;
	}

	/**
	 * One year ahead in the local time zone, so the reminder lies after the creation time. Seconds
	 * are written as ":00", in the same shape as the notify dates the add screen saves.
	 */
	private static String inAYear() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, 1);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(c.getTime());
	}

	/** Hands the result of a finished screen back to the screen that started it, as the system does. */
	private static void returnResult(Activity to, Intent started, Activity finished) {
		// Checked first so the result code and intent read below are the ones the screen set
		// before finishing.
		assertTrue(finished.isFinishing());
		// The captured starting intent is given with the result, so the receiving screen sees it
		// as the answer to that request.
		shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	private static ShadowAlarmManager alarms() {
		// The application's alarm manager, seen through its shadow: alarms set by any screen show
		// up here and can be fired by hand.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	private static View row(ViewGroup container, int i) {
		// The item rows of an add or edit screen are the container's children in order, so index i
		// is the i-th item row.
		return container.getChildAt(i);
	}

	@Test
	public void aNewListWithItemsAndAPhotoRemindsAtItsTime() throws Exception {
		Screens.mediaStore();
		ManifestActivity lists = lists("13919000010");
		Screens.click(lists, R.id.manifest_add_btn);
		// The intent is captured and the screen started from it, so the same intent can later be
		// passed back with the result.
		Intent addIntent = Screens.nextIntent(lists);
		AddManifestActivity add = Screens.start(AddManifestActivity.class, addIntent);
		Screens.type(add, R.id.manifest_name_edit, "周末采购");

		// the reminder: next year, picked on the wheels
		Screens.click(add, R.id.manifest_add_time_et);
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WheelView year = (WheelView) picker.getContentView().findViewById(R.id.year);
		// Moves the year wheel one step forward, so the reminder falls in the next year.
		year.setCurrentItem(year.getCurrentItem() + 1);
		picker.getContentView().findViewById(R.id.btn_datetime_sure).performClick();
		String picked = ((TextView) add.findViewById(R.id.manifest_add_time_et)).getText().toString();
		assertEquals(16, picked.length()); // yyyy-MM-dd HH:mm

		// The add screen starts with one empty item row at index 0, and each click on
		// add_purchase_goods appends another.
		ViewGroup items = (ViewGroup) add.findViewById(R.id.add_container);
		((TextView) row(items, 0).findViewById(R.id.proName)).setText("牛奶");
		((TextView) row(items, 0).findViewById(R.id.proNum)).setText("2");
		((TextView) row(items, 0).findViewById(R.id.proPrice)).setText("9.9");
		Screens.click(add, R.id.add_purchase_goods);
		((TextView) row(items, 1).findViewById(R.id.proName)).setText("面包");
		// Only the second item gets a photo. This is why the store check below expects a stored
		// file for exactly one item.
		row(items, 1).findViewById(R.id.proAdd).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0); // "拍照"
		Screens.takePhoto(add, Screens.nextIntent(add), 60, 40);
		// The image area of the row becomes visible once the photo is attached.
		assertEquals(View.VISIBLE, row(items, 1).findViewById(R.id.layoutImg).getVisibility());

		Screens.click(add, R.id.title_bar_ok_btn);
		Wait.until(add::isFinishing);
		// Takes the last stored list, which relies on the save appending the new list at the end.
		Store.PurchaseList saved = store().purchaseLists.get(store().purchaseLists.size() - 1);
		assertEquals("周末采购", saved.name);
		// The screen shows minutes only, and the saved notify date adds ":00" for the seconds.
		assertEquals(picked + ":00", saved.notifyDate);
		assertEquals(2, saved.items.size()); // sent together: they arrive in either order
		for (Store.PurchaseItem it : saved.items) {
			// For each item, the left side is true only for the item with the photo. That item
			// must have a stored file under its image key, and the other must not.
			assertEquals(it.name.equals("面包"), store().files.containsKey(it.image));
		}

		returnResult(lists, addIntent, add);
		// The success dialog shows once the add screen's result reaches the list screen.
		assertTrue(Screens.dialogText().contains("新增清单成功"));
		ListView rows = (ListView) lists.findViewById(R.id.manifest_list);
		Wait.until(() -> Screens.rows(rows).contains("周末采购"));
		// The (?s) flag lets the pattern run across line breaks in the joined row texts, and both
		// orders of the two item names are accepted.
		assertTrue(Screens.rows(rows).matches("(?s).*(牛奶、面包|面包、牛奶).*"));

		// the row set the reminder; at its time the alarm manager opens the reminder
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// The trigger time is the picked minute parsed in local time, with zero seconds, which
		// matches the ":00" saved with the list.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(picked).getTime(), alarm.triggerAtTime);
		// Firing the alarm starts the reminder screen. Clicking OK on it fills in the list's
		// detail line checked last.
		alarms().fireAlarm(alarm);
		ManifestNotifyActivity notify = Screens.next(null, ManifestNotifyActivity.class);
		assertTrue(((TextView) notify.findViewById(R.id.dialog_title)).getText().toString().contains("周末采购"));
		Screens.click(notify, R.id.dialog_ok);
		String detail = ((TextView) notify.findViewById(R.id.manifest_detail)).getText().toString();
		// The second item was given no quantity, yet it is listed as "(1)", next to the "(2)"
		// typed for the first.
		assertTrue(detail, detail.matches("清单明细：(牛奶\\(2\\) 、面包\\(1\\) |面包\\(1\\) 、牛奶\\(2\\) )"));
	}

	@Test
	public void theAddScreenRefusesWhatItCannotSave() throws Exception {
		ManifestActivity lists = lists("13919000011");
		Screens.click(lists, R.id.manifest_add_btn);
		AddManifestActivity add = Screens.next(lists, AddManifestActivity.class);
		// Sixteen characters, one more than the 15 the refusal names.
		Screens.type(add, R.id.manifest_name_edit, "一二三四五六七八九十一二三四五六");
		Screens.click(add, R.id.title_bar_ok_btn);
		assertTrue(Screens.dialogText().contains("清单名称已超过15个字"));
		// With the name emptied, the next refusal is the one asking for a name.
		Screens.type(add, R.id.manifest_name_edit, "");
		Screens.click(add, R.id.title_bar_ok_btn);
		assertTrue(Screens.dialogText().contains("请输入商品名称"));
		Screens.click(add, R.id.manifest_add_time_et); // a reminder last year
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WheelView year = (WheelView) picker.getContentView().findViewById(R.id.year);
		// Moves the year wheel one step back, so the reminder is earlier than the creation time.
		year.setCurrentItem(year.getCurrentItem() - 1);
		picker.getContentView().findViewById(R.id.btn_datetime_sure).performClick();
		Screens.click(add, R.id.title_bar_ok_btn);
		assertTrue(Screens.dialogText().contains("提醒时间不能在创建时间之前"));
		String uid = store().userByName("13919000011").uid;
		// None of the three refusals stored a list for this user.
		for (Store.PurchaseList l : store().purchaseLists) {
			assertFalse(l.uid.equals(uid));
		}

		// an item the server refuses keeps the screen open, though the items after it are added
		((TextView) add.findViewById(R.id.manifest_add_time_et)).setText("");
		ViewGroup items = (ViewGroup) add.findViewById(R.id.add_container);
		// The first name is only spaces. The three items after it are stored anyway, so the user's
		// list ends with three items.
		String[] names = { "  ", "牛奶", "面包", "鸡蛋" };
		for (int i = 0; i < names.length; i++) {
			// Row 0 exists from the start, so a row is only appended for the later names.
			if (i > 0) {
				Screens.click(add, R.id.add_purchase_goods);
			}
			((TextView) row(items, i).findViewById(R.id.proName)).setText(names[i]);
		}
		Screens.click(add, R.id.title_bar_ok_btn);
		// Waits for both the refusal toast and the stored three-item list, since the two arrive on
		// their own.
		Wait.until(() -> "请输入商品名称".equals(ShadowToast.getTextOfLatestToast())
				&& store().purchaseLists.stream().anyMatch(l -> l.uid.equals(uid) && l.items.size() == 3));
		// Lets the remaining answers arrive before checking that the screen stayed open.
		Wait.forAnswers();
		assertFalse(add.isFinishing());
	}

	@Test
	public void aListIsTickedEditedAndSharedToTheTopics() throws Exception {
		Screens.register("13919000012", "secret", "101", "住户12");
		// The expected sum is 29.9 + 12 = 41.9. The prices are added without their quantities (3 ×
		// 12 would give 65.9), and the item with an empty price adds nothing.
		Store.PurchaseList kept = keep("13919000012", "家用", "", "洗衣液", "1", "29.9", "牙膏", "2", "", "纸巾", "3", "12");
		// The list is stored before the screen opens, so the first load shows it.
		ManifestActivity lists = (ManifestActivity) Screens.section(Screens.home("13919000012", "secret"), 2, 4);
		ListView rows = (ListView) lists.findViewById(R.id.manifest_list);
		Wait.until(() -> Screens.rows(rows).contains("家用"));
		rows.performItemClick(null, 0, 0);
		Intent detailIntent = Screens.nextIntent(lists);
		ManifestDetailsActivity details = Screens.start(ManifestDetailsActivity.class, detailIntent);
		ListView goods = (ListView) details.findViewById(R.id.manifest_details_list);
		assertTrue(Screens.rows(goods).contains("牙膏"));
		assertEquals("41.9+", ((TextView) details.findViewById(R.id.sum_price)).getText().toString());

		// ticking an item as bought
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.manifest_details_selector).performClick();
		// kept is the same object the server holds, so the server's change to the first item shows
		// up on it directly.
		Wait.until(() -> "1".equals(kept.items.get(0).state));

		// edit: rename, change an item, drop one, add one
		Screens.click(details, R.id.pop_img_btn);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.manifest_details_edit).performClick();
		Intent editIntent = Screens.nextIntent(details);
		EditManifestActivity edit = Screens.start(EditManifestActivity.class, editIntent);
		Screens.type(edit, R.id.manifest_name_edit, "家用补货");
		ViewGroup items = (ViewGroup) edit.findViewById(R.id.add_container);
		((TextView) row(items, 1).findViewById(R.id.proName)).setText("儿童牙膏");
		// Deleting the third row asks for confirmation first. The row appended next then takes
		// index 2.
		row(items, 2).findViewById(R.id.proDel).performClick();
		Screens.clickInDialog(R.id.dialog_ok); // "确认删除商品？"
		Screens.click(edit, R.id.add_purchase_goods);
		((TextView) row(items, 2).findViewById(R.id.proName)).setText("香皂");
		((TextView) row(items, 2).findViewById(R.id.proPrice)).setText("5");
		Screens.click(edit, R.id.title_bar_ok_btn);
		Wait.until(edit::isFinishing);
		assertEquals("家用补货", kept.name);
		// The stored names keep the row order: the renamed second item, then the new one after the
		// dropped third.
		assertEquals("[洗衣液, 儿童牙膏, 香皂]", names(kept));

		// Passing the edit result back makes the details screen load the list again and show the
		// success dialog.
		returnResult(details, editIntent, edit);
		Wait.until(() -> Screens.rows(goods).contains("香皂"));
		assertEquals("家用补货", ((TextView) details.findViewById(R.id.manifest_name)).getText().toString());
		assertTrue(Screens.dialogText().contains("编辑成功"));

		// share to the topics
		Screens.click(details, R.id.pop_img_btn);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_transfer_btn).performClick();
		Screens.clickInDialog(R.id.dialog_ok); // "确认分享到话题？"
		Wait.until(() -> Screens.dialogText().contains("已分享到话题"));
		assertEquals(1, store().shareCount("90", kept.id));
		// The shared topic is the last one added, and its content is the list's new name.
		assertEquals("家用补货", store().topics.get(store().topics.size() - 1).content);
	}

	/**
	 * Joins the item names in stored order in List.toString form, for example "[a, b]".
	 */
	private static String names(Store.PurchaseList l) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (Store.PurchaseItem it : l.items) {
			names.add(it.name);
		}
		return names.toString();
	}

	@Test
	public void tappingAnItemsPictureOpensItOnlyWhenTheItemHasOne() throws Exception {
		Screens.register("13919000014", "secret", "101", "住户14");
		Store.PurchaseList kept = keep("13919000014", "早餐", "", "面包", "1", "8", "牛奶", "2", "9.9");
		// Only the second item gets an image key, so only its picture tap should start a screen.
		kept.items.get(1).image = "milk.png";
		ManifestActivity lists = (ManifestActivity) Screens.section(Screens.home("13919000014", "secret"), 2, 4);
		ListView rows = (ListView) lists.findViewById(R.id.manifest_list);
		Wait.until(() -> Screens.rows(rows).contains("早餐"));
		rows.performItemClick(null, 0, 0);
		ManifestDetailsActivity details = Screens.next(lists, ManifestDetailsActivity.class);
		ListView goods = (ListView) details.findViewById(R.id.manifest_details_list);
		View bread = goods.getAdapter().getView(0, null, goods);
		assertEquals("面包", ((TextView) bread.findViewById(R.id.manifest_details_item_name)).getText().toString());
		bread.findViewById(R.id.manifest_details_item_pic).performClick(); // no picture: nothing to open
		assertNull(shadowOf(details).getNextStartedActivity());
		assertFalse(details.isFinishing());

		// getView builds a fresh row for position 1 with its own click handling.
		goods.getAdapter().getView(1, null, goods).findViewById(R.id.manifest_details_item_pic).performClick();
		Intent picture = Screens.nextIntent(details);
		assertEquals(PictureBrowse.class.getName(), picture.getComponent().getClassName());
		// The picture address ends in "/files/" followed by the item's image key.
		assertTrue(picture.getStringExtra("picUrl").endsWith("/files/milk.png"));
	}

	@Test
	public void deletingAListByALongPressCancelsItsReminder() throws Exception {
		Screens.register("13919000013", "secret", "101", "住户13");
		// Given a notify date a year ahead, the row sets one alarm when the list is bound.
		Store.PurchaseList kept = keep("13919000013", "年货", inAYear(), "春联", "2", "15");
		ManifestActivity lists = (ManifestActivity) Screens.section(Screens.home("13919000013", "secret"), 2, 4);
		ListView rows = (ListView) lists.findViewById(R.id.manifest_list);
		Wait.until(() -> Screens.rows(rows).contains("年货")); // the row, bound, sets the reminder
		assertEquals(1, alarms().getScheduledAlarms().size());

		// Calls the long-click listener directly with position 0, the only list row.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		Screens.clickInDialog(R.id.dialog_ok); // "你确认删除此清单吗？"
		// The alarm is already gone right after the confirmation, before the server's answer is
		// awaited.
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		Wait.until(() -> Screens.dialogText().contains("删除成功"));
		// The store no longer holds the list, and the screen shows its empty row.
		assertFalse(store().purchaseLists.contains(kept));
		assertTrue(Screens.rows(rows).contains("暂无清单"));
	}
}
