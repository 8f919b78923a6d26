/*
 * Drives the neighbour-circle screens under Robolectric against the test server's store. Each test
 * seeds the store, reaches a screen, acts on its views, then waits until the store or the views
 * show the change. It seeds by registering residents, adding topics, or posting replies and
 * shares. Album feeds the picture pickers: photos() copies files from the store into the app's
 * cache directory and lists their paths there. returnResult completes screens started for a result
 * by pairing the caller's recorded request with the finished callee's result. The topic detail is
 * reached through NeighbourFeedTest's feed helpers.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrelix.activity.R;
import com.zenrelix.pojo.gjl.NeighborTopicModel;
import com.zenrelix.server.Store;
import com.zenrelix.wuye.activity.PublishActivity;
import com.zenrelix.wuye.activity.RealeseActivity;
import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.GroupDetailsActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborCircleActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborTopicActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborTopicDetailActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.PicPreviewActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.PicSkimActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.SelectAlbumActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.SelectTopicActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.SendPictureTextActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.SendTopicActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.TopicDetailActivity;
import com.zenrelix.wuye.activity.vote.VoteNewActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A topic's detail with its replies, pictures and share; publishing a picture topic with photos from the album and
 * the camera, and from each tab of the publishing hub; the old topic screens that the host starts (forum, compose,
 * tag picker).
 */
@RunWith(RobolectricTestRunner.class)
public class NeighbourTopicsTest extends AppTest {

	/**
	 * This is the same store the app talks to. Tests write topics, tags and files into it to set
	 * up what the screens load, and read comments, praisers and topics back from it to check what
	 * the screens sent.
	 */
	private final Store store = TestServer.get().store();

	public NeighbourTopicsTest() throws Exception {
	}

	/** The phone's image store (MediaStore) as SelectAlbumActivity queries it: _ID and DATA of each picture. */
	public static class Album extends Screens.StandInProvider {
		/**
		 * Static because Robolectric creates the provider instance itself. photos() empties and
		 * refills this list before registering the provider. Row i of the cursor gets _ID i + 1.
		 */
		static final List<String> paths = new ArrayList<String>();

		/**
		 * Ignores the uri, selection, arguments and order, and returns every listed path. The
		 * projection must have exactly two columns, _ID then DATA, because MatrixCursor.addRow
		 * rejects a row whose length differs from the column count. With an empty list the cursor
		 * has no rows; with two paths the rows are (1, path0) and (2, path1).
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < paths.size(); i++) {
				cursor.addRow(new Object[] { i + 1, paths.get(i) });
			}
			return cursor;
		}

		/**
		 * Every uri reports the PNG type, which matches the two PNG files photos() writes.
		 */
		@Override
		public String getType(Uri uri) {
			return "image/png";
		}
	}

	/** two pictures on the phone */
	private void photos() throws Exception {
		// The list is static, so clearing it first keeps paths from an earlier test from adding
		// extra rows.
		Album.paths.clear();
		for (String name : new String[] { "ad.png", "community.png" }) {
			// The files go into the application's cache directory so the paths handed to the app
			// point at real files. Their bytes come from the store's files map, keyed by the same
			// names.
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
			Files.write(file.toPath(), store.files.get(name));
			Album.paths.add(file.getPath());
		}
		// Registers Album under the authority "media", the authority of MediaStore's content uris,
		// so the album screen's image queries reach it.
		Robolectric.setupContentProvider(Album.class, "media");
	}

