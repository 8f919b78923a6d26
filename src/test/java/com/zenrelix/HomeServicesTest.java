/*
 * Walks the home-services tab end to end against the test server. It registers and logs in a user,
 * opens the tab, then follows a category to its providers, a provider's details, and the service
 * request sent to the property. Tests add rows to TestServer's Store under its lock before the
 * screens load them. Screens fetch their data asynchronously, so each check that depends on an
 * answer first polls with Wait.until. Intents the screens start, such as calls, texts and the
 * album pick, are read back through Screens helpers instead of being run.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.server.Store;
import com.zenrelix.view.gjl.widget.GridAddPicView;
import com.zenrelix.wuye.activity.custom.HomelyServiceActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.SelectAlbumActivity;
import com.zenrelix.wuye.activity.housemaking.HMakingInfoActivity;
import com.zenrelix.wuye.activity.housemaking.HMakingListActivity;
import com.zenrelix.wuye.activity.housemaking.ServiceApplyActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home-services tab: categories, the providers of one, a provider's details, the service request to the property. */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest extends AppTest {

	/**
	 * Each test passes its own phone number, so registrations do not collide. Clicking category
	 * views needs laid-out children, not just an adapter count, which is why the wait also
	 * requires getChildCount() > 0.
	 */
	private static HomelyServiceActivity servicesTab(String phone) throws Exception {
		Screens.register(phone, "secret", "101", "小何");
		HomelyServiceActivity services = Screens.openTab(Screens.logIn(phone, "secret"), HomelyServiceActivity.class);
		GridView categories = (GridView) services.findViewById(R.id.homely_main_gv);
		Wait.until(() -> categories.getCount() == 7 && categories.getChildCount() > 0); // rows laid out on the screen
		return services;
	}

	@Test
	public void aCategoryListsItsProvidersByTypeAndPageAndCallsOne() throws Exception {
		Store store = TestServer.get().store();
		// The store is shared with the server thread, so it is changed under its own lock.
		synchronized (store) {
			// Adds 21 shops that share secondId "51". Ids run "131" to "1321", and phones run from
			// "025-81301001" for i = 1 to "025-81301021" for i = 21.
			for (int i = 1; i <= 21; i++) {
				Store.Shop shop = new Store.Shop();
				shop.id = "13" + i;
				shop.secondId = "51";
				shop.title = "洗衣坊" + i;
				// Text fields are set to empty strings, not left null, so the server has a value
				// for each of them.
				shop.company = shop.content = shop.services = shop.scope = shop.contact = shop.address = shop.business = "";
				shop.telphone = "025-8130" + (1000 + i);
				shop.lat = 32.0660 + i * 0.001;
				shop.lon = 118.7800;
				store.shops.add(shop);
			}
		}
		HomelyServiceActivity services = servicesTab("13913000001");
		Screens.click(services, R.id.m1_0_icon);
		// This icon opens a notice dialog instead of a screen.
		assertTrue(Screens.dialogText().contains("该功能正在开发中"));

		Screens.click(services, R.id.image5); // the fifth circle: 洗衣
		HMakingListActivity list = Screens.next(services, HMakingListActivity.class);
		// The list opens with the category name and "全部" joined by "-".
		assertEquals("洗衣-全部", ((TextView) list.findViewById(R.id.selected_type)).getText().toString());
		ListView rows = (ListView) list.findViewById(R.id.list);
		// the list loads its first page when shown, and again once the screen's kinds are in
		Wait.until(() -> !ReflectionHelpers.<List<?>>getField(list, "typeDatas").isEmpty()
				&& Screens.rows(rows).contains("洗衣坊20|") && !Screens.rows(rows).contains(list.getString(R.string.xlistview_header_hint_loading)));
		// The 21st shop is missing from the first load, so that page stops before it.
		assertFalse(Screens.rows(rows).contains("洗衣坊21|"));
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) rows.getAdapter();
		// In a HeaderViewListAdapter, position getCount() - getFootersCount() is the first footer,
		// the load-more row; clicking its view asks for the next page.
		adapter.getView(adapter.getCount() - adapter.getFootersCount(), null, rows).performClick(); // 加载更多
		Wait.until(() -> Screens.rows(rows).contains("洗衣坊21|"));
		// Loading more appends: shops from the first page stay in the list.
		assertTrue(Screens.rows(rows).contains("洗衣坊1|"));

		// the type popup: 维修 on the left, then 水电维修 on the right
		Screens.click(list, R.id.type_ll);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView firsts = (ListView) popup.findViewById(R.id.search_result_listview);
		ListView seconds = (ListView) popup.findViewById(R.id.class_result_listview);
		assertTrue(Screens.rows(firsts).contains("维修|"));
		// Picking row 1 on the left fills the right list with "全部" followed by that kind's
		// subtypes.
		firsts.performItemClick(null, 1, 0);
		assertEquals("全部|水电维修|门窗维修|", Screens.rows(seconds));
		seconds.performItemClick(null, 1, 0);
		// After a subtype is picked, the label joins the two names with " - " (with spaces),
		// unlike the "洗衣-全部" form above.
		assertEquals("维修 - 水电维修", ((TextView) list.findViewById(R.id.selected_type)).getText().toString());
		// The list reloads for the new type, so the wait needs both the new row and the absence of
		// any laundry shop.
		Wait.until(() -> Screens.rows(rows).contains("快修水电|") && !Screens.rows(rows).contains("洗衣坊"));

		// The call goes to 025-80000002, a number the server has on its own and not one of the
		// shops added above.
		adapter.getView(1, null, rows).findViewById(R.id.tel_btn).performClick();
		Intent call = Screens.nextIntent(null);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:025-80000002", call.getDataString());
	}

	@Test
	public void aProviderShowsItsDetailsAndTakesATextOrACall() throws Exception {
		HomelyServiceActivity services = servicesTab("13913000002");
		GridView categories = (GridView) services.findViewById(R.id.homely_main_gv);
		View last = categories.getChildAt(categories.getChildCount() - 1); // both rows show whole
		assertEquals(7, categories.getChildCount());
		// The message argument prints both measures if the last child overflows the grid.
		assertTrue(last.getBottom() + " > " + categories.getHeight(), last.getBottom() <= categories.getHeight());
		categories.performItemClick(categories.getChildAt(0), 0, 0); // the first category shown
		HMakingListActivity list = Screens.next(services, HMakingListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(rows).contains("洁净家政保洁|"));
		// Position 1 opens the row checked above, the one that leads to "洁净家政保洁".
		rows.performItemClick(null, 1, 0);

		HMakingInfoActivity info = Screens.next(list, HMakingInfoActivity.class);
		// The details load from the server, so the title is polled before the other fields are
		// read.
		Wait.until(() -> "洁净家政保洁".equals(((TextView) info.findViewById(R.id.title)).getText().toString()));
		assertEquals("日常保洁", ((TextView) info.findViewById(R.id.type)).getText().toString());
		// The contact number is shown with the city in parentheses; the text and call intents
		// below use the bare number.
		assertEquals("025-80000001(南京)", ((TextView) info.findViewById(R.id.contact_tel)).getText().toString());
		Screens.click(info, R.id.sms_btn);
		Intent sms = Screens.nextIntent(info);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:025-80000001", sms.getDataString());
		// The message body quotes the provider's title inside a fixed sentence.
		assertEquals("您好，我在物业上看到“洁净家政保洁”很感兴趣，想和您详细了解一下。", sms.getStringExtra("sms_body"));
		Screens.click(info, R.id.tel_btn);
		assertEquals("tel:025-80000001", Screens.nextIntent(info).getDataString());
	}

	@Test
	public void anUnknownProviderIsToldAndClosed() throws Exception {
		// The call is there only to have the server running. Id "999" has no provider, so the
		// screen must show a toast and finish itself.
		TestServer.get();
		HMakingInfoActivity info = Screens.start(HMakingInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HMakingInfoActivity.class).putExtra("id", "999"));
		Wait.until(info::isFinishing);
		assertEquals("该商家不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aServiceRequestWithAPhotoGoesToThePropertyAccount() throws Exception {
		HomelyServiceActivity services = servicesTab("13913000003");
		Screens.click(services, R.id.right_img);
		ServiceApplyActivity apply = Screens.next(services, ServiceApplyActivity.class);
		Screens.click(apply, R.id.submit_ll);
		// Submitting with empty content shows a prompt dialog and sends nothing.
		assertTrue(Screens.dialogText().contains("请输入内容"));

		// the add tile, "相册", and the album's pick coming back
		((GridAddPicView) apply.findViewById(R.id.addPic)).performItemClick(null, 0, 0);
		// The tap on tile 0 opens a dialog list, and its row 1 starts the album picker for a
		// result.
		ShadowDialog.getLatestDialog().<ListView>findViewById(R.id.list).performItemClick(null, 1, 0);
		Intent album = Screens.startedForResult(apply);
		assertEquals(SelectAlbumActivity.class.getName(), album.getComponent().getClassName());
		// A real 40x30 PNG is written, so the upload has a non-empty file to send.
		File photo = new File(apply.getCacheDir(), "kitchen.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The album's answer carries "datas", a list of Bundles each holding an int "id" and a
		// "uri" path; receiveResult hands it back as if SelectAlbumActivity had returned.
		Bundle picked = new Bundle();
		picked.putInt("id", 7);
		picked.putString("uri", photo.getPath());
		ArrayList<Bundle> datas = new ArrayList<Bundle>();
		datas.add(picked);
		shadowOf(apply).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("datas", datas));

		Screens.type(apply, R.id.apply_content, "厨房水管漏水，请派人修理");
		Screens.click(apply, R.id.submit_ll);
		// A successful submit shows the toast and finishes the screen.
		Wait.until(() -> "服务申请成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(apply.isFinishing());
		Store store = TestServer.get().store();
		// The newest public chat must hold classId "2001", the user's uid, the typed text and
		// exactly one stored image with bytes.
		synchronized (store) {
			Store.PublicChat chat = store.publicChats.get(store.publicChats.size() - 1);
			assertEquals("2001", chat.classId);
			assertEquals(store.userByName("13913000003").uid, chat.uid);
			assertEquals("厨房水管漏水，请派人修理", chat.content);
			assertEquals(1, chat.images.size());
			assertTrue(store.files.get(chat.images.get(0)).length > 0);
		}
	}
}
