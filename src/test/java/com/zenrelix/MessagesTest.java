/*
 * Robolectric tests drive the neighbour messaging screens with several users on the shared test
 * server. Setup is done partly by server calls made as a given user through Screens.as: ask,
 * befriend and send post friend requests and chat messages, and user registers with the phone as
 * password. The screens are then opened by logging in through helpers such as hub and
 * neighbourMain. Each test uses its own phone numbers, so the store's shared records do not mix
 * between tests. Assertions read rows through row, view and texts, which flatten visible text into
 * "a|b|" strings. They read the store through inbox, requests, friendsOf, publicChats and unread,
 * and results of finished child screens are passed back with returnTo.
 */
package com.zenrelix;

import static com.zenrelix.Screens.text;
import static com.zenrelix.Screens.as;
import static com.zenrelix.Screens.body;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrelix.activity.R;
import com.zenrelix.db.NeighborClassDbHelper;
import com.zenrelix.pojo.TrendsModel;
import com.zenrelix.pojo.gjl.NeighborFriendsModel;
import com.zenrelix.pojo.wuye.AssignItemModel;
import com.zenrelix.server.Store;
import com.zenrelix.wuye.activity.ComTrendsDetailsActivity;
import com.zenrelix.wuye.activity.contactlist.Contact_List_Main_Activity;
import com.zenrelix.wuye.activity.contactlist.Contact_New_Add_Activity;
import com.zenrelix.wuye.activity.gjl.neighbor.AdminChatListActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.FriendsContactMainActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborCommNewsActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborOthersActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborPublicCommunicationActivity;
import com.zenrelix.wuye.activity.login.LoginActivity;
import com.zenrelix.wuye.activity.login.Register5Activity;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborChatActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborClassActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborFriendApplyActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborFriendInfoActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborFriendsActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborMainActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.SendSixinActivity;
import com.zenrelix.wuye.activity.personcenter.My_Order_Activity;
import com.zenrelix.wuye.activity.personcenter.Person_Center_Activity;

