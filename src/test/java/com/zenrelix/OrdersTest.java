/*
 * Drives the shop's ordering screens under Robolectric against the test server's store. The path
 * runs from the cart screen to the order screen, through consignee choice, to payment, and on to
 * the person center's order lists and details. The static helpers build on each other in this
 * order: cart, checkout, chooseConsignee, then toPay. cart makes a two-shop cart, checkout
 * confirms it into OrderActivity, chooseConsignee goes through the buyer list and create screens,
 * and toPay submits the order to PayWayActivity. forResult and giveBack start and complete the
 * screens opened for a result. Orders can also be made straight through the server with order().
 * Payment is recorded only through store().markPaid.
 */
package com.zenrelix;

import static com.zenrelix.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrelix.activity.R;
import com.zenrelix.pojo.gjl.OrderModel;
import com.zenrelix.server.Json;
import com.zenrelix.server.Store;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.BuyerCreateActivity;
import com.zenrelix.wuye.activity.gjl.distribute.BuyerListActivity;
import com.zenrelix.wuye.activity.gjl.distribute.EpayActivity;
import com.zenrelix.wuye.activity.gjl.distribute.GroupDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.OrderActivity;
import com.zenrelix.wuye.activity.gjl.distribute.PayWayActivity;
import com.zenrelix.wuye.activity.gjl.distribute.ShopCartActivity;
import com.zenrelix.wuye.activity.personcenter.All_Order_Activity;
import com.zenrelix.wuye.activity.personcenter.My_Order_Activity;
import com.zenrelix.wuye.activity.personcenter.Order_Details_Activity;
import com.zenrelix.wuye.activity.personcenter.Person_Center_Activity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart screen, orders and their consignee, paying (billing answers unpaid), my orders and reviewing one. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTest {

	/**
	 * Read from the running test server on every call, so these helpers see the same store the app
	 * writes to.
	 */
	static Store store() throws Exception {
		return TestServer.get().store();
	}

	static String uid(String phone) throws Exception {
		return store().userByName(phone).uid;
	}

	/** the last view an adapter gives (a list's footer) */
	static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/**
	 * A new resident puts 2 bags of rice (邻家便利店) into the cart from their details, a fruit box of 鲜果园
	 * being there already, and goes to the cart.
	 */
	static ShopCartActivity cart(String phone) throws Exception {
		GroupDetailsActivity rice = ShopItemTest.openGoods(phone, "东北大米 5kg");
		// addImgBtn raises the rice's quantity from 1 to 2 before it goes into the cart, which
		// gives the 2 × 39.00 = 78 the tests check.
		Screens.click(rice, R.id.addImgBtn);
		Screens.click(rice, R.id.putCart);
		ShopItemTest.waitShown("已加入购物车");
		// The fruit box (product 22) is put into the cart through the server's action API, with
		// quantity 1, rather than through the UI.
		JsonObject put = Json.obj("action", "putIntoshopCar", "uid", uid(phone), "productId", "22", "productNumber", "1");
		assertEquals("200", Screens.post("/ZenrelixServicesByGo.ashx?terminal=30", put).get("resultCode").getAsString());
		// Accepting the added-to-cart dialog leads to the cart screen.
		Screens.clickInDialog(R.id.dialog_ok);
		ShopCartActivity cart = Screens.next(rice, ShopCartActivity.class);
		// The cart loads asynchronously. It is ready once the second shop's fruit box is shown.
		Wait.until(() -> Screens.texts(cart.findViewById(R.id.shopCartLayout)).contains("鲜果园水果礼盒"));
		return cart;
	}

	/** the cart's list of one shop */
	static ListView shop(ShopCartActivity cart, int i) {
		// Each child of shopCartLayout is one shop's block. In this cart, index 0 is the rice's
		// shop and index 1 is the fruit box's shop.
		return (ListView) ((LinearLayout) cart.findViewById(R.id.shopCartLayout)).getChildAt(i).findViewById(R.id.listView1);
	}

	/** the row of a cart's item as the adapter makes it (row 0 is the shop's header) */
	static View item(ShopCartActivity cart, int shop, int row) {
		// Row 0 of a shop's list is its header, so the shop's first item is row 1.
		return shop(cart, shop).getAdapter().getView(row, null, shop(cart, shop));
	}

	/**
	 * Clicks the button, waits for the dialog that asks for confirmation, then accepts it.
	 */
	static void confirm(Activity activity, int button) throws Exception {
		Screens.click(activity, button);
		ShopItemTest.waitShown("您确定要");
		Screens.clickInDialog(R.id.dialog_ok);
	}

	/** Checks the whole cart out: the order screen with the order's lines loaded. */
	static OrderActivity checkout(ShopCartActivity cart) throws Exception {
		confirm(cart, R.id.btnPay);
		OrderActivity order = Screens.next(cart, OrderActivity.class);
		// tvBg is hidden once the order lines have loaded.
		Wait.until(() -> order.findViewById(R.id.tvBg).getVisibility() == View.GONE);
		return order;
	}

	/** Starts the activity `from` asked for; when it finishes, hands its result back to `from`. */
	static <T extends Activity> T forResult(Activity from, Class<T> type, Intent[] asked) throws Exception {
		// asked[0] keeps the request intent so the caller can later pass it to giveBack. The
		// assertion fails if `from` started a different class.
		asked[0] = Screens.nextIntent(from);
		assertEquals(type.getName(), asked[0].getComponent().getClassName());
		return Screens.start(type, asked[0]);
	}

	static void giveBack(Activity from, Intent asked, Activity done) throws Exception {
		// Waits for the callee to finish, then delivers its result code and intent to `from` under
		// the original request intent.
		Wait.until(done::isFinishing);
		shadowOf(from).receiveResult(asked, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** Picks the consignee for the order, adding 王芳's address first when the resident has none. */
	static void chooseConsignee(OrderActivity order) throws Exception {
		// The consignee chooser opens from flLayout, inside the footer of the order list.
		footer((ListView) order.findViewById(R.id.list)).findViewById(R.id.flLayout).performClick();
		// There are two holders: asked for the list the order opens, and askedNew for the create
		// screen the list opens.
		Intent[] asked = new Intent[1], askedNew = new Intent[1];
		BuyerListActivity buyers = forResult(order, BuyerListActivity.class, asked);
		// viewBg hides once loading is done. The list itself stays GONE while the resident has no
		// consignee.
		Wait.until(() -> buyers.findViewById(R.id.viewBg).getVisibility() == View.GONE);
		ListView list = (ListView) buyers.findViewById(R.id.list);
		if (list.getVisibility() == View.GONE) {
			Screens.click(buyers, R.id.btnNew);
			BuyerCreateActivity create = forResult(buyers, BuyerCreateActivity.class, askedNew);
			Screens.type(create, R.id.buyerName, "王芳");
			Screens.type(create, R.id.buyerAddr, "梧桐花园3栋1201");
			Screens.type(create, R.id.buyerPho, "13915999999");
			Screens.click(create, R.id.btnSubmit);
			giveBack(buyers, askedNew[0], create);
		}
		// Either path ends with this consignee in the list. For a resident who had none, it is the
		// only row, so position 0 picks it.
		assertTrue(Screens.rows(list).contains("王芳|13915999999|梧桐花园3栋1201|"));
		list.performItemClick(null, 0, 0);
		Screens.click(buyers, R.id.btnOK);
		// btnOK finishes the list with the chosen consignee, and giveBack hands that choice to the
		// order screen.
		giveBack(order, asked[0], buyers);
	}

	/** A new resident's cart checked out with a consignee: the pay screen with the amounts loaded. */
	static PayWayActivity toPay(String phone) throws Exception {
		OrderActivity order = checkout(cart(phone));
		chooseConsignee(order);
		Screens.click(order, R.id.btnSubmit);
		PayWayActivity pay = Screens.next(order, PayWayActivity.class);
		// totalPrice stays empty until the pay screen has loaded the order's amounts.
		Wait.until(() -> text(pay, R.id.totalPrice).length() > 0);
		return pay;
	}

	@Test
	public void theCartListsItsItemsByShopDeletesAndKeepsAmongFavouritesTheChecked() throws Exception {
		ShopCartActivity cart = cart("13915000001");
		String uid = uid("13915000001");
		// Two shops make two blocks.
		assertEquals(2, ((LinearLayout) cart.findViewById(R.id.shopCartLayout)).getChildCount());
		// The rice row shows a unit price of 39.00, an original price of 45.00, quantity 2 and a
		// subtotal of 2 × 39 = 78.
		assertTrue(Screens.rows(shop(cart, 0)).startsWith("邻家便利店||东北大米 5kg|单价：|39.00|原价：|45.00|数量：|2|小计：|78|"));
		assertTrue(Screens.rows(shop(cart, 1)).startsWith("鲜果园||鲜果园水果礼盒|"));
		// All items start checked, so the total is 78 for the rice plus 59 for the fruit box,
		// which is 137.
		assertTrue(text(cart, R.id.proPrice).startsWith("137"));

		((CheckBox) item(cart, 1, 1).findViewById(R.id.check)).performClick(); // the fruit box stays
		// Unchecking the fruit box leaves 78, and it also clears the select-all box.
		assertTrue(text(cart, R.id.proPrice).startsWith("78"));
		assertFalse(((CheckBox) cart.findViewById(R.id.shopCartCheckBox)).isChecked());
		// Favouriting acts only on checked items. The rice's favour state becomes "1", while the
		// fruit box (product 22) stays "0".
		confirm(cart, R.id.btnCollect);
		ShopItemTest.waitDialog("收藏成功");
		assertEquals("1", store().favorState(uid, "10", "2"));
		assertEquals("0", store().favorState(uid, "50", "22"));

		// Deleting removes only the checked rice. That leaves one shop block and one cart line,
		// for product 22.
		confirm(cart, R.id.btnDel);
		Wait.until(() -> ((LinearLayout) cart.findViewById(R.id.shopCartLayout)).getChildCount() == 1);
		assertEquals(1, store().cartOf(uid).size());
		assertEquals("22", store().cartOf(uid).get(0).productId);
		assertTrue(Screens.rows(shop(cart, 0)).startsWith("鲜果园||鲜果园水果礼盒|"));

		// nothing checked (the fruit box stayed unchecked): nothing to do
		Screens.click(cart, R.id.btnDel);
		ShopItemTest.waitDialog("您尚未选择");
	}

	@Test
	public void theCheckedItemsGoToAnOrderUpToFiftyPieces() throws Exception {
		ShopCartActivity cart = cart("13915000002");
		((TextView) item(cart, 0, 1).findViewById(R.id.numAdd)).setText("30");
		((TextView) item(cart, 1, 1).findViewById(R.id.numAdd)).setText("25");
		confirm(cart, R.id.btnPay);
		ShopItemTest.waitDialog("商品总数量不能超过50");
		assertNull(shadowOf(cart).getNextStartedActivity());

		((TextView) item(cart, 1, 1).findViewById(R.id.numAdd)).setText("20");
		confirm(cart, R.id.btnPay);
		Intent order = Screens.nextIntent(cart);
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		// The order lines travel as a Serializable OrderModel in the "datas" extra, in cart order.
		OrderModel lines = (OrderModel) order.getSerializableExtra("datas");
		assertEquals("30", lines.getOrderList().get(0).getProductNumber());
		assertEquals("20", lines.getOrderList().get(1).getProductNumber());
	}

	@Test
	public void aQuantityOfZeroTurnsToOneAndIsCountedAndOrderedAsOne() throws Exception {
		ShopCartActivity cart = cart("13915000009");
		View rice = item(cart, 0, 1);
		((TextView) rice.findViewById(R.id.numAdd)).setText("0");
		assertEquals("1", ((TextView) rice.findViewById(R.id.numAdd)).getText().toString());
		assertEquals("39", ((TextView) rice.findViewById(R.id.totalPrice)).getText().toString());
		assertTrue(text(cart, R.id.proPrice), text(cart, R.id.proPrice).startsWith("98")); // 39 + the fruit box's 59

		confirm(cart, R.id.btnPay);
		Intent order = Screens.nextIntent(cart);
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		// The order receives the corrected quantity of 1, not 0.
		assertEquals("1", ((OrderModel) order.getSerializableExtra("datas")).getOrderList().get(0).getProductNumber());
	}

	@Test
	public void anOrderIsMadeFromTheCartAndGoesToTheConsigneeChosenOrAdded() throws Exception {
		OrderActivity order = checkout(cart("13915000003"));
		String uid = uid("13915000003");
		ListView list = (ListView) order.findViewById(R.id.list);
		// The order screen lists both lines, with subtotals given to two decimals.
		assertTrue(Screens.rows(list).startsWith("东北大米 5kg|单价：|39.00|数量：|2|小计：|78.00|鲜果园水果礼盒|单价：|59.00|数量：|1|小计：|59.00|"));
		// Checking out empties the resident's cart on the server.
		assertTrue(store().cartOf(uid).isEmpty());
		// linNew is visible while no consignee is chosen. Submitting in that state is refused.
		assertEquals(View.VISIBLE, footer(list).findViewById(R.id.linNew).getVisibility());
		Screens.click(order, R.id.btnSubmit);
		ShopItemTest.waitDialog("请输入收货人信息");

		// a new consignee: the screen's checks first
		footer(list).findViewById(R.id.flLayout).performClick();
		Intent[] asked = new Intent[1];
		BuyerListActivity buyers = forResult(order, BuyerListActivity.class, asked);
		// The list is GONE because this resident has no consignee yet.
		Wait.until(() -> buyers.findViewById(R.id.list).getVisibility() == View.GONE);
		Screens.click(buyers, R.id.btnNew);
		BuyerCreateActivity create = Screens.next(buyers, BuyerCreateActivity.class);
		// An empty form is refused on the name first.
		Screens.click(create, R.id.btnSubmit);
		ShopItemTest.waitDialog("请输入您的真实姓名");
		Screens.type(create, R.id.buyerName, "王芳");
		// This address is 61 characters, one over the 60-character limit.
		Screens.type(create, R.id.buyerAddr, new String(new char[61]).replace('\0', '路'));
		Screens.click(create, R.id.btnSubmit);
		ShopItemTest.waitDialog("收货地址已超过60字");
		// The list is closed by hand and a cancel is delivered, so no consignee is chosen. The
		// store must still hold none for this resident.
		buyers.finish();
		shadowOf(order).receiveResult(asked[0], Activity.RESULT_CANCELED, null);
		assertTrue(store().consignees.stream().noneMatch(k -> k.userName.equals("13915000003")));

		// chooseConsignee takes its add path here, because the list is still empty.
		chooseConsignee(order);
		assertTrue(Screens.texts(footer(list)).contains("王芳|13915999999|梧桐花园3栋1201|"));

		// the consignee edited on the way: the order goes to the address as edited
		footer(list).findViewById(R.id.flLayout).performClick();
		BuyerListActivity again = forResult(order, BuyerListActivity.class, asked);
		Wait.until(() -> again.findViewById(R.id.viewBg).getVisibility() == View.GONE);
		((ListView) again.findViewById(R.id.list)).performItemClick(null, 0, 0);
		// With a row selected, right_img opens the create screen as an editor for that consignee.
		Screens.click(again, R.id.right_img);
		Intent[] askedEdit = new Intent[1];
		BuyerCreateActivity edit = forResult(again, BuyerCreateActivity.class, askedEdit);
		Screens.type(edit, R.id.buyerAddr, "梧桐花园5栋502");
		Screens.click(edit, R.id.btnSubmit);
		giveBack(again, askedEdit[0], edit);
		Screens.click(again, R.id.btnOK);
		giveBack(order, asked[0], again);
		Screens.click(order, R.id.btnSubmit);
		Intent pay = Screens.nextIntent(order);
		assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
		// The kind is "M" for an order paid from the cart's checkout; paying one sub-order from my
		// orders gives "S".
		assertEquals("M", pay.getStringExtra("kind"));
		Store.Order made = store().order(pay.getStringExtra("orderCode"));
		assertEquals(uid, made.uid);
		// There is one sub-order per shop, so the two shops give two. Each sub-order carries its
		// consignee id.
		assertEquals(2, made.subs.size());
		// The stored consignee has the address as edited on the way, not the one first added.
		assertEquals("梧桐花园5栋502", store().consignee(made.subs.get(1).consigneeId).address);
	}

	@Test
	public void aCardPaymentIsAnsweredUnpaidUntilBillingMarksTheOrderPaid() throws Exception {
		Screens.hostChildActivities();
		PayWayActivity pay = toPay("13915000004");
		ListView list = (ListView) pay.findViewById(R.id.list);
		assertTrue(Screens.rows(list).startsWith("东北大米 5kg|数量：|2|"));
		// 137.0 is 78 + 59, shown as a double.
		assertEquals("137.0", text(pay, R.id.totalPrice));

		View way = footer(list);
		// Choosing card reveals the card number and password fields.
		way.findViewById(R.id.card).performClick();
		assertEquals(View.VISIBLE, way.findViewById(R.id.layout_card).getVisibility());
		Screens.click(pay, R.id.btnSubmit);
		ShopItemTest.waitDialog("请输入账号和密码");
		((TextView) way.findViewById(R.id.cardnum)).setText("6200001234");
		((TextView) way.findViewById(R.id.password)).setText("123456");
		Screens.click(pay, R.id.btnSubmit);
		// The server answers unpaid because nothing has marked the order paid yet.
		ShopItemTest.waitDialog("订单未付款");
		// The pay screen's intent carries the order code used to look the order up in the store.
		String code = pay.getIntent().getStringExtra("orderCode");
		assertFalse(store().order(code).subs.get(0).paid);

		store().markPaid(code); // the pay service's word, which no call of the app can give
		Screens.click(pay, R.id.btnSubmit);
		HomeActivity home = Screens.next(pay, HomeActivity.class);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// A successful payment leads home, with my orders hosted in it.
		assertTrue(Screens.hosted(home) instanceof My_Order_Activity);
	}

	@Test
	public void alipayOpensTheServersPayPageWhichShowsTheOrderUnpaid() throws Exception {
		PayWayActivity pay = toPay("13915000005");
		String code = pay.getIntent().getStringExtra("orderCode");
		Screens.click(pay, R.id.btnSubmit);
		EpayActivity epay = Screens.next(pay, EpayActivity.class);
		String url = shadowOf((WebView) epay.findViewById(R.id.webview)).getLastLoadedUrl();
		// The web view loads the server's pay page, passing the order id, the amount and the user
		// id as query parameters.
		assertEquals(store().origin() + "/epay/pay?orderid=" + code + "&alimoney=137.0&userId=" + uid("13915000005"), url);
		// Fetching the same URL over HTTP from the test shows what that page says.
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page.contains(code) && page.contains("137.0元") && page.contains("未付款"));
		}
		assertFalse(store().order(code).subs.get(0).paid);

		// Pressing back on the pay page asks before leaving. Confirming goes home and finishes the
		// page.
		epay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("离开支付宝支付页面？", shadowOf(leave).getMessage().toString());
		leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(HomeActivity.class.getName(), Screens.nextIntent(epay).getComponent().getClassName());
		assertTrue(epay.isFinishing());
	}

	/** An order of the resident made through the server: one line per item "id:number"; its code. */
	static String order(String phone, String... items) throws Exception {
		JsonArray lines = new JsonArray();
		for (String item : items) {
			lines.add(Json.obj("ProductCode", item.split(":")[0], "ProductNum", item.split(":")[1]));
		}
		JsonObject body = Json.obj("action", "CommitOrder", "UserId", uid(phone), "productCart", lines);
		return Screens.post("/orderoperation/createorder", body).get("orderCode").getAsString();
	}

	/** The resident's orders: person center, my orders. */
	static My_Order_Activity myOrders(String phone) throws Exception {
		// Every resident passed to this helper is registered with the password "secret".
		UIMainTabsActivity tabs = Screens.logIn(phone, "secret");
		Screens.click(tabs, R.id.personCenter_ll);
		Person_Center_Activity center = Screens.openTab(tabs, Person_Center_Activity.class);
		Screens.click(center, R.id.relative01);
		return Screens.next(center, My_Order_Activity.class);
	}

	/** the tab of the radio button (all, paid, unpaid) with its orders loaded */
	static All_Order_Activity tab(My_Order_Activity orders, int radio) throws Exception {
		// Clicks the radio, opens that tab's screen, then waits for its orderModelList to fill.
		// The wait needs at least one order in the tab.
		Screens.click(orders, radio);
		All_Order_Activity list = Screens.openTab(orders, All_Order_Activity.class);
		Wait.until(() -> list.orderModelList.size() > 0);
		return list;
	}

	static String rows(All_Order_Activity orders) {
		return Screens.rows((ListView) orders.findViewById(R.id.order_list));
	}

	@Test
	public void myOrdersAreListedUnderTheirStateWithPayOrReview() throws Exception {
		Screens.register("13915000006", "secret", "101", "小孙");
		order("13915000006", "1:3");
		String rice = order("13915000006", "2:1", "3:2");
		// Sub-order -2 of the second order is its second item, the detergent (3:2), so only that
		// one becomes paid.
		store().markPaid(rice + "-2");
		My_Order_Activity orders = myOrders("13915000006");
		String all = rows(tab(orders, R.id.radio01));
		// The paid line shows its total, 2 × 29.90 = 59.80, and the review action. It is listed
		// before the milk line.
		assertTrue(all, all.contains("洗衣液 2kg|2×29.90￥|总价：59.80元|评价|")
				&& all.indexOf("洗衣液 2kg") < all.indexOf("鲜牛奶 1L"));
		// Unpaid lines show their state and the pay action: 1 × 39.00 for the rice and 3 × 9.90
		// for the milk.
		assertTrue(all.contains("未付款|东北大米 5kg|1×39.00￥|总价：39.00元|付款|"));
		assertTrue(all.contains("未付款|鲜牛奶 1L|3×9.90￥|总价：29.70元|付款|"));
		String paid = rows(tab(orders, R.id.radio02));
		assertTrue(paid.contains("已付款|洗衣液 2kg|") && !paid.contains("东北大米") && !paid.contains("鲜牛奶"));
		String unpaid = rows(tab(orders, R.id.radio03));
		assertTrue(unpaid.contains("鲜牛奶 1L") && unpaid.contains("东北大米 5kg") && !unpaid.contains("洗衣液"));
	}

	@Test
	public void anUnpaidOrderIsPaidFromTheListOrItsDetails() throws Exception {
		Screens.register("13915000007", "secret", "101", "小李");
		String code = order("13915000007", "1:3", "2:1");
		JsonObject claim = Json.obj("couponId", "12"); // 邻家便利店's free coupon, for its milk, rice and detergent
		assertEquals("200", Screens.post("/couponProduct/" + uid("13915000007") + "/receivecoupon", claim).get("resultcode").getAsString());
		All_Order_Activity orders = tab(myOrders("13915000007"), R.id.radio03);
		ListView list = (ListView) orders.findViewById(R.id.order_list);
		// The milk sub-order (-1) is listed above the rice (-2).
		assertTrue(rows(orders).indexOf("鲜牛奶") < rows(orders).indexOf("东北大米"));
		list.getAdapter().getView(1, null, list).findViewById(R.id.button).performClick();
		OrderActivity order = Screens.next(orders, OrderActivity.class);
		Wait.until(() -> order.findViewById(R.id.tvBg).getVisibility() == View.GONE);
		// Paying from the list takes just that one sub-order, so the order screen shows only the
		// milk line. The rows are cut at the consignee section so that only the lines are
		// compared.
		assertEquals("鲜牛奶 1L|单价：|9.90|数量：|3|小计：|29.70|", Screens.rows((ListView) order.findViewById(R.id.list)).split("收货人信息")[0]);
		chooseConsignee(order);
		Screens.click(order, R.id.btnSubmit);
		PayWayActivity pay = Screens.next(order, PayWayActivity.class);
		assertEquals("S", pay.getIntent().getStringExtra("kind"));
		// 29.7 is 3 × 9.90.
		Wait.until(() -> "29.7".equals(text(pay, R.id.totalPrice)));
		assertEquals(code + "-1", pay.getIntent().getStringExtra("orderCode"));
		ListView toPay = (ListView) pay.findViewById(R.id.list);
		View milk = toPay.getAdapter().getView(0, null, toPay);
		assertEquals(View.VISIBLE, milk.findViewById(R.id.lin3).getVisibility()); // the free coupon can be used
		assertEquals(View.GONE, milk.findViewById(R.id.lin1).getVisibility());
		// The rice sub-order keeps an empty consignee, because choosing one for the milk order
		// does not touch it.
		assertEquals("", store().subOrder(code + "-2").consigneeId);

		ShopItemTest.clickRow(orders, R.id.order_list, "东北大米");
		Order_Details_Activity detail = Screens.next(orders, Order_Details_Activity.class);
		assertEquals("未付款", text(detail, R.id.state));
		// Buying again from the details opens the order screen for sub-order -2, flagged as one of
		// my orders.
		Screens.click(detail, R.id.btnBuy);
		Intent again = Screens.nextIntent(detail);
		assertEquals(OrderActivity.class.getName(), again.getComponent().getClassName());
		assertTrue(again.getBooleanExtra(OrderActivity.PARAMS_IS_MY_ORDER, false));
		assertEquals(code + "-2", again.getStringExtra("orderCode"));
	}

	@Test
	public void aPaidOrdersDetailsShowItsAddressAndItIsReviewedOnce() throws Exception {
		Screens.register("13915000008", "secret", "101", "小周");
		String code = order("13915000008", "3:2");
		JsonObject add = Json.obj("action", "AddUsedConsignee", "userName", "13915000008", "ConsigneeName", "周强",
				"ConsigneeAddess", "青枫苑2栋302", "ConsigneePhone", "13915888888");
		// AddUsedConsignee answers with the new consignee's id in msg. That id is then attached to
		// the order.
		String consignee = Screens.post("/UserHandler.ashx?terminal=30", add).get("msg").getAsString();
		JsonObject to = Json.obj("action", "UpdateOrderConsigneeAddress", "ConsigneeId", consignee, "orderID", code, "orderType", "1");
		assertEquals("200", Screens.post("/UserHandler.ashx?terminal=30", to).get("errorCode").getAsString());
		store().markPaid(code);
		All_Order_Activity orders = tab(myOrders("13915000008"), R.id.radio02);
		ShopItemTest.clickRow(orders, R.id.order_list, "洗衣液");
		Intent asked = Screens.nextIntent(orders);
		// The details screen is started from the recorded intent, so giveBack can later return its
		// result to the list.
		Order_Details_Activity detail = Screens.start(Order_Details_Activity.class, asked);
		assertEquals("已付款", text(detail, R.id.state));
		// A paid order hides the buy button.
		assertEquals(View.GONE, detail.findViewById(R.id.btnBuy).getVisibility());
		Wait.until(() -> "青枫苑2栋302".equals(text(detail, R.id.addr)));
		Screens.click(detail, R.id.linear_top); // the item opens its details by its kind
		Intent item = Screens.nextIntent(detail);
		assertEquals(GroupDetailsActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("3", item.getStringExtra("pid"));
		assertEquals("商品", item.getStringExtra("header"));

		Screens.click(detail, R.id.btnRemark);
		ShopItemTest.waitDialog("请输入评论内容");
		// This review is 141 characters, one over the 140-character limit.
		Screens.type(detail, R.id.etRemark, new String(new char[141]).replace('\0', '好'));
		Screens.click(detail, R.id.btnRemark);
		ShopItemTest.waitDialog("评论已超过140字");
		Screens.type(detail, R.id.etRemark, "香味淡雅，洗得干净");
		Screens.click(detail, R.id.btnRemark);
		// A successful review finishes the details screen. Its result makes the list mark the row
		// as reviewed.
		giveBack(orders, asked, detail);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals("香味淡雅，洗得干净", store().ratingsOf("10", "3").get(0).content);
		assertTrue(rows(orders).contains("已评价|洗衣液 2kg|"));
		JsonObject again = Json.obj("action", "appraiseShop", "uid", uid("13915000008"), "orderId", code + "-1",
				"productId", "3", "commentContent", "再评一次");
		// A second review of the same sub-order is refused by the server.
		assertEquals("该订单已评价", Screens.post("/CouponHandler.ashx?terminal=30", again).get("errorMsg").getAsString());
	}
}
