package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrelix.activity.R;
import com.zenrelix.server.Store;
import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborChatActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborCircleActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborClassActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborFriendApplyActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.SendSixinActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The message hub, private chat, friends and the property public account, with two users talking. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Test
	public void theHubListsAConversationAndTappingItMarksItRead() throws Exception {
		user("13911200001", "小安");
		user("13911200002", "小博");
		befriend("13911200002", "13911200001");
		send("13911200002", "13911200001", "晚上一起散步吗");
		NeighborClassActivity hub = hub("13911200001");
		ListView rows = (ListView) hub.findViewById(R.id.list);
		int row = row(rows, "晚上一起散步吗|");
		assertTrue(texts(view(rows, row)).startsWith("小博|晚上一起散步吗|"));
		assertTrue(texts(view(rows, row)).endsWith("|1|"));

		rows.performItemClick(null, row, 0);
		NeighborChatActivity chat = Screens.next(hub, NeighborChatActivity.class);
		assertEquals("小博", ((TextView) chat.findViewById(R.id.middle_txt)).getText().toString());
		Wait.until(() -> unread("13911200001") == 0);
		assertEquals(View.GONE, view(rows, row).findViewById(R.id.txtTip).getVisibility());
	}

	@Test
	public void aLongPressDeletesAConversationFromTheHub() throws Exception {
		user("13911200011", "小蔡");
		user("13911200012", "小邓");
		befriend("13911200012", "13911200011");
		send("13911200012", "13911200011", "借个梯子");
		NeighborClassActivity hub = hub("13911200011");
		ListView rows = (ListView) hub.findViewById(R.id.list);
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, row(rows, "邻里中心|"), 0);
		assertFalse(Screens.dialogText().contains("确定删除该动态？"));
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, row(rows, "借个梯子|"), 0);
		assertTrue(Screens.dialogText().contains("确定删除该动态？"));
		Screens.clickInDialog(R.id.dialog_ok);
		Wait.until(() -> Screens.dialogText().contains("删除成功"));
		assertFalse(Screens.rows(rows).contains("借个梯子|"));
		assertFalse(inbox("13911200011").contains("借个梯子"));
	}

	@Test
	public void aChatShowsTheHistorySendsFacesAndResendsAFailedMessage() throws Exception {
		user("13911200021", "小胡");
		user("13911200022", "小金");
		befriend("13911200022", "13911200021");
		send("13911200022", "13911200021", "快递帮你拿了");
		NeighborChatActivity chat = chat(hub("13911200021"), "快递帮你拿了|");
		ListView lines = (ListView) chat.findViewById(R.id.list);
		Screens.pullDown(lines);
		Wait.until(() -> Screens.rows(lines).contains("快递帮你拿了|"));

		Screens.type(chat, R.id.chat_edt, "谢谢");
		Screens.click(chat, R.id.faceControl);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.face).getVisibility());
		ViewPager pages = (ViewPager) chat.findViewById(R.id.viewpager);
		Wait.until(() -> pages.getChildCount() > 0);
		GridView faces = (GridView) pages.getChildAt(0);
		faces.performItemClick(null, 1, 1);
		assertEquals("谢谢[/1]", ((EditText) chat.findViewById(R.id.chat_edt)).getText().toString());
		Screens.click(chat, R.id.chat_send);
		Wait.until(() -> view(lines, row(lines, "谢谢")).findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals(View.GONE, view(lines, row(lines, "谢谢")).findViewById(R.id.tvTip).getVisibility());
		assertTrue(inbox("13911200022").contains("谢谢[/1]"));

		// the receiver's account is gone for a moment: the send fails and can be sent again
		Store.User gone;
		synchronized (store()) {
			gone = store().users.remove(uid("13911200022"));
		}
		Screens.type(chat, R.id.chat_edt, "明天见");
		Screens.click(chat, R.id.chat_send);
		Wait.until(() -> view(lines, row(lines, "明天见")).findViewById(R.id.resend).getVisibility() == View.VISIBLE);
		assertTrue(Screens.dialogText().contains("对方不存在"));
		synchronized (store()) {
			store().users.put(gone.uid, gone);
		}
		view(lines, row(lines, "明天见")).findViewById(R.id.resend).performClick();
		Wait.until(() -> inbox("13911200022").contains("明天见"));
	}

	@Test
	public void aRefusingOrFormerFriendIsToldInTheChatWhichLeadsToAFriendRequest() throws Exception {
		user("13911200023", "小李");
		user("13911200024", "小林");
		befriend("13911200024", "13911200023");
		send("13911200024", "13911200023", "周末聚餐");
		as("13911200024", "GET", "/friends/" + uid("13911200024") + "/" + uid("13911200023") + "/BlackFriend", null);
		NeighborChatActivity chat = chat(hub("13911200023"), "周末聚餐|");
		ListView lines = (ListView) chat.findViewById(R.id.list);
		Screens.type(chat, R.id.chat_edt, "去哪里");
		Screens.click(chat, R.id.chat_send);
		Wait.until(() -> texts(view(lines, row(lines, "去哪里"))).contains("信息已发出，但被对方拒收了。"));
		assertFalse(inbox("13911200024").contains("去哪里"));

		as("13911200024", "GET", "/friends/" + uid("13911200024") + "/" + uid("13911200023") + "/ReBlackFriend", null);
		as("13911200024", "GET", "/friends/" + uid("13911200024") + "/" + uid("13911200023"), null);
		Screens.type(chat, R.id.chat_edt, "怎么不理我");
		Screens.click(chat, R.id.chat_send);
		Wait.until(() -> texts(view(lines, row(lines, "怎么不理我"))).contains("对方还不是你的好友，加为好友才能聊天。发送验证信息 >"));
		view(lines, row(lines, "怎么不理我")).findViewById(R.id.tvTip).performClick();
		assertTrue(Screens.dialogText().contains("添加好友"));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et)).setText("我是小李");
		Screens.clickInDialog(R.id.dialog_ok);
		Wait.until(() -> Screens.dialogText().contains("已发送验证"));
		assertTrue(requests("13911200024").contains("我是小李"));
	}

	@Test
	public void aFriendIsPickedFromTheLetteredListToStartAChat() throws Exception {
		user("13911200031", "小孟");
		user("13911200032", "小潘");
		user("13911200033", "阿秦");
		befriend("13911200032", "13911200031");
		befriend("13911200033", "13911200031");
		NeighborClassActivity hub = hub("13911200031");
		Screens.click(hub, R.id.right_img);
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.mlist);
		assertEquals("找物业|找邻居|分享|", Screens.rows(menu));
		menu.performItemClick(null, 1, 1);
		SendSixinActivity pick = Screens.next(hub, SendSixinActivity.class);
		ExpandableListView friends = (ExpandableListView) pick.findViewById(R.id.elist);
		Wait.until(() -> friends.getExpandableListAdapter().getGroupCount() == 2);
		assertTrue(Screens.rows(friends).contains("X|小潘|"));
		assertTrue(Screens.rows(friends).contains("A|阿秦|"));
		friends.performItemClick(null, row(friends, "小潘|"), 0);
		NeighborChatActivity chat = Screens.next(pick, NeighborChatActivity.class);
		assertEquals("小潘", ((TextView) chat.findViewById(R.id.middle_txt)).getText().toString());
	}

	@Test
	public void aFriendRequestIsAgreedToOrRefusedFromTheHub() throws Exception {
		user("13911200041", "小邱");
		user("13911200042", "小任");
		user("13911200043", "小沈");
		as("13911200042", "POST", "/friends/sqFriend", body("UserId", uid("13911200042"), "FriendId", uid("13911200041"),
				"Message", "我是三楼的小任"));
		as("13911200043", "POST", "/friends/sqFriend", body("UserId", uid("13911200043"), "FriendId", uid("13911200041"),
				"Message", "我是卖保险的"));
		NeighborClassActivity hub = hub("13911200041");
		ListView rows = (ListView) hub.findViewById(R.id.list);

		rows.performItemClick(null, row(rows, "我是三楼的小任|"), 0);
		NeighborFriendApplyActivity apply = Screens.next(hub, NeighborFriendApplyActivity.class);
		ListView talk = (ListView) apply.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(talk).contains("我是三楼的小任|"));
		assertTrue(Screens.rows(talk).startsWith("小任|"));
		Screens.click(apply, R.id.friend_apply_agree);
		Wait.until(apply::isFinishing);
		returnTo(hub, apply);
		assertTrue(friendsOf("13911200041").contains(uid("13911200042")));
		rows.performItemClick(null, row(rows, "我是三楼的小任|"), 0);
		assertEquals("小任", Screens.next(hub, NeighborChatActivity.class).getIntent().getStringExtra("moduleName"));

		rows.performItemClick(null, row(rows, "我是卖保险的|"), 0);
		apply = Screens.next(hub, NeighborFriendApplyActivity.class);
		Screens.click(apply, R.id.friend_apply_refuse);
		Wait.until(apply::isFinishing);
		returnTo(hub, apply);
		assertFalse(Screens.rows(rows).contains("我是卖保险的|"));
		assertFalse(friendsOf("13911200041").contains(uid("13911200043")));
		assertFalse(requests("13911200041").contains("我是卖保险的"));
	}

	// ---- helpers ----

	private static Store store() throws Exception {
		return TestServer.get().store();
	}

	/** Registers a user of community 101 (the password is the phone number). */
	private static Store.User user(String phone, String nickName) throws Exception {
		Screens.register(phone, phone, "101", nickName);
		return store().userByName(phone);
	}

	/** Logs the user in and opens the hub from the feed's header, its rows loaded. */
	private static NeighborClassActivity hub(String phone) throws Exception {
		UIMainTabsActivity tabs = Screens.logIn(phone, phone);
		Screens.click(tabs, R.id.neigorCenter_ll);
		NeighborCircleActivity feed = Screens.openTab(tabs, NeighborCircleActivity.class);
		Screens.click(feed, R.id.left_img);
		NeighborClassActivity hub = Screens.next(feed, NeighborClassActivity.class);
		ListView rows = (ListView) hub.findViewById(R.id.list);
		Screens.pullDown(rows);
		Wait.until(() -> Screens.rows(rows).contains("邻里中心|"));
		return hub;
	}

	/** The list position of the first row showing the text. */
	private static int row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(view(list, i)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row shows " + text + " in " + Screens.rows(list));
	}

	private static View view(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String texts(View view) {
		StringBuilder text = new StringBuilder();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			text.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	/** Opens the chat of the hub row showing the text. */
	private static NeighborChatActivity chat(NeighborClassActivity hub, String text) throws Exception {
		ListView rows = (ListView) hub.findViewById(R.id.list);
		rows.performItemClick(null, row(rows, text), 0);
		return Screens.next(hub, NeighborChatActivity.class);
	}

	/** Hands the result of a finished screen back to the screen that started it for a result. */
	private static void returnTo(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
				shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** The texts of the chat messages the user can read, joined. */
	private static String inbox(String phone) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Store.Message m : store().messages) {
			if ("30".equals(m.mType) && m.to.equals(uid(phone)) && !m.hiddenFor.contains(uid(phone))) {
				text.append(m.content).append('|');
			}
		}
		return text.toString();
	}

	/** The verification texts of the friend requests the user received and has not answered, joined. */
	private static String requests(String phone) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Store.Message m : store().messages) {
			if ("20".equals(m.mType) && m.to.equals(uid(phone)) && !m.hiddenFor.contains(uid(phone)) && !m.answered) {
				text.append(m.content).append('|');
			}
		}
		return text.toString();
	}

	private static java.util.Set<String> friendsOf(String phone) throws Exception {
		java.util.Set<String> set = store().friends.get(uid(phone));
		return set == null ? new java.util.HashSet<String>() : set;
	}

	private static int unread(String phone) throws Exception {
		int n = 0;
		for (Store.Message m : store().messages) {
			n += m.to.equals(store().userByName(phone).uid) && !m.read ? 1 : 0;
		}
		return n;
	}

	/** A call that a user who is not on the screen makes, with a session of its own. */
	private static JsonObject as(String phone, String method, String path, JsonObject body) throws Exception {
		Store.User u = store().userByName(phone);
		String passPort;
		synchronized (store()) {
			passPort = u.passPort.length() > 0 ? u.passPort : store().newPassPort(u);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(TestServer.get().origin() + path).openConnection();
		conn.setRequestMethod(method);
		conn.setRequestProperty("UserId", u.uid);
		conn.setRequestProperty("PassPort", passPort);
		if (body != null) {
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = conn.getInputStream()) {
			return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject();
		}
	}

	private static JsonObject body(String... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			o.addProperty(keyValues[i], keyValues[i + 1]);
		}
		return o;
	}

	private static String uid(String phone) throws Exception {
		return store().userByName(phone).uid;
	}

	/** The first user asks, the second agrees. */
	private static void befriend(String asking, String agreeing) throws Exception {
		as(asking, "POST", "/friends/sqFriend", body("UserId", uid(asking), "FriendId", uid(agreeing), "Message", "你好"));
		assertEquals("200", as(agreeing, "POST", "/friends/agreeFriend", body("UserId", uid(agreeing), "FriendId",
				uid(asking), "Message", "好", "Type", "Y")).get("resultcode").getAsString());
	}

	private static String send(String from, String to, String text) throws Exception {
		return as(from, "POST", "/neighbourNews/sendMessage", body("sendUid", uid(from), "receiveUid", uid(to), "mContent",
				text, "mType", "30")).get("state").getAsString();
	}
}
