/*
 * Drives the property staff screens of community 101 against the test server, then checks both the
 * screens and the items the server stored. Helpers register users and make them staff by editing
 * the store. They create items directly through the AddPropertyInfo and AddPublicChatInfo calls,
 * and reach a kind's list by logging in and tapping that kind's row in the hub. Tests read a list
 * as one string of row texts, each followed by '|'. They compare it with the newest stored item,
 * so they rely on items being appended to the store in the order they are made.
 */
package com.zenrelix;

import static com.zenrelix.Screens.text;
import static com.zenrelix.Screens.as;
import static com.zenrelix.Screens.body;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrelix.activity.R;
import com.zenrelix.server.Store;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborClassActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.PicSkimActivity;
import com.zenrelix.wuye.activity.gjl.wuye.RelationPersonActivity;
import com.zenrelix.wuye.activity.gjl.wuye.ReportInfoActivity;
import com.zenrelix.wuye.activity.gjl.wuye.ReportNewActivity;
import com.zenrelix.wuye.activity.gjl.wuye.WorkAssignActivity;
import com.zenrelix.wuye.activity.gjl.wuye.WorkNotifyActivity;
import com.zenrelix.wuye.activity.gjl.wuye.WorkReportActivity;
import com.zenrelix.wuye.activity.gjl.wuye.WuyeContactListActivity;
import com.zenrelix.wuye.activity.gjl.wuye.WuyeListActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The property staff's work: assignments, reports, notices and their replies. */
@RunWith(RobolectricTestRunner.class)
public class PropertyTest extends AppTest {

	/** the property account of community 101 */
	private static final String ACCOUNT = "2001";

	@Test
	public void anAssignmentIsWrittenWithItsPersonInChargeAndRelatedPersonsAndListedAsMine() throws Exception {
		// Three staff: the first writes the assignment, the second is picked as person in charge
		// and the third as related person.
		staff("13912000001", "周工");
		staff("13912000002", "吴师傅");
		staff("13912000003", "郑主管");
		WorkAssignActivity list = workList("13912000001", "工作交办");
		assertEquals("工作交办", text(list, R.id.middle_txt));

		// right_img on the list opens an empty form for a new item.
		Screens.click(list, R.id.right_img);
		ReportNewActivity form = Screens.next(list, ReportNewActivity.class);
		Screens.type(form, R.id.content, "三号楼电梯检修");
		Screens.type(form, R.id.curAddr, "三号楼");
		Screens.click(form, R.id.charge_linear);
		WuyeContactListActivity charge = Screens.next(form, WuyeContactListActivity.class);
		// One tick and the test returns to the form without tapping right_img, unlike the
		// related-persons picker below, where right_img is tapped first.
		check(charge, "吴师傅");
		Screens.returnResult(charge, form);
		assertEquals("吴师傅", text(form, R.id.charge_name));
		Screens.click(form, R.id.relation_person_tag);
		WuyeContactListActivity related = Screens.next(form, WuyeContactListActivity.class);
		check(related, "郑主管");
		Screens.click(related, R.id.right_img);
		Screens.returnResult(related, form);
		assertEquals("郑主管", text(form, R.id.relation_person_tag));
		// right_img on the form sends it; the form finishes only after that asynchronous save, so
		// the store is read only after the wait.
		Screens.click(form, R.id.right_img);
		Wait.until(form::isFinishing);

		Store.PropertyItem item = last();
		// Content, address and type joined in one string; an item written from this form is stored
		// with type "2", the same type the assign helper uses.
		assertEquals("三号楼电梯检修|三号楼|2", item.content + "|" + item.address + "|" + item.type);
		assertEquals(uid("13912000002"), item.chargeUid);
		// Related persons are kept as a list of uids, here the one ticked.
		assertEquals(java.util.Arrays.asList(uid("13912000003")), item.relationUids);
		// The list loaded before the item existed, so a pull-down refresh is needed before the new
		// row shows under the 我委托的 header with its count, the writer's nickname and the content.
		Screens.pullDown(list.findViewById(R.id.list));
		Wait.until(() -> rows(list).contains("我委托的(1)|周工|三号楼电梯检修|"));
	}

