/*
 * Opens every activity the app's manifest declares, one after another, in a single Robolectric
 * test, after registering and logging in one user. For each screen, open builds an Intent from the
 * extras() table, starting a listed host first when the entry carries a "parent" key. settle then
 * idles the main looper so the screen's first answers can land. A screen fails if it is finishing,
 * or if its content view is empty and it is not in NO_LAYOUT; a thrown exception fails it too,
 * reported by its root cause and the first com.zenrelix frame outside this test. The logged-in
 * user and passport are put back before each screen, and all screens are closed after it, so one
 * screen's logout or results never reach the next; failures are collected and asserted together at
 * the end.
 */
package com.zenrelix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zenrelix.pojo.ActivityPicModel;
import com.zenrelix.pojo.ComMoreClass;
import com.zenrelix.pojo.ContactCommContact;
import com.zenrelix.pojo.ContactMyContactModel;
import com.zenrelix.pojo.HKServiceListModel;
import com.zenrelix.pojo.ManifestModel;
import com.zenrelix.pojo.ProductModel;
import com.zenrelix.pojo.TypeModel;
import com.zenrelix.pojo.gjl.CircleModel;
import com.zenrelix.pojo.gjl.DiscountDetailModel;
import com.zenrelix.pojo.gjl.DiscountListModel;
import com.zenrelix.pojo.gjl.NeighborClassModel;
import com.zenrelix.pojo.gjl.NeighborFriendsModel;
import com.zenrelix.pojo.gjl.NeighborTopicModel;
import com.zenrelix.pojo.gjl.PersonInfoModel;
import com.zenrelix.pojo.login.UserModel;
import com.zenrelix.pojo.personcenter.MyCouponModel;
import com.zenrelix.pojo.personcenter.OrderModel;
import com.zenrelix.pojo.vote.VoteInfoModel;
import com.zenrelix.pojo.wuye.AssignItemModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every activity of the manifest, started by the host with the extras its callers pass, opens its layout. */
@RunWith(RobolectricTestRunner.class)
public class AllScreensTest extends AppTest {

	/**
	 * Package prefix of every key in the extras map; a key that doesn't equal a manifest name
	 * exactly is never looked up, so that screen silently starts with no extras.
	 */
	private static final String A = "com.zenrelix.wuye.activity.";

	/** The framework bases, which leave the layout to their subclasses, and the dialog shown over the current screen. */
	private static final Set<String> NO_LAYOUT = Set.of(A + "BasicAcitvity", A + "BasicFragmentAcitvity",
			A + "gjl.base.BaseRequestAcitvity", A + "SinglePoiActivity");

