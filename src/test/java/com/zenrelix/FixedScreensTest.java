/*
 * Starts screens that carry their own fixed data and checks what they show and how they react to
 * taps. Each test starts an activity through Screens.start, with a null intent or one it builds
 * itself, and reads views by resource id. Typing and taps go through Screens.type and
 * Screens.click. Popups and dialogs are reached through Robolectric's record of the latest one
 * shown, so each check must follow right after the tap that opens it.
 */
package com.zenrelix;

import static com.zenrelix.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrelix.activity.BaseViewActivity;
import com.zenrelix.activity.R;
import com.zenrelix.pojo.ProductModel;
import com.zenrelix.wuye.activity.ChatActivity;
import com.zenrelix.wuye.activity.CouponsDetailsActivity;
import com.zenrelix.wuye.activity.FriendApplyActivity;
import com.zenrelix.wuye.activity.MineBookDetailsActivity;
import com.zenrelix.wuye.activity.ProductDetailsActivity;
import com.zenrelix.wuye.activity.SalesActivity;
import com.zenrelix.wuye.activity.SearchResultActivity;
import com.zenrelix.wuye.activity.StoreDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The screens with their own fixed data, which nothing starts: the host opens each by its manifest entry. */
@RunWith(RobolectricTestRunner.class)
public class FixedScreensTest extends AppTest {

	/**
	 * Reads the header title view, R.id.title_tv, that every screen checked here is expected to
	 * have.
	 */
	private static String title(Activity a) {
		return text(a, R.id.title_tv);
	}

	@Test
	public void listsAndTitlesShowTheirFixedData() throws Exception {
		// BaseViewActivity takes no extras; the check only proves that its layout was set under
		// android.R.id.content, with a LinearLayout as the root.
		ViewGroup base = (ViewGroup) Screens.start(BaseViewActivity.class, null).findViewById(android.R.id.content);
		assertTrue(base.getChildAt(0) instanceof LinearLayout);
		SearchResultActivity search = Screens.start(SearchResultActivity.class, null);
		assertEquals("搜索结果", title(search));
		// Screens.rows puts "|" after each row's text, so "0|1|2|3|4|" means exactly five rows
		// reading 0 to 4.
		assertEquals("0|1|2|3|4|", Screens.rows((ListView) search.findViewById(R.id.distribution_search_list)));
		FriendApplyActivity apply = Screens.start(FriendApplyActivity.class, null);
		assertEquals("0|", Screens.rows((ListView) apply.findViewById(R.id.friend_apply_list)));
	}

	@Test
	public void chatShowsWhatIsSent() {
		ChatActivity chat = Screens.start(ChatActivity.class, null);
		assertEquals("晓晓", title(chat));
		Screens.type(chat, R.id.chat_edt, "你好");
		Screens.click(chat, R.id.chat_send);
		ViewGroup container = (ViewGroup) chat.findViewById(R.id.chat_container);
		// The container must start empty: one send adds exactly one child, the sent-message view
		// holding the typed text.
		assertEquals(1, container.getChildCount());
		assertEquals("你好", ((TextView) container.getChildAt(0).findViewById(R.id.chat_msg_send_tv)).getText().toString());
	}

	@Test
	public void productCouponAndStoreScreens() throws Exception {
		// The product is built by hand and passed as the "PRODUCT" extra, so the details screen
		// shows these fields and not data of its own.
		ProductModel product = new ProductModel();
		product.setProName("有机大米");
		product.setMallprice("39.9");
		product.setMarketPrice("49.9");
		product.setFavouites("3");
		product.setOvistoreName("绿园超市");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("PRODUCT", product);
		ProductDetailsActivity details = Screens.start(ProductDetailsActivity.class, intent);
		// The favourites count is shown wrapped in parentheses: "3" appears as "(3)".
		assertEquals("有机大米|39.9|49.9|(3)|绿园超市", text(details, R.id.product_details_title) + "|" + text(details, R.id.product_details_newprice)
				+ "|" + text(details, R.id.product_details_oldprice) + "|" + text(details, R.id.product_details_collect)
				+ "|" + text(details, R.id.product_details_mall_name));
		// Two taps on product_details_union and one on product_details_minus must leave the
		// quantity field reading "1".
		Screens.click(details, R.id.product_details_union);
		Screens.click(details, R.id.product_details_union);
		Screens.click(details, R.id.product_details_minus);
		assertEquals("1", text(details, R.id.product_details_input));

		// Copying the product intent and retargeting it at CouponsDetailsActivity hands the coupon
		// screen the same extras.
		CouponsDetailsActivity coupon = Screens.start(CouponsDetailsActivity.class,
				new Intent(intent).setClass(RuntimeEnvironment.getApplication(), CouponsDetailsActivity.class));
		assertEquals("优惠卷详情", title(coupon));
		Screens.click(coupon, R.id.coupons_enter_store);
		// The store screen keeps its own fixed title, "示例商店", rather than the product's store
		// name, "绿园超市".
		assertEquals("示例商店", title(Screens.next(coupon, StoreDetailsActivity.class)));
	}

	@Test
	public void salesShowsThePictureOfEachTappedUpload() {
		SalesActivity sales = Screens.start(SalesActivity.class, null);
		View house = sales.findViewById(R.id.upload_house_pic);
		// container1 stays hidden until upload_house_pic is tapped; the tap shows only that one,
		// and container3 stays gone.
		assertEquals(View.GONE, sales.findViewById(R.id.container1).getVisibility());
		Screens.click(sales, R.id.upload_house_pic);
		assertEquals(View.VISIBLE, sales.findViewById(R.id.container1).getVisibility());
		assertEquals(View.GONE, sales.findViewById(R.id.container3).getVisibility());
		// Drawables are compared through getConstantState, because getDrawable returns a new
		// Drawable object on each call, and two such objects would never be equal.
		assertEquals(sales.getResources().getDrawable(R.drawable.upload_selected).getConstantState(), house.getBackground().getConstantState());
	}

	@Test
	public void bookDetailsDeleteAsksAndCancels() {
		MineBookDetailsActivity book = Screens.start(MineBookDetailsActivity.class, null);
		assertEquals("联系人详情", title(book));
		Screens.click(book, R.id.pop_img_btn);
		// The popup is not reachable from the activity, so it is taken from the application
		// shadow's latest popup.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		View del = pop.getContentView().findViewById(R.id.pop_del_btn);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		assertTrue(Screens.dialogText().contains("确定删除商家"));
		// Cancel must close the confirmation dialog without starting a deletion.
		Screens.clickInDialog(R.id.dialog_cancel);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
