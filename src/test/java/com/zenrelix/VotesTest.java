/*
 * Exercises publishing, listing, voting on and commenting on votes under Robolectric, against the
 * shared test server whose store the tests read and seed directly. The vote helper builds dates
 * with day() relative to today, so a vote seeded as running, not started or ended stays so
 * whatever day the tests run. The UI helpers chain: feed opens the circle tab and waits for its
 * first page, hubRow taps a named row of the message hub, and pickImage ends in pickFromAlbum,
 * which answers the album request the screen made. ballot posts straight to the server to check
 * its one-ballot rule.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.server.Store;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.view.WheelView;
import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborCircleActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborClassActivity;
import com.zenrelix.wuye.activity.vote.VoteDetailActivity;
import com.zenrelix.wuye.activity.vote.VoteListActivity;
import com.zenrelix.wuye.activity.vote.VoteNewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Votes: publishing one from the circle feed's menu, the community's votes, voting and commenting. */
@RunWith(RobolectricTestRunner.class)
public class VotesTest extends AppTest {

	@Test
	public void aVoteIsPublishedFromTheFeedMenuAndEmptyFieldsAreRefused() throws Exception {
		Screens.register("13916000001", "secret1", "101", "小黄");
		NeighborCircleActivity feed = feed(Screens.logIn("13916000001", "secret1"));
		// The title bar's right image raises a popup menu whose list is read from the latest
		// PopupWindow.
		Screens.click(feed, R.id.right_img);
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.mlist);
		menu.performItemClick(null, 2, 2); // 发起投票
		VoteNewActivity vote = Screens.next(feed, VoteNewActivity.class);

		// Each tap of upload_ok is refused with the first field still missing, in this order:
		// title, start time, introduction, two options, poster. Each step fills just that field
		// before the next tap.
		Screens.click(vote, R.id.upload_ok);
		assertTrue(Screens.dialogText().contains("请输入标题"));
		Screens.type(vote, R.id.realese_vote_et, "周末绿化方案");
		Screens.click(vote, R.id.upload_ok);
		assertTrue(Screens.dialogText().contains("请选择活动开始时间"));
		pickHour(vote, R.id.layoutStart, 0);
		pickHour(vote, R.id.layoutEnd, 1); // a year later
		Screens.click(vote, R.id.upload_ok);
		assertTrue(Screens.dialogText().contains("请输入投票介绍"));
		Screens.type(vote, R.id.intro, "小区东侧空地种什么？");
		// define_btn adds one option row per tap. After the first tap there is one row, so the
		// single-option check fires; the second tap makes two.
		Screens.click(vote, R.id.define_btn);
		Screens.click(vote, R.id.upload_ok);
		assertTrue(Screens.dialogText().contains("选项不能只有一个"));
		Screens.click(vote, R.id.define_btn);
		ViewGroup options = (ViewGroup) vote.findViewById(R.id.add_vote_container);
		((EditText) options.getChildAt(0).findViewById(R.id.vote_name)).setText("种花");
		((EditText) options.getChildAt(1).findViewById(R.id.vote_name)).setText("种树");
		Screens.click(vote, R.id.upload_ok);
		assertTrue(Screens.dialogText().contains("请上传海报"));
		pickImage(vote, (ViewGroup) vote.findViewById(R.id.addImgLayout));
		Screens.click(vote, R.id.upload_ok);

		Wait.until(() -> vote.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Screens.returnResult(vote, feed); // RESULT_OK: the feed reloads and shows the vote
		Wait.until(() -> Screens.rows((ListView) feed.findViewById(R.id.list)).contains("发起投票：周末绿化方案|"));
		// The vote just made is taken as the last in the store's list.
		Store.Vote made = TestServer.get().store().votes.get(TestServer.get().store().votes.size() - 1);
		assertEquals("周末绿化方案", made.title);
		assertEquals("种花", made.options.get(0).name);
		assertEquals("种树", made.options.get(1).name);
		// The poster id must name a file the server stored from the upload.
		assertTrue(TestServer.get().store().files.containsKey(made.poster));
	}

