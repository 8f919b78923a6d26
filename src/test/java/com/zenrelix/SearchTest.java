/*
 * Robolectric tests that drive the search screens against a shared test server, whose store they
 * seed and read directly. resident() registers and logs in a user and saves one contact through a
 * POST, so a search for "梧桐" always has a hit among that user's own contacts. results() starts the
 * result screen straight from an intent. groups() flattens every header and child row into one
 * pipe-separated string that assertions search with contains. open() taps the first child of a
 * named group and returns the intent that tap fires. The tests cover the search screen's checks,
 * paging with load-more, the screen each kind of hit starts, and calling, rating and keeping a
 * directory entry.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrelix.activity.R;
import com.zenrelix.server.Store;
import com.zenrelix.wuye.activity.ComTrendsDetailsActivity;
import com.zenrelix.wuye.activity.ActivitiesDetails;
import com.zenrelix.wuye.activity.contactlist.Contact_Remarked_Activity;
import com.zenrelix.wuye.activity.contactlist.Contact_Remarking_Activity;
import com.zenrelix.wuye.activity.contactlist.My_Contact_DetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.DisStoreDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.GroupDetailsActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborTopicDetailActivity;
import com.zenrelix.wuye.activity.search.Search_Main_Activity;
import com.zenrelix.wuye.activity.search.Search_Result_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The search over every kind of item: the search screen's toggles, the paged results and the screens a hit opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

	private static Store store() throws Exception {
		return TestServer.get().store();
	}

	/** a resident of 梧桐花园, logged in, who keeps one number */
	private static String resident(String phone) throws Exception {
		// substring(7) keeps what follows the first seven characters, so "13918000201" becomes the
		// display name "住户0201". A phone of seven characters or fewer would throw.
		Screens.register(phone, "secret", "101", "住户" + phone.substring(7));
		Screens.logIn(phone, "secret");
		String uid = store().userByName(phone).uid;
		// The contact's name contains the search word, so the first test expects exactly one row
		// under 我的通讯录 with this name and number.
		JsonObject keep = new JsonObject();
		keep.addProperty("userId", uid);
		keep.addProperty("connectName", "梧桐花店");
		keep.addProperty("connectNumber", "13918007777");
		keep.addProperty("remark", "");
		Screens.post("/general/addMyConnects", keep);
		// The uid is returned so tests can seed topics, events and ratings owned by this resident.
		return uid;
	}

	/**
	 * Skips the search screen and passes the same "type" and "SName" extras it sends. The first
	 * test checks those extras for "type".
	 */
	private static Search_Result_Activity results(String type, String words) {
		return Screens.start(Search_Result_Activity.class, new Intent(RuntimeEnvironment.getApplication(),
				Search_Result_Activity.class).putExtra("type", type).putExtra("SName", words));
	}

	/**
	 * Views are built fresh with a null convertView, so children of collapsed groups are included
	 * too. Each header is followed by its children, as in "header|child|child|".
	 */
	private static String groups(ExpandableListView list) {
		StringBuilder text = new StringBuilder();
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			text.append(Screens.texts(list.getExpandableListAdapter().getGroupView(g, false, null, list)));
			for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(g); i++) {
				text.append(Screens.texts(list.getExpandableListAdapter().getChildView(g, i, false, null, list)));
			}
		}
		return text.toString();
	}

	/** taps the first hit of the group whose header names the kind; the intent it starts */
	private static Intent open(Search_Result_Activity results, String kind) throws Exception {
		ExpandableListView list = (ExpandableListView) results.findViewById(R.id.exListview);
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			// Wrapping the kind in "在…的" matches only the whole name in a header. For example,
			// "通讯录" matches neither "在我的通讯录的" nor "在小区通讯录的".
			if (Screens.texts(list.getExpandableListAdapter().getGroupView(g, false, null, list)).contains("在" + kind + "的")) {
				// getFlatListPosition gives a flat position only to visible children, so the group
				// must be expanded before its first child can be clicked.
				list.expandGroup(g);
				list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)), 0);
				return Screens.nextIntent(results);
			}
		}
		// The message lists every header and row shown, which helps when a group is missing or
		// renamed.
		throw new AssertionError("no group " + kind + " in " + groups(list));
	}

	@Test
	public void theSearchScreenSearchesTheChosenKinds() throws Exception {
		resident("13918000201");
		Search_Main_Activity search = Screens.start(Search_Main_Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), Search_Main_Activity.class));
		GridView kinds = (GridView) search.findViewById(R.id.myGridView);
		// The grid's order matters, because the clicks below pick kinds by position: 0 is 资讯 and 2
		// is 通讯录.
		assertEquals("资讯|活动|通讯录|话题|优惠券|团购|商品|套餐|店铺|", Screens.rows(kinds));
		Screens.type(search, R.id.book_details_comment, "梧桐");
		// The search words are set but no kind is chosen yet, so searching asks for a module
		// instead of starting.
		Screens.click(search, R.id.search_text);
		assertTrue(Screens.dialogText().contains("请选择要搜索的模块"));

		kinds.performItemClick(null, 0, 0); // 资讯
		kinds.performItemClick(null, 2, 0); // 通讯录
		// Input of a single space counts as empty and is refused, even with kinds chosen.
		Screens.type(search, R.id.book_details_comment, " ");
		Screens.click(search, R.id.search_text);
		assertTrue(Screens.dialogText().contains("请输入搜索内容"));
		Screens.type(search, R.id.book_details_comment, "梧桐");
		Screens.click(search, R.id.search_text);
		Search_Result_Activity results = Screens.next(search, Search_Result_Activity.class);
		// The type the screen sends for the two chosen kinds is asserted as "13".
		assertEquals("13", results.getIntent().getStringExtra("type"));

		ExpandableListView list = (ExpandableListView) results.findViewById(R.id.exListview);
		// Choosing 通讯录 yields two groups, my contacts and the community directory. With 资讯 that
		// makes three.
		Wait.until(() -> list.getExpandableListAdapter().getGroupCount() == 3);
		String shown = groups(list);
		// A header quotes the words, adds three spaces and gives the hit count in parentheses.
		assertTrue(shown, shown.contains("\"梧桐\"   在资讯的搜索结果如下(1)|停水通知|"));
		assertTrue(shown, shown.contains("在我的通讯录的搜索结果如下(1)|梧桐花店|13918007777|"));
		assertTrue(shown, shown.contains("在小区通讯录的搜索结果如下(7)|梧桐物业服务中心|025-83000001|"));

		// A search with no hits shows a 无搜索结果 dialog and leaves the list with zero groups.
		Search_Result_Activity none = results("13", "没有这个词");
		Wait.until(() -> Screens.dialogText().contains("无搜索结果"));
		assertEquals(0, ((ExpandableListView) none.findViewById(R.id.exListview)).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void resultsComeTenAPageAndLoadMoreOnRequest() throws Exception {
		String uid = resident("13918000202");
		// All twelve titles contain the search words, so the total is 12 but the first page holds
		// 10.
		for (int i = 1; i <= 12; i++) {
			store().addTopic(uid, "101", "", "1", "旧书交换第" + i + "摊");
		}
		Search_Result_Activity results = results("4", "旧书交换");
		ExpandableListView list = (ExpandableListView) results.findViewById(R.id.exListview);
		Wait.until(() -> list.getExpandableListAdapter().getGroupCount() == 1
				&& list.getExpandableListAdapter().getChildrenCount(0) == 10);
		assertTrue(groups(list).contains("在话题的搜索结果如下(12)|"));
		// The load-more footer is the last row of the flat adapter. Building its view and clicking
		// it asks for the next page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the load-more footer
		// The second page adds the remaining 2, giving 10 + 2 = 12 children under the one group.
		Wait.until(() -> list.getExpandableListAdapter().getChildrenCount(0) == 12);
		assertTrue(groups(list).contains("旧书交换第1摊"));

		// back from a hit, each hit shows once, as many as the header says
		open(results, "话题");
		Screens.comeBack(results);
		// After coming back, a reload must not append the same hits again. The children stay at
		// 12, matching the header's count.
		Wait.forAnswers();
		assertEquals(12, list.getExpandableListAdapter().getChildrenCount(0));
		assertTrue(groups(list).contains("在话题的搜索结果如下(12)|"));
	}

	@Test
	public void eachKindOfHitOpensItsScreen() throws Exception {
		String uid = resident("13918000203");
		Store.Topic topic = store().addTopic(uid, "101", "", "1", "梧桐树下乘凉");
		// The event is built by hand and added straight to the store's list, without going through
		// a request. Its title contains "梧桐" so the all-kinds search finds it.
		Store.Event event = new Store.Event();
		event.id = store().newId();
		event.uid = uid;
		event.cid = "101";
		event.typeId = "1";
		event.title = "梧桐读书会";
		event.address = "会所二楼";
		event.content = "一起读书";
		event.spend = "";
		event.time = Store.now();
		event.startDate = event.endDate = "2030-01-01";
		event.startHour = "9";
		event.endHour = "11";
		event.approved = true;
		store().events.add(event);
		// This rating with type "60" and Id "5" gives that directory entry one review. Later, the
		// 社区医院 hit opens the screen that lists reviews and shows "1条评价".
		JsonObject review = new JsonObject();
		review.addProperty("userId", uid);
		review.addProperty("Id", "5");
		review.addProperty("type", "60");
		review.addProperty("content", "医生耐心");
		Screens.post("/rating/addRating", review);

		// Type "-1" is expected to show at least the five groups opened below.
		Search_Result_Activity results = results("-1", "梧桐");
		ExpandableListView list = (ExpandableListView) results.findViewById(R.id.exListview);
		Wait.until(() -> list.getExpandableListAdapter().getGroupCount() >= 5); // other residents may add more

		Intent news = open(results, "资讯");
		assertEquals(ComTrendsDetailsActivity.class.getName(), news.getComponent().getClassName());
		// The news hit hands the whole item to the detail screen as a serializable extra.
		assertTrue(news.getSerializableExtra("CommodityDetails") != null);
		Intent activity = open(results, "活动");
		assertEquals(ActivitiesDetails.class.getName(), activity.getComponent().getClassName());
		Intent mine = open(results, "我的通讯录");
		assertEquals(My_Contact_DetailsActivity.class.getName(), mine.getComponent().getClassName());
		Intent topicHit = open(results, "话题");
		assertEquals(NeighborTopicDetailActivity.class.getName(), topicHit.getComponent().getClassName());
		assertTrue(groups(list).contains("梧桐树下乘凉"));

		// a directory entry without reviews opens for rating, one with reviews shows them
		Intent rate = open(results, "小区通讯录");
		assertEquals(Contact_Remarking_Activity.class.getName(), rate.getComponent().getClassName());
		// Narrowing the words to one entry makes its group the only one, so open() reaches that
		// entry.
		Search_Result_Activity hospital = results("3", "社区医院");
		ExpandableListView found = (ExpandableListView) hospital.findViewById(R.id.exListview);
		Wait.until(() -> found.getExpandableListAdapter().getGroupCount() == 1);
		Intent reviews = open(hospital, "小区通讯录");
		assertEquals(Contact_Remarked_Activity.class.getName(), reviews.getComponent().getClassName());
		// The returned intent is started by hand here, so the test can inspect the screen it
		// describes.
		Contact_Remarked_Activity entry = Screens.start(Contact_Remarked_Activity.class, reviews);
		assertEquals("梧桐社区医院", ((TextView) entry.findViewById(R.id.title)).getText().toString());
		assertEquals("1条评价", ((TextView) entry.findViewById(R.id.assessText)).getText().toString());

		// the life services' search: goods and stores
		Search_Result_Activity shop = results("5678", "牛奶");
		ExpandableListView goods = (ExpandableListView) shop.findViewById(R.id.exListview);
		Wait.until(() -> goods.getExpandableListAdapter().getGroupCount() == 1);
		Intent milk = open(shop, "商品");
		assertEquals(GroupDetailsActivity.class.getName(), milk.getComponent().getClassName());
		// The goods hit carries a header label, the product id and its store's id. The store hit
		// below carries the same store id.
		assertEquals("商品", milk.getStringExtra("header"));
		assertEquals("1", milk.getStringExtra("pid"));
		assertEquals("5", milk.getStringExtra("storeId"));
		Search_Result_Activity stores = results("9", "便利店");
		ExpandableListView store = (ExpandableListView) stores.findViewById(R.id.exListview);
		Wait.until(() -> store.getExpandableListAdapter().getGroupCount() == 1);
		Intent shopHit = open(stores, "店铺");
		assertEquals(DisStoreDetailsActivity.class.getName(), shopHit.getComponent().getClassName());
		assertEquals("5", shopHit.getStringExtra("storeId"));
	}

	@Test
	public void aDirectoryEntryFoundIsCalledRatedAndKept() throws Exception {
		String uid = resident("13918000204");
		Search_Result_Activity results = results("3", "快递");
		ExpandableListView list = (ExpandableListView) results.findViewById(R.id.exListview);
		Wait.until(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		// open() only returns the intent, so the entry screen is started from it here.
		Contact_Remarking_Activity entry = Screens.start(Contact_Remarking_Activity.class, open(results, "小区通讯录"));
		assertEquals("顺风快递梧桐点", ((TextView) entry.findViewById(R.id.title)).getText().toString());

		Screens.click(entry, R.id.cbPhone);
		// Tapping the phone control fires an ACTION_CALL intent with a tel: URI of the entry's
		// number, not a dialer view.
		Intent call = Screens.nextIntent(entry);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:025-83000031", call.getDataString());

		((RatingBar) entry.findViewById(R.id.rbQuality)).setRating(4);
		((RatingBar) entry.findViewById(R.id.rbAttitude)).setRating(5);
		Screens.type(entry, R.id.remark_text, "送件准时");
		Screens.click(entry, R.id.submitBtn);
		// The rating counts as stored only once the success toast appears. After that, the comment
		// area is shown and the store holds the rating.
		Wait.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, entry.findViewById(R.id.comment_linear).getVisibility());
		Store.Rating given = store().ratingsOf("60", "6").get(0);
		// The quality bar's 4 is stored as star and the attitude bar's 5 as service.
		assertEquals(4, given.star);
		assertEquals(5, given.service);

		Screens.click(entry, R.id.cbAddrLst);
		// Keeping the entry adds its number to this resident's saved contacts. The test waits for
		// a matching uid and number.
		Wait.until(() -> store().myContacts.stream().anyMatch(m -> m.uid.equals(uid) && m.number.equals("025-83000031")));
	}
}