	/** hands the result `callee` finished with to `caller`, which started it for a result */
	static void returnResult(Activity caller, Activity callee) {
		// Pops the caller's started-for-result requests until one targets the callee's class,
		// dropping any earlier ones. The callee must have been started for a result by this
		// caller; otherwise the queue runs out and the loop fails.
		ShadowActivity.IntentForResult request;
		do {
			request = shadowOf(caller).getNextStartedActivityForResult();
		} while (!request.intent.getComponent().getClassName().equals(callee.getClass().getName()));
		// Delivers the result with the request's own intent, so the caller's onActivityResult
		// matches it to the request it made. The code and intent are whatever the callee set
		// before finishing.
		shadowOf(caller).receiveResult(request.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/** a neighbour opens the topic from the feed */
	private TopicDetailActivity detail(String phone, String password, String content) throws Exception {
		// The click position is the topic's index in the feed plus 2, for the rows the list shows
		// above the topics.
		NeighborCircleActivity feed = NeighbourFeedTest.feed(phone, password, content);
		((ListView) feed.findViewById(R.id.list)).performItemClick(null, NeighbourFeedTest.indexOf(feed, content) + 2, 0);
		return Screens.next(feed, TopicDetailActivity.class);
	}

	/**
	 * Counts the wrapped adapter only, so the list's header and its load-more footer never count
	 * as replies.
	 */
	private static int replies(TopicDetailActivity detail) {
		return ((HeaderViewListAdapter) ((ListView) detail.findViewById(R.id.xlist)).getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void theDetailPagesRepliesAndTakesAReplyAndALike() throws Exception {
		Screens.register("13910000015", "secret15", "101", "阿梅");
		Screens.register("13910000016", "secret16", "101", "阿兰");
		Store.Topic t = store.addTopic(store.userByName("13910000015").uid, "101", "", "1", "明早八点楼下集合晨跑");
		// Twelve replies are more than the first page holds. The detail first shows 10, and the
		// footer loads the other 2.
		for (int i = 1; i <= 12; i++) {
			JsonObject reply = new JsonObject();
			reply.addProperty("answerContent", "回复" + i);
			reply.addProperty("topicId", String.valueOf(t.id));
			// Posted through the server's HTTP route, so the replies are stored the same way the
			// app's replies are. The path carries the topic owner's uid.
			Screens.post("/neighbourNews/" + t.uid + "/replayTopic", reply);
		}

		// The second resident opens a topic written by the first, so the header must show the
		// author's name, not the viewer's.
		TopicDetailActivity detail = detail("13910000016", "secret16", t.content);
		assertEquals("阿梅", ((TextView) detail.findViewById(R.id.huati_name)).getText().toString());
		assertEquals(t.content, ((TextView) detail.findViewById(R.id.huati_content)).getText().toString());
		ListView list = (ListView) detail.findViewById(R.id.xlist);
		Wait.until(() -> replies(detail) == 10);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the load-more footer
		Wait.until(() -> replies(detail) == 12);
		assertTrue(Screens.rows(list).contains("回复12|"));

		Screens.type(detail, R.id.chat_edt, "我也去");
		Screens.click(detail, R.id.chat_send);
		// 13 is the 12 seeded replies plus the one just sent.
		Wait.until(() -> t.comments.size() == 13);
		Wait.until(() -> Screens.rows(list).contains("我也去|"));
		// The input field is emptied once the reply is sent.
		assertEquals("", ((EditText) detail.findViewById(R.id.chat_edt)).getText().toString());

		Screens.click(detail, R.id.huati_like);
		Wait.until(() -> t.praisers.contains(store.userByName("13910000016").uid));
		Wait.until(() -> ((TextView) detail.findViewById(R.id.huati_praise)).getText().toString().startsWith("阿兰"));
		// Once the praise is recorded, the like button's left drawable is the one created from
		// bb_zan.
		assertEquals(R.drawable.bb_zan, shadowOf(((TextView) detail.findViewById(R.id.huati_like)).getCompoundDrawables()[0])
				.getCreatedFromResId());
	}

	@Test
	public void theDetailsPicturesSwipeAndTheTopicIsShared() throws Exception {
		Screens.register("13910000017", "secret17", "101", "阿竹");
		Store.Topic t = store.addTopic(store.userByName("13910000017").uid, "101", "", "1", "小区的晚霞");
		t.images.add("ad.png");
		t.images.add("community.png");

		TopicDetailActivity detail = detail("13910000017", "secret17", t.content);
		// The image list is laid out in rows of pictures, so the first child of the first row is
		// the first picture.
		ViewGroup firstRow = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.huati_imgList)).getChildAt(0);
		firstRow.getChildAt(0).performClick();
		PicSkimActivity skim = Screens.next(detail, PicSkimActivity.class);
		TextView number = (TextView) skim.findViewById(R.id.tvNum);
		// The counter reads position/total and counts from 1, so the first of two pictures shows
		// 1/2.
		assertEquals("1/2", number.getText().toString());
		((ViewPager) skim.findViewById(R.id.viewpager)).setCurrentItem(1);
		assertEquals("2/2", number.getText().toString());
		// A tap on the page's parent layout closes the viewer.
		Screens.click(skim, R.id.layoutParent);
		assertTrue(skim.isFinishing());

		Screens.click(detail, R.id.right_img); // 分享
		// Sharing starts a chooser, so the check reads the ACTION_SEND intent wrapped in the
		// chooser's EXTRA_INTENT.
		Intent chooser = Screens.nextIntent(null);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the topic's content followed by the link: the server origin, the
		// app's share path, the topic id and relationType 3.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(t.content + TestServer.get().origin()
				+ store.app.shareUrl + "?relationId=" + t.id + "&relationType=3"));
	}

