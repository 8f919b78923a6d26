package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
