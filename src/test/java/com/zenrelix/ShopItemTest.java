/*
 * Robolectric tests of a shop item's detail screens, run against the test server's store, which
 * they both seed and read to check results. Helpers open a coupon or goods from the shop's tabs
 * for a newly opened shop, tap list rows by their text, and wait for and close dialogs by their
 * text. Each test drives a screen the way a resident would: claiming, favouriting, carting,
 * buying, sharing, reviewing or messaging. It then checks the labels, the intent the screen
 * starts, and the store's records. Screens that Robolectric does not launch are started by hand
 * from the intent returned by nextIntent. Results are handed back with receiveResult.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrelix.activity.R;
import com.zenrelix.pojo.gjl.OrderModel;
import com.zenrelix.pojo.gjl.ShopCartModel;
import com.zenrelix.server.Store;
import com.zenrelix.wuye.activity.gjl.distribute.CouDetailActivity;
import com.zenrelix.wuye.activity.gjl.distribute.DisSearchResultActivity;
import com.zenrelix.wuye.activity.gjl.distribute.DisStoreDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.DiscountActivity;
import com.zenrelix.wuye.activity.gjl.distribute.DiscountDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.DistributionMainActivity;
import com.zenrelix.wuye.activity.gjl.distribute.GroupDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.OrderActivity;
import com.zenrelix.wuye.activity.gjl.distribute.ProRemarkActivity;
import com.zenrelix.wuye.activity.gjl.distribute.ProductActivity;
import com.zenrelix.wuye.activity.gjl.distribute.ShopCartActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborCircleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An item of the shop: its detail, claiming, favourites, cart, buying, sharing, reviews, its shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopItemTest extends AppTest {

	/** Taps the row of the list that shows the text. */
	static void clickRow(Activity activity, int listId, String text) {
		// The scan stops at the first row whose text contains the string. Positions count header
		// rows too, because ListView.getAdapter includes them.
		ListView list = (ListView) activity.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text(list, i).contains(text)) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	private static String text(ListView list, int position) {
		// A fresh view is built with no convertView, so the row shows the current adapter data
		// whether or not it is on screen.
		View row = list.getAdapter().getView(position, null, list);
		StringBuilder s = new StringBuilder();
		collect(row, s);
		return s.toString();
	}

	/**
	 * Depth-first, each TextView's text is added followed by '|'. Buttons and EditTexts are
	 * TextViews, so their text is included as well.
	 */
	private static void collect(View view, StringBuilder s) {
		if (view instanceof TextView) {
			s.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), s);
			}
		}
	}

	/** Taps the icon at the position of the header menu shown last. */
	static void menu(int position) {
		// The popup is the application's latest one, so the header menu must have just been opened
		// with right_img. In these tests, position 1 shares and position 2 favourites.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView().findViewById(R.id.list);
		list.getAdapter().getView(position, null, list).findViewById(R.id.btnItem).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** the number a label shows, "(12)" or "（12）" */
	static int count(Activity activity, int id) {
		// Everything but digits and '-' is removed, so "（12）" gives 12. A label with no digits
		// throws NumberFormatException, and "3/10" would read as 310.
		return Integer.parseInt(text(activity, id).replaceAll("[^0-9-]", ""));
	}

	/** Waits for a dialog showing the text, then closes it (the next wait needs a new dialog). */
	static void waitDialog(String text) throws Exception {
		waitShown(text);
		ShadowDialog.getLatestDialog().dismiss();
	}

	static void waitShown(String text) throws Exception {
		// Requiring isShowing keeps a dismissed earlier dialog with the same text from satisfying
		// the wait.
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& Screens.dialogText().contains(text));
	}

	/** A new resident opens a coupon from the shop's coupon list. */
	static DiscountDetailsActivity openCoupon(String phone, String name) throws Exception {
		DistributionMainActivity shop = ShopTest.openShop(phone);
		DiscountActivity coupons = Screens.openTab(ShopTest.tabs(shop), DiscountActivity.class);
		// listed runs first because clickRow fails at once if no row shows the name when it scans.
		ShopTest.listed(coupons, R.id.listWater, name);
		clickRow(coupons, R.id.listWater, name);
		DiscountDetailsActivity detail = Screens.next(coupons, DiscountDetailsActivity.class);
		// The name check makes sure the detail has loaded before the caller reads its labels.
		Wait.until(() -> name.equals(text(detail, R.id.proName)));
		return detail;
	}

	/** A new resident opens goods from the shop's goods tab. */
	static GroupDetailsActivity openGoods(String phone, String name) throws Exception {
		DistributionMainActivity shop = ShopTest.openShop(phone);
		// The goods tab is selected with radio3 before its activity is looked up.
		Screens.click(shop, R.id.radio3);
		ProductActivity goods = Screens.openTab(ShopTest.tabs(shop), ProductActivity.class);
		ShopTest.listed(goods, R.id.list, name);
		clickRow(goods, R.id.list, name);
		GroupDetailsActivity detail = Screens.next(goods, GroupDetailsActivity.class);
		Wait.until(() -> name.equals(text(detail, R.id.merName)));
		return detail;
	}

	static Store store() throws Exception {
		return TestServer.get().store();
	}

	@Test
	public void aFreeCouponIsClaimedOnceAndKeptByTheResident() throws Exception {
		DiscountDetailsActivity coupon = openCoupon("13914000011", "邻家便利店满30减5");
		assertEquals("免费", text(coupon, R.id.mallprice));
		assertEquals(View.GONE, coupon.findViewById(R.id.tvBg).getVisibility());
		assertEquals(View.GONE, coupon.findViewById(R.id.btnBuy).getVisibility());
		assertEquals("满30元可用", text(coupon, R.id.tvTip));
		// Both counts are read before claiming. One claim must raise the claimed count by 1 and
		// lower the stock by 1, both on screen and for product "12" in the store.
		int claimed = count(coupon, R.id.attachNum);
		int left = count(coupon, R.id.stockStatus);
		Screens.click(coupon, R.id.lingDiscount);
		waitDialog("已领取优惠券");
		assertEquals(claimed + 1, count(coupon, R.id.attachNum));
		assertEquals(left - 1, count(coupon, R.id.stockStatus));
		assertEquals(left - 1, store().product("12").stock);
		String uid = store().userByName("13914000011").uid;
		assertEquals("12", store().couponsOf(uid).get(0).productId);
		// A second claim by the same resident is refused, and their coupons stay at one.
		Screens.click(coupon, R.id.lingDiscount);
		waitDialog("您已领取过该优惠券");
		assertEquals(1, store().couponsOf(uid).size());
		Screens.type(coupon, R.id.numEt, ""); // an emptied quantity stays empty on ＋
		Screens.click(coupon, R.id.addImgBtn);
		assertEquals("", text(coupon, R.id.numEt));
	}

	@Test
	public void theCouponAndItsShopAreFavouritedAndTheShopOpens() throws Exception {
		DiscountDetailsActivity coupon = openCoupon("13914000012", "鲜果园50元代金券");
		assertEquals(View.VISIBLE, coupon.findViewById(R.id.btnBuy).getVisibility());
		assertEquals(View.GONE, coupon.findViewById(R.id.lingDiscount).getVisibility());
		String uid = store().userByName("13914000012").uid;
		// Favouriting flips the label to "取消收藏" and adds 1 to the shown favourite count. The store
		// records state "1" for this user, "60" and "11".
		int favoured = count(coupon, R.id.favouites);
		Screens.click(coupon, R.id.shouDiscount);
		Wait.until(() -> "取消收藏".equals(text(coupon, R.id.shouDiscount)));
		assertEquals(favoured + 1, count(coupon, R.id.favouites));
		assertEquals("1", store().favorState(uid, "60", "11"));

		// the shop's page: its hours, address and transport; favouring it there shows back on the coupon
		Screens.click(coupon, R.id.storeInfo);
		// The intent is kept so the shop screen's result can be delivered back to the coupon for
		// it.
		Intent asked = Screens.nextIntent(coupon);
		DisStoreDetailsActivity shop = Screens.start(DisStoreDetailsActivity.class, asked);
		Wait.until(() -> "08:00-22:00".equals(text(shop, R.id.businessTime)));
		assertEquals("中山北路88号", text(shop, R.id.storeAddress));
		assertEquals("公交3路中山北路站下车即到", text(shop, R.id.storeTransport));
		assertEquals("已认证", text(shop, R.id.storeAuthentication));
		assertEquals("鲜果园", text(shop, R.id.middle_txt));
		Screens.click(shop, R.id.right_img);
		// Favouriting the shop from its own menu is stored under "40" and "6".
		menu(2);
		waitDialog("已收藏");
		assertEquals("1", store().favorState(uid, "40", "6"));
		Screens.click(shop, R.id.left_img);
		// Robolectric does not pass results between screens, so the shop's result intent is handed
		// to the coupon by hand. The coupon then shows its shop as favourited.
		shadowOf(coupon).receiveResult(asked, Activity.RESULT_OK, shadowOf(shop).getResultIntent());
		assertEquals("取消收藏", text(coupon, R.id.shouShop));

		// enter the shop: the shop's own items only
		Screens.click(coupon, R.id.enterShop);
		Intent enter = Screens.nextIntent(coupon);
		assertEquals(DistributionMainActivity.class.getName(), enter.getComponent().getClassName());
		// The stayShop extra opens the shop page limited to that shop's own items. That is why the
		// other shop's coupon is absent below.
		assertTrue(enter.getBooleanExtra("stayShop", false));
		DistributionMainActivity own = Screens.start(DistributionMainActivity.class, enter);
		DiscountActivity coupons = Screens.openTab(ShopTest.tabs(own), DiscountActivity.class);
		String rows = ShopTest.listed(coupons, R.id.listWater, "鲜果园50元代金券");
		assertFalse(rows.contains("邻家便利店满30减5"));
		clickRow(coupons, R.id.listWater, "鲜果园50元代金券");
		DiscountDetailsActivity again = Screens.next(coupons, DiscountDetailsActivity.class);
		Wait.until(() -> "鲜果园50元代金券".equals(text(again, R.id.proName)));
		Screens.click(again, R.id.enterShop);
		// From a detail opened inside a shop, enterShop just finishes the detail instead of
		// opening the shop again.
		assertTrue(again.isFinishing());
	}

	@Test
	public void theApplicableGoodsAndTheReviewsOfACoupon() throws Exception {
		JsonObject review = new JsonObject();
		// The review comes from another resident, so the detail opened below has at least one
		// review by someone else. "200" confirms the server accepted it.
		Screens.register("13914000013", "secret", "101", "老顾客");
		review.addProperty("userId", store().userByName("13914000013").uid);
		review.addProperty("Id", "12");
		review.addProperty("type", "10");
		review.addProperty("content", "满减很实用");
		review.addProperty("starLevel", 5);
		assertEquals("200", Screens.post("/rating/addRating", review).get("resultcode").getAsString());

		DiscountDetailsActivity coupon = openCoupon("13914000014", "邻家便利店满30减5");
		// The count is compared with the store's ratings for "10" and "12", not a fixed number, so
		// reviews added elsewhere do not break it.
		assertEquals(store().ratingsOf("10", "12").size(), count(coupon, R.id.tvRemarkNum));
		Screens.click(coupon, R.id.tvRemark);
		ProRemarkActivity reviews = Screens.next(coupon, ProRemarkActivity.class);
		String rows = ShopTest.listed(reviews, R.id.list, "满减很实用");
		assertTrue(rows.contains("老顾客"));
		assertEquals(store().ratingsOf("10", "12").size() + "条评价", text(reviews, R.id.totalRemark));

		Screens.click(coupon, R.id.description);
		CouDetailActivity goods = Screens.next(coupon, CouDetailActivity.class);
		assertEquals("满30元可用", text(goods, R.id.tvTip));
		assertEquals("适用商品：", text(goods, R.id.picClass));
		// The goods list under the coupon's terms shows each item's name and price.
		assertTrue(Screens.rows((ListView) goods.findViewById(R.id.list)).contains("东北大米 5kg|￥39.00元"));
		clickRow(goods, R.id.list, "洗衣液 2kg");
		GroupDetailsActivity detail = Screens.next(goods, GroupDetailsActivity.class);
		Wait.until(() -> "洗衣液 2kg".equals(text(detail, R.id.merName)));
		assertEquals("商品详情", text(detail, R.id.middle_txt));
	}

	@Test
	public void theCouponsGoodsListOpensOnlyGoodsAndAnEmptyQuantityIsNotCarted() throws Exception {
		DiscountDetailsActivity coupon = openCoupon("13914000020", "邻家便利店满30减5");
		Screens.click(coupon, R.id.description);
		CouDetailActivity goods = Screens.next(coupon, CouDetailActivity.class);
		ListView list = (ListView) goods.findViewById(R.id.list);
		list.performItemClick(null, 0, 0); // the header: the coupon's terms above the goods
		// Tapping the header row starts nothing and does not close the screen.
		assertNull(shadowOf(goods).getNextStartedActivity());
		assertFalse(goods.isFinishing());

		clickRow(goods, R.id.list, "洗衣液 2kg");
		GroupDetailsActivity detergent = Screens.next(goods, GroupDetailsActivity.class);
		Wait.until(() -> "洗衣液 2kg".equals(text(detergent, R.id.merName)));
		// An emptied quantity is refused with a dialog, and nothing reaches the cart.
		Screens.type(detergent, R.id.numEt, "");
		Screens.click(detergent, R.id.putCart);
		waitDialog("购买数量不能小于1");
		assertTrue(store().cartOf(store().userByName("13914000020").uid).isEmpty());
	}

	@Test
	public void goodsGoIntoTheCartWithinStockAndFiftyAndAreBoughtNow() throws Exception {
		GroupDetailsActivity rice = openGoods("13914000015", "东北大米 5kg");
		assertEquals("￥39.00元", text(rice, R.id.nowPrice));
		// The stock label shows product "2"'s stock in parentheses.
		assertEquals("(" + store().product("2").stock + ")", text(rice, R.id.stockNum));
		assertEquals(View.VISIBLE, rice.findViewById(R.id.btnPicDetail).getVisibility());
		assertEquals(View.GONE, rice.findViewById(R.id.enterWeb).getVisibility());
		Screens.click(rice, R.id.addImgBtn);
		Screens.click(rice, R.id.addImgBtn);
		// The quantity starts at 1, so two taps on ＋ make 3.
		assertEquals("3", text(rice, R.id.numEt));
		Screens.click(rice, R.id.putCart);
		waitShown("已加入购物车");
		assertTrue(Screens.dialogText().contains("去购物车结算") && Screens.dialogText().contains("继续购物"));
		// The dialog's OK button leads to the cart screen.
		Screens.clickInDialog(R.id.dialog_ok);
		assertEquals(ShopCartActivity.class.getName(), Screens.nextIntent(rice).getComponent().getClassName());
		String uid = store().userByName("13914000015").uid;
		assertEquals(3, store().cartOf(uid).get(0).number);

		Screens.type(rice, R.id.numEt, "11");
		Screens.click(rice, R.id.putCart);
		// Asking for 11 is more than the stock of 10, so the request is refused.
		waitDialog("库存不足");
		Screens.type(rice, R.id.numEt, "8"); // 3 + 8 in the cart is more than the 10 in stock
		Screens.click(rice, R.id.putCart);
		waitDialog("库存不足");
		// Both refused requests leave the cart line at its earlier 3.
		assertEquals(3, store().cartOf(uid).get(0).number);
		Screens.type(rice, R.id.numEt, "51");
		Screens.click(rice, R.id.btnBuy);
		// Buy now caps the quantity at 50, so 51 is refused.
		waitDialog("购买数量不能超过50");

		Screens.type(rice, R.id.numEt, ""); // an emptied quantity stays empty on －
		Screens.click(rice, R.id.minusImgBtn);
		assertEquals("", text(rice, R.id.numEt));

		// buy now: the order screen gets the chosen item
		Screens.type(rice, R.id.numEt, "2");
		Screens.click(rice, R.id.btnBuy);
		Intent order = Screens.nextIntent(rice);
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		// Buy now skips the cart. It sends one order line carrying the product's id, the quantity
		// typed as a string, the name and the price without its symbol.
		ShopCartModel line = ((OrderModel) order.getSerializableExtra("datas")).getOrderList().get(0);
		assertEquals("2", line.getProductId());
		assertEquals("2", line.getProductNumber());
		assertEquals("东北大米 5kg", line.getProName());
		assertEquals("39.00", line.getMallprice());

		// the goods and their shop become favourites
		Screens.click(rice, R.id.shouGroup);
		Wait.until(() -> "取消收藏".equals(text(rice, R.id.shouGroup)));
		Screens.click(rice, R.id.shouShop);
		Wait.until(() -> "取消收藏".equals(text(rice, R.id.shouShop)));
		// The goods are stored as a favourite under "10" and its shop under "40".
		assertEquals("1", store().favorState(uid, "10", "2"));
		assertEquals("1", store().favorState(uid, "40", "5"));
	}

	@Test
	public void aThirdPartysGroupBuyIsBoughtOnItsSiteAndNeverCarted() throws Exception {
		DistributionMainActivity shop = ShopTest.openShop("13914000016");
		// radio2 is selected before searching, and the result screen is started by hand from the
		// intent the search fires.
		Screens.click(shop, R.id.radio2);
		Screens.type(shop, R.id.etSearch, "餐厅");
		Screens.click(shop, R.id.ibSearch);
		DisSearchResultActivity result = Screens.start(DisSearchResultActivity.class, Screens.nextIntent(shop));
		ShopTest.listed(result, R.id.list, "湖畔餐厅双人套餐");
		clickRow(result, R.id.list, "湖畔餐厅双人套餐");
		GroupDetailsActivity dinner = Screens.next(result, GroupDetailsActivity.class);
		Wait.until(() -> "湖畔餐厅双人套餐".equals(text(dinner, R.id.merName)));
		assertEquals("团购详情", text(dinner, R.id.middle_txt));
		// This group buy hides both the footer and the store block, and shows time remaining
		// instead.
		assertEquals(View.GONE, dinner.findViewById(R.id.layoutFooter).getVisibility());
		assertEquals(View.GONE, dinner.findViewById(R.id.layoutStore).getVisibility());
		assertTrue(text(dinner, R.id.leaveTime).startsWith("剩余"));
		// Both the web button and buy open the same page, ending in the product's id 21.
		Screens.click(dinner, R.id.enterWeb);
		Intent web = Screens.nextIntent(dinner);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getDataString().endsWith("/wap/product/21"));
		Screens.click(dinner, R.id.btnBuy);
		assertEquals(web.getData(), Screens.nextIntent(dinner).getData());

		String uid = store().userByName("13914000016").uid;
		// A direct cart request for product 21 is refused by the server with an error, and the
		// cart stays empty.
		JsonObject put = new JsonObject();
		put.addProperty("action", "putIntoshopCar");
		put.addProperty("uid", uid);
		put.addProperty("productId", "21");
		put.addProperty("productNumber", "1");
		assertEquals("第三方团购不支持加入购物车", Screens.post("/ZenrelixServicesByGo.ashx?terminal=30", put).get("errorMsg").getAsString());
		assertTrue(store().cartOf(uid).isEmpty());
	}

	@Test
	public void anItemSharedToTheTopicsShowsInTheCommunitysFeed() throws Exception {
		GroupDetailsActivity milk = openGoods("13914000017", "鲜牛奶 1L");
		// The topic count is taken first, because the shared item is expected to be the next topic
		// appended at that index.
		int topics = store().topics.size();
		int shares = count(milk, R.id.shareNum);
		Screens.click(milk, R.id.right_img);
		menu(1);
		// Share asks for confirmation, and only OK posts the topic.
		waitShown("确定分享到话题？");
		Screens.clickInDialog(R.id.dialog_ok);
		waitDialog("已分享到话题");
		assertEquals(shares + 1, count(milk, R.id.shareNum));
		// Sharing adds 1 to both the shown share count and the store's share count for "40" and
		// "1".
		assertEquals(shares + 1, store().shareCount("40", "1"));
		Store.Topic shared = store().topics.get(topics);
		assertEquals(store().userByName("13914000017").uid, shared.uid);
		// The new topic belongs to the sharer and to their community, "101".
		assertEquals("101", shared.comId);

		// a neighbour's feed shows what was shared: the goods' name and price, and their picture
		Screens.register("13914000019", "secret", "101", "邻居");
		// The neighbour is in the same community, so their feed shows the topic as the goods' name
		// and price, with the goods' picture attached.
		NeighborCircleActivity feed = NeighbourFeedTest.feed("13914000019", "secret", "鲜牛奶 1L ￥9.90");
		String image = NeighbourFeedTest.model(feed, "鲜牛奶 1L ￥9.90").getTopicImageArray().get(0).get("bigImg");
		assertTrue(image, image.endsWith("/files/milk.png"));
	}

	@Test
	public void aMessageFromAnItemsDetailReachesItsShopsAccount() throws Exception {
		GroupDetailsActivity milk = openGoods("13914000018", "鲜牛奶 1L");
		Screens.click(milk, R.id.chat_send);
		// Sending with an empty input is refused with a dialog, so no message is stored.
		waitDialog("请输入内容");
		Screens.type(milk, R.id.chat_edt, "明天早上还有货吗");
		Screens.click(milk, R.id.chat_send);
		waitDialog("发送成功");
		// A successful send clears the input.
		assertEquals("", text(milk, R.id.chat_edt));
		// The message just sent is the last one in the store's list.
		Store.Message sent = store().messages.get(store().messages.size() - 1);
		assertEquals(store().userByName("13914000018").uid, sent.from);
		assertEquals(store().userByName("13900000005").uid, sent.to);
		assertEquals("明天早上还有货吗", sent.content);

		// the keeper, no friend of the resident, reads it in their conversation
		JsonObject records = Screens.as("13900000005", "POST", "/neighbourNews/" + sent.to + "/" + sent.from + "/newsRecords",
				Screens.body("mType", "30"));
		assertTrue(records.toString(), records.get("msg").toString().contains("明天早上还有货吗"));
	}
}