	@Test
	public void aPictureTopicIsPublishedWithPhotosFromTheAlbum() throws Exception {
		// The album must be filled before the album screen opens, because that screen queries the
		// provider when it starts.
		photos();
		Screens.register("13910000018", "secret18", "101", "小宋");
		UIMainTabsActivity tabs = Screens.logIn("13910000018", "secret18");
		Screens.click(tabs, R.id.neigorCenter_ll);
		NeighborCircleActivity feed = Screens.openTab(tabs, NeighborCircleActivity.class);
		Screens.click(feed, R.id.right_img);
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mlist))
				.performItemClick(null, 0, 0); // 发话题
		SendPictureTextActivity send = Screens.next(feed, SendPictureTextActivity.class);

		GridView tags = (GridView) send.findViewById(R.id.topicLable);
		// Tags load asynchronously. The grid is ready when it has one tile per tag in the store.
		Wait.until(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == store.topicTags.size());
		TextView third = (TextView) tags.getAdapter().getView(2, null, tags).findViewById(R.id.tlableItem);
		assertEquals("二手", third.getText().toString());
		assertEquals(send.getResources().getColor(R.color.color3), ((ColorDrawable) third.getBackground()).getColor());
		// Picking the third tile selects the tag whose id, "3", the published topic carries.
		// Picking it also sets the content hint checked below.
		tags.performItemClick(null, 2, 0);
		EditText content = (EditText) send.findViewById(R.id.etShare);
		assertEquals("物尽其用方为价值所在……", content.getHint().toString());
		content.setText("九成新婴儿车出售");

		GridView pictures = (GridView) send.findViewById(R.id.addPic);
		// With no pictures yet, the grid holds only the add tile, at position 0.
		pictures.performItemClick(null, 0, 0); // the add tile
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 0); // 相册
		SelectAlbumActivity album = Screens.next(send, SelectAlbumActivity.class);
		GridView phone = (GridView) album.findViewById(R.id.glist);
		Wait.until(() -> phone.getAdapter().getCount() == 2);
		// Both phone pictures are picked; with no count limit passed, both are taken.
		phone.performItemClick(null, 0, 0);
		phone.performItemClick(null, 1, 0);
		Screens.click(album, R.id.right_img); // 确定
		// The compose screen started the album for a result. Handing that result over puts the two
		// photos ahead of the add tile.
		returnResult(send, album);
		assertEquals(3, pictures.getAdapter().getCount()); // two photos and the add tile

		pictures.performItemClick(null, 0, 0);
		// Tapping a photo tile opens the preview on that photo.
		PicPreviewActivity preview = Screens.next(send, PicPreviewActivity.class);
		assertEquals("1/2", ((TextView) preview.findViewById(R.id.middle_txt)).getText().toString());
		Screens.click(preview, R.id.right_img); // 删除
		// Deleting in the preview leaves one photo, so the counter goes from 1/2 to 1/1.
		assertEquals("1/1", ((TextView) preview.findViewById(R.id.middle_txt)).getText().toString());
		Screens.click(preview, R.id.left_img);
		// The preview's result carries the remaining photo, so the grid shrinks to 2 tiles.
		returnResult(send, preview);
		assertEquals(2, pictures.getAdapter().getCount());

		// After the deletion the add tile sits at position 1.
		pictures.performItemClick(null, 1, 0); // the add tile again
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0); // 相机
		Intent camera = Screens.startedForResult(send);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries an 8×8 bitmap in the "data" extra, which is how
		// ACTION_IMAGE_CAPTURE returns a thumbnail. It becomes the second photo.
		shadowOf(send).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertEquals(3, pictures.getAdapter().getCount());

		Screens.click(send, R.id.right_img); // 发表
		Wait.until(send::isFinishing);
		// The newest topic is the last entry in the store's list.
		Store.Topic t = store.topics.get(store.topics.size() - 1);
		assertEquals("九成新婴儿车出售", t.content);
		assertEquals("3", t.tagId);
		// The two images are the album photo left after the deletion plus the camera bitmap.
		assertEquals(2, t.images.size());
		// The feed started the compose screen for a result. Passing that result on is what makes
		// the feed reload and list the new topic.
		returnResult(feed, send);
		Wait.until(() -> NeighbourFeedTest.indexOf(feed, t.content) >= 0);
		assertEquals(2, NeighbourFeedTest.model(feed, t.content).getTopicImageArray().size());
	}

	@Test
	public void theAlbumRefusesMorePhotosThanTheFreePlaces() throws Exception {
		photos();
		// The count extra leaves 1 free place, so only one pick is accepted.
		SelectAlbumActivity album = Screens.start(SelectAlbumActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SelectAlbumActivity.class).putExtra("count", 1));
		GridView phone = (GridView) album.findViewById(R.id.glist);
		Wait.until(() -> phone.getAdapter().getCount() == 2);
		phone.performItemClick(null, 0, 0);
		phone.performItemClick(null, 1, 0);
		// The second pick is refused with a toast and is not added.
		assertEquals("最多能选1张", ShadowToast.getTextOfLatestToast());
		Screens.click(album, R.id.right_img);
		// Only the one accepted photo is in the result's datas list.
		assertEquals(1, shadowOf(album).getResultIntent().getParcelableArrayListExtra("datas").size());
	}

	@Test
	public void eachTabOfThePublishingCenterPublishesAndClosesItSoTheFeedReloads() throws Exception {
		Screens.hostChildActivities();
		Screens.register("13910000020", "secret20", "101", "小唐");
		UIMainTabsActivity tabs = Screens.logIn("13910000020", "secret20");
		Screens.click(tabs, R.id.neigorCenter_ll);
		NeighborCircleActivity feed = Screens.openTab(tabs, NeighborCircleActivity.class);
		// The center's publish button acts on whichever tab screen is currently hosted, so each
		// tab gets its own center.
		PublishActivity center = center(feed, 0); // the tab "话题"
		SendPictureTextActivity topic = (SendPictureTextActivity) Screens.hosted(center);
		Screens.type(topic, R.id.etShare, "谁家孩子的滑板车落在楼下了");
		Screens.click(center, R.id.publish);
		Wait.until(center::isFinishing);
		Screens.returnResult(center, feed); // RESULT_OK: the feed reloads and shows the topic
		Wait.until(() -> NeighbourFeedTest.indexOf(feed, "谁家孩子的滑板车落在楼下了") >= 0);

		// the other tabs: the same button hands on to the vote and the activity screen shown; a refused one
		// stays open
		center = center(feed, 2); // the tab "投票"
		VoteNewActivity vote = (VoteNewActivity) Screens.hosted(center);
		Screens.type(vote, R.id.realese_vote_et, "周末绿化方案");
		Screens.click(center, R.id.publish);
		// With no start time chosen, the vote is refused with a dialog and the center stays open.
		assertTrue(Screens.dialogText().contains("请选择活动开始时间"));
		assertFalse(center.isFinishing());
		// validVote fills in the rest of the vote form, so the second publish goes through.
		VotesTest.validVote(vote, "周末绿化方案");
		Screens.click(center, R.id.publish);
		Wait.until(center::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(center).getResultCode());

		center = center(feed, 1); // the tab "活动"
		RealeseActivity activity = (RealeseActivity) Screens.hosted(center);
		Screens.type(activity, R.id.realese_title_et, "端午包粽子");
		Screens.click(center, R.id.publish);
		assertTrue(Screens.dialogText().contains("请选择活动类型"));
		assertFalse(center.isFinishing());
		ActivitiesTest.validActivity(activity, "端午包粽子");
		Screens.click(center, R.id.publish);
		Wait.until(center::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(center).getResultCode());
	}

	/** opens the publishing center from the feed's 话题 button, showing its tab at the index */
	private static PublishActivity center(NeighborCircleActivity feed, int tab) throws Exception {
		// The feed's topicText button starts the center. The tab is made current before hostTab is
		// called, so the hosted screen is the one for that tab.
		Screens.click(feed, R.id.topicText);
		PublishActivity center = Screens.next(feed, PublishActivity.class);
		center.getTabHost().setCurrentTab(tab);
		Screens.hostTab(center);
		return center;
	}

	/**
	 * Returns the list position of the first topic whose content equals content, or -1 if there is
	 * none. Wrapped row i is list position i + 1, because of the pull header, so a found topic is
	 * never at 0.
	 */
	private static int forumRow(ListView list, String content) {
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		for (int i = 0; i < rows.getWrappedAdapter().getCount(); i++) {
			if (content.equals(((NeighborTopicModel) rows.getWrappedAdapter().getItem(i)).getTopiccontent())) {
				return i + 1; // under the pull header
			}
		}
		return -1;
	}

	@Test
	public void theTopicForumPostsListsAndRepliesAndOpensSharedItems() throws Exception {
		Screens.register("13910000019", "secret19", "102", "老周");
		String uid = store.userByName("13910000019").uid;
		JsonObject share = new JsonObject();
		share.addProperty("topicContent", "这家的牛奶不错");
		share.addProperty("commId", "102");
		share.addProperty("mid", "1");
		share.addProperty("type", "40");
		// The share, of type 40 with mid 1, is posted to the server before login. The forum then
		// lists it as a shared goods item, and opening it leads to the goods with pid 1.
		Screens.post("/shareIssue/" + uid + "/share", share);
		Screens.logIn("13910000019", "secret19");

		NeighborTopicActivity forum = Screens.start(NeighborTopicActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				NeighborTopicActivity.class).putExtra("classId", "-1").putExtra("moduleName", "话题"));
		ListView list = (ListView) forum.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(list).contains("老周  分享了一个商品|"));
		Screens.type(forum, R.id.sendTxt, "新来的邻居，请多关照");
		Screens.click(forum, R.id.sendBtn);
		// Waits until the resident's own new topic is listed below the header.
		Wait.until(() -> forumRow(list, "新来的邻居，请多关照") > 0);

		list.performItemClick(null, forumRow(list, "新来的邻居，请多关照"), 0);
		NeighborTopicDetailActivity detail = Screens.next(forum, NeighborTopicDetailActivity.class);
		assertEquals(View.GONE, detail.findViewById(R.id.layoutCanHidden).getVisibility()); // a plain topic links nothing
		Screens.type(detail, R.id.sendTxt, "欢迎欢迎");
		Screens.click(detail, R.id.sendBtn);
		ListView replies = (ListView) detail.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(replies).contains("欢迎欢迎|"));
		// numTxt counts the topic's replies; after one reply it reads 1.
		assertEquals("1", ((TextView) detail.findViewById(R.id.numTxt)).getText().toString());
		Screens.click(detail, R.id.left_img);
		// The forum started the detail for a result. Passing that result back must leave the new
		// topic in the forum list.
		returnResult(forum, detail);
		assertTrue(Screens.rows(list).contains("新来的邻居，请多关照|"));

		list.performItemClick(null, forumRow(list, "这家的牛奶不错"), 0);
		NeighborTopicDetailActivity shared = Screens.next(forum, NeighborTopicDetailActivity.class);
		// layoutDetail is the shared goods block. It is visible for a share, unlike the plain
		// topic checked above.
		Screens.click(shared, R.id.layoutDetail);
		Intent goods = Screens.nextIntent(shared);
		assertEquals(GroupDetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("1", goods.getStringExtra("pid"));
		assertEquals("5", goods.getStringExtra("storeId"));
		assertEquals("商品", goods.getStringExtra("header"));
	}

	@Test
	public void theOldComposeScreensPostATopicAndPickATag() throws Exception {
		Screens.register("13910000021", "secret21", "101", "老吴");
		Screens.logIn("13910000021", "secret21");
		// Started with no intent, as its own entry screen.
		SendTopicActivity compose = Screens.start(SendTopicActivity.class, null);
		Screens.type(compose, R.id.sendTxt, "电梯今天维修");
		Screens.click(compose, R.id.sendBtn);
		Wait.until(compose::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		// The compose screen finishes only after the server stored the topic as the newest one.
		assertEquals("电梯今天维修", store.topics.get(store.topics.size() - 1).content);

		SendPictureTextActivity send = Screens.start(SendPictureTextActivity.class, null);
		send.startActivityForResult(new Intent(send, SelectTopicActivity.class), 100); // the host, for the missing caller
		SelectTopicActivity select = Screens.next(send, SelectTopicActivity.class);
		ListView tags = (ListView) select.findViewById(R.id.list);
		Wait.until(() -> tags.getAdapter().getCount() == store.topicTags.size());
		// Filtering by "二" leaves only the one tag containing it.
		Screens.type(select, R.id.etFilter, "二");
		assertEquals("二手|", Screens.rows(tags));
		tags.performItemClick(null, 0, 0);
		// Returning the selection puts the chosen tag's name on the compose screen's btnTopic.
		returnResult(send, select);
		assertEquals("二手", ((TextView) send.findViewById(R.id.btnTopic)).getText().toString());
	}
}
