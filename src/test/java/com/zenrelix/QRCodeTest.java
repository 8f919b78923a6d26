/*
 * Checks what the scan result screen shows for each kind of scanned text, where it leads, and what
 * the scan history keeps. A scan is simulated by starting QRCodeResultActivity with the text in
 * its "qrcode" extra. Web addresses and plain text are shown as they are. JSON codes carry a Type,
 * an Id and a community, and the screen loads the named item before showing it. Scans handled in
 * the user's own community are kept by the server for the logged-in user, and the tests count
 * those records in the store through scansOf.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.ActivitiesModel;
import com.zenrelix.pojo.TrendsModel;
import com.zenrelix.server.Store;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.ActivitiesDetails;
import com.zenrelix.wuye.activity.ComTrendsDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.DiscountDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.GroupDetailsActivity;
import com.zenrelix.wuye.activity.gjl.qrcode.QRCodeHistroyActivity;
import com.zenrelix.wuye.activity.gjl.qrcode.QRCodeResultActivity;
import com.zenrelix.wuye.activity.gjl.qrcode.QRCodeResultOthersActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The result of a scanned code. No scanner is in the app, so the host starts the result screen by its
 * manifest entry with the scanned text ("qrcode") or the help switch ("param" 1), as a scanner would.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest extends AppTest {

	private static Store store() throws Exception {
		return TestServer.get().store();
	}

	/** A resident of community 101, logged in. */
	private static Store.User resident(String phone) throws Exception {
		// The password is "secret" and the nickname is 住户 plus the phone's last two digits, e.g.
		// "13919000020" gives "住户20".
		Screens.register(phone, "secret", "101", "住户" + phone.substring(9));
		// Logged in so that the server keeps scans under this user.
		Screens.logIn(phone, "secret");
		return store().userByName(phone);
	}

	private static QRCodeResultActivity scan(String text) {
		// Only the scanned text is passed; the screen is started as a scanner would start it.
		return Screens.start(QRCodeResultActivity.class, new Intent().putExtra("qrcode", text));
	}

	/**
	 * The user's kept scans in store order, which is the order they were kept.
	 */
	private static List<Store.Scan> scansOf(Store.User u) throws Exception {
		List<Store.Scan> mine = new ArrayList<Store.Scan>();
		for (Store.Scan s : store().scans) {
			if (s.uid.equals(u.uid)) {
				mine.add(s);
			}
		}
		return mine;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void anAddressAndATextAreShownKeptInTheHistoryAndCleared() throws Exception {
		Store.User u = resident("13919000020");
		QRCodeResultActivity web = scan("http://www.example.com/notice");
		// A web address is shown in tvWeb.
		assertEquals("http://www.example.com/notice", text(web, R.id.tvWeb));
		Screens.click(web, R.id.layoutWeb);
		QRCodeResultOthersActivity page = Screens.next(web, QRCodeResultOthersActivity.class);
		assertEquals("http://www.example.com/notice", text(page, R.id.tvDetail));
		assertEquals("网址详情", text(page, R.id.middle_txt));
		// The scan is kept asynchronously, hence the wait.
		Wait.until(() -> scansOf(u).size() == 1);

		QRCodeResultActivity txt = scan("门禁密码 1234#");
		// Plain text is shown in tvTxt instead.
		assertEquals("门禁密码 1234#", text(txt, R.id.tvTxt));
		Wait.until(() -> scansOf(u).size() == 2);
		// The address was kept as type "70" and the text as "80", oldest first.
		assertEquals("70", scansOf(u).get(0).type);
		assertEquals("80", scansOf(u).get(1).type);

		// right_img on the result screen opens the history.
		Screens.click(txt, R.id.right_img);
		QRCodeHistroyActivity history = Screens.next(txt, QRCodeHistroyActivity.class);
		X2ListView list = (X2ListView) history.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(list).contains("门禁密码 1234#"));
		assertTrue(Screens.rows(list).contains("http://www.example.com/notice"));
		// Position 1 is the first scan below the list's header row; the history lists the newest
		// scans first.
		list.performItemClick(null, 1, 0); // the newest: the text
		QRCodeResultOthersActivity again = Screens.next(history, QRCodeResultOthersActivity.class);
		assertEquals("门禁密码 1234#", text(again, R.id.tvDetail));

		Screens.click(history, R.id.right_img); // clear
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.list)).performItemClick(null, 0, 0); // "确定"
		// The dialog comes after the server answers, so its existence is checked before its text.
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && Screens.dialogText().contains("清空成功"));
		assertTrue(scansOf(u).isEmpty());
		// The on-screen list is emptied as well as the store.
		assertFalse(Screens.rows(list).contains("门禁密码"));
	}

	@Test
	public void activityAndNewsCodesOpenTheirDetailsAndTheHistoryReopensEachKind() throws Exception {
		Store.User u = resident("13919000021");
		// An approved event of community 101, owned by this resident and put straight into the
		// store so a code can name it.
		Store.Event e = new Store.Event();
		e.id = store().newId();
		e.uid = u.uid;
		e.cid = "101";
		e.typeId = "1";
		e.title = "中秋游园会";
		e.address = "小区中心花园";
		e.content = "猜灯谜、吃月饼";
		e.spend = "";
		e.startDate = e.endDate = "2099-09-15";
		e.startHour = "18";
		e.endHour = "21";
		e.approved = true;
		e.time = Store.now();
		store().events.add(e);

		// A Type "50" code naming that event by Id in the resident's own community 101.
		QRCodeResultActivity result = scan("{\"Type\":\"50\",\"Id\":\"" + e.id
				+ "\",\"IsSelf\":\"1\",\"StoreId\":\"-1\",\"CommId\":\"101\",\"CommName\":\"梧桐花园\"}");
		// The activity layout appears only once the event has loaded.
		Wait.until(() -> result.findViewById(R.id.layoutActivity) != null);
		assertEquals("中秋游园会", text(result, R.id.proName));
		assertEquals("小区中心花园", text(result, R.id.activityAddress));
		Screens.click(result, R.id.layoutActivity);
		Intent open = Screens.nextIntent(result);
		assertEquals(ActivitiesDetails.class.getName(), open.getComponent().getClassName());
		// The details screen gets the event as a serialized ActivitiesModel under
		// "ActivityDetail".
		assertEquals(e.id, ((ActivitiesModel) open.getSerializableExtra("ActivityDetail")).getaId());
		Wait.until(() -> scansOf(u).size() == 1);
		// The kept scan records the event's title as its name.
		assertEquals("中秋游园会", scansOf(u).get(0).hName);

		// a news code opens the news
		Store.News news = null;
		for (Store.News n : store().news) {
			// Keeps the first news item of community 101; once news is set, the conditional leaves
			// it unchanged.
			news = news == null && n.comId.equals("101") ? n : news;
		}
		QRCodeResultActivity newsResult = scan("{\"Type\":\"60\",\"Id\":\"" + news.newsId
				+ "\",\"IsSelf\":\"1\",\"StoreId\":\"-1\",\"CommId\":\"101\",\"CommName\":\"梧桐花园\"}");
		Wait.until(() -> newsResult.findViewById(R.id.layoutActivity) != null);
		Screens.click(newsResult, R.id.layoutActivity);
		Intent read = Screens.nextIntent(newsResult);
		assertEquals(ComTrendsDetailsActivity.class.getName(), read.getComponent().getClassName());
		// News opens ComTrendsDetailsActivity with a TrendsModel under "CommodityDetails".
		assertEquals(news.title, ((TrendsModel) read.getSerializableExtra("CommodityDetails")).getTitle());
		Wait.until(() -> scansOf(u).size() == 2);

		// goods and coupons scanned before (kept by the server) reopen their detail screens from the history
		keepScan(u, "30", "1", "鲜牛奶 1L");
		keepScan(u, "10", "11", "鲜果园50元代金券");
		QRCodeHistroyActivity history = Screens.start(QRCodeHistroyActivity.class, new Intent());
		X2ListView list = (X2ListView) history.findViewById(R.id.list);
		// Four kept scans plus the list's header rows; the positions below count the header.
		Wait.until(() -> list.getAdapter().getCount() >= 4 + list.getHeaderViewsCount());
		// The coupon was kept last, so it is the newest row.
		list.performItemClick(null, 1, 0); // the coupon
		Intent coupon = Screens.nextIntent(history);
		assertEquals(DiscountDetailsActivity.class.getName(), coupon.getComponent().getClassName());
		assertEquals("11", coupon.getStringExtra("pid"));
		list.performItemClick(null, 2, 0); // the goods
		Intent goods = Screens.nextIntent(history);
		assertEquals(GroupDetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("商品", goods.getStringExtra("header"));
		assertEquals("1", goods.getStringExtra("pid"));
		// Position 4 is the oldest, the activity scanned first; the news is at 3. Its details are
		// fetched again rather than read from the kept scan.
		list.performItemClick(null, 4, 0); // the activity, looked up again
		Intent activity = Screens.nextIntent(history);
		assertEquals(ActivitiesDetails.class.getName(), activity.getComponent().getClassName());
		assertEquals("中秋游园会", ((ActivitiesModel) activity.getSerializableExtra("ActivityDetail")).getActivityTitle());
	}

	@Test
	public void goodsCodesOpenTheShopsDetailScreens() throws Exception {
		Store.User u = resident("13919000023");
		// kind, item, the screen it opens and the header that screen is given
		String[][] kinds = { { "10", "11", DiscountDetailsActivity.class.getName(), null },
				{ "20", "21", GroupDetailsActivity.class.getName(), "团购" },
				{ "30", "1", GroupDetailsActivity.class.getName(), "商品" },
				{ "40", "31", GroupDetailsActivity.class.getName(), "套餐" } };
		// Each product is read from the store first, so the code can name the product's shop and
		// the shown name can be checked.
		for (String[] k : kinds) {
			Store.Product p = store().product(k[1]);
			QRCodeResultActivity result = scan("{\"Type\":\"" + k[0] + "\",\"Id\":\"" + k[1] + "\",\"IsSelf\":\"1\","
					+ "\"StoreId\":\"" + p.shopId + "\",\"CommId\":\"101\",\"CommName\":\"梧桐花园\"}");
			// The product layout appears only once the product has loaded.
			Wait.until(() -> result.findViewById(R.id.layoutDiscount) != null);
			assertEquals(p.name, text(result, R.id.proName));
			Screens.click(result, R.id.layoutDiscount);
			Intent open = Screens.nextIntent(result);
			assertEquals(k[2], open.getComponent().getClassName());
			assertEquals(k[1], open.getStringExtra("pid"));
			assertEquals(p.shopId, open.getStringExtra("storeId"));
			// For the coupon the expected header is null, so the extra must be absent.
			assertEquals(k[3], open.getStringExtra("header"));
		}
		// One kept scan per kind, four in all.
		Wait.until(() -> scansOf(u).size() == kinds.length);
	}

	/**
	 * Puts a scan record for the user straight into the store, as if the server had kept an
	 * earlier scan in community 101.
	 */
	private static void keepScan(Store.User u, String type, String id, String name) throws Exception {
		Store.Scan s = new Store.Scan();
		s.id = store().newId();
		s.uid = u.uid;
		s.type = type;
		s.hId = id;
		s.hName = name;
		s.remark = "";
		s.commId = "101";
		s.time = Store.now();
		store().scans.add(s);
	}

	@Test
	public void anotherCommunitysCodeIsOnlyNamedAndTheHelpCloses() throws Exception {
		Store.User u = resident("13919000022");
		// CommId "102" is not the resident's community 101, so the code is only named.
		QRCodeResultActivity result = scan("{\"Type\":\"30\",\"Id\":\"1\",\"IsSelf\":\"1\",\"StoreId\":\"5\","
				+ "\"CommId\":\"102\",\"CommName\":\"青枫苑\"}");
		// The dialog names the other community by the code's CommName.
		assertTrue(Screens.dialogText().contains("该商品的服务社区在青枫苑，谢谢关注。"));
		Screens.clickInDialog(R.id.dialog_ok);
		// Confirming the dialog closes the result screen.
		assertTrue(result.isFinishing());
		// No scan is kept for another community's code.
		assertTrue(scansOf(u).isEmpty());

		// The help switch is passed in place of a scanned text.
		QRCodeResultActivity help = Screens.start(QRCodeResultActivity.class,
				new Intent().putExtra(QRCodeResultActivity.QR_PARAM, QRCodeResultActivity.QR_HElP));
		Screens.click(help, R.id.layoutHelp);
		// Tapping the help layout closes the screen.
		assertTrue(help.isFinishing());
	}
}