	@Test
	public void assignmentsAreGroupedAsEntrustedInMyChargeAndRelatedToMe() throws Exception {
		staff("13912000011", "冯工");
		staff("13912000012", "陈师傅");
		staff("13912000013", "褚主管");
		// Each item puts 冯工 in a different relation: he wrote this one, is in charge of the next,
		// is related to the third, and has no part in the fourth, which must not be listed.
		assign("13912000011", "13912000012", "", "修补外墙");
		assign("13912000012", "13912000011", "", "检查水泵");
		assign("13912000013", "13912000012", uid("13912000011"), "清理天台");
		assign("13912000013", "13912000012", "", "更换门禁");
		// A type "3" item by the same user, related to 褚主管; it must stay out of this list as well.
		add("13912000011", "3", body("content", "本周巡检完成", "relationUserId", uid("13912000013")));

		WorkAssignActivity list = workList("13912000011", "工作交办");
		// The related group is the last of the three, so its header showing means the list has
		// loaded.
		Wait.until(() -> rows(list).contains("我相关的"));
		String rows = rows(list);
		// The groups come in this order, each header with its count in brackets, followed by its
		// one item's writer and content.
		assertTrue(rows, rows.matches(".*我委托的\\(1\\)\\|冯工\\|修补外墙\\|.*我负责的\\(1\\)\\|陈师傅\\|检查水泵\\|.*"
				+ "我相关的\\(1\\)\\|褚主管\\|清理天台\\|.*"));
		assertFalse(rows.contains("更换门禁") || rows.contains("本周巡检完成"));
		ListView view = (ListView) list.findViewById(R.id.list);
		// Group header rows are disabled, so tapping them opens nothing.
		assertFalse(view.getAdapter().isEnabled(Screens.row(view, "我委托的(1)")));
	}

	@Test
	public void aNoticeGoesToTheStaffChosenInTheContactList() throws Exception {
		staff("13912000021", "卫工");
		staff("13912000022", "蒋师傅");
		staff("13912000023", "沈主管");
		WorkAssignActivity list = workList("13912000021", "内部通知");
		assertEquals("内部通知", text(list, R.id.middle_txt));
		Screens.click(list, R.id.right_img);
		WuyeContactListActivity contacts = Screens.next(list, WuyeContactListActivity.class);
		Wait.until(() -> rows(contacts).contains("沈主管|"));
		// Confirming with no contact ticked only shows the 请选择联系人 dialog.
		Screens.click(contacts, R.id.right_img);
		assertTrue(Screens.dialogText().contains("请选择联系人"));
		check(contacts, "蒋师傅");
		check(contacts, "沈主管");
		// With two ticked, confirming sends the notice and the contact list finishes.
		Screens.click(contacts, R.id.right_img);
		Wait.until(contacts::isFinishing);

		Store.PropertyItem notice = last();
		// Stored as type "4" with the sender as its uid; both ticked recipients are in
		// relationUids in this order.
		assertEquals("4|" + uid("13912000021"), notice.type + "|" + notice.uid);
		assertEquals(java.util.Arrays.asList(uid("13912000022"), uid("13912000023")), notice.relationUids);
		// A recipient finds the notice in their own 内部通知 list, shown with the sender's nickname.
		WorkAssignActivity theirs = workList("13912000023", "内部通知");
		Wait.until(() -> rows(theirs).contains("卫工|"));
	}

