/*
 * Tests the community's news list, a news item's details, and the life-services grid, each reached
 * from a freshly registered resident's home screen through ContactsTest's helpers. Each test waits
 * until the server's answers show in the lists, then checks the rows, dialogs and the Intents the
 * screens send. One test points CommonDef.BASEURL_NJ at an unreachable address to show the cached
 * news page, restoring the address in a finally block so the later steps reach the server again.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.wuye.activity.ComTrendsActivity;
import com.zenrelix.wuye.activity.ComTrendsDetailsActivity;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.ShhActivity;
import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.DistributionMainActivity;
import com.zenrelix.wuye.activity.search.Search_Result_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What the community tells its residents: its news, overview and map, and the life-service modules. */
@RunWith(RobolectricTestRunner.class)
public class CommunityNewsTest extends AppTest {

	/**
	 * The id must name a TextView in the activity's current layout, or the cast or getText throws.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theNewsScreenShowsTheCachedPageFirstThenTheServersWithTheOverviewAndTheMap() throws Exception {
		// Each test uses a phone number of its own, so each registers a new user.
		HomeActivity home = ContactsTest.home("13918000101");
		ComTrendsActivity news = (ComTrendsActivity) ContactsTest.section(home, 1, 0);
		ListView list = (ListView) news.findViewById(R.id.commodity_information_list);
		// The trailing "|" matches a whole row as Screens.rows joins them, not only the start of a
		// longer title.
		Wait.until(() -> Screens.rows(list).contains("端午包粽子活动|"));
		String rows = Screens.rows(list);
		// The three indexOf positions must increase, which fixes the order of the rows; the
		// message prints the rows when it fails.
		assertTrue(rows, rows.indexOf("端午包粽子活动") < rows.indexOf("停水通知") && rows.indexOf("停水通知") < rows.indexOf("电梯年检"));
		// An item of community 102, not the resident's 101, must not be listed.
		assertFalse(rows.contains("青枫苑消防演练"));

		assertEquals("梧桐花园", text(news, R.id.what_commodity));
		assertEquals("工商银行梧桐路支行", text(news, R.id.bank));
		Screens.click(news, R.id.commodity_summarize_tv);
		assertEquals("小区概述", text(news, R.id.title_tv));
		Screens.click(news, R.id.commodity_map_tv);
		MapView map = (MapView) news.findViewById(R.id.trends_map);
		// The centre is read from the map's private "center" field; E6 values are degrees times a
		// million, so 32066000 is 32.066 and 118780000 is 118.78.
		GeoPoint centre = ReflectionHelpers.getField(map, "center");
		assertEquals(32066000, centre.getLatitudeE6());
		assertEquals(118780000, centre.getLongitudeE6());
		assertEquals(2, map.getOverlays().size()); // the community's marker and its position

		// opened again while the server can't be reached: the page it cached
		String root = CommonDef.BASEURL_NJ;
		// Port 1 on the loopback address normally refuses the connection, so the request fails
		// quickly and the screen falls back to what it cached.
		CommonDef.BASEURL_NJ = "http://127.0.0.1:1";
		try {
			ComTrendsActivity offline = Screens.start(ComTrendsActivity.class, new Intent(home, ComTrendsActivity.class));
			ListView offlineList = (ListView) offline.findViewById(R.id.commodity_information_list);
			// The loading hint leaving the rows marks the end of the failed request.
			Wait.until(() -> !Screens.rows(offlineList).contains(offline.getString(R.string.xlistview_header_hint_loading)));
			String time = "上次更新时间：[^|]*"; // the list's header tells the minute it was shown
			// With the update time stripped from both strings, the cached rows must match the rows
			// shown online exactly.
			assertEquals(rows.replaceAll(time, ""), Screens.rows(offlineList).replaceAll(time, ""));
		} finally {
			CommonDef.BASEURL_NJ = root;
		}

		// searching the news
		Screens.click(news, R.id.switchButton);
		Screens.type(news, R.id.searchEt, "停水");
		Screens.click(news, R.id.btnSearch);
		Intent search = Screens.nextIntent(news);
		assertEquals(Search_Result_Activity.class.getName(), search.getComponent().getClassName());
		assertEquals("1", search.getStringExtra("type"));
		assertEquals("停水", search.getStringExtra("SName"));
	}

	@Test
	public void aNewsItemIsReadFavouredAndLeftForTheMainTabs() throws Exception {
		HomeActivity home = ContactsTest.home("13918000102");
		ComTrendsActivity news = (ComTrendsActivity) ContactsTest.section(home, 1, 0);
		ListView list = (ListView) news.findViewById(R.id.commodity_information_list);
		Wait.until(() -> Screens.rows(list).contains("停水通知|"));
		list.performItemClick(null, 2, 0); // 停水通知, under the pull header and the newest item
		ComTrendsDetailsActivity item = Screens.next(news, ComTrendsDetailsActivity.class);
		assertEquals("停水通知", text(item, R.id.commodity_trends_details_titile));
		assertEquals("梧桐物业", text(item, R.id.commodity_trends_from));

		String uid = TestServer.get().store().userByName("13918000102").uid;
		// Two clicks on the star toggle the favourite: the first must say 已收藏 and leave the
		// server's state at "1", the second 已取消收藏 and "0".
		for (String said : new String[] { "已收藏", "已取消收藏" }) {
			Screens.click(item, R.id.pop_img_btn);
			// The menu is the latest popup recorded for the application, the one the click just
			// opened.
			View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			assertEquals(View.GONE, menu.findViewById(R.id.pop_transfer_btn).getVisibility());
			menu.findViewById(R.id.pop_collect_star_btn).performClick();
			Wait.until(() -> ContactsTest.shown(said));
			assertEquals(said.equals("已收藏") ? "1" : "0", TestServer.get().store().favorState(uid, "20", "1"));
		}

		Screens.click(item, R.id.pop_img_btn);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_home_btn)
				.performClick();
		assertEquals(UIMainTabsActivity.class.getName(), Screens.nextIntent(item).getComponent().getClassName());
		// Going home also finishes the details screen.
		assertTrue(item.isFinishing());
	}

	@Test
	public void aNewsItemNamedByItsIdIsFetchedAndAnUnknownOneClosesTheScreen() throws Exception {
		ContactsTest.home("13918000103");
		ComTrendsDetailsActivity item = Screens.start(ComTrendsDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ComTrendsDetailsActivity.class).putExtra("newsId", "2"));
		Wait.until(() -> "端午包粽子活动".equals(text(item, R.id.commodity_trends_details_titile)));
		assertEquals("2024-06-01 10:00:00", text(item, R.id.commodity_trends_time));

		ComTrendsDetailsActivity unknown = Screens.start(ComTrendsDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ComTrendsDetailsActivity.class).putExtra("newsId", "999"));
		// An id the server doesn't know closes the screen, and the dialog shown carries the
		// server's message.
		Wait.until(unknown::isFinishing);
		assertTrue(Screens.dialogText().contains("该资讯不存在"));
	}

	@Test
	public void theLifeServicesShowTheOpenModulesAndTheOnesBeingNegotiated() throws Exception {
		ShhActivity life = (ShhActivity) ContactsTest.section(ContactsTest.home("13918000104"), 2, 2);
		GridView grid = (GridView) life.findViewById(R.id.grid);
		// Exactly two modules; the next line fixes their order.
		Wait.until(() -> grid.getAdapter().getCount() == 2);
		assertEquals("社区超市|洗衣服务|", Screens.rows(grid));

		// Position 1 is a module still being negotiated: it shows a dialog and starts no screen,
		// while position 0 opens the shop with modelId "1".
		grid.performItemClick(null, 1, 0);
		assertTrue(Screens.dialogText().contains("此服务正在和物业协商，敬请期待"));
		grid.performItemClick(null, 0, 0);
		Intent shop = Screens.nextIntent(life);
		assertEquals(DistributionMainActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("modelId"));

		Screens.type(life, R.id.etSearch, "牛奶");
		Screens.click(life, R.id.ibSearch);
		Intent search = Screens.nextIntent(life);
		assertEquals(Search_Result_Activity.class.getName(), search.getComponent().getClassName());
		assertEquals("5678", search.getStringExtra("type"));
	}
}