	@Test
	public void theHubListsTheVotesAndOnlyARunningOneOpensToVoteOnceAndComment() throws Exception {
		Store store = TestServer.get().store();
		Screens.register("13916000002", "secret2", "102", "小蓝");
		// Both votes are seeded in the community the user registered in. One runs from yesterday
		// to tomorrow; the other starts in two days.
		vote(store, "102", "楼道灯改造", -1, 1, "换", "不换");
		vote(store, "102", "明年的春节联欢", 2, 3, "参加", "不参加");
		NeighborCircleActivity feed = feed(Screens.logIn("13916000002", "secret2"));
		VoteListActivity list = hubRow(feed, "小区投票", VoteListActivity.class);

		ListView votes = (ListView) list.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(votes).contains("楼道灯改造|"));
		assertTrue(Screens.rows(votes).contains("未开始|明年的春节联欢|"));
		votes.performItemClick(null, 1, 0); // the newest: not started
		// Tapping a vote that has not started opens nothing.
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		// Position 2 is 楼道灯改造, which is running and was seeded before the other vote.
		votes.performItemClick(null, 2, 0);
		VoteDetailActivity detail = Screens.next(list, VoteDetailActivity.class);
		ListView page = (ListView) detail.findViewById(R.id.vote_list);
		assertEquals("楼道灯改造", ((TextView) page.findViewById(R.id.title)).getText().toString());