	@Test
	public void anItemShowsItsRepliesAndItsImagesOpenInTheViewer() throws Exception {
		staff("13912000031", "韩工");
		staff("13912000032", "杨师傅");
		// A real PNG from the app's drawables, Base64-encoded, because imgList takes images as
		// strings in the JSON body.
		String image = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("src/main/res/drawable/ico_person_2x.png")));
		JsonObject body = body("content", "地下车库漏水", "address", "地下车库", "chargeUserId", uid("13912000031"));
		JsonArray images = new JsonArray();
		images.add(image);
		body.add("imgList", images);
		// Written by 杨师傅 with 韩工 in charge, so it appears in 韩工's assignment list.
		add("13912000032", "2", body);
		// The reply targets the item just written, found as the newest stored item.
		reply("13912000032", last().id, "请尽快处理");

		ReportInfoActivity info = open(workList("13912000031", "工作交办"), "地下车库漏水");
		assertEquals("任务详情", text(info, R.id.middle_txt));
		Wait.until(() -> rows(info).contains("|请尽快处理|"));
		// The detail rows in order: writer, the stored time as shown, content, an empty due-date
		// label, address, the charge and related labels, and the reply count.
		assertTrue(rows(info).contains("杨师傅|" + last().time + "|地下车库漏水|截止日期：|地下车库|负责人|相关人员|回复(1)|"));

		// The image grid holds rows of images; this is the first image of the first row.
		ViewGroup imageRow = (ViewGroup) ((ViewGroup) info.findViewById(R.id.huati_imgList)).getChildAt(0);
		imageRow.getChildAt(0).performClick();
		PicSkimActivity viewer = Screens.next(info, PicSkimActivity.class);
		ArrayList<Bundle> shown = viewer.getIntent().getParcelableArrayListExtra("datas");
		// The viewer receives each image as a Bundle in "datas"; the large image is a URL under
		// the test server's /files/ path rather than the Base64 sent.
		assertTrue(shown.get(0).getString("bigImg").startsWith(TestServer.get().origin() + "/files/"));
	}

	@Test
	public void aReplyIsSentAndShowsInTheItemsReplies() throws Exception {
		staff("13912000041", "朱工");
		staff("13912000042", "秦师傅");
		assign("13912000042", "13912000041", "", "二号楼停电");
		ReportInfoActivity info = open(workList("13912000041", "工作交办"), "二号楼停电");
		// A new item shows 暂无回复 until it has a reply.
		Wait.until(() -> rows(info).contains("暂无回复"));

		// Whitespace only counts as empty and is refused with a dialog.
		Screens.type(info, R.id.chat_edt, "  ");
		Screens.click(info, R.id.chat_send);
		assertTrue(Screens.dialogText().contains("发送信息不能为空"));
		Screens.type(info, R.id.chat_edt, "已派电工前往");
		Screens.click(info, R.id.chat_send);
		Wait.until(() -> rows(info).contains("朱工|") && rows(info).contains("已派电工前往|"));
		// Success is a toast, unlike the empty-text dialog.
		assertTrue(Screens.shown("发送成功"));
		assertTrue(rows(info).contains("回复(1)|"));
		Store.PublicChat sent = store().publicChats.get(store().publicChats.size() - 1);
		// The stored chat points at the item through replyTo, carries the replier's uid and has
		// the property account as classId.
		assertEquals(last().id + "|" + uid("13912000041") + "|" + ACCOUNT, sent.replyTo + "|" + sent.uid + "|" + sent.classId);
	}

	@Test
	public void theRelatedPersonsScreenShowsThePersonInChargeAndTheRelated() throws Exception {
		staff("13912000051", "尤工");
		staff("13912000052", "许师傅");
		staff("13912000053", "何主管");
		assign("13912000051", "13912000052", uid("13912000053"), "绿化修剪");
		ReportInfoActivity info = open(workList("13912000051", "工作交办"), "绿化修剪");
		// Opens the full persons screen of the item.
		Screens.click(info, R.id.repinfo_more_relation);
		RelationPersonActivity persons = Screens.next(info, RelationPersonActivity.class);
		assertEquals("许师傅|", Screens.rows((android.widget.AdapterView<?>) persons.findViewById(R.id.rePeron_charger_gv)));
		assertEquals("何主管|", Screens.rows((android.widget.AdapterView<?>) persons.findViewById(R.id.rePeron_relation_gv)));
		// With a related person set, the related section is shown.
		assertEquals(View.VISIBLE, persons.findViewById(R.id.linear_relation).getVisibility());
	}

	@Test
	public void theServerRefusesWorkThatItsRulesDoNotAllow() throws Exception {
		staff("13912000061", "吕工");
		// Registered but never made staff, so this user stays a resident.
		Screens.register("13912000062", "13912000062", "101", "居民施");
		// A resident may not write property work: 403.
		assertEquals("403", add("13912000062", "2", body("content", "x", "chargeUserId", uid("13912000061"))));
		// An assignment without a person in charge is malformed: 400.
		assertEquals("400", add("13912000061", "2", body("content", "没有负责人")));
		// A type "4" notice with recipients but no content: 400.
		assertEquals("400", add("13912000061", "4", body("relationUserId", uid("13912000062"))));
		// Blank content counts as missing for type "3" too: 400.
		assertEquals("400", add("13912000061", "3", body("content", " ")));
		// Naming oneself as person in charge is allowed; assign asserts the 200.
		assign("13912000061", "13912000061", "", "自己负责");
		// Residents may not reply to property items either.
		assertEquals("403", reply("13912000062", last().id, "居民不能回复"));
		// The resident's module list for the property account must contain no entry with
		// PublicType "2".
		JsonArray residentHub = as("13912000062", "POST", "/newpublicInfo/" + uid("13912000062") + "/0/GetPublicAccountInfo",
				body("classId", ACCOUNT)).getAsJsonArray("moduleList");
		assertFalse(residentHub.toString().contains("\"PublicType\":\"2\""));
	}

	@Test
	public void theOrphanPropertyScreensOpenAndTheListShowsEachKindWithItsNewestItem() throws Exception {
		staff("13912000071", "孔工");
		staff("13912000072", "曹师傅");
		assign("13912000072", "13912000071", "", "小区路灯维修");
		Screens.logIn("13912000071", "13912000071");
		// Started directly by explicit component with the account as classId, not through the hub.
		WuyeListActivity kinds = Screens.start(WuyeListActivity.class, new Intent().setClassName(
				"com.zenrelix.activity", WuyeListActivity.class.getName()).putExtra("classId", ACCOUNT));
		// Each kind's row shows its name, the property account's name and, where one exists, its
		// newest item's content.
		Wait.until(() -> rows(kinds).contains("工作交办|梧桐物业|小区路灯维修|"));
		assertTrue(rows(kinds).contains("内部通知|梧桐物业|"));
		// Both screens start with a null Intent and still show their titles.
		assertTrue(Screens.texts(Screens.start(WorkNotifyActivity.class, null).getWindow().getDecorView()).contains("内部通知"));
		assertTrue(Screens.texts(Screens.start(WorkReportActivity.class, null).getWindow().getDecorView()).contains("工作汇报"));
	}

	// ---- helpers ----

	private static Store store() throws Exception {
		// The helpers read and change this store directly, with no request to the server.
		return TestServer.get().store();
	}

	/** Registers a user of community 101 whom the property company makes one of its staff (userType "2"). */
	private static void staff(String phone, String nickName) throws Exception {
		// The phone number doubles as user name and password, as workList assumes when it logs in.
		Screens.register(phone, phone, "101", nickName);
		// Made staff by writing the store directly after registration; workList's later login is
		// then made as staff.
		store().userByName(phone).userType = "2";
	}

	private static String uid(String phone) throws Exception {
		// Users are looked up by user name, which is the phone number here.
		return store().userByName(phone).uid;
	}

	private static Store.PropertyItem last() throws Exception {
		// The newest item, assuming items are appended as created; with none stored, get(-1)
		// throws.
		return store().propertyItems.get(store().propertyItems.size() - 1);
	}

	/** Logs the staff member in, opens the hub from the feed and taps the row of the kind; its list. */
	private static WorkAssignActivity workList(String phone, String kind) throws Exception {
		// Logs in with the phone as both name and password, goes to the feed, and opens the hub
		// through the row whose text starts with the kind.
		NeighborClassActivity hub = Screens.hub(VotesTest.feed(Screens.logIn(phone, phone)), kind + "|");
		ListView rows = (ListView) hub.findViewById(R.id.list);
		// A null view is enough for the list's item listener; the position is that of the kind's
		// row.
		rows.performItemClick(null, Screens.row(rows, kind + "|"), 0);
		return Screens.next(hub, WorkAssignActivity.class);
	}

	/** Loads the list and taps the item showing the text. */
	private static ReportInfoActivity open(WorkAssignActivity list, String text) throws Exception {
		ListView view = (ListView) list.findViewById(R.id.list);
		// The list fills after a request, so the row is awaited before its position is looked up.
		Wait.until(() -> rows(list).contains(text));
		view.performItemClick(null, Screens.row(view, text), 0);
		return Screens.next(list, ReportInfoActivity.class);
	}

	/** Waits for the contact to be listed and ticks its box. */
	private static void check(WuyeContactListActivity contacts, String name) throws Exception {
		ListView view = (ListView) contacts.findViewById(R.id.list);
		Wait.until(() -> rows(contacts).contains(name + "|"));
		// The row's view is built through the adapter, not taken from the screen, and its check
		// box is clicked to tick the contact.
		view.getAdapter().getView(Screens.row(view, name + "|"), null, view).findViewById(R.id.ckBox).performClick();
	}

	private static String rows(Activity activity) {
		// All rows of the activity's R.id.list in one string, each text followed by '|'; the
		// activity must have that ListView.
		return Screens.rows((ListView) activity.findViewById(R.id.list));
	}

	/** An assignment the first staff member writes for the second, naming the related (comma-joined uids). */
	private static void assign(String from, String charge, String related, String content) throws Exception {
		// Posts a type "2" item as the first staff member and fails the test unless the server
		// answers "200".
		assertEquals("200", add(from, "2", body("content", content, "chargeUserId", uid(charge), "relationUserId", related)));
	}

	/** AddPropertyInfo as the user sends it; the result code. */
	private static String add(String phone, String type, JsonObject body) throws Exception {
		// The author's uid goes in the body; the URL carries only the account and the type.
		body.addProperty("userId", uid(phone));
		return as(phone, "POST", "/publicInfo/" + ACCOUNT + "/" + type + "/AddPropertyInfo", body).get("resultcode")
				.getAsString();
	}

	private static String reply(String phone, String itemId, String content) throws Exception {
		// The replier's uid and -1 are path segments before the item id; the body holds only the
		// content.
		return as(phone, "POST", "/publicInfo/" + uid(phone) + "/-1/" + itemId + "/AddPublicChatInfo", body("content", content))
				.get("resultcode").getAsString();
	}
}
