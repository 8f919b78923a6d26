package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TabHost;

import com.zenrelix.activity.R;
import com.zenrelix.server.Store;
import com.zenrelix.view.gjl.widget.AddImgFolder;
import com.zenrelix.view.gjl.widget.X2ExpandableListView;
import com.zenrelix.wuye.activity.gjl.distribute.DiscountActivity;
import com.zenrelix.wuye.activity.house.HKHelpActivity;
import com.zenrelix.wuye.activity.house.House_List_Activity;
import com.zenrelix.wuye.activity.house.House_Request_Activity;
import com.zenrelix.wuye.activity.personcenter.ID_Activity;
import com.zenrelix.wuye.activity.shh.HouseMainActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Renting out and selling a flat: the certification gate, the request with its photos, the list and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class HouseTest extends AppTest {

	private static Store store() throws Exception {
		return TestServer.get().store();
	}

	/** The rent/sale screen as the home screen's menu opens it ("生活" → "房屋租售"). */
	private static HouseMainActivity houseMain(String phone, String approveState) throws Exception {
		Screens.register(phone, "secret", "101", "住户" + phone.substring(9));
		store().userByName(phone).approveState = approveState;
		return (HouseMainActivity) Screens.section(Screens.home(phone, "secret"), 2, 3);
	}

	/**
	 * The intent of the tab the screen shows. The screen finds its TabHost by id; a real TabHost makes
	 * its first tab current as it is added, Robolectric's leaves none current until one is picked.
	 */
	private static Intent tab(Activity host) {
		TabHost tabs = (TabHost) host.findViewById(android.R.id.tabhost);
		TabHost.TabSpec spec = tabs.getCurrentTab() < 0 ? shadowOf(tabs).getSpecByTag("tab1") : shadowOf(tabs).getCurrentTabSpec();
		return shadowOf(spec).getContentAsIntent();
	}

	private static String currentTab(Activity host) {
		return tab(host).getComponent().getClassName();
	}

	/** Starts the activity of the current tab as its host's child (the list casts getParent()). */
	private static <T extends Activity> T openTab(Activity host, Class<T> type) {
		return Screens.startIn(host, type, tab(host));
	}

	@Test
	public void anUncertifiedUserIsSentToCertificationAndKeptOnHomeServices() throws Exception {
		HouseMainActivity main = houseMain("13919000001", "3");
		Wait.until(() -> ShadowDialog.getLatestDialog() != null
				&& Screens.dialogText().contains("用户未认证"));
		Screens.clickInDialog(R.id.dialog_ok); // "前往"
		assertEquals(ID_Activity.class.getName(), Screens.nextIntent(main).getComponent().getClassName());
		assertTrue(((RadioButton) main.findViewById(R.id.radio3)).isChecked());
		assertEquals(DiscountActivity.class.getName(), currentTab(main));
		assertTrue(tab(main).hasExtra("modelId"));

		// the header's right button opens the help pages
		Screens.click(main, R.id.right_img);
		HKHelpActivity help = Screens.next(main, HKHelpActivity.class);
		assertEquals(4, ((ViewPager) help.findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	@Test
	public void aRequestUnderReviewKeepsTheFormsClosed() throws Exception {
		HouseMainActivity main = houseMain("13919000002", "1");
		RadioButton services = (RadioButton) main.findViewById(R.id.radio3);
		Wait.until(services::isChecked); // the first answer moves on to home services without a word
		Screens.click(main, R.id.radio1);
		Wait.until(() -> ShadowDialog.getLatestDialog() != null
				&& Screens.dialogText().contains("认证正在审核中"));
		assertTrue(services.isChecked());
		assertEquals(DiscountActivity.class.getName(), currentTab(main));
	}

	@Test
	public void aCertifiedUserSellsWithAPhotoSeesTheRequestAndCancelsIt() throws Exception {
		Screens.mediaStore();
		HouseMainActivity main = houseMain("13919000003", "2");
		assertEquals(House_Request_Activity.class.getName(), currentTab(main));
		House_Request_Activity request = openTab(main, House_Request_Activity.class);
		Screens.type(request, R.id.hire_name, "王五");
		Screens.type(request, R.id.hire_tel, "13919000003");
		Screens.type(request, R.id.hire_house_build_num, "3");
		Screens.type(request, R.id.hire_house_unit_num, "2");
		Screens.type(request, R.id.hire_house_num, "301");
		Screens.type(request, R.id.hire_rent, "120");

		// a photo of the house certificate, taken with the camera
		((AddImgFolder) request.findViewById(R.id.layoutSell).findViewById(R.id.addImgFolder1)).getLinerUploadImage()
				.findViewById(R.id.srcImg).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list))
				.performItemClick(null, 0, 0); // "拍照"
		Screens.takePhoto(request, Screens.nextIntent(request), 40, 30);

		Screens.click(request, R.id.submit_apply_btn);
		HouseMainActivity back = Screens.next(request, HouseMainActivity.class);
		assertEquals("申请提交成功", ShadowToast.getTextOfLatestToast());
		Store.HouseOffer saved = store().houseOffers.get(store().houseOffers.size() - 1);
		assertEquals("forsell", saved.type);
		assertEquals("301", saved.room);
		assertEquals(1, saved.photos.get("HouseFile").size());
		assertFalse(saved.photos.containsKey("IdentityFile"));

		// the main screen opens its list tab, which shows the request
		assertEquals(House_List_Activity.class.getName(), currentTab(back));
		House_List_Activity list = openTab(back, House_List_Activity.class);
		X2ExpandableListView sells = (X2ExpandableListView) list.findViewById(R.id.listSell);
		Wait.until(() -> sells.getExpandableListAdapter().getGroupCount() == 1);
		Button cancel = (Button) sells.getExpandableListAdapter().getChildView(0, 0, true, null, sells)
				.findViewById(R.id.child_btn);
		assertEquals("申请撤销出售", cancel.getText().toString());
		cancel.performClick();
		Screens.clickInDialog(R.id.dialog_ok); // "确定撤销申请"
		Wait.until(() -> "申请撤销成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("CANCELED", saved.state);
		assertEquals(2, sells.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("已取消", ((TextView) sells.getExpandableListAdapter().getGroupView(0, false, null, sells)
				.findViewById(R.id.house_state)).getText().toString());

		// the other tab lists the requests to let as soon as it is shown
		Store.HouseOffer toLet = new Store.HouseOffer();
		toLet.id = store().newId();
		toLet.uid = saved.uid;
		toLet.cid = saved.cid;
		toLet.type = "forhire";
		toLet.createDate = toLet.lastUpdate = Store.now();
		synchronized (store()) {
			store().houseOffers.add(toLet);
		}
		Screens.click(list, R.id.hire_news);
		X2ExpandableListView hires = (X2ExpandableListView) list.findViewById(R.id.listHire);
		Wait.until(() -> hires.getExpandableListAdapter().getGroupCount() == 1);
	}
}