import java.time.Duration;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The message hub, private chat, friends and the property public account, with two users talking. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTest {

	@Test
	public void theHubListsAConversationAndTappingItMarksItRead() throws Exception {
		user("13911200001", "小安");
		user("13911200002", "小博");
		befriend("13911200002", "13911200001");
		send("13911200002", "13911200001", "晚上一起散步吗");
		NeighborClassActivity hub = hub("13911200001");
		ListView rows = (ListView) hub.findViewById(R.id.list);
		// Finds the conversation by its message text. The row's visible texts start with the
		// sender's nickname and the message, and end with the unread count "1".
		int row = row(rows, "晚上一起散步吗|");
		assertTrue(texts(view(rows, row)).startsWith("小博|晚上一起散步吗|"));
		assertTrue(texts(view(rows, row)).endsWith("|1|"));

		rows.performItemClick(null, row, 0);
		NeighborChatActivity chat = Screens.next(hub, NeighborChatActivity.class);
		assertEquals("小博", ((TextView) chat.findViewById(R.id.middle_txt)).getText().toString());
		// Opening the chat marks the message read on the server, and the test waits until the user
		// has no unread message left.
		Wait.until(() -> unread("13911200001") == 0);
		// The count badge is hidden once the conversation has been read.
		assertEquals(View.GONE, view(rows, row).findViewById(R.id.txtTip).getVisibility());

		// the rows are kept in the NeighborClass table, the read one without its count: the hub opens with them
		// before it asks again
		NeighborClassDbHelper cache = new NeighborClassDbHelper(hub);
		Wait.until(() -> cache.query().stream().anyMatch(m -> "晚上一起散步吗".equals(m.getLastNews()) && "0".equals(m.getNewsCount())));
		// Started with no intent, the second hub shows the cached rows. The asserts below
		// therefore need no wait for the server.
		ListView again = (ListView) Screens.start(NeighborClassActivity.class, null).findViewById(R.id.list);
		assertTrue(Screens.rows(again).contains("小博|晚上一起散步吗|"));
		assertEquals(View.GONE, view(again, row(again, "晚上一起散步吗|")).findViewById(R.id.txtTip).getVisibility());
	}

	@Test
	public void theHubsBannerShowsTheGuidesAndOpensWhatTheyCarry() throws Exception {
		user("13911200141", "岳小满");
		NeighborClassActivity hub = hub("13911200141");
		ListView rows = (ListView) hub.findViewById(R.id.list);
		Wait.forAnswers();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the refreshed header folds away
		// Child 1 of the list is the banner row, the same adapter position banner() reads.
		assertEquals("the banner starts at the list's top", 0, rows.getChildAt(1).getTop());
		NeighbourFeedTest.bannersOpenTheGuides(hub, banner(hub));
	}

	/** The pages of the banner over the hub's rows. */
	private static ViewPager banner(NeighborClassActivity hub) {
		ListView rows = (ListView) hub.findViewById(R.id.list);
		// getView with no view to reuse builds the banner row anew from the adapter.
		return (ViewPager) rows.getAdapter().getView(1, null, rows).findViewById(R.id.viewpager);
	}

	@Test
	public void aLongPressDeletesAConversationFromTheHub() throws Exception {
		user("13911200011", "小蔡");
		user("13911200012", "小邓");
		befriend("13911200012", "13911200011");
		send("13911200012", "13911200011", "借个梯子");
		NeighborClassActivity hub = hub("13911200011");
		ListView rows = (ListView) hub.findViewById(R.id.list);
		// A long press on the hub's own module row brings no delete question; only the
		// conversation row below does.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, row(rows, "邻里中心|"), 0);
		assertFalse(Screens.dialogText().contains("确定删除该动态？"));
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, row(rows, "借个梯子|"), 0);
		assertTrue(Screens.dialogText().contains("确定删除该动态？"));
		Screens.clickInDialog(R.id.dialog_ok);
		Wait.until(() -> Screens.dialogText().contains("删除成功"));
		assertFalse(Screens.rows(rows).contains("借个梯子|"));
		// After the delete the message is hidden for the receiver, so inbox() no longer lists it.
		assertFalse(inbox("13911200011").contains("借个梯子"));
	}

	@Test
	public void aFingerHeldOnAConversationAsksToDeleteItAndDoesNotOpenIt() throws Exception {
		user("13911200161", "小葛");
		user("13911200162", "小钟");
		befriend("13911200162", "13911200161");
		send("13911200162", "13911200161", "晾衣架借我用下");
		NeighborClassActivity hub = hub("13911200161");
		ListView rows = (ListView) hub.findViewById(R.id.list);
		Wait.forAnswers();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the refreshed header folds away
		int position = row(rows, "晾衣架借我用下|");
		rows.setSelection(position); // scrolled to the conversation
		shadowOf(Looper.getMainLooper()).idle();
		// The list's children are only its visible rows, so the child index is the position minus
		// the first visible position.
		View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
		// The touch lands in the middle of the row, inside the list's own coordinates.
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // held past the long-press timeout
		// The finger is lifted at the same point after the long-press dialog has opened.
		rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Screens.dialogText().contains("确定删除该动态？"));
		assertEquals("the held row opens nothing", null, shadowOf(hub).getNextStartedActivity());
	}

	@Test
	public void aChatShowsTheHistorySendsFacesAndResendsAFailedMessage() throws Exception {
		user("13911200021", "小胡");
		user("13911200022", "小金");
		befriend("13911200022", "13911200021");
		send("13911200022", "13911200021", "快递帮你拿了");
		NeighborChatActivity chat = chat(hub("13911200021"), "快递帮你拿了|");
		ListView lines = (ListView) chat.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(lines).contains("快递帮你拿了|"));

		Screens.type(chat, R.id.chat_edt, "谢谢");
		Screens.click(chat, R.id.faceControl);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.face).getVisibility());
		ViewPager pages = (ViewPager) chat.findViewById(R.id.viewpager);
		Wait.until(() -> pages.getChildCount() > 0);
		GridView faces = (GridView) pages.getChildAt(0);
		// The face at position 1 of the first page appends the token "[/1]" to the typed text.
		faces.performItemClick(null, 1, 1);
		assertEquals("谢谢[/1]", ((EditText) chat.findViewById(R.id.chat_edt)).getText().toString());
		Screens.click(chat, R.id.chat_send);
		// The sent line's spinner hides once the server answers. A hidden notice then means the
		// message went through.
		Wait.until(() -> view(lines, row(lines, "谢谢")).findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals(View.GONE, view(lines, row(lines, "谢谢")).findViewById(R.id.tvTip).getVisibility());
		assertTrue(inbox("13911200022").contains("谢谢[/1]"));

		// the receiver's account is gone for a moment: the send fails and can be sent again
		Store.User gone;
		// The account is taken out of the users map under the store's lock and put back later
		// under it again. It is missing only between those two blocks.
		synchronized (store()) {
			gone = store().users.remove(uid("13911200022"));
		}
		Screens.type(chat, R.id.chat_edt, "明天见");
		Screens.click(chat, R.id.chat_send);
		Wait.until(() -> view(lines, row(lines, "明天见")).findViewById(R.id.resend).getVisibility() == View.VISIBLE);
		// While the receiver is missing, the send fails, the line shows its resend button, and a
		// dialog says the other side does not exist.
		assertTrue(Screens.dialogText().contains("对方不存在"));
		synchronized (store()) {
			store().users.put(gone.uid, gone);
		}
		// The account is back, so the resend reaches the receiver's inbox.
		view(lines, row(lines, "明天见")).findViewById(R.id.resend).performClick();
		Wait.until(() -> inbox("13911200022").contains("明天见"));
	}

	@Test
	public void aRefusingOrFormerFriendIsToldInTheChatWhichLeadsToAFriendRequest() throws Exception {
		user("13911200023", "小李");
		user("13911200024", "小林");
		befriend("13911200024", "13911200023");
		send("13911200024", "13911200023", "周末聚餐");
		// The receiver blocks the sender. The next message is then marked as refused in the chat
		// and never reaches the receiver.
		as("13911200024", "GET", "/friends/" + uid("13911200024") + "/" + uid("13911200023") + "/BlackFriend", null);
		NeighborChatActivity chat = chat(hub("13911200023"), "周末聚餐|");
		ListView lines = (ListView) chat.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(lines).contains("周末聚餐|"));
		Screens.type(chat, R.id.chat_edt, "去哪里");
		Screens.click(chat, R.id.chat_send);
		Wait.until(() -> texts(view(lines, row(lines, "去哪里"))).contains("信息已发出，但被对方拒收了。"));
		assertFalse(inbox("13911200024").contains("去哪里"));

		// The block is lifted, and after the second call the users are no longer friends, as the
		// notice on the next message shows.
		as("13911200024", "GET", "/friends/" + uid("13911200024") + "/" + uid("13911200023") + "/ReBlackFriend", null);
		as("13911200024", "GET", "/friends/" + uid("13911200024") + "/" + uid("13911200023"), null);
		Screens.type(chat, R.id.chat_edt, "怎么不理我");
		Screens.click(chat, R.id.chat_send);
		Wait.until(() -> texts(view(lines, row(lines, "怎么不理我"))).contains("对方还不是你的好友，加为好友才能聊天。发送验证信息 >"));
		// Tapping the notice opens the add-friend dialog, and the verification text typed there
		// ends up in the other user's requests.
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
		// The menu's rows in order. Position 1, clicked next, is "找邻居".
		assertEquals("找物业|找邻居|分享|", Screens.rows(menu));
		menu.performItemClick(null, 1, 1);
		SendSixinActivity pick = Screens.next(hub, SendSixinActivity.class);
		ExpandableListView friends = (ExpandableListView) pick.findViewById(R.id.elist);
		// The two friends fall into two letter groups, and each group's header letter comes before
		// the names in the joined rows.
		Wait.until(() -> friends.getExpandableListAdapter().getGroupCount() == 2);
		assertTrue(Screens.rows(friends).contains("X|小潘|"));
		assertTrue(Screens.rows(friends).contains("A|阿秦|"));
		// The ExpandableListView is searched like a plain list, so the position found is a flat
		// position.
		friends.performItemClick(null, row(friends, "小潘|"), 0);
		NeighborChatActivity chat = Screens.next(pick, NeighborChatActivity.class);
		assertEquals("小潘", ((TextView) chat.findViewById(R.id.middle_txt)).getText().toString());
	}

	@Test
	public void aFriendRequestIsAgreedToOrRefusedFromTheHub() throws Exception {
		user("13911200041", "小邱");
		user("13911200042", "小任");
		user("13911200043", "小沈");
		ask("13911200042", "13911200041", "我是三楼的小任");
		ask("13911200043", "13911200041", "我是卖保险的");
		NeighborClassActivity hub = hub("13911200041");
		ListView rows = (ListView) hub.findViewById(R.id.list);

		rows.performItemClick(null, row(rows, "我是三楼的小任|"), 0);
		NeighborFriendApplyActivity apply = Screens.next(hub, NeighborFriendApplyActivity.class);
		ListView talk = (ListView) apply.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(talk).contains("我是三楼的小任|"));
		assertTrue(Screens.rows(talk).startsWith("小任|"));
		Screens.click(apply, R.id.friend_apply_agree);
		Wait.until(apply::isFinishing);
		// The agreement's result goes back to the hub, which then treats the request's row as a
		// friend's conversation.
		returnTo(hub, apply);
		assertTrue(friendsOf("13911200041").contains(uid("13911200042")));
		rows.performItemClick(null, row(rows, "我是三楼的小任|"), 0);
		// Once agreed, the same row opens a chat with that user instead of the request screen.
		assertEquals("小任", Screens.next(hub, NeighborChatActivity.class).getIntent().getStringExtra("moduleName"));

		rows.performItemClick(null, row(rows, "我是卖保险的|"), 0);
		apply = Screens.next(hub, NeighborFriendApplyActivity.class);
		Screens.click(apply, R.id.friend_apply_refuse);
		Wait.until(apply::isFinishing);
		returnTo(hub, apply);
		// A refused request leaves the hub, the friend set and the unanswered requests.
		assertFalse(Screens.rows(rows).contains("我是卖保险的|"));
		assertFalse(friendsOf("13911200041").contains(uid("13911200043")));
		assertFalse(requests("13911200041").contains("我是卖保险的"));
	}

	@Test
	public void theRequestScreenSendsAVerificationBackToTheRequester() throws Exception {
		user("13911200151", "小尤");
		user("13911200152", "小詹");
		ask("13911200152", "13911200151", "我是五楼的小詹");
		NeighborClassActivity hub = hub("13911200151");
		ListView rows = (ListView) hub.findViewById(R.id.list);
		rows.performItemClick(null, row(rows, "我是五楼的小詹|"), 0);
		NeighborFriendApplyActivity apply = Screens.next(hub, NeighborFriendApplyActivity.class);
		Screens.type(apply, R.id.sendTxt, "你是哪一户？");
		Screens.click(apply, R.id.sendBtn);
		// The notice line appears on the screen at once, before the server has stored the
		// verification.
		assertTrue(Screens.rows((ListView) apply.findViewById(R.id.list)).contains("你向 小詹 发送了一个好友申请，等待对方回应"));
		Wait.until(() -> requests("13911200152").contains("你是哪一户？"));
		// The requester's own hub, opened by logging in as them, shows the verification text as a
		// row.
		ListView theirs = (ListView) hub("13911200152").findViewById(R.id.list);
		Wait.until(() -> Screens.rows(theirs).contains("你是哪一户？|"));
	}

	@Test
	public void theNeighboursScreenAddsDeletesBlocksRestoresPagesAndSearches() throws Exception {
		user("13911200051", "老王", "102");
		user("13911200052", "老吴", "102");
		befriend("13911200052", "13911200051");
		// Sixteen more residents of community 102, so the members list needs a second page.
		for (int i = 0; i < 16; i++) {
			user("139112002" + (10 + i), "邻居" + i, "102");
		}
		NeighborFriendsActivity screen = friends("13911200051");
		ListView friends = (ListView) screen.findViewById(R.id.list1);
		ListView members = (ListView) screen.findViewById(R.id.list2);
		ListView blacklist = (ListView) screen.findViewById(R.id.list3);
		// The first page holds 15 members.
		Wait.until(() -> count(members) == 15);
		assertTrue(Screens.rows(friends).contains("老吴|"));
		// Counts every user of community 102 in the whole store, including ones from other tests.
		// Minus two for the user and the friend shown in the friends list, two pages of 15 cap the
		// members at 30. With only this test's 18 users, that gives 16.
		int all = 0;
		for (Store.User u : store().users.values()) {
			all += "102".equals(u.cid) ? 1 : 0;
		}
		int twoPages = Math.min(all - 2, 30);
		// The load-more footer sits right after the last wrapped row, at the position equal to the
		// row count.
		view(members, count(members)).performClick(); // the load-more footer
		Wait.until(() -> count(members) == twoPages);

		members.performItemClick(null, row(members, "邻居0|"), 0);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et)).setText("我是老王");
		Screens.clickInDialog(R.id.dialog_ok);
		Wait.until(() -> Screens.dialogText().contains("已发送验证"));
		assertTrue(requests("139112002" + 10).contains("我是老王"));

		// On a friend's row this button asks to delete the friend. Afterwards the friends list is
		// empty and the neighbour is back among the members.
		view(friends, row(friends, "老吴|")).findViewById(R.id.neighbour_child_addfriend).performClick();
		assertTrue(Screens.dialogText().contains("确认删除该好友及对应聊天记录？"));
		Screens.clickInDialog(R.id.dialog_ok);
		Wait.until(() -> Screens.dialogText().contains("已经删除"));
		assertEquals(0, count(friends));
		assertTrue(Screens.rows(members).contains("老吴|"));
		assertFalse(friendsOf("13911200051").contains(uid("13911200052")));

		// Blocking moves the member into the blacklist and the store's blacklist for the user.
		// Tapping the blacklisted row then restores them.
		view(members, row(members, "邻居1|")).findViewById(R.id.neighbour_child_pullblack).performClick();
		Screens.clickInDialog(R.id.dialog_ok);
		Wait.until(() -> Screens.dialogText().contains("已经拉黑"));
		assertTrue(Screens.rows(blacklist).contains("邻居1|"));
		assertTrue(store().blacklists.get(uid("13911200051")).contains(uid("139112002" + 11)));
		blacklist.performItemClick(null, row(blacklist, "邻居1|"), 0);
		Screens.clickInDialog(R.id.dialog_ok);
		Wait.until(() -> Screens.dialogText().contains("已经恢复"));
		assertEquals(0, count(blacklist));
		assertTrue(Screens.rows(members).contains("邻居1|"));

		((EditText) screen.findViewById(R.id.etSearch)).setText("老吴");
		Screens.click(screen, R.id.ibSearch);
		NeighborFriendsActivity found = Screens.next(screen, NeighborFriendsActivity.class);
		assertEquals(View.GONE, found.findViewById(R.id.search).getVisibility());
		ListView foundMembers = (ListView) found.findViewById(R.id.list2);
		Wait.until(() -> count(foundMembers) == 1);
		assertTrue(Screens.rows(foundMembers).contains("老吴|"));
	}

	@Test
	public void aNeighboursProfileShowsTheCommunityAndOffersTheSameButtons() throws Exception {
		user("13911200061", "老谢", "103");
		// The second user's approveState is set to "2", and the profile's state field is expected
		// to read "已认证".
		user("13911200062", "老许", "103").approveState = "2";
		NeighborFriendsActivity screen = friends("13911200061");
		ListView members = (ListView) screen.findViewById(R.id.list2);
		Wait.until(() -> Screens.rows(members).contains("老许|"));
		view(members, row(members, "老许|")).findViewById(R.id.neighbour_child_iv).performClick();
		NeighborFriendInfoActivity info = Screens.next(screen, NeighborFriendInfoActivity.class);
		// The profile's area text comes from the server's answer, so the test waits for it.
		Wait.until(() -> "金桂小区".equals(text(info, R.id.tvArea)));
		assertEquals("已认证", text(info, R.id.tvState));
		assertEquals("老许", text(info, R.id.tvName));

		Screens.click(info, R.id.btnOk);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et)).setText("你好老许");
		Screens.clickInDialog(R.id.dialog_ok);
		Wait.until(() -> Screens.dialogText().contains("已发送验证"));
		assertTrue(requests("13911200062").contains("你好老许"));
		// Blocking from the profile turns the first button into "恢复" and hides the second.
		// Restoring turns it back to "加好友" and clears the store's blacklist entry.
		Screens.click(info, R.id.btnNo);
		Screens.clickInDialog(R.id.dialog_ok);
		Wait.until(() -> "恢复".equals(text(info, R.id.btnOk)));
		assertEquals(View.GONE, info.findViewById(R.id.btnNo).getVisibility());
		Screens.click(info, R.id.btnOk);
		Screens.clickInDialog(R.id.dialog_ok);
		Wait.until(() -> "加好友".equals(text(info, R.id.btnOk)));
		assertFalse(store().blacklists.get(uid("13911200061")).contains(uid("13911200062")));
	}

	@Test
	public void theOldNeighbourScreenSwitchesItsTabsAndItsSearchFiltersTheHub() throws Exception {
		Screens.hostChildActivities();
		user("13911200071", "老杨");
		user("13911200072", "老于");
		befriend("13911200072", "13911200071");
		send("13911200072", "13911200071", "楼下停车位");
		NeighborMainActivity main = neighbourMain("13911200071");
		Screens.click(main, R.id.radio2);
		// Each radio button switches the tab host to its tab tag. On the third tab the search
		// switch is disabled, and on the first it is enabled again.
		assertEquals("tab2", tabs(main).getCurrentTabTag());
		tab(main, NeighborFriendsActivity.class);
		Screens.click(main, R.id.radio3);
		assertEquals("tab3", tabs(main).getCurrentTabTag());
		assertFalse(main.findViewById(R.id.switchButton).isEnabled());
		Screens.click(main, R.id.radio1);
		assertTrue(main.findViewById(R.id.switchButton).isEnabled());

		// the tab host shows the hub's activity in its local activity manager, as on a device (Robolectric's
		// ActivityGroup answers getCurrentActivity() from a field of its own, given here)
		NeighborClassActivity hub = (NeighborClassActivity) Screens.hostTab(main, tabs(main));
		shadowOf(main).setCurrentActivity(hub);
		ListView rows = (ListView) hub.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(rows).contains("楼下停车位|"));
		Screens.click(main, R.id.switchButton);
		assertEquals(View.VISIBLE, main.findViewById(R.id.swSearch).getVisibility());
		((EditText) main.findViewById(R.id.etSearch)).setText("停车");
		Screens.click(main, R.id.ibSearch);
		// The search keeps only the conversation whose text matches, one row.
		assertEquals(1, count(rows));
		((EditText) main.findViewById(R.id.etSearch)).setText("");
		// Clearing the search text shows the other rows again without pressing search.
		assertTrue(count(rows) > 1);

		// on the neighbours tab the search opens a neighbours screen of its results
		Screens.click(main, R.id.radio2);
		// The neighbours tab's activity must also be set as the current one, for the search to
		// reach it.
		shadowOf(main).setCurrentActivity(Screens.hostTab(main, tabs(main)));
		((EditText) main.findViewById(R.id.etSearch)).setText("老于");
		Screens.click(main, R.id.ibSearch);
		assertEquals("老于", Screens.next(main, NeighborFriendsActivity.class).getIntent().getStringExtra("searchTxt"));
	}

	@Test
	public void aResidentTalksToThePropertyAccountAndReadsItsNotices() throws Exception {
		// The first user is given userType "2" and posts the answer below on the resident's
		// behalf.
		user("13911200081", "物业小周").userType = "2";
		user("13911200082", "老钱");
		as("13911200082", "POST", "/publicInfo/" + uid("13911200082") + "/0/2001/AddPublicChatInfo", body("content", "电梯坏了"));
		as("13911200081", "POST", "/publicInfo/" + uid("13911200081") + "/" + uid("13911200082")
				+ "/2001/AddPublicChatInfo", body("content", "已安排维修"));
		NeighborClassActivity hub = hub("13911200082");
		ListView rows = (ListView) hub.findViewById(R.id.list);
		rows.performItemClick(null, row(rows, "梧桐物业|"), 0);
		NeighborPublicCommunicationActivity account = Screens.next(hub, NeighborPublicCommunicationActivity.class);
		ListView lines = (ListView) account.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(lines).contains("已安排维修|"));
		String shown = Screens.rows(lines);
		// Lines are in order: the notice before the resident's question, and the question before
		// the answer.
		assertTrue(shown.indexOf("停水通知|") < shown.indexOf("电梯坏了|"));
		assertTrue(shown.indexOf("电梯坏了|") < shown.indexOf("已安排维修|"));

		Screens.type(account, R.id.chat_edt, "谢谢物业");
		Screens.click(account, R.id.chat_send);
		assertEquals(View.VISIBLE, view(lines, row(lines, "谢谢物业|")).findViewById(R.id.layoutSend).getVisibility()); // the user's side
		// The sent line is shown on the user's side at once, and the server's copy is awaited
		// separately.
		Wait.until(() -> publicChats("2001", "13911200082").contains("谢谢物业|"));
		Wait.forAnswers();
		View sent = view(lines, row(lines, "谢谢物业|"));
		assertEquals("the answered line stops spinning", View.GONE, sent.findViewById(R.id.loading).getVisibility());
		assertEquals(View.GONE, sent.findViewById(R.id.resend).getVisibility());
		lines.performItemClick(null, row(lines, "停水通知|"), 0);
		ComTrendsDetailsActivity notice = Screens.next(account, ComTrendsDetailsActivity.class);
		assertEquals("1", notice.getIntent().getStringExtra("newsId"));

		// back from the notice, the account's lines load again, each shown once
		as("13911200081", "POST", "/publicInfo/" + uid("13911200081") + "/" + uid("13911200082")
				+ "/2001/AddPublicChatInfo", body("content", "明早九点来修"));
		// Back from the notice; the answer posted just before must show after the reload.
		notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		returnTo(account, notice);
		Wait.until(() -> Screens.rows(lines).contains("明早九点来修|"));
		// Splitting on the notice text gives two parts only when it shows once. For "a|停水通知|b|"
		// the parts are "a|" and "b|", and a repeated notice would give three.
		assertEquals(2, Screens.rows(lines).split("停水通知\\|").length);
	}

	@Test
	public void aVisitorReadsThePropertyAccountButCannotSend() throws Exception {
		LoginActivity login = Screens.launchToLogin();
		Screens.click(login, R.id.btn_visitor);
		Register5Activity choose = Screens.next(login, Register5Activity.class);
		GridView popular = (GridView) choose.findViewById(R.id.grid2);
		Wait.until(() -> popular.getAdapter() != null && Screens.rows(popular).contains("梧桐花园"));
		int community = 0;
		// Walks the grid's positions until the row showing the community's name.
		while (!texts(popular.getAdapter().getView(community, null, popular)).contains("梧桐花园")) {
			community++;
		}
		popular.performItemClick(null, community, 0);
		Screens.click(choose, R.id.right_img);
		// The community choice is handed to the login screen as the result of the request it
		// started, which then opens the main tabs as a visitor.
		shadowOf(login).receiveResult(Screens.startedForResult(login),
				shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		UIMainTabsActivity tabs = Screens.next(login, UIMainTabsActivity.class);
		NeighborClassActivity hub = Screens.openTab(tabs, NeighborClassActivity.class);
		ListView rows = (ListView) hub.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(rows).contains("梧桐物业|"));
		ViewPager banner = banner(hub); // the visitor's community's banner
		// The banner holds one page for each guide in the store.
		Wait.until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == store().circleGuides.size());
		rows.performItemClick(null, row(rows, "梧桐物业|"), 0);
		NeighborPublicCommunicationActivity account = Screens.next(hub, NeighborPublicCommunicationActivity.class);
		// A visitor gets no send area on the account screen.
		assertEquals(View.GONE, account.findViewById(R.id.sendLayout).getVisibility());
		ListView lines = (ListView) account.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(lines).contains("停水通知|"));

		// A post straight to the server under user id -1 is refused with 403 and stores nothing.
		JsonObject refused = Screens.post("/publicInfo/-1/0/2001/AddPublicChatInfo", body("content", "游客留言"));
		assertEquals("403", refused.get("resultcode").getAsString());
		assertFalse(publicChats("2001", null).contains("游客留言|"));
	}

	@Test
	public void thePropertyAdministratorAnswersTheAccountsConversations() throws Exception {
		user("13911200091", "物业老孙").userType = "2";
		user("13911200092", "老郑");
		user("13911200093", "青枫物业小王", "102").userType = "2";
		as("13911200092", "POST", "/publicInfo/" + uid("13911200092") + "/0/2001/AddPublicChatInfo", body("content",
				"楼道灯不亮"));
		NeighborClassActivity hub = hub("13911200091");
		ListView rows = (ListView) hub.findViewById(R.id.list);
		rows.performItemClick(null, row(rows, "梧桐物业|"), 0);
		AdminChatListActivity conversations = Screens.next(hub, AdminChatListActivity.class);
		ListView list = (ListView) conversations.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(list).contains("老郑|"));
		// The administrator's conversation list shows the resident's row with their last message.
		assertTrue(texts(view(list, row(list, "老郑|"))).contains("楼道灯不亮|"));
		list.performItemClick(null, row(list, "老郑|"), 0);
		NeighborChatActivity chat = Screens.next(conversations, NeighborChatActivity.class);
		ListView lines = (ListView) chat.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(lines).contains("楼道灯不亮|"));
		Screens.type(chat, R.id.chat_edt, "今天下午修好");
		Screens.click(chat, R.id.chat_send);
		Wait.until(() -> publicChats("2001", "13911200092").contains("今天下午修好|"));

		// another community's administrator sees none of this account's conversations
		JsonObject other = as("13911200093", "POST", "/newpublicInfo/" + uid("13911200093") + "/2001/GetPublicChatList",
				body("currentPage", "1", "pageSize", "20", "classId", "2001"));
		assertEquals("403", other.get("resultcode").getAsString());
		assertEquals(0, other.getAsJsonArray("chatList").size());
		// Asking for their own account's list, they do not see this account's messages.
		JsonObject own = as("13911200093", "POST", "/newpublicInfo/" + uid("13911200093") + "/2002/GetPublicChatList",
				body("currentPage", "1", "pageSize", "20", "classId", "2002"));
		assertFalse(own.toString().contains("楼道灯不亮"));
	}

	@Test
	public void aNoticeThreadIsReadAndRepliedTo() throws Exception {
		user("13911200094", "物业老陶").userType = "2";
		user("13911200095", "老魏");
		// The administrator's text is stored in the thread of the notice whose id is given in the
		// path, the same id the screen below is started with.
		as("13911200094", "POST", "/publicInfo/2001/" + uid("13911200094") + "/notice-47/AddPropertyNoticeChatInfo",
				body("content", "周六上午停电两小时"));
		logInOnly("13911200095");
		AssignItemModel notice = new AssignItemModel();
		notice.setPublicNewsId("notice-47");
		notice.setTitle("停电通知");
		// The thread screen is started by hand with the notice as an extra, after a login that
		// only stores the user's session.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), NeighborPublicCommunicationActivity.class)
				.putExtra("AssignItemModel", notice).putExtra("publicType", "4").putExtra("classId", "2001")
				.putExtra("moduleName", notice.getTitle());
		NeighborPublicCommunicationActivity thread = Screens.start(NeighborPublicCommunicationActivity.class, start);
		ListView lines = (ListView) thread.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(lines).contains("周六上午停电两小时|"));
		Screens.type(thread, R.id.chat_edt, "收到");
		Screens.click(thread, R.id.chat_send);
		Wait.until(() -> view(lines, row(lines, "收到|")).findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals(View.GONE, view(lines, row(lines, "收到|")).findViewById(R.id.resend).getVisibility());
		// The reply list is read straight from the server to find the resident's answer.
		JsonObject replies = Screens.post("/publicInfo/notice-47/" + uid("13911200094") + "/GetPropertyInfoReplyList",
				body("pageIndex", "1", "pageSize", "20"));
		assertTrue(replies.toString().contains("收到"));
	}

	@Test
	public void aNeighbourModuleListsPostsAndATapChatsWithThePoster() throws Exception {
		user("13911200101", "老蒋");
		Store.User poster = user("13911200102", "老沈");
		// The topic belongs to the poster in community 101 and shows in the neighbour module.
		store().addTopic(poster.uid, "101", "1", "1", "出闲置婴儿车，九成新");
		NeighborClassActivity hub = hub("13911200101");
		ListView rows = (ListView) hub.findViewById(R.id.list);
		rows.performItemClick(null, row(rows, "邻居|"), 0);
		NeighborOthersActivity module = Screens.next(hub, NeighborOthersActivity.class);
		assertEquals("邻居动态", text(module, R.id.middle_txt));
		ListView posts = (ListView) module.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(posts).contains("出闲置婴儿车，九成新|"));
		posts.performItemClick(null, row(posts, "出闲置婴儿车，九成新|"), 0);
		NeighborChatActivity chat = Screens.next(module, NeighborChatActivity.class);
		assertEquals("老沈", text(chat, R.id.middle_txt));
		// The chat gets the poster's record as its model, with the poster's uid.
		assertEquals(poster.uid, ((NeighborFriendsModel) chat.getIntent().getSerializableExtra("model")).getUserid());
	}

	@Test
	public void theHubMenuSharesTheAppWithItsIconSavedFirst() throws Exception {
		user("13911200111", "老韩");
		NeighborClassActivity hub = hub("13911200111");
		Screens.click(hub, R.id.right_img);
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.mlist);
		// Position 2 of the menu is the share entry.
		menu.performItemClick(null, 2, 2);
		Intent chooser = Screens.nextIntent(hub);
		// The chooser wraps the send intent in its EXTRA_INTENT extra.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://link.sharesdk.cn/fFsqG"));
		// The icon is looked for on external storage when it is mounted, and in the app's cache
		// directory otherwise.
		String root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory().getAbsolutePath() : hub.getCacheDir().getPath();
		// The icon file must exist and be non-empty by the time the chooser has started.
		assertTrue(new File(root + "/zenrelix/shared_icon.png").length() > 0);
	}

	@Test
	public void friendsAndContactsOpensItsThreePartsAndThePlusAddsAContact() throws Exception {
		Screens.hostChildActivities();
		user("13911200121", "老冯");
		UIMainTabsActivity tabs = Screens.logIn("13911200121", "13911200121");
		Screens.click(tabs, R.id.personCenter_ll);
		Person_Center_Activity center = Screens.openTab(tabs, Person_Center_Activity.class);
		Screens.click(center, R.id.relative04);
		FriendsContactMainActivity main = Screens.next(center, FriendsContactMainActivity.class);
		// The screen opens hosting the contact list, and its plus button is hidden.
		assertTrue(Screens.hosted(main) instanceof Contact_List_Main_Activity);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.right_img).getVisibility());

		Screens.click(main, R.id.radio3);
		assertTrue(Screens.hosted(main) instanceof NeighborFriendsActivity);
		Screens.click(main, R.id.radio2);
		Contact_List_Main_Activity mine = (Contact_List_Main_Activity) Screens.hosted(main);
		// The second radio hosts the contact list again, with an "index" extra of 1.
		assertEquals(1, mine.getIntent().getIntExtra("index", 0));
		Screens.click(main, R.id.right_img);
		Contact_New_Add_Activity add = Screens.next(main, Contact_New_Add_Activity.class);
		Screens.type(add, R.id.name_edit, "王师傅修水管");
		Screens.type(add, R.id.tele_edit, "13911200199");
		Screens.click(add, R.id.summit_btn);
		Wait.until(add::isFinishing);
		// The new contact's result goes back to the hosting screen, and the hosted list then shows
		// the contact.
		returnTo(main, add);
		ListView contacts = (ListView) mine.findViewById(R.id.book_mine_list);
		Wait.until(() -> Screens.rows(contacts).contains("王师傅修水管|"));
	}

	@Test
	public void theCommunityNewsModuleListsTheNewsAndOpensOne() throws Exception {
		user("13911200131", "老褚");
		logInOnly("13911200131");
		// The news module is started directly with its extras, after a login that only stores the
		// session.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), NeighborCommNewsActivity.class)
				.putExtra("moduleName", "小区资讯").putExtra("classId", "101").putExtra("childType", "0");
		NeighborCommNewsActivity module = Screens.start(NeighborCommNewsActivity.class, start);
		assertEquals("小区资讯", text(module, R.id.middle_txt));
		ListView news = (ListView) module.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(news).contains("停水通知|"));
		assertTrue(Screens.rows(news).contains("端午包粽子活动|"));
		news.performItemClick(null, row(news, "停水通知|"), 0);
		ComTrendsDetailsActivity detail = Screens.next(module, ComTrendsDetailsActivity.class);
		assertEquals("停水通知", ((TrendsModel) detail.getIntent().getSerializableExtra("CommodityDetails")).getTitle());
	}

	// ---- helpers ----

	private static Store store() throws Exception {
		return TestServer.get().store();
	}

	/** Registers a user of community 101 (the password is the phone number). */
	private static Store.User user(String phone, String nickName) throws Exception {
		// Community 101 is the one the hub and property account tests expect.
		return user(phone, nickName, "101");
	}

	private static Store.User user(String phone, String nickName, String communityId) throws Exception {
		// The phone doubles as the password, which is why logins in this file pass the phone
		// twice.
		Screens.register(phone, phone, communityId, nickName);
		return store().userByName(phone);
	}

	/** Logs the user in and opens HomeActivity's "好友与个人中心", the old neighbour screen. */
	private static NeighborMainActivity neighbourMain(String phone) throws Exception {
		// Child activities must be hosted before the screens that host them are opened.
		Screens.hostChildActivities();
		UIMainTabsActivity tabs = Screens.logIn(phone, phone);
		Screens.click(tabs, R.id.personCenter_ll);
		Person_Center_Activity center = Screens.openTab(tabs, Person_Center_Activity.class);
		Screens.click(center, R.id.relative01);
		My_Order_Activity orders = Screens.next(center, My_Order_Activity.class);
		Screens.click(orders, R.id.right_img);
		HomeActivity home = Screens.next(orders, HomeActivity.class);
		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.mainLeft);
		// The first click expands group 3, so the flat position of its first child exists for the
		// second click.
		menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)), 0);
		menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
		return (NeighborMainActivity) Screens.hosted(home);
	}

	/** The neighbours tab of the old neighbour screen, its lists loaded. */
	private static NeighborFriendsActivity friends(String phone) throws Exception {
		NeighborMainActivity main = neighbourMain(phone);
		Screens.click(main, R.id.radio2);
		return tab(main, NeighborFriendsActivity.class);
	}

	/**
	 * The tab host of the old neighbour screen. It is looked up as the screen itself does:
	 * TabActivity.getTabHost() of an activity hosted in HomeActivity makes a new one under Robolectric.
	 */
	private static TabHost tabs(NeighborMainActivity main) {
		return (TabHost) main.findViewById(android.R.id.tabhost);
	}

	/** Starts the activity of the current tab of the old neighbour screen with the tab's intent. */
	private static <T extends Activity> T tab(NeighborMainActivity main, Class<T> expected) {
		// The intent of the current tab's spec starts its activity, which must be the expected
		// class.
		Intent intent = shadowOf(shadowOf(tabs(main)).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Screens.start(expected, intent);
	}

	/** The rows of a list's adapter, without its header and footer. */
	private static int count(ListView list) {
		// Assumes the list's adapter is wrapped for a header or footer. The count is of the
		// wrapped rows only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Logs the user in and opens the hub from the feed's header, its rows loaded. */
	private static NeighborClassActivity hub(String phone) throws Exception {
		// Logs in, opens the feed, then opens the hub from the feed row showing "邻里中心|".
		return Screens.hub(VotesTest.feed(Screens.logIn(phone, phone)), "邻里中心|");
	}

	/** The list position of the first row showing the text. */
	private static int row(ListView list, String text) {
		// Returns the first position whose texts contain the text. If none matches, it fails with
		// the rows shown, so a missing row names what was there.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(view(list, i)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row shows " + text + " in " + Screens.rows(list));
	}

	private static View view(ListView list, int position) {
		// Builds the view for the position anew each call, so checks see the adapter's current
		// data and not a recycled row.
		return list.getAdapter().getView(position, null, list);
	}

	private static String texts(View view) {
		StringBuilder text = new StringBuilder();
		// Walks the view tree depth first and keeps only visible TextViews, each followed by "|".
		// A row with a visible name and message gives "name|message|", and hidden badges add
		// nothing.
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
		shadowOf(caller).receiveResult(Screens.startedForResult(caller),
				shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** The texts of the chat messages the user can read, joined. */
	private static String inbox(String phone) throws Exception {
		StringBuilder text = new StringBuilder();
		for (Store.Message m : store().messages) {
			// Messages of type "30", the type send() posts, addressed to the user and not hidden
			// for them.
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
			// Same filter for type "20", leaving out requests already answered.
			if ("20".equals(m.mType) && m.to.equals(uid(phone)) && !m.hiddenFor.contains(uid(phone)) && !m.answered) {
				text.append(m.content).append('|');
			}
		}
		return text.toString();
	}

	private static java.util.Set<String> friendsOf(String phone) throws Exception {
		java.util.Set<String> set = store().friends.get(uid(phone));
		// A user without friends has no set in the map, so an empty one is returned.
		return set == null ? new java.util.HashSet<String>() : set;
	}

	/** Logs the user in through the login screen, for a screen the host then starts by itself. */
	private static void logInOnly(String phone) throws Exception {
		Screens.logIn(phone, phone);
	}

	/** The texts of a resident's conversation with a public account (any resident's when phone is null), joined. */
	private static String publicChats(String classId, String phone) throws Exception {
		StringBuilder text = new StringBuilder();
		// Reads the list under the store's lock, the same lock used when the users map is changed.
		synchronized (store()) {
			for (Store.PublicChat p : store().publicChats) {
				// A null phone matches every resident's lines in that account.
				if (p.classId.equals(classId) && (phone == null || p.uid.equals(uid(phone)))) {
					text.append(p.content).append('|');
				}
			}
		}
		return text.toString();
	}

	private static int unread(String phone) throws Exception {
		int n = 0;
		for (Store.Message m : store().messages) {
			// Counts every unread message of any type addressed to the user.
			n += m.to.equals(store().userByName(phone).uid) && !m.read ? 1 : 0;
		}
		return n;
	}

	private static String uid(String phone) throws Exception {
		return store().userByName(phone).uid;
	}

	/** The first user asks the second to be friends, with the verification text. */
	private static void ask(String asking, String asked, String message) throws Exception {
		as(asking, "POST", "/friends/sqFriend", body("UserId", uid(asking), "FriendId", uid(asked), "Message", message));
	}

	/** The first user asks, the second agrees. */
	private static void befriend(String asking, String agreeing) throws Exception {
		// Every friendship is made with the request text "你好", so that text also shows among the
		// hub's rows.
		ask(asking, agreeing, "你好");
		assertEquals("200", as(agreeing, "POST", "/friends/agreeFriend", body("UserId", uid(agreeing), "FriendId",
				uid(asking), "Message", "好", "Type", "Y")).get("resultcode").getAsString());
	}

	private static String send(String from, String to, String text) throws Exception {
		// Returns the "state" field of the server's answer.
		return as(from, "POST", "/neighbourNews/sendMessage", body("sendUid", uid(from), "receiveUid", uid(to), "mContent",
				text, "mType", "30")).get("state").getAsString();
	}
}
