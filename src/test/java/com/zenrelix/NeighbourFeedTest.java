/*
 * Robolectric tests that drive the neighbour circle feed through the app's own screens and check
 * both what the list shows and what the test server's in-memory store holds afterwards. Each test
 * registers its own users with distinct phone numbers, seeds topics straight into the shared
 * store, logs in and opens the feed tab. The helpers locate a topic's row by exact content in the
 * adapter behind the list. They build that row fresh, so clicks run the adapter's own handlers.
 * Wait.until polls for the asynchronous answers, and two tests hold the store's monitor to see the
 * cached rows before the server replies.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.NeighborCircleAdapter;
import com.zenrelix.pojo.gjl.CircleModel;
import com.zenrelix.server.Store;
import com.zenrelix.wuye.activity.ActivitiesDetails;
import com.zenrelix.wuye.activity.ComTrendsDetailsActivity;
import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborCircleActivity;
import com.zenrelix.wuye.activity.login.LoginActivity;
import com.zenrelix.wuye.activity.personcenter.Person_Center_Activity;
import com.zenrelix.wuye.activity.personcenter.Update_Activity;
import com.zenrelix.wuye.activity.setting.Setting_Activity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The circle feed of the main tabs: likes, comments, favourites, deleting, its cache, paging and the filter. */
@RunWith(RobolectricTestRunner.class)
public class NeighbourFeedTest extends AppTest {

	/**
	 * the same store the test server answers from, so topics seeded here appear in the feed and
	 * likes, comments and deletions made in the app can be read back from it.
	 */
	private final Store store = TestServer.get().store();

	public NeighbourFeedTest() throws Exception {
	}

	/** logs in and opens the feed tab; null when the feed doesn't list `content` */
	static NeighborCircleActivity feed(String phone, String password, String content) throws Exception {
		UIMainTabsActivity tabs = Screens.logIn(phone, password);
		// the feed tab is selected by clicking its bar item before the activity behind the tab is
		// fetched.
		Screens.click(tabs, R.id.neigorCenter_ll);
		NeighborCircleActivity feed = Screens.openTab(tabs, NeighborCircleActivity.class);
		ListView list = (ListView) feed.findViewById(R.id.list);
		// blocks until an answer has put a row with exactly this content into the adapter.
		Wait.until(() -> indexOf(feed, content) >= 0);
		return feed;
	}

	static NeighborCircleAdapter adapter(NeighborCircleActivity feed) {
		// the list wraps its adapter in a HeaderViewListAdapter because it carries header or
		// footer views (the load-more footer is one), so the feed's own adapter has to be
		// unwrapped to reach the models.
		return (NeighborCircleAdapter) ((HeaderViewListAdapter) ((ListView) feed.findViewById(R.id.list)).getAdapter())
				.getWrappedAdapter();
	}