	/** The extras the callers pass, by screen; "parent" names the host a hosted child reads as getParent(). */
	private static Map<String, Object[]> extras() {
		// One manifest object serves three screens: EditManifestActivity and
		// ManifestNotifyActivity get it directly as a Serializable, while ManifestDetailsActivity
		// gets manifestBundle, which wraps it under "manifest", as a Parcelable extra.
		ManifestModel manifest = new ManifestModel();
		manifest.setName("周末采购");
		// An empty detail list, not null, so the screens receive a list with zero entries.
		manifest.setManifestDetail(new ArrayList<>());
		ComMoreClass classes = new ComMoreClass();
		classes.setActivitiesType(new ArrayList<TypeModel>());
		Bundle manifestBundle = new Bundle();
		manifestBundle.putSerializable("manifest", manifest);
		// The same path under three keys; pics wraps the bundle in an ArrayList<Bundle>, which
		// open recognises by its first element and sends with putParcelableArrayListExtra rather
		// than as a Serializable.
		Bundle pic = new Bundle();
		pic.putString("uri", "/files/ad.png");
		pic.putString("smallImg", "/files/ad.png");
		pic.putString("bigImg", "/files/ad.png");
		ArrayList<Bundle> pics = new ArrayList<Bundle>(List.of(pic));
		// A list of Strings, unlike pics, fails open's Bundle-list check and goes out through the
		// Serializable branch.
		ArrayList<String> urls = new ArrayList<String>(List.of("/files/ad.png"));
		// Models with many fields are built from JSON through Gson; task is the one report model
		// shared by RelationPersonActivity and ReportInfoActivity.
		AssignItemModel task = json(AssignItemModel.class, "{publicNewsId:'1',title:'楼道灯坏了',content:'三楼',replyCount:'0',"
				+ "newsImgList:[],relationUserList:[]}");
		// Each value is a flat array of pairs: even indexes hold extra names, odd indexes their
		// values, and open reads them two at a time, so every array must have an even length.
		Map<String, Object[]> m = new HashMap<String, Object[]>();
		m.put(A + "ActivitiesDetails", new Object[] { "aid", "1" });
		m.put(A + "ActivitiesPublishPic", new Object[] { "aId", "1" });
		m.put(A + "ComMoreClassActivity", new Object[] { "model", classes });
		m.put(A + "ComTrendsDetailsActivity", new Object[] { "newsId", "1" });
		m.put(A + "CouponsDetailsActivity", new Object[] { "PRODUCT", new ProductModel() });
		m.put(A + "CutActivity", new Object[] { "style", 111, "width", 60, "heigh", 40 });
		m.put(A + "EditManifestActivity", new Object[] { "data", manifest });
		m.put(A + "ManifestDetailsActivity", new Object[] { "data", manifestBundle });
		m.put(A + "ManifestNotifyActivity", new Object[] { "manifest", manifest });
		m.put(A + "PictureBrowse", new Object[] { "smallUrl", "/files/ad.png", "picUrl", "/files/ad.png", "width", "80", "height", "60" });
		m.put(A + "PictureBrowseZhi", new Object[] { "picUrl", "/files/ad.png", "width", "80", "height", "60" });
		m.put(A + "PictureDetailsActivity", new Object[] { "ActivityPic", new ActivityPicModel(), "fNum", 1, "lNum", 1 });
		m.put(A + "ProductDetailsActivity", new Object[] { "PRODUCT", new ProductModel() });
		// A real 8x8 bitmap, which open sends through its Bundle-or-Bitmap branch as a Parcelable
		// extra.
		m.put(A + "RealesePicActivity", new Object[] { "data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888) });
		m.put(A + "VoiceResultAct", new Object[] { "result", "保洁" });
		m.put(A + "contactlist.Contact_List_Main_Activity", new Object[] { "index", 0 });
		m.put(A + "contactlist.Contact_Remarked_Activity", new Object[] { "model", json(ContactCommContact.class, "{connectId:1,connectName:'梧桐物业',"
				+ "connectPhone:'025-83000001',talkCount:'0',starLevel:'0',speedLevel:'0',priceLevel:'0',serviceLevel:'0'}") });
		// Reuses the model made for Contact_Remarked_Activity: index 1 is the value of its only
		// pair, so both screens get the same object, and that entry must be put first or this get
		// would return null.
		m.put(A + "contactlist.Contact_Remarking_Activity", new Object[] { "model", m.get(A + "contactlist.Contact_Remarked_Activity")[1] });
		m.put(A + "contactlist.Contact_Edit_Activity", new Object[] { "myContactModel", json(ContactMyContactModel.class, "{connectId:'1',connectName:'王师傅',connectNumber:'13800000000',connectRemark:''}") });
		// Same pattern: index 1 of the Contact_Edit_Activity entry, which therefore has to be put
		// on the line before.
		m.put(A + "contactlist.My_Contact_DetailsActivity", new Object[] { "aContact", m.get(A + "contactlist.Contact_Edit_Activity")[1] });
		m.put(A + "gjl.distribute.CouDetailActivity", new Object[] { "model", json(DiscountDetailModel.class, "{ProName:'鲜果园水果礼盒',adaptProductlist:[]}"), "picClass", "团购详情" });
		m.put(A + "gjl.distribute.DisSearchResultActivity", new Object[] { "storeId", "5", "modelId", "1", "kind", "1", "proName", "牛奶" });
		m.put(A + "gjl.distribute.DisStoreDetailsActivity", new Object[] { "header", "邻家便利店", "storeId", "5", "receiveUid", "1" });
		m.put(A + "gjl.distribute.DiscountActivity", new Object[] { "modelId", "1" });
		m.put(A + "gjl.distribute.DiscountDetailsActivity", new Object[] { "pid", "11", "storeid", "6" });
		m.put(A + "gjl.distribute.DistributionMainActivity", new Object[] { "modelId", "1" });
		m.put(A + "gjl.distribute.EpayActivity", new Object[] { "uri", "/epay/pay" });
		m.put(A + "gjl.distribute.GroupActivity", new Object[] { "modelId", "1" });
		m.put(A + "gjl.distribute.GroupDetailsActivity", new Object[] { "header", "商品", "isself", "", "pid", "1", "storeId", "5" });
		m.put(A + "gjl.distribute.MoreClassActivity", new Object[] { "model", json(DiscountListModel.class, "{productTypeArray:[{oviTypeId:'401',oviTypeName:'水果生鲜'}]}") });
		// A Boolean value, sent through open's Boolean branch.
		m.put(A + "gjl.distribute.OrderActivity", new Object[] { "order_kind", true, "orderCode", "1" });
		m.put(A + "gjl.distribute.PayWayActivity", new Object[] { "orderCode", "1", "kind", "M" });
		m.put(A + "gjl.distribute.ProDetailActivity", new Object[] { "uri", "file:///android_asset/help/Android.html", "title", "协议" });
		m.put(A + "gjl.distribute.ProRemarkActivity", new Object[] { "id", "1" });
		m.put(A + "gjl.distribute.ProductActivity", new Object[] { "modelId", "1" });
		m.put(A + "gjl.distribute.SetMealActivity", new Object[] { "modelId", "1" });
		// "parent" is no extra: open starts HKMainActivity first and passes it to Screens.startIn
		// as the host this child starts in.
		m.put(A + "gjl.housekeeping.HKServiceListActivity", new Object[] { "parent", A + "gjl.housekeeping.HKMainActivity" });
		HKServiceListModel request = json(HKServiceListModel.class, "{id:'1',housekeepertype:'1',housekeeperdetail:'打扫客厅',images:[],comments:[]}");
		// request is shared with the next entry, so the remarked and remarking screens see one
		// model.
		m.put(A + "gjl.housekeeping.HKServiceListRemarkedActivity", new Object[] { "model", request, "loadRemark", true });
		m.put(A + "gjl.housekeeping.HKServiceListRemarkingActivity", new Object[] { "model", request });
		m.put(A + "gjl.housekeeping.PicSwitch", new Object[] { "datas", urls, "startIndex", 0 });
		// An empty list has no first element to test, so it goes through the Serializable branch
		// rather than as a parcelable list.
		m.put(A + "gjl.invite.PContactListActivity", new Object[] { "connList", new ArrayList<Object>() });
		m.put(A + "gjl.neighbor.AdminChatListActivity", new Object[] { "classId", "2001" });
		m.put(A + "gjl.neighbor.NeighborChatActivity", new Object[] { "model", json(NeighborFriendsModel.class, "{userid:'1',realname:'小林'}") });
		m.put(A + "gjl.neighbor.NeighborCommNewsActivity", new Object[] { "moduleName", "小区资讯", "classId", "101", "childType", "0" });
		m.put(A + "gjl.neighbor.NeighborFriendApplyActivity", new Object[] { "model", json(NeighborClassModel.class, "{moduleName:'小林',sendUid:'1',MType:'20'}") });
		m.put(A + "gjl.neighbor.NeighborFriendInfoActivity", new Object[] { "model", json(PersonInfoModel.class, "{nickName:'小林',sex:'1',relationship:'0',userId:'1'}") });
		m.put(A + "gjl.neighbor.NeighborOthersActivity", new Object[] { "moduleName", "邻居", "childType", "0", "classId", "101" });
		m.put(A + "gjl.neighbor.NeighborPublicCommunicationActivity", new Object[] { "classId", "2001", "moduleName", "梧桐物业" });
		m.put(A + "gjl.neighbor.NeighborTopicActivity", new Object[] { "classId", "-1", "moduleName", "话题" });
		m.put(A + "gjl.neighbor.NeighborTopicDetailActivity", new Object[] { "model", json(NeighborTopicModel.class, "{id:'1',userid:'1',realname:'小林',topiccontent:'周六楼下有跳蚤市场',"
				+ "topictime:'2014-05-01 10:00:00',talkcount:'0',topType:'1',isPast:'1'}") });
		m.put(A + "gjl.neighbor.PicPreviewActivity", new Object[] { "datas", pics, "index", 0 });
		m.put(A + "gjl.neighbor.PicSkimActivity", new Object[] { "datas", pics, "startIndex", 0 });
		m.put(A + "gjl.neighbor.SelectAlbumActivity", new Object[] { "count", 1 });
		m.put(A + "gjl.neighbor.TopicDetailActivity", new Object[] { "model", json(CircleModel.class, "{topicId:'1',userName:'小林',isActivity:'1',topicContent:'周六楼下有跳蚤市场',"
				+ "topicImageArray:[],topicCommentArray:[]}") });
		m.put(A + "gjl.qrcode.QRCodeResultActivity", new Object[] { "qrcode", "你好" });
		m.put(A + "gjl.qrcode.QRCodeResultOthersActivity", new Object[] { "header", "扫描结果", "dataDetail", "你好" });
		m.put(A + "gjl.wuye.RelationPersonActivity", new Object[] { "AssignItemModel", task, "publicType", "2" });
		m.put(A + "gjl.wuye.ReportInfoActivity", new Object[] { "AssignItemModel", task, "publicType", "2" });
		m.put(A + "gjl.wuye.ReportNewActivity", new Object[] { "classId", "2001", "publicType", "2" });
		m.put(A + "gjl.wuye.WorkAssignActivity", new Object[] { "classId", "2001", "publicType", "2" });
		m.put(A + "gjl.wuye.WuyeContactListActivity", new Object[] { "classId", "2001", "publicType", "4", "selectChanger", true });
		m.put(A + "gjl.wuye.WuyeListActivity", new Object[] { "classId", "2001" });
		// The second hosted child: House_List_Activity starts inside HouseMainActivity, whose own
		// entry below gives it a modelId.
		m.put(A + "house.House_List_Activity", new Object[] { "parent", A + "shh.HouseMainActivity" });
		m.put(A + "housemaking.HMakingInfoActivity", new Object[] { "id", "1" });
		m.put(A + "housemaking.HMakingListActivity", new Object[] { "firstId", "1", "firstName", "保洁" });
		m.put(A + "login.CreateAreaActivity", new Object[] { "latitude", "32.066", "longtitude", "118.78" });
		m.put(A + "login.CreateAreaWuYeActivity", new Object[] { "latitude", "32.066", "longtitude", "118.78", "cityid", "1",
				"districtid", "11", "area_name", "新小区", "area_street", "新街1号" });
		m.put(A + "login.LoginActivity", new Object[] { "not_auto_login", 100 });
		m.put(A + "login.Register2Activity", new Object[] { "phone", "13920900002" });
		m.put(A + "login.RegisterPageActivity", new Object[] { "communityId", "101" });
		m.put(A + "login.Select_Area_Activity", new Object[] { "cityid", "1", "cityname", "南京" });
		m.put(A + "login.Select_Community_Activity", new Object[] { "districtid", "11" });
		m.put(A + "personcenter.All_Action_Activity", new Object[] { "type", "-1" });
		m.put(A + "personcenter.All_Coupon_Activity", new Object[] { "type", "10" });
		m.put(A + "personcenter.All_Order_Activity", new Object[] { "type", "-1" });
		m.put(A + "personcenter.Coupon_Details_Activity", new Object[] { "model", json(MyCouponModel.class, "{}") });
		m.put(A + "personcenter.Order_Details_Activity", new Object[] { "model", json(OrderModel.class, "{orderId:'1',goodsName:'鲜牛奶 1L',goodsNum:'1',currentPrice:'9.90',totalPrice:'9.90',"
				+ "payState:'0',proKind:'1',productId:'1',oviId:'5'}") });
		m.put(A + "search.Search_Result_Activity", new Object[] { "type", "5678", "SName", "超市" });
		m.put(A + "vote.VoteDetailActivity", new Object[] { "VoteInfoModel", json(VoteInfoModel.class, "{vId:'1',voteTitle:'装电梯',"
				+ "voteState:'0',isVote:'0',voteSelectList:[]}") });
		m.put(A + "shh.HouseMainActivity", new Object[] { "modelId", "1" });
		// Built fresh on each call; the test calls it once, so all screens of a run share these
		// model objects.
		return m;
	}

	/**
	 * Gson's fromJson(String, Class) parses leniently, which is what lets the unquoted names and
	 * single-quoted strings above through.
	 */
	private static <T> T json(Class<T> type, String json) {
		return new Gson().fromJson(json, type);
	}

	/** Idles the main looper a little while, as the screen's first answers arrive on the app's threads. */
	private static void settle() throws Exception {
		// Five rounds of advancing the paused main looper by 100 ms, half a second of app time in
		// all, each followed by a 20 ms real sleep so work posted from the app's background
		// threads can reach the queue before the next round runs it.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Starts the screen (after its host, for a hosted child) with its callers' extras. */
	@SuppressWarnings("unchecked")
	private static Activity open(String name, Map<String, Object[]> extras) throws Exception {
		// The component comes from the manifest name alone; a screen with no entry in the map gets
		// an empty pair array and starts with no extras.
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		Object[] kv = extras.containsKey(name) ? extras.get(name) : new Object[0];
		Activity parent = null;
		// The type checks run from the specific types to the Serializable catch-all, so the order
		// of these branches decides which putExtra overload carries each value.
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			// The host is opened by a recursive call with the same map, so a host with its own
			// "parent" entry would open its own host first; if several parent pairs were given,
			// the last one would be used.
			if (k.equals("parent")) {
				parent = open((String) v, extras);
			} else if (v instanceof String) {
				intent.putExtra(k, (String) v);
			} else if (v instanceof Integer) {
				intent.putExtra(k, (Integer) v);
			} else if (v instanceof Boolean) {
				intent.putExtra(k, (Boolean) v);
			} else if (v instanceof Bundle || v instanceof Bitmap) {
				intent.putExtra(k, (Parcelable) v);
			} else if (v instanceof ArrayList && !((ArrayList<?>) v).isEmpty() && ((ArrayList<?>) v).get(0) instanceof Bundle) {
				intent.putParcelableArrayListExtra(k, (ArrayList<Bundle>) v);
			} else {
				// Everything else, such as the Gson-built models, is cast to Serializable; a value
				// that isn't one throws ClassCastException here, which the test's catch records as
				// that screen's failure.
				intent.putExtra(k, (Serializable) v);
			}
		}
		// asSubclass throws ClassCastException for a manifest entry that isn't an Activity; parent
		// stays null for a screen with no host.
		return Screens.startIn(parent, Class.forName(name).asSubclass(Activity.class), intent);
	}

	@Test
	public void everyScreenOfTheManifestOpensWithItsLayout() throws Exception {
		// Set up once for the whole run: hosting of child activities, the installed phone
		// contacts, and one registered and logged-in user.
		Screens.hostChildActivities();
		InviteTest.PhoneContacts.install(); // the phone's contacts, which the invite screen lists
		Screens.register("13920900001", "secret", "101", "全屏");
		Screens.logIn("13920900001", "secret");
		// Captured right after login and restored at the top of every pass of the loop below.
		UserModel user = LifevaleApp.getCurUser();
		String passPort = LifevaleApp.getPassPort();
		Map<String, Object[]> extras = extras();
		List<String> failures = new ArrayList<String>();
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		for (ActivityInfo info : activities) {
			// Printed before the screen opens, so output that stops here names the screen that was
			// running.
			System.out.println("SCREEN " + info.name);
			LifevaleApp.setCurUser(user); // as the login left it: the logout paths among these screens clear it
			LifevaleApp.setPassPort(passPort);
			try {
				Activity a = open(info.name, extras);
				// Lets the screen's first answers arrive before its layout and state are checked.
				settle();
				// android.R.id.content is the frame setContentView fills; zero children means the
				// screen never set a layout.
				ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
				// && binds tighter than ||: a finishing screen always fails, even one in
				// NO_LAYOUT, while an empty content view fails only screens outside NO_LAYOUT.
				if (a.isFinishing() || content.getChildCount() == 0 && !NO_LAYOUT.contains(info.name)) {
					failures.add(info.name + (a.isFinishing() ? ": finishing" : ": no layout"));
				}
			} catch (Throwable t) {
				// Follows getCause to the innermost exception, since the thrown one may only wrap
				// the error the screen raised.
				Throwable root = t;
				while (root.getCause() != null) {
					root = root.getCause();
				}
				StackTraceElement at = null;
				// Keeps the first frame from the top of the root's stack whose class is under
				// com.zenrelix. but not this test class; at stays null, and is printed as "null",
				// when no frame qualifies.
				for (StackTraceElement e : root.getStackTrace()) {
					if (at == null && e.getClassName().startsWith("com.zenrelix.") && !e.getClassName().startsWith("com.zenrelix.AllScreensTest")) {
						at = e;
					}
				}
				failures.add(info.name + ": " + root + " at " + at);
			}
			// Runs after the catch as well, so a screen that threw is closed before the next one
			// opens.
			Screens.closeAll(); // leaving it, so that it answers none of the next screens' results
		}
		// The message counts the failures against all activities, for example "3 of 120 screens
		// fail:" followed by one line per screen, so a single run lists every broken screen.
		assertTrue(failures.size() + " of " + activities.length + " screens fail:\n" + String.join("\n", failures), failures.isEmpty());
	}
}
