/*
 * Drives the community shop screens under Robolectric against the shared test backend. Each test
 * registers a resident, reaches the shop or another entry point through the Screens helpers, and
 * checks the list rows as one joined string. filter chains three steps in a fixed order: it taps a
 * button, calls pick on the popup that tap raised, then waits on the list's rows. Tests that add
 * product classes to the server's store remove them in a finally block, matching the "59" id
 * prefix that addClasses gives them, because TestServer keeps one store for the whole run.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.server.Store;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.custom.HomelyServiceActivity;
import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.DisSearchResultActivity;
import com.zenrelix.wuye.activity.gjl.distribute.DiscountActivity;
import com.zenrelix.wuye.activity.gjl.distribute.DistributionMainActivity;
import com.zenrelix.wuye.activity.gjl.distribute.GroupActivity;
import com.zenrelix.wuye.activity.gjl.distribute.GroupDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.MoreClassActivity;
import com.zenrelix.wuye.activity.gjl.distribute.ProDetailActivity;
import com.zenrelix.wuye.activity.gjl.distribute.ProductActivity;
import com.zenrelix.wuye.activity.gjl.distribute.SetMealActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The community shop: its four lists with their filters, search, the group-buy page. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends AppTest {

	/** A new resident of 梧桐花园 opens the shop from the home screen's menu (生活 / 社区商城). */
	static DistributionMainActivity openShop(String phone) throws Exception {
		// The nickname takes phone.substring(9). For an 11-digit number this is the last two
		// digits, so "13914000001" becomes "买家01". A phone shorter than 9 characters throws
		// StringIndexOutOfBoundsException.
		Screens.register(phone, "secret", "101", "买家" + phone.substring(9));
		// The result is cast, so the test fails with ClassCastException if that home section opens
		// anything other than DistributionMainActivity.
		return (DistributionMainActivity) Screens.section(Screens.home(phone, "secret"), 2, 1);
	}

	/**
	 * The shop's lists are tabs of the view with the platform's standard tabhost id;
	 * Screens.openTab and hostTab take this view to reach a tab's activity.
	 */
	static TabHost tabs(DistributionMainActivity shop) {
		return (TabHost) shop.findViewById(android.R.id.tabhost);
	}

	/** Waits until the list shows the text; the rows it shows. */
	static String listed(Activity activity, int listId, String text) throws Exception {
		// Rows are compared as the single string Screens.rows builds, so contains matches a
		// substring of any row. The rows are read once more after the wait and can include rows
		// that arrived after the condition first held.
		ListView list = (ListView) activity.findViewById(listId);
		Wait.until(() -> Screens.rows(list).contains(text));
		return Screens.rows(list);
	}

	/** Taps the entry named label of the class / distance / sort popup shown last. */
	static void pick(String label) {
		// Robolectric's application shadow keeps only the most recently shown PopupWindow. Calling
		// pick before the button that raises the popup would search an older popup, or throw
		// NullPointerException if none was ever shown.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView().findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built through the adapter's getView rather than taken from the list's
			// children, so every entry is reachable whether or not the list has laid it out.
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			for (int j = 0; j < row.getChildCount(); j++) {
				// Every child of a row is cast to TextView, so a row with any other child view
				// throws ClassCastException. The first child whose text equals label exactly is
				// clicked, and the search ends there.
				if (label.equals(((TextView) row.getChildAt(j)).getText().toString())) {
					row.getChildAt(j).performClick();
					return;
				}
			}
		}
		// Reached only when no child text in any row equals label.
		fail("the popup has no " + label);
	}

	/** Taps a filter button, then the popup's entry, and waits until the list's rows are as expected. */
	static String filter(Activity activity, int button, String label, int listId, Predicate<String> expected) throws Exception {
		Screens.click(activity, button);
		pick(label);
		// This requires the screen to copy the picked entry onto the button that opened the popup.
		assertEquals(label, ((Button) activity.findViewById(button)).getText().toString());
		ListView list = (ListView) activity.findViewById(listId);
		// The wait is on expected rather than on a fixed row, since the filtered rows come back
		// from the server after the pick.
		Wait.until(() -> expected.test(Screens.rows(list)));
		return Screens.rows(list);
	}

	/** rows that show the first text and none of the others */
	static Predicate<String> shows(String text, String... not) {
		// Example: shows("A", "B") accepts "A|C|" and rejects "A|B|". With no further arguments
		// noneMatch is true, so only the first text counts.
		return rows -> rows.contains(text) && Arrays.stream(not).noneMatch(rows::contains);
	}

	static boolean before(String rows, String first, String second) {
		// True only when first occurs and its first occurrence comes before that of second. If
		// second is missing, indexOf gives -1 and the result is false. In "x|a|b|", a is at 2 and
		// b at 4, so before(rows, "a", "b") is true.
		return rows.indexOf(first) >= 0 && rows.indexOf(first) < rows.indexOf(second);
	}

	/**
	 * Walks the four tabs in order. The coupons tab is showing when the shop opens; the other
	 * three are selected by their radio buttons before Screens.openTab returns their activities.
	 */
	@Test
	public void theFourTabsListTheShopsItemsFilteredAndSorted() throws Exception {
		DistributionMainActivity shop = openShop("13914000001");
		DiscountActivity coupons = Screens.openTab(tabs(shop), DiscountActivity.class);
		String rows = listed(coupons, R.id.listWater, "鲜果园50元代金券");
		assertTrue(rows.contains("邻家便利店满30减5") && rows.contains("湖畔餐厅8.8折券") && rows.contains("免费"));
		// 超市便利 must hide the fruit-shop coupon, and 全部分类 must bring it back. The third filter uses
		// the other button, with the class already reset.
		filter(coupons, R.id.btnAllClass, "超市便利", R.id.listWater, shows("邻家便利店满30减5", "鲜果园50元代金券"));
		filter(coupons, R.id.btnAllClass, "全部分类", R.id.listWater, shows("鲜果园50元代金券"));
		filter(coupons, R.id.btnForFree, "现金", R.id.listWater, shows("鲜果园50元代金券", "邻家便利店满30减5"));

		// group-buys: distance from the resident's community, then sorted by price
		Screens.click(shop, R.id.radio2);
		assertEquals("团购", ((TextView) shop.findViewById(R.id.middle_txt)).getText().toString());
		GroupActivity groups = Screens.openTab(tabs(shop), GroupActivity.class);
		rows = listed(groups, R.id.listWaterGroup, "湖畔餐厅双人套餐");
		assertTrue(rows.contains("￥128.00") && rows.contains("剩余"));
		// Within 500m, the milk card appears but neither of the other two. Widening to 2km adds
		// the fruit box, while the restaurant meal stays out.
		filter(groups, R.id.btnAllCity, "500m", R.id.listWaterGroup, shows("每日鲜奶月卡", "鲜果园水果礼盒", "湖畔餐厅双人套餐"));
		filter(groups, R.id.btnAllCity, "2km", R.id.listWaterGroup, shows("鲜果园水果礼盒", "湖畔餐厅双人套餐"));
		// newest first (月卡, 礼盒), then by price
		filter(groups, R.id.btnNew, "价格最低", R.id.listWaterGroup, r -> before(r, "鲜果园水果礼盒", "每日鲜奶月卡"));
		filter(groups, R.id.btnNew, "价格最高", R.id.listWaterGroup, r -> before(r, "每日鲜奶月卡", "鲜果园水果礼盒"));

		Screens.click(shop, R.id.radio3);
		ProductActivity goods = Screens.openTab(tabs(shop), ProductActivity.class);
		listed(goods, R.id.list, "鲜牛奶 1L");
		// newest first (洗衣液, 大米, 牛奶), then by sales
		filter(goods, R.id.btnNew, "销量最高", R.id.list, r -> before(r, "东北大米 5kg", "鲜牛奶 1L") && before(r, "鲜牛奶 1L", "洗衣液 2kg"));

		Screens.click(shop, R.id.radio4);
		assertEquals("套餐", ((TextView) shop.findViewById(R.id.middle_txt)).getText().toString());
		SetMealActivity meals = Screens.openTab(tabs(shop), SetMealActivity.class);
		rows = listed(meals, R.id.list, "早餐组合");
		// The set-meal price carries a trailing 元, unlike the group-buy price checked above.
		assertTrue(rows.contains("家庭清洁套装") && rows.contains("￥15.00元"));
	}

	@Test
	public void moreThanThirteenClassesOpenTheMoreClassesScreen() throws Exception {
		// The 13 classes go into the server store before the shop opens, so the set-meal tab loads
		// them. The finally removes them even when a step fails, because later tests share the
		// store.
		addClasses("5", 13);
		try {
			pickFromMoreClasses();
		} finally {
			removeAddedClasses();
		}
	}

	/** The coupons tab opens 更多 from the home screen, which hands the chosen class back to the tab. */
	@Test
	public void theCouponsMoreClassesPickReachesTheTabThroughTheHomeScreen() throws Exception {
		// Eleven classes are added before the shop opens, and the finally removes them as in the
		// test above.
		addClasses("4", 11);
		try {
			DistributionMainActivity shop = openShop("13914000008");
			// The shop runs as a child of HomeActivity. The parent is passed to moreClass as the
			// screen that started the chooser and receives its result.
			HomeActivity home = (HomeActivity) shop.getParent();
			DiscountActivity coupons = (DiscountActivity) Screens.hostTab(shop, tabs(shop));
			listed(coupons, R.id.listWater, "鲜果园50元代金券");
			moreClass(coupons, home, "超市便利");
			ListView list = (ListView) coupons.findViewById(R.id.listWater);
			// The coupon list must change without the test touching the tab again, which shows the
			// choice reached the tab from the home screen.
			Wait.until(() -> shows("邻家便利店满30减5", "鲜果园50元代金券").test(Screens.rows(list)));
			assertEquals("超市便利", ((Button) coupons.findViewById(R.id.btnAllClass)).getText().toString());
		} finally {
			removeAddedClasses();
		}
	}

	/**
	 * Ids are "59" followed by the counter: 591 to 5913 for a count of 13. Names run from 套餐类1
	 * upward. removeAddedClasses matches on the prefix, so any other type whose id starts with
	 * "59" goes with them.
	 */
	private static void addClasses(String kind, int count) throws Exception {
		Store store = TestServer.get().store();
		// The store's own lock is taken, the same lock the vote helper in VotesTest takes, so the
		// list is not changed under another holder of that lock.
		synchronized (store) {
			for (int i = 1; i <= count; i++) {
				Store.ProductType t = new Store.ProductType();
				t.id = "59" + i;
				t.kind = kind;
				t.name = "套餐类" + i;
				store.productTypes.add(t);
			}
		}
	}

	private static void removeAddedClasses() throws Exception {
		Store store = TestServer.get().store();
		synchronized (store) {
			store.productTypes.removeIf(t -> t.id.startsWith("59"));
		}
	}

	/**
	 * Opens 更多 of the tab's class popup, picks the class in the chooser and hands the choice to the screen
	 * that asked for it; the classes the chooser listed.
	 */
	private static String moreClass(Activity tab, Activity asker, String name) throws Exception {
		Screens.click(tab, R.id.btnAllClass);
		pick("更多");
		// Robolectric does not launch the chooser itself. The intent the asker started for a
		// result is taken and used to start MoreClassActivity here, and its result is handed back
		// below.
		Intent asked = Screens.startedForResult(asker);
		MoreClassActivity more = Screens.start(MoreClassActivity.class, asked);
		ListView classes = (ListView) more.findViewById(R.id.list);
		String listed = Screens.rows(classes);
		// Appending "|" matches the name where a field ends, so a longer name that merely starts
		// with it is not taken.
		classes.performItemClick(null, Screens.row(classes, name + "|"), 0);
		assertTrue(more.isFinishing());
		// The chooser's result intent is delivered with RESULT_OK, whatever result code the
		// chooser itself set.
		shadowOf(asker).receiveResult(asked, Activity.RESULT_OK, shadowOf(more).getResultIntent());
		return listed;
	}

	private void pickFromMoreClasses() throws Exception {
		DistributionMainActivity shop = openShop("13914000002");
		Screens.click(shop, R.id.radio4);
		SetMealActivity meals = Screens.openTab(tabs(shop), SetMealActivity.class);
		listed(meals, R.id.list, "早餐组合");
		// Here the set-meal screen asks for the result itself. The chooser's rows, read before the
		// click, must include 套餐类13, the last class added.
		assertTrue(moreClass(meals, meals, "清洁").contains("套餐类13|"));
		ListView list = (ListView) meals.findViewById(R.id.list);
		// The list must both show a 清洁 set and drop 早餐组合; until the reload arrives it still holds
		// the unfiltered rows.
		Wait.until(() -> Screens.rows(list).contains("家庭清洁套装") && !Screens.rows(list).contains("早餐组合"));
		assertEquals("清洁", ((Button) meals.findViewById(R.id.btnAllClass)).getText().toString());
	}

	@Test
	public void theHomeServicesTabsGroupClassesOpenTheirGroupBuys() throws Exception {
		Screens.register("13914000003", "secret", "101", "小吴");
		UIMainTabsActivity tabs = Screens.logIn("13914000003", "secret");
		HomelyServiceActivity services = Screens.openTab(tabs, HomelyServiceActivity.class);
		GridView classes = (GridView) services.findViewById(R.id.homely_main_group);
		// The grid counts as loaded when it holds exactly two classes. Tapping position 1 must
		// open the group-buys with 生鲜 on the class button.
		Wait.until(() -> classes.getAdapter().getCount() == 2);
		assertTrue(Screens.rows(classes).contains("生鲜|"));
		classes.performItemClick(null, 1, 0);
		GroupActivity groups = Screens.next(services, GroupActivity.class);
		assertEquals("生鲜", ((Button) groups.findViewById(R.id.btnAllClass)).getText().toString());
		String rows = listed(groups, R.id.listWaterGroup, "鲜果园水果礼盒");
		assertTrue(rows.contains("每日鲜奶月卡") && !rows.contains("湖畔餐厅双人套餐"));

		// a group-buy opens on its web page, which the server serves
		((ListView) groups.findViewById(R.id.listWaterGroup)).performItemClick(null, 1, 0);
		ProDetailActivity page = Screens.next(groups, ProDetailActivity.class);
		assertEquals("每日鲜奶月卡", ((TextView) page.findViewById(R.id.middle_txt)).getText().toString());
		// Robolectric's WebView does not fetch pages. The test therefore reads the URL the page
		// loaded and downloads it itself to check the server's HTML.
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html.contains("每日鲜奶月卡") && html.contains("￥99.00") && html.contains("邻家便利店"));
		}
	}

	@Test
	public void aSearchListsTheItemsOfTheTabsKindAndOpensOne() throws Exception {
		DistributionMainActivity shop = openShop("13914000004");
		Screens.click(shop, R.id.radio3);
		EditText words = (EditText) shop.findViewById(R.id.etSearch);
		// Text of spaces only counts as empty: the search shows the prompt dialog instead of
		// starting a screen.
		words.setText("   ");
		Screens.click(shop, R.id.ibSearch);
		assertTrue(Screens.dialogText().contains("请输入搜索内容"));
		words.setText("大米");
		Screens.click(shop, R.id.ibSearch);
		Intent search = Screens.nextIntent(shop);
		// With the goods tab selected, the search intent carries kind "1". The result screen is
		// then started from that intent here.
		assertEquals("1", search.getStringExtra("kind"));
		DisSearchResultActivity result = Screens.start(DisSearchResultActivity.class, search);
		String rows = listed(result, R.id.list, "东北大米 5kg");
		assertFalse(rows.contains("鲜牛奶"));
		// The header names the query, the goods tab and a hit count of 1, matching the single 大米
		// row.
		assertEquals("“大米”在商品中的搜索结果如下(1)", ((TextView) result.findViewById(R.id.tvHeader)).getText().toString());
		((ListView) result.findViewById(R.id.list)).performItemClick(null, 1, 0);
		GroupDetailsActivity detail = Screens.next(result, GroupDetailsActivity.class);
		// The name arrives after the detail loads, so the test waits for it.
		Wait.until(() -> "东北大米 5kg".equals(((TextView) detail.findViewById(R.id.merName)).getText().toString()));
		assertEquals("商品详情", ((TextView) detail.findViewById(R.id.middle_txt)).getText().toString());
	}

	@Test
	public void theCouponListOpensWithoutExtras() throws Exception {
		Screens.register("13914000005", "secret", "101", "小钱");
		Screens.logIn("13914000005", "secret");
		// An empty Intent is used, with no extras; the list must still load and the class button
		// must stay visible.
		DiscountActivity coupons = Screens.start(DiscountActivity.class, new Intent());
		listed(coupons, R.id.listWater, "湖畔餐厅8.8折券");
		assertEquals(View.VISIBLE, coupons.findViewById(R.id.btnAllClass).getVisibility());
	}
}