		ViewGroup choices = (ViewGroup) page.findViewById(R.id.container);
		((CheckBox) choices.getChildAt(1).findViewById(R.id.check_box)).performClick(); // 不换
		Screens.click(detail, R.id.summit_bt);
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && Screens.dialogText().contains("投票成功"));
		// The second-to-last vote is 楼道灯改造, since 明年的春节联欢 was added after it. ballots maps the
		// voter's uid to the chosen option id.
		Store.Vote voted = store.votes.get(store.votes.size() - 2);
		assertEquals(voted.options.get(1).id, voted.ballots.get(store.userByName("13916000002").uid));

		Screens.type(detail, R.id.chat_edt, "早该换了");
		Screens.click(detail, R.id.chat_send);
		Wait.until(() -> Screens.rows(page).contains("早该换了|"));
		assertTrue(Screens.rows(page).contains("小蓝|"));
		// The comment shows under the commenter's nickname, and the header count becomes 1.
		assertEquals("相关评论(1)", ((TextView) page.findViewById(R.id.comm_title)).getText().toString());

		Screens.click(detail, R.id.right_img); // 分享
		Intent share = Screens.nextIntent(detail);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The share goes through a chooser whose wrapped intent carries the vote's title in its
		// text.
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.contains("楼道灯改造"));
	}

	@Test
	public void aVisitorWhoOpensTheAppAgainListsTheCommunitysVotes() throws Exception {
		Screens.visitor();
		// The community the visitor chose is read from the stored preferences under "areaId". The
		// vote is seeded there before the app is launched again.
		String community = SharePre.getInstance(RuntimeEnvironment.getApplication()).getString("areaId", "");
		vote(TestServer.get().store(), community, "游客也能看的投票", -1, 1, "看", "不看");
		// The relaunch reaches the tabs with no login.
		UIMainTabsActivity tabs = Screens.next(Screens.launchToLogin(), UIMainTabsActivity.class);
		VoteListActivity list = hubRow(Screens.openTab(tabs, NeighborClassActivity.class), "小区投票", VoteListActivity.class);
		ListView votes = (ListView) list.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(votes).contains("游客也能看的投票|"));
	}

	@Test
	public void eachUserHasOneBallotWhileTheVoteRuns() throws Exception {
		Store store = TestServer.get().store();
		Screens.register("13916000003", "secret3", "102", "小紫");
		Store.Vote running = vote(store, "102", "垃圾分类试点", -1, 1, "支持", "反对");
		// The ended vote ran from 30 to 20 days ago.
		Store.Vote ended = vote(store, "102", "去年的评选", -30, -20, "甲", "乙");
		// The first ballot succeeds, a second on another option is refused, and the ended vote
		// refuses any ballot. Only the first ballot is kept.
		assertEquals("200", ballot(running, 0, "13916000003").get("resultcode").getAsString());
		assertEquals("您已经投过票了", ballot(running, 1, "13916000003").get("resultinfo").getAsString());
		assertEquals("投票已结束", ballot(ended, 0, "13916000003").get("resultinfo").getAsString());
		assertEquals(1, running.ballots.size());
		assertEquals(running.options.get(0).id, running.ballots.values().iterator().next());
	}

	// ---- helpers ----

	/** opens the feed tab once its first page is in (a later answer would also reach the screens opened from it) */
	static NeighborCircleActivity feed(UIMainTabsActivity tabs) throws Exception {
		Screens.click(tabs, R.id.neigorCenter_ll);
		NeighborCircleActivity feed = Screens.openTab(tabs, NeighborCircleActivity.class);
		ListView list = (ListView) feed.findViewById(R.id.list);
		// The feed counts as loaded once no row shows the list header's loading hint.
		Wait.until(() -> !Screens.rows(list).contains(feed.getString(R.string.xlistview_header_hint_loading)));
		return feed;
	}

	/** opens the row of the feed's message hub that carries the name */
	static <T extends Activity> T hubRow(NeighborCircleActivity feed, String name, Class<T> expected) throws Exception {
		// Screens.hub is given the feed and name + "|"; the overload below then taps the hub's row
		// of the same name.
		return hubRow(Screens.hub(feed, name + "|"), name, expected);
	}

	/** taps the hub's row of that name once it shows; the screen the row opens */
	static <T extends Activity> T hubRow(NeighborClassActivity hub, String name, Class<T> expected) throws Exception {
		ListView rows = (ListView) hub.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(rows).contains(name + "|"));
		// Screens.row gives the row's position, so the tap does not depend on where the row sits.
		rows.performItemClick(null, Screens.row(rows, name + "|"), 0);
		return Screens.next(hub, expected);
	}

	/** fills the new-vote screen with a vote that can be published: a year long, two options, a poster */
	static void validVote(VoteNewActivity vote, String title) throws Exception {
		// Fills every field the publishing test found missing. The two define_btn taps give the
		// two option rows filled below.
		Screens.type(vote, R.id.realese_vote_et, title);
		pickHour(vote, R.id.layoutStart, 0);
		pickHour(vote, R.id.layoutEnd, 1);
		Screens.type(vote, R.id.intro, "选一个");
		Screens.click(vote, R.id.define_btn);
		Screens.click(vote, R.id.define_btn);
		ViewGroup options = (ViewGroup) vote.findViewById(R.id.add_vote_container);
		((EditText) options.getChildAt(0).findViewById(R.id.vote_name)).setText("同意");
		((EditText) options.getChildAt(1).findViewById(R.id.vote_name)).setText("不同意");
		pickImage(vote, (ViewGroup) vote.findViewById(R.id.addImgLayout));
	}

	/** opens the date and hour picker by its row and takes the hour shown, years later */
	static void pickHour(Activity screen, int row, int years) {
		Screens.click(screen, row);
		WheelView year = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year);
		// The year wheel moves by years from the item shown, so 1 picks the shown date and hour
		// one year on, and 0 keeps the default.
		year.setCurrentItem(year.getCurrentItem() + years);
		Screens.clickInDialog(R.id.btn_datetime_ok);
	}

	/** the add tile of an upload row, "从相册选择" in its menu, and a picture picked in the album */
	static void pickImage(Activity screen, ViewGroup uploads) throws Exception {
		// The last child of the upload row is taken as the add tile.
		uploads.getChildAt(uploads.getChildCount() - 1).findViewById(R.id.srcImg).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 1);
		pickFromAlbum(screen);
	}

	/** answers the album the screen opened with a picture of 40 x 30 */
	static void pickFromAlbum(Activity screen) throws Exception {
		// A real PNG is written so the screen has an image file to read from the returned Uri.
		File png = File.createTempFile("picked", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent pick = Screens.startedForResult(screen);
		// The screen must have asked with ACTION_PICK. The file's Uri goes back as its result with
		// RESULT_OK.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}

	/** a vote of the community from days before (−) or after today to days after, running hour 0 to 23 */
	static Store.Vote vote(Store store, String cid, String title, int fromDay, int toDay, String... options) {
		// Ids come from store.newId under the store's lock. Example: fromDay -1 and toDay 1 give a
		// vote from yesterday at hour 0 to tomorrow at hour 23.
		synchronized (store) {
			Store.Vote v = new Store.Vote();
			v.id = store.newId();
			v.uid = "";
			v.cid = cid;
			v.title = title;
			v.content = title + "，请大家投票";
			v.time = Store.now();
			v.startDate = day(fromDay);
			v.startHour = "0";
			v.endDate = day(toDay);
			v.endHour = "23";
			for (String name : options) {
				Store.VoteOption o = new Store.VoteOption();
				o.id = store.newId();
				o.name = name;
				v.options.add(o);
			}
			store.votes.add(v);
			return v;
		}
	}

	static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		// Calendar rolls across month and year ends. Example: day(-1) on the first of a month
		// gives the last day of the month before, formatted yyyy-MM-dd in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static com.google.gson.JsonObject ballot(Store.Vote v, int option, String userName) throws Exception {
		com.google.gson.JsonObject body = new com.google.gson.JsonObject();
		body.addProperty("userName", userName);
		// The vote and option ids go in the path and the user name in the body. The JSON reply's
		// resultcode and resultinfo are what the tests read.
		return Screens.post("/voteInfo/" + v.id + "/" + v.options.get(option).id + "/AddUserVote", body);
	}
}