	/**
	 * a linear scan comparing whole topic texts, so the first of two equal texts wins and a
	 * partial text never matches; -1 means the topic is not in the adapter.
	 */
	static int indexOf(NeighborCircleActivity feed, String content) {
		NeighborCircleAdapter adapter = adapter(feed);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (content.equals(adapter.getItem(i).getTopicContent())) {
				return i;
			}
		}
		return -1;
	}

	/** the row of the topic as the adapter makes it: its buttons are the row's own */
	static View row(NeighborCircleActivity feed, String content) {
		// passing no convert view makes the adapter build and bind a new row for that position, so
		// the buttons found in it act on that topic.
		return adapter(feed).getView(indexOf(feed, content), null, (ListView) feed.findViewById(R.id.list));
	}

	static CircleModel model(NeighborCircleActivity feed, String content) {
		return adapter(feed).getItem(indexOf(feed, content));
	}

	/** opens the feed again in the same session, as the tab host does; it shows its cache */
	static NeighborCircleActivity reopen() {
		// no intent is given, so the feed starts with whatever session state the earlier login
		// left.
		return Screens.start(NeighborCircleActivity.class, null);
	}

	/** a GET call to the backend replacement, as the app makes it */
	static JsonObject get(String path) throws Exception {
		try (InputStream in = new URL(TestServer.get().origin() + path).openStream()) {
			// the whole body is read and decoded as UTF-8 before parsing, and the top-level value
			// must be a JSON object or the cast throws.
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/**
	 * reads the store directly; null means the server no longer has a topic with that text, which
	 * is how deletions are checked.
	 */
	private Store.Topic topic(String content) {
		for (Store.Topic t : store.topics) {
			if (t.content.equals(content)) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void aNeighbourLikesAndUnlikesATopic() throws Exception {
		Screens.register("13910000001", "secret1", "101", "老王");
		Screens.register("13910000002", "secret2", "101", "老李");
		// the first user is the author, so the second user is the one allowed to like the topic.
		Store.Topic t = store.addTopic(store.userByName("13910000001").uid, "101", "1", "1", "谁家的猫跑丢了");
		String liker = store.userByName("13910000002").uid;

		NeighborCircleActivity feed = feed("13910000002", "secret2", t.content);
		row(feed, t.content).findViewById(R.id.huati_like).performClick();
		// SelfZan is a string flag, "1" after the like and "0" after the second click undoes it.
		Wait.until(() -> "1".equals(model(feed, t.content).getSelfZan()));
		assertTrue(t.praisers.contains(liker));
		assertEquals(1, model(feed, t.content).getZanNumber());
		// the liker's nickname is listed in the topic's row once the like is in.
		assertTrue(Screens.rows((ListView) feed.findViewById(R.id.list)).contains("老李"));
		row(feed, t.content).findViewById(R.id.huati_like).performClick();
		Wait.until(() -> "0".equals(model(feed, t.content).getSelfZan()));
		assertFalse(t.praisers.contains(liker));
	}

	@Test
	public void theAuthorSeesTodaysLikesAndCannotLikeTheOwnTopic() throws Exception {
		Screens.register("13910000009", "secret9", "101", "老赵");
		Screens.register("13910000010", "secret10", "101", "老钱");
		Store.Topic t = store.addTopic(store.userByName("13910000009").uid, "101", "1", "1", "小区门口新开了面包店");
		String author = store.userByName("13910000009").uid;
		// the neighbour's like is sent straight to the server with a GET, so the author's feed
		// later shows one like without any click.
		assertEquals("200", get("/circleNeighbour/" + store.userByName("13910000010").uid + "/" + t.id + "/topicPraise")
				.get("resultcode").getAsString());
		// the same call from the author is refused with this message.
		assertEquals("不能赞自己", get("/circleNeighbour/" + author + "/" + t.id + "/topicPraise").get("resultinfo").getAsString());

		NeighborCircleActivity feed = feed("13910000009", "secret9", t.content);
		// zaned_num shows the like count the author is notified of.
		Wait.until(() -> "1".equals(((TextView) feed.findViewById(R.id.zaned_num)).getText().toString()));
		assertTrue(Screens.rows((ListView) feed.findViewById(R.id.list)).contains("老钱"));
		row(feed, t.content).findViewById(R.id.huati_like).performClick();
		assertEquals("不能赞自己", ShadowToast.getTextOfLatestToast());
		// one extra poll before counting, so a like request sent by the refused click would have
		// reached the store.
		Wait.until(() -> true);
		// only the neighbour's like is stored.
		assertEquals(1, t.praisers.size());
	}

	@Test
	public void aNeighbourCommentsUpTo140Characters() throws Exception {
		Screens.register("13910000003", "secret3", "101", "小马");
		Screens.register("13910000004", "secret4", "101", "小牛");
		Store.Topic t = store.addTopic(store.userByName("13910000003").uid, "101", "4", "1", "周末一起去爬山");

		NeighborCircleActivity feed = feed("13910000004", "secret4", t.content);
		row(feed, t.content).findViewById(R.id.huati_remark).performClick();
		// 141 characters, one over the limit of 140 the dialog enforces.
		StringBuilder tooLong = new StringBuilder();
		for (int i = 0; i < 141; i++) {
			tooLong.append('好');
		}
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et)).setText(tooLong);
		Screens.clickInDialog(R.id.dialog_ok);
		assertTrue(Screens.dialogText().contains("字数不能大于140"));
		// the refused comment never reached the server.
		assertTrue(t.comments.isEmpty());

		row(feed, t.content).findViewById(R.id.huati_remark).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et)).setText("算我一个");
		Screens.clickInDialog(R.id.dialog_ok);
		// the row shows a comment as nickname, colon, space, text.
		Wait.until(() -> Screens.rows((ListView) feed.findViewById(R.id.list)).contains("小牛: 算我一个"));
		assertEquals("算我一个", t.comments.get(0).content);
	}

	@Test
	public void theAuthorLikesAReplyUnderTheTopic() throws Exception {
		Screens.register("13910000011", "secret11", "101", "大刘");
		Screens.register("13910000012", "secret12", "101", "大张");
		String author = store.userByName("13910000011").uid;
		Store.Topic t = store.addTopic(author, "101", "1", "1", "谁有梯子借用一下");
		JsonObject reply = new JsonObject();
		reply.addProperty("answerContent", "我家有");
		reply.addProperty("topicId", String.valueOf(t.id));
		// the reply is posted as the second user through the same endpoint the app uses, so it is
		// stored as a comment under the topic.
		Screens.post("/neighbourNews/" + store.userByName("13910000012").uid + "/replayTopic", reply);

		NeighborCircleActivity feed = feed("13910000011", "secret11", t.content);
		// like_img belongs to the reply's own row inside the topic's reply list, not to the topic.
		View like = row(feed, t.content).findViewById(R.id.huati_replyList).findViewById(R.id.like_img);
		assertEquals(View.VISIBLE, like.getVisibility());
		like.performClick();
		Wait.until(() -> t.comments.get(0).praisers.contains(author));
		// the reply's IsPraise flag in the model turns "1" once the server has the like.
		Wait.until(() -> "1".equals(model(feed, t.content).getTopicCommentArray().get(0).get("IsPraise")));
		// a newly bound row is clicked again, which takes the like back.
		row(feed, t.content).findViewById(R.id.huati_replyList).findViewById(R.id.like_img).performClick();
		Wait.until(() -> t.comments.get(0).praisers.isEmpty());
	}

	@Test
	public void aTopicIsKeptAmongTheFavourites() throws Exception {
		Screens.register("13910000005", "secret5", "101", "阿秀");
		Store.Topic t = store.addTopic(store.userByName("13910000005").uid, "101", "3", "1", "出一辆儿童自行车");
		String uid = store.userByName("13910000005").uid;

		NeighborCircleActivity feed = feed("13910000005", "secret5", t.content);
		// a new topic starts as not a favourite, even for its author.
		assertEquals("0", model(feed, t.content).getTopicIsFavour());
		row(feed, t.content).findViewById(R.id.huati_collect).performClick();
		Wait.until(() -> "1".equals(model(feed, t.content).getTopicIsFavour()));
		// the store records the favourite for this user and topic id.
		assertEquals("1", store.favorState(uid, "90", String.valueOf(t.id)));

		NeighborCircleActivity again = reopen();
		Wait.until(() -> indexOf(again, t.content) >= 0 && "1".equals(model(again, t.content).getTopicIsFavour()));
		// the reopened feed draws the collect button with the selected icon, proving the favourite
		// state survived in the cache.
		assertEquals(R.drawable.ic_stow_sel, shadowOf(((TextView) row(again, t.content).findViewById(R.id.huati_collect))
				.getCompoundDrawables()[0]).getCreatedFromResId());
	}

	@Test
	public void deletingOwnTopicsHidesOnlyThoseAlsoInTheCachedFeed() throws Exception {
		Screens.register("13910000006", "secret6", "102", "阿强");
		String uid = store.userByName("13910000006").uid;
		store.addTopic(uid, "102", "", "1", "第一条");
		store.addTopic(uid, "102", "", "1", "第二条");
		store.addTopic(uid, "102", "", "1", "第三条");
		store.addTopic(uid, "102", "", "1", "第四条");

		NeighborCircleActivity feed = feed("13910000006", "secret6", "第一条");
		// the third topic is deleted before the first, each behind the confirm dialog, and each
		// row must leave the adapter before the next click.
		for (String content : new String[] { "第三条", "第一条" }) {
			row(feed, content).findViewById(R.id.huati_del).performClick();
			assertTrue(Screens.dialogText().contains("确定要删除？"));
			Screens.clickInDialog(R.id.dialog_ok);
			Wait.until(() -> indexOf(feed, content) < 0);
		}
		assertEquals(null, topic("第三条"));
		assertEquals(null, topic("第一条"));

		// opened again, the feed shows its cache before any answer: without the two deleted topics
		String rows = Screens.rows((ListView) reopen().findViewById(R.id.list));
		assertTrue(rows, rows.contains("第四条|") && rows.contains("第二条|"));
		assertFalse(rows, rows.contains("第三条|") || rows.contains("第一条|"));
	}

	@Test
	public void theFeedIsCachedPerUserAndShownBeforeTheAnswer() throws Exception {
		Screens.register("13910000007", "secret7", "102", "阿明");
		Screens.register("13910000008", "secret8", "102", "阿亮");
		Store.Topic first = store.addTopic(store.userByName("13910000007").uid, "102", "", "1", "楼道灯坏了");
		UIMainTabsActivity tabs = Screens.logIn("13910000007", "secret7");
		Screens.click(tabs, R.id.neigorCenter_ll);
		ListView loaded = (ListView) Screens.openTab(tabs, NeighborCircleActivity.class).findViewById(R.id.list);
		// the first load must finish so the feed has been cached with the first topic.
		Wait.until(() -> Screens.rows(loaded).contains(first.content + "|"));
		// added after that load, so only a fresh answer from the server can show it.
		Store.Topic later = store.addTopic(store.userByName("13910000008").uid, "102", "", "1", "灯已经修好了");

		ListView list;
		synchronized (store) { // the server answers the feed's own refresh once the cached rows are read
			list = (ListView) reopen().findViewById(R.id.list);
			// inside the lock the list can only show cached rows: the first topic is there and the
			// later one is not.
			assertTrue(Screens.rows(list).contains(first.content + "|"));
			assertFalse(Screens.rows(list).contains(later.content + "|"));
		}
		// once the lock is released the feed's own refresh brings in the later topic.
		Wait.until(() -> Screens.rows(list).contains(later.content + "|"));

		// another user of the same phone, after a logout, has no cache of this one's feed
		Screens.click(tabs, R.id.personCenter_ll);
		Person_Center_Activity center = Screens.openTab(tabs, Person_Center_Activity.class);
		Screens.click(center, R.id.home_btn);
		Setting_Activity setting = Screens.next(center, Setting_Activity.class);
		Screens.click(setting, R.id.logoff);
		Screens.clickInDialog(R.id.dialog_ok);
		LoginActivity login = Screens.next(Screens.next(setting, UIMainTabsActivity.class), LoginActivity.class);
		Screens.type(login, R.id.edt_login_account, "13910000008");
		Screens.type(login, R.id.edt_login_password, "secret8");
		Screens.click(login, R.id.btn_login);
		Screens.next(login, UIMainTabsActivity.class);
		synchronized (store) {
			// with the server held, a feed opened by the second user has no rows, so the first
			// user's cache is not shown to them.
			assertEquals(0, adapter(reopen()).getCount());
		}
	}

	@Test
	public void theBannersOpenWhatTheyCarry() throws Exception {
		Screens.register("13910000013", "secret13", "101", "小何");
		Store.Topic t = store.addTopic(store.userByName("13910000013").uid, "101", "", "1", "今天停水");
		NeighborCircleActivity feed = feed("13910000013", "secret13", t.content);
		// the banner pager sits inside the ads widget of the feed's header.
		ViewPager pager = (ViewPager) feed.findViewById(R.id.adsWidget).findViewById(R.id.viewpager);
		Intent activity = bannersOpenTheGuides(feed, pager);
		ActivitiesDetails details = Screens.start(ActivitiesDetails.class, activity);
		// the details screen loads activity 1 and shows its title, and the absence message never
		// appears.
		Wait.until(() -> "中秋游园会".equals(Screens.text(details, R.id.activity_title_details)));
		assertFalse(Screens.shown("活动不存在"));
	}

	/**
	 * Waits for a banner to show the seeded guides, the first with its picture, and taps each page: they open
	 * news 1, activity 1 and the profile screen. The intent that opens the activity.
	 */
	static Intent bannersOpenTheGuides(Activity screen, ViewPager pager) throws Exception {
		Store store = TestServer.get().store();
		// the pager's page count must equal the number of seeded guides.
		Wait.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == store.circleGuides.size());
		// a BitmapDrawable in the first page means its picture has been downloaded and set.
		Wait.until(() -> ((ImageView) pager.getChildAt(0)).getDrawable().getClass() == BitmapDrawable.class);
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)); // holds the rotation
		// jumps to page 1 without animation so the pages are laid out before clicking.
		pager.setCurrentItem(1, false);
		Set<String> opened = new HashSet<String>();
		Intent activity = null;
		// each child page is clicked once, and each click is expected to start one activity, which
		// getNextStartedActivity takes off the queue.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			Intent intent = shadowOf(screen).getNextStartedActivity();
			// a missing extra shows up as "null" in the key, so each guide is told apart by its
			// target class and whichever id it carries.
			opened.add(intent.getComponent().getClassName() + "," + intent.getStringExtra("newsId") + "," + intent.getStringExtra("aid"));
			// keeps the intent that carries an activity id for the caller.
			activity = intent.hasExtra("aid") ? intent : activity;
		}
		// compared as sets, so page order does not matter, but all three targets must be opened.
		assertEquals(new HashSet<String>(Arrays.asList(ComTrendsDetailsActivity.class.getName() + ",1,null",
				ActivitiesDetails.class.getName() + ",null,1", Update_Activity.class.getName() + ",null,null")), opened);
		return activity;
	}

	@Test
	public void theFeedLoadsMoreAndFiltersByKind() throws Exception {
		Screens.register("13910000014", "secret14", "103", "小韩");
		// sixteen topics in one community, more than the first page shows.
		for (int i = 1; i <= 16; i++) {
			store.addTopic(store.userByName("13910000014").uid, "103", "", "1", "金桂话题" + i);
		}
		NeighborCircleActivity feed = feed("13910000014", "secret14", "金桂话题16");
		ListView list = (ListView) feed.findViewById(R.id.list);
		assertTrue(indexOf(feed, "金桂话题2") >= 0);
		// the first page holds topic 2 but not topic 1.
		assertTrue(indexOf(feed, "金桂话题1") < 0);
		// the last position of the wrapped adapter is the footer, and clicking it asks for the
		// next page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the load-more footer
		Wait.until(() -> indexOf(feed, "金桂话题1") >= 0);
		// after loading more, all sixteen topics are in the adapter.
		assertEquals(16, adapter(feed).getCount());

		TextView title = (TextView) feed.findViewById(R.id.middle_txt);
		title.performClick();
		ListView kinds = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.mlist);
		// position 3 of the kinds popup selects votes, and the title shows that choice.
		kinds.performItemClick(null, 3, 0);
		assertEquals("投票", title.getText().toString());
		// no topic remains and every row's kind is 3; an empty list also passes the kind check.
		Wait.until(() -> indexOf(feed, "金桂话题16") < 0 && kinds(feed).replace("3", "").isEmpty());
		title.performClick();
		kinds.performItemClick(null, 1, 0);
		assertEquals("话题", title.getText().toString());
		// choosing position 1 brings the topics back, all of kind 1.
		Wait.until(() -> indexOf(feed, "金桂话题16") >= 0 && kinds(feed).replace("1", "").isEmpty());
	}

	/** the kind of every row shown: 1 topic, 2 activity, 3 vote */
	private static String kinds(NeighborCircleActivity feed) {
		// concatenates each row's kind, so removing one kind's digit and finding the string empty
		// shows that every row is of that kind.
		StringBuilder kinds = new StringBuilder();
		for (int i = 0; i < adapter(feed).getCount(); i++) {
			kinds.append(adapter(feed).getItem(i).getIsActivity());
		}
		return kinds.toString();
	}
}
