/*
 * Robolectric tests drive the app's community-activity screens against the in-memory Store of
 * TestServer. A test registers and logs in a user through Screens, moves screen by screen, acts on
 * views, and then checks view text, dialogs, toasts and the Store. The helpers event and photo put
 * approved activities and wall photos straight into the Store while holding its lock. openFromList
 * walks from the feed through the hub to an activity's details. Steps that wait on server data are
 * followed by Wait.until with a condition on the result. The tests that log in use distinct phone
 * numbers, 13916000011 to 13916000017.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.NeighborCircleAdapter;
import com.zenrelix.server.Store;
import com.zenrelix.util.TakePicMan;
import com.zenrelix.view.gjl.widget.WaterFallListView;
import com.zenrelix.wuye.activity.ActivitiesDetails;
import com.zenrelix.wuye.activity.ActivitiesPublishPic;
import com.zenrelix.wuye.activity.ComActivity;
import com.zenrelix.wuye.activity.ComMoreClassActivity;
import com.zenrelix.wuye.activity.CutActivity;
import com.zenrelix.wuye.activity.PictureBrowseZhi;
import com.zenrelix.wuye.activity.PictureDetailsActivity;
import com.zenrelix.wuye.activity.RealeseActivity;
import com.zenrelix.wuye.activity.RealesePicActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborCircleActivity;
import com.zenrelix.wuye.activity.search.Search_Result_Activity;
import com.zenrelix.wuye.activity.vote.VoteDetailActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Community activities: publishing, the list by time and type with its cache, details, joining, liking, sharing, photos. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest extends AppTest {

	@Test
	public void anActivityIsPublishedFromTheFeedMenuAndWaitsForReview() throws Exception {
		// The arguments after the phone number and password are passed on to Screens.register
		// unchanged.
		Screens.register("13916000011", "secret11", "101", "小白");
		NeighborCircleActivity feed = VotesTest.feed(Screens.logIn("13916000011", "secret11"));
		Screens.click(feed, R.id.right_img);
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.mlist)).performItemClick(null, 1, 1); // 发活动
		RealeseActivity publish = Screens.next(feed, RealeseActivity.class);

		// Pressing publish on an empty form shows the title prompt first; the test then fills the
		// fields in the order the checks are met.
		Screens.click(publish, R.id.upload_ok);
		assertTrue(Screens.dialogText().contains("请输入标题"));
		Screens.type(publish, R.id.realese_title_et, "周六亲子跳蚤市场");
		Screens.click(publish, R.id.realese_type_sp);
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.type_pop_list);
		// The type popup fills from the server, so the click waits until the row count equals the
		// Store's activityTypes.
		Wait.until(() -> types.getAdapter().getCount() == TestServer.get().store().activityTypes.size());
		// Position 1 picks 亲子活动; the stored event later shows this as typeId "2".
		types.performItemClick(null, 1, 1);
		assertEquals("亲子活动", ((TextView) publish.findViewById(R.id.realese_type_sp)).getText().toString());
		// VotesTest.pickHour sets the start through layoutStart and the end through layoutEnd.
		VotesTest.pickHour(publish, R.id.layoutStart, 0);
		VotesTest.pickHour(publish, R.id.layoutEnd, 1);
		Screens.type(publish, R.id.realese_address_et, "小区中心广场");
		Screens.type(publish, R.id.intro, "带上家里闲置的玩具和图书");
		// Choosing the paid option brings the cost into the checks. "十元" is refused as not an
		// integer, and "10" is later stored as spend.
		Screens.click(publish, R.id.unfree_radio_btn);
		Screens.type(publish, R.id.cost_et, "十元");
		Screens.click(publish, R.id.upload_ok);
		assertTrue(Screens.dialogText().contains("活动经费只能是整数"));
		Screens.type(publish, R.id.cost_et, "10");
		Screens.click(publish, R.id.upload_ok);
		// The poster is the last check, so the form passes only once an image is picked into
		// addImgLayout.
		assertTrue(Screens.dialogText().contains("请上传海报"));
		VotesTest.pickImage(publish, (ViewGroup) publish.findViewById(R.id.addImgLayout));
		Screens.click(publish, R.id.upload_ok);

		// On success the screen finishes itself and shows a toast.
		Wait.until(() -> publish.isFinishing());
		assertEquals("发布成功,请等待审核", ShadowToast.getTextOfLatestToast());
		Store store = TestServer.get().store();
		// The newest event is the last one in the Store's list.
		Store.Event made = store.events.get(store.events.size() - 1);
		assertEquals("周六亲子跳蚤市场", made.title);
		assertEquals("2", made.typeId);
		assertEquals("10", made.spend);
		// A published activity starts out unapproved, waiting for review.
		assertFalse(made.approved);
	}

	/** fills the publish screen with an activity that can be published: free, a year long, with a poster */
	static void validActivity(RealeseActivity publish, String title) throws Exception {
		Screens.type(publish, R.id.realese_title_et, title);
		Screens.click(publish, R.id.realese_type_sp);
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.type_pop_list);
		Wait.until(() -> types.getAdapter().getCount() == TestServer.get().store().activityTypes.size());
		// As in the first test, position 1 of the loaded types is chosen. The paid option is never
		// touched, so the activity stays free.
		types.performItemClick(null, 1, 1);
		VotesTest.pickHour(publish, R.id.layoutStart, 0);
		VotesTest.pickHour(publish, R.id.layoutEnd, 1);
		Screens.type(publish, R.id.realese_address_et, "小区中心广场");
		Screens.type(publish, R.id.intro, "欢迎参加");
		VotesTest.pickImage(publish, (ViewGroup) publish.findViewById(R.id.addImgLayout));
	}

	@Test
	public void theHubListsActivitiesByTypeFromTheCacheFirstAndFindsThemBySearch() throws Exception {
		Store store = TestServer.get().store();
		Screens.register("13916000012", "secret12", "103", "小灰");
		// The three events start 0, 1 and 2 days from today, with types "1", "7" and "10".
		event(store, "103", "1", "广场舞大赛", 0, 1);
		event(store, "103", "7", "书法兴趣小组", 1, 2);
		event(store, "103", "10", "手机使用课堂", 2, 3);
		NeighborCircleActivity feed = VotesTest.feed(Screens.logIn("13916000012", "secret12"));
		ComActivity list = VotesTest.hubRow(feed, "小区活动", ComActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.activity_list);
		Wait.until(() -> Screens.rows(rows).contains("书法兴趣小组|"));
		// The activity starting in two days is listed above the one starting today.
		assertTrue(Screens.rows(rows).indexOf("手机使用课堂|") < Screens.rows(rows).indexOf("广场舞大赛|"));

		Screens.click(list, R.id.by_type_tv);
		typeCell(list, "兴趣小组").performClick();
		// Filtering by 兴趣小组 must drop 广场舞大赛 (type "1") and keep 书法兴趣小组 (type "7"). The filter
		// label then shows the chosen name.
		Wait.until(() -> !Screens.rows(rows).contains("广场舞大赛|"));
		assertTrue(Screens.rows(rows).contains("书法兴趣小组|"));
		assertEquals("兴趣小组", ((TextView) list.findViewById(R.id.by_type_tv)).getText().toString());

		// 12 kinds: the last cell of the grid opens them all
		Screens.click(list, R.id.by_type_tv);
		typeCell(list, "更多").performClick();
		ComMoreClassActivity more = Screens.next(list, ComMoreClassActivity.class);
		ListView kinds = (ListView) more.findViewById(R.id.list);
		assertTrue(Screens.rows(kinds).contains("技能培训|"));
		kinds.performItemClick(null, 10, 0); // 全部 first
		// Robolectric does not pass results between activities by itself, so the kind picker's
		// result code and intent are handed to the list by hand.
		shadowOf(list).receiveResult(Screens.startedForResult(list), shadowOf(more).getResultCode(),
				shadowOf(more).getResultIntent());
		// After the kind is chosen, 手机使用课堂 must be listed and 书法兴趣小组 must not.
		Wait.until(() -> Screens.rows(rows).contains("手机使用课堂|") && !Screens.rows(rows).contains("书法兴趣小组|"));

		// opened again, the screen shows the first page it kept before anything is asked
		ComActivity again = Screens.start(ComActivity.class, null);
		assertTrue(Screens.rows((ListView) again.findViewById(R.id.activity_list)).contains("手机使用课堂|"));

		// An empty search box is refused before any screen is started.
		Screens.click(again, R.id.btnSearch);
		assertTrue(Screens.dialogText().contains("搜索内容不能为空"));
		Screens.type(again, R.id.search_activity_et, "书法");
		Screens.click(again, R.id.btnSearch);
		// The search opens Search_Result_Activity with type "2" and the typed text as SName, and
		// the test starts that screen itself with the same intent.
		Intent search = Screens.nextIntent(again);
		assertEquals(Search_Result_Activity.class.getName(), search.getComponent().getClassName());
		assertEquals("2", search.getStringExtra("type"));
		assertEquals("书法", search.getStringExtra("SName"));
		Search_Result_Activity found = Screens.start(Search_Result_Activity.class, search);
		ExpandableListView hits = (ExpandableListView) found.findViewById(R.id.exListview);
		// One group must load. It is expanded first so that its first child has a flat position
		// for performItemClick.
		Wait.until(() -> hits.getExpandableListAdapter().getGroupCount() == 1);
		hits.expandGroup(0);
		hits.performItemClick(null, hits.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		ActivitiesDetails detail = Screens.next(found, ActivitiesDetails.class);
		assertEquals("书法兴趣小组", ((TextView) detail.findViewById(R.id.activity_title_details)).getText().toString());
	}

	@Test
	public void aMemberJoinsWithAPhoneNumberCollectsSharesAndPostsAPhoto() throws Exception {
		Store store = TestServer.get().store();
		Screens.register("13916000013", "secret13", "103", "小橙");
		Store.Event party = event(store, "103", "5", "中秋邻里聚会", 0, 1);
		ActivitiesDetails detail = openFromList("13916000013", "secret13", "中秋邻里聚会");
		assertEquals("中秋邻里聚会", ((TextView) detail.findViewById(R.id.activity_title_details)).getText().toString());
		// The members tab must show pauseAddText before the join button is tried.
		Screens.click(detail, R.id.activity_member);
		Wait.until(() -> detail.findViewById(R.id.pauseAddText).getVisibility() == View.VISIBLE);

		// Joining asks for a phone number in a dialog. "12345" is refused, and the user's own
		// number then joins.
		Screens.click(detail, R.id.satus_btn);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et)).setText("12345");
		Screens.clickInDialog(R.id.dialog_ok);
		assertTrue(Screens.dialogText().contains("请输入正确的手机号码"));
		Screens.click(detail, R.id.satus_btn);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et)).setText("13916000013");
		Screens.clickInDialog(R.id.dialog_ok);
		ListView members = (ListView) detail.findViewById(R.id.activities_member_list);
		Wait.until(() -> members.getAdapter() != null && Screens.rows(members).contains("小橙|"));
		assertEquals("取消参加", ((TextView) detail.findViewById(R.id.satus_btn)).getText().toString());
		// The Store keeps the phone typed at joining under the member's uid.
		assertEquals("13916000013", party.members.get(store.userByName("13916000013").uid).phone);

		menu(detail, 0); // 收藏
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && Screens.dialogText().contains("已收藏"));
		assertTrue(party.likers.contains(store.userByName("13916000013").uid));
		menu(detail, 1); // 分享
		Intent share = Screens.nextIntent(detail);
		// The share goes out as a chooser whose EXTRA_INTENT holds the text intent, and that text
		// must carry the title.
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.contains("中秋邻里聚会"));

		// Only members may upload, so this runs after joining. The comment tab holds the take
		// button that opens ActivitiesPublishPic.
		Screens.click(detail, R.id.activity_comment);
		Screens.click(detail, R.id.take);
		ActivitiesPublishPic upload = Screens.next(detail, ActivitiesPublishPic.class);
		Screens.type(upload, R.id.etDes, "月亮真圆");
		VotesTest.pickImage(upload, (ViewGroup) upload.findViewById(R.id.addImgLayout));
		Screens.click(upload, R.id.submitBtn);
		Wait.until(() -> upload.isFinishing());
		assertEquals("照片发布成功", ShadowToast.getTextOfLatestToast());
		// The upload screen's result code is handed back by hand with no intent, and the details
		// screen then reloads its photo count.
		shadowOf(detail).receiveResult(Screens.startedForResult(detail),
				shadowOf(upload).getResultCode(), null);
		Wait.until(() -> "1张图片".equals(((TextView) detail.findViewById(R.id.pic_num)).getText().toString()));
		assertEquals("月亮真圆", store.photos.get(store.photos.size() - 1).content);

		// Pressing the same button again now cancels; confirming in the dialog empties the event's
		// members.
		Screens.click(detail, R.id.satus_btn);
		Screens.clickInDialog(R.id.dialog_ok); // 确定 cancel joining
		Wait.until(() -> "参加活动".equals(((TextView) detail.findViewById(R.id.satus_btn)).getText().toString()));
		assertTrue(party.members.isEmpty());
	}

	@Test
	public void onlyAMemberMayPutPhotosOnTheWall() throws Exception {
		Store store = TestServer.get().store();
		Screens.register("13916000014", "secret14", "103", "小青");
		Store.Event walk = event(store, "103", "6", "紫金山徒步", 0, 1);
		ActivitiesDetails detail = openFromList("13916000014", "secret14", "紫金山徒步");
		Screens.click(detail, R.id.activity_comment);
		Screens.click(detail, R.id.take);
		// A non-member's tap on take only shows a toast and starts no screen.
		Wait.until(() -> "请先参加活动".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(detail).getNextStartedActivity());

		// The same upload is posted straight to the server to show that it refuses non-members
		// too, not only the screen.
		com.google.gson.JsonObject body = new com.google.gson.JsonObject();
		body.addProperty("userName", "13916000014");
		body.addProperty("content", "偷偷传一张");
		// userImgs carries the Store's ad.png bytes as Base64.
		body.addProperty("userImgs", java.util.Base64.getEncoder().encodeToString(store.files.get("ad.png")));
		assertEquals("请先参加活动", Screens.post("/activity/" + walk.id + "/AddActivityUserImg", body).get("resultinfo")
				.getAsString());
		// No photo of this event may have been stored by either path.
		for (Store.Photo p : store.photos) {
			assertFalse(p.eventId.equals(walk.id));
		}
	}

	@Test
	public void aPhotoOfTheWallShowsItsCommentsTakesOneAndOpensFullScreen() throws Exception {
		Store store = TestServer.get().store();
		Screens.register("13916000015", "secret15", "103", "小粉");
		Screens.register("13916000016", "secret16", "103", "小棕");
		Store.Event fair = event(store, "103", "9", "旧物义卖", 0, 1);
		// The photo is put on the wall by the second user, so the viewer sees someone else's
		// picture.
		Store.Photo photo = photo(store, fair, store.userByName("13916000016"), "义卖现场");
		ActivitiesDetails detail = openFromList("13916000015", "secret15", "旧物义卖");
		Screens.click(detail, R.id.activity_comment);
		WaterFallListView wall = (WaterFallListView) detail.findViewById(R.id.xlistview);
		// The wall loads from the server, so the test waits until a picture view exists before
		// tapping it.
		Wait.until(() -> wall.findViewById(R.id.news_pic) != null);
		wall.findViewById(R.id.news_pic).performClick();
		PictureDetailsActivity picture = Screens.next(detail, PictureDetailsActivity.class);

		ListView page = (ListView) picture.findViewById(R.id.pic_comment_list);
		Wait.until(() -> "义卖现场".equals(((TextView) page.findViewById(R.id.tvDes)).getText().toString()));
		assertEquals("小棕", ((TextView) page.findViewById(R.id.tvHeader)).getText().toString());
		// "1/1" is the position of the only photo out of one.
		assertEquals("1/1", ((TextView) picture.findViewById(R.id.phNumText)).getText().toString());
		// Sending an empty comment is refused first; the typed comment then appears with the
		// viewer's name, and the count reads one.
		Screens.click(picture, R.id.btnSend);
		assertTrue(Screens.dialogText().contains("请输入评论内容"));
		Screens.type(picture, R.id.etRemark, "东西真不少");
		Screens.click(picture, R.id.btnSend);
		Wait.until(() -> Screens.rows(page).contains("东西真不少|"));
		assertTrue(Screens.rows(page).contains("小粉|"));
		assertEquals("1条评价", ((TextView) page.findViewById(R.id.commentNumText)).getText().toString());
		assertEquals("东西真不少", store.ratingsOf("30", photo.id).get(0).content);

		ByteArrayOutputStream gallery = new ByteArrayOutputStream(); // the host's media store takes the picture
		// With the next insert id set to 1, the saved image's URI matches the one whose output
		// stream is registered, so gallery receives the written bytes.
		shadowOf(picture.getContentResolver()).setNextDatabaseIdForInserts(1);
		shadowOf(picture.getContentResolver()).registerOutputStream(
				ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
		Screens.click(picture, R.id.right_img); // 保存
		assertTrue(Screens.dialogText().contains("图片已保存到相册"));
		assertTrue(gallery.size() > 0);
		// Tapping the picture opens the full-screen view with the photo's URL, and tapping there
		// finishes that view.
		page.findViewById(R.id.pic_details_img).performClick();
		PictureBrowseZhi full = Screens.next(picture, PictureBrowseZhi.class);
		assertEquals(store.fileUrl(photo.image), full.getIntent().getStringExtra("picUrl"));
		full.findViewById(R.id.browse_iv).performClick();
		assertTrue(full.isFinishing());
	}

	@Test
	public void theHostStartsTheCropScreenWhichSavesTheFramedPartOfAPickedPicture() throws Exception {
		// The crop screen is started with style 111 and a requested size of 60 by 40, under the
		// keys "width" and "heigh".
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CutActivity.class).putExtra("style", 111)
				.putExtra("width", 60).putExtra("heigh", 40);
		CutActivity cut = Screens.start(CutActivity.class, start);
		VotesTest.pickFromAlbum(cut);
		Screens.click(cut, R.id.imag1); // 确定
		assertTrue(cut.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
		// The saved bitmap.jpg in TakePicMan's folder must have exactly the requested size.
		Bitmap saved = BitmapFactory.decodeFile(new File(TakePicMan.getSaveFile(), "bitmap.jpg").getPath());
		assertEquals(60, saved.getWidth());
		assertEquals(40, saved.getHeight());
	}

	@Test
	public void theHostStartsThePreviewOfATakenPhoto() {
		Bitmap taken = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// The taken bitmap goes in as the Parcelable extra "data", and the preview must show it at
		// its width of 40.
		RealesePicActivity preview = Screens.start(RealesePicActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RealesePicActivity.class).putExtra("data", taken));
		ImageView shown = (ImageView) preview.findViewById(R.id.preview);
		assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		assertEquals(View.VISIBLE, preview.findViewById(R.id.ok_btn).getVisibility());
		assertEquals(View.VISIBLE, preview.findViewById(R.id.back_btn).getVisibility());
	}

	@Test
	public void theFeedShowsTheActivitiesAndVotesLikesAnActivityAndOpensBoth() throws Exception {
		Store store = TestServer.get().store();
		Screens.register("13916000017", "secret17", "201", "小金");
		Store.Event lanterns = event(store, "201", "8", "元宵灯会", 0, 1);
		// The vote is set up for the same community "201", so the feed holds one activity row and
		// one vote row.
		VotesTest.vote(store, "201", "电梯广告投放", -1, 1, "同意", "反对");
		NeighborCircleActivity feed = VotesTest.feed(Screens.logIn("13916000017", "secret17"));
		ListView list = (ListView) feed.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(list).contains("发布活动：元宵灯会|"));
		assertTrue(Screens.rows(list).contains("发起投票：电梯广告投放|"));

		NeighborCircleAdapter rows = NeighbourFeedTest.adapter(feed);
		// Which row comes first is not fixed, so party is the adapter row whose getIsActivity is
		// "2", and the vote is the other row.
		int party = rows.getItem(0).getIsActivity().equals("2") ? 0 : 1;
		rows.getView(party, null, list).findViewById(R.id.huodong_like).performClick();
		// The like is confirmed both on the row model, where getActivityIsLike turns "1", and in
		// the event's likers.
		Wait.until(() -> "1".equals(rows.getItem(party).getActivityIsLike()));
		assertTrue(lanterns.likers.contains(store.userByName("13916000017").uid));

		// The list position passed is the adapter row plus 2.
		list.performItemClick(null, party + 2, 0);
		ActivitiesDetails detail = Screens.next(feed, ActivitiesDetails.class);
		Wait.until(() -> "元宵灯会".equals(((TextView) detail.findViewById(R.id.activity_title_details)).getText().toString()));
		assertEquals("节日庆典", ((TextView) detail.findViewById(R.id.activity_type_details)).getText().toString());
		// 1 - party is the vote's row, offset the same way.
		list.performItemClick(null, 1 - party + 2, 0);
		VoteDetailActivity vote = Screens.next(feed, VoteDetailActivity.class);
		assertEquals("电梯广告投放", ((TextView) ((ListView) vote.findViewById(R.id.vote_list)).findViewById(R.id.title)).getText()
				.toString());
	}

	// ---- helpers ----

	/** logs in and opens the activity from the hub's activity list */
	static ActivitiesDetails openFromList(String phone, String password, String title) throws Exception {
		NeighborCircleActivity feed = VotesTest.feed(Screens.logIn(phone, password));
		ComActivity list = VotesTest.hubRow(feed, "小区活动", ComActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.activity_list);
		Wait.until(() -> Screens.rows(rows).contains(title + "|"));
		// The scan starts at position 1 and uses the same position for getView and
		// performItemClick. Because Wait has already seen the title, the loop stops on its row.
		int row = 1;
		while (!title.equals(((TextView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.poster_title)).getText()
				.toString())) {
			row++;
		}
		rows.performItemClick(null, row, 0);
		return Screens.next(list, ActivitiesDetails.class);
	}

	/** the cell of the filter popup's grid that shows the text */
	private static TextView typeCell(ComActivity list, String text) {
		AdapterView<?> grid = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.class_result_listview);
		// Each grid row holds up to three cells, class_tv1 to class_tv3, searched row by row. The
		// first cell whose text matches is returned.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ViewGroup row = (ViewGroup) grid.getAdapter().getView(i, null, grid);
			for (int id : new int[] { R.id.class_tv1, R.id.class_tv2, R.id.class_tv3 }) {
				TextView cell = (TextView) row.findViewById(id);
				if (text.equals(cell.getText().toString())) {
					return cell;
				}
			}
		}
		// If no cell matches, the test fails with the missing text.
		throw new AssertionError("no cell " + text);
	}

	/** taps an item of the details' header menu */
	private static void menu(Activity detail, int item) {
		// right_img opens the header popup. The click goes to the item's btnItem view, not to the
		// list row.
		Screens.click(detail, R.id.right_img);
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.list);
		items.getAdapter().getView(item, null, items).findViewById(R.id.btnItem).performClick();
	}

	/** a photo the member put on the activity's wall */
	static Store.Photo photo(Store store, Store.Event e, Store.User member, String content) {
		// The Store is changed while holding its monitor, so other code that synchronizes on it
		// sees the records whole.
		synchronized (store) {
			// The poster is first made a member, with their userName as the phone, matching the
			// rule that only members put photos on the wall.
			Store.Member m = new Store.Member();
			m.uid = member.uid;
			m.phone = member.userName;
			m.time = Store.now();
			e.members.put(m.uid, m);
			Store.Photo p = new Store.Photo();
			p.id = store.newId();
			p.eventId = e.id;
			p.uid = member.uid;
			p.content = content;
			// Every such photo uses the Store's ad.png file.
			p.image = "ad.png";
			p.time = Store.now();
			store.photos.add(p);
			return p;
		}
	}

	/** an approved activity of the community and kind, from days after today to days after, hour 0 to 23 */
	static Store.Event event(Store store, String cid, String typeId, String title, int fromDay, int toDay) {
		// The Store is changed while holding its monitor, as photo does.
		synchronized (store) {
			Store.Event e = new Store.Event();
			e.id = store.newId();
			// uid "" gives the event no publisher.
			e.uid = "";
			e.cid = cid;
			e.typeId = typeId;
			e.title = title;
			e.address = "小区会所";
			e.content = title + "，欢迎邻居们参加";
			e.spend = "";
			e.poster = "ad.png";
			e.time = Store.now();
			// Start and end dates come from VotesTest.day with the two day offsets, and the hours
			// run from "0" to "23".
			e.startDate = VotesTest.day(fromDay);
			e.startHour = "0";
			e.endDate = VotesTest.day(toDay);
			e.endHour = "23";
			// The event is approved so that lists show it at once, unlike one published through
			// the screen.
			e.approved = true;
			store.events.add(e);
			return e;
		}
	}
}
