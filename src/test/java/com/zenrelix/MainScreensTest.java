/*
 * Robolectric tests of the tabbed main screen, whose tab tags they pin down: "1" the neighbour
 * circle, "2" services, "3" the message hub and "4" the person center. Each test registers and
 * logs in through Screens, or enters as a visitor, and may seed TestServer's store first. It then
 * uses Wait.until for lists the server fills. Voice search goes through sayThenType, which feeds
 * two rounds of words through dialogs. The last tests leave the tabs for the older HomeActivity,
 * whose sliding menu hosts each section as a child, and for the collections screen.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.server.Store;
import com.zenrelix.view.slidingmenu.SlidingMenu;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.VoiceResultAct;
import com.zenrelix.wuye.activity.custom.HomelyServiceActivity;
import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborCircleActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborClassActivity;
import com.zenrelix.wuye.activity.housemaking.HMakingInfoActivity;
import com.zenrelix.wuye.activity.login.Register1Activity;
import com.zenrelix.wuye.activity.personcenter.CollectTopicActivity;
import com.zenrelix.wuye.activity.personcenter.Collect_Announ_Activity;
import com.zenrelix.wuye.activity.personcenter.My_Collect_Activity;
import com.zenrelix.wuye.activity.personcenter.My_Order_Activity;
import com.zenrelix.wuye.activity.personcenter.Person_Center_Activity;
import com.zenrelix.wuye.activity.setting.Setting_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screens: the four tabs, the bottom bar and leaving, voice search, the older home screen and its menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest extends AppTest {

	@Test
	public void theTabsOpenWithTheirFirstLists() throws Exception {
		Store store = TestServer.get().store();
		Screens.register("13911110001", "secret1", "101", "小林");
		// The topic's author registered with the same "101" as the user who logs in next, so the
		// topic shows in that user's feed.
		store.addTopic(store.userByName("13911110001").uid, "101", "1", "1", "周六楼下有跳蚤市场");
		Screens.register("13911110002", "secret2", "101", "小陈");
		store.userByName("13911110002").approveState = "1"; // certification sent, under review
		UIMainTabsActivity tabs = Screens.logIn("13911110002", "secret2");

		HomelyServiceActivity services = Screens.openTab(tabs, HomelyServiceActivity.class);
		GridView categories = (GridView) services.findViewById(R.id.homely_main_gv);
		// The grid fills from the server, and its count must reach the number of categories in the
		// store.
		Wait.until(() -> categories.getAdapter().getCount() == store.categories.size());
		assertTrue(Screens.rows(categories).contains("家电清洗"));
		assertEquals("保洁", ((TextView) services.findViewById(R.id.text1)).getText().toString());

		Screens.click(tabs, R.id.neigorCenter_ll);
		NeighborCircleActivity feed = Screens.openTab(tabs, NeighborCircleActivity.class);
		ListView topics = (ListView) feed.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(topics).contains("周六楼下有跳蚤市场|"));
		assertTrue(Screens.rows(topics).contains("小林|"));

		Screens.click(tabs, R.id.personCenter_ll);
		Person_Center_Activity center = Screens.openTab(tabs, Person_Center_Activity.class);
		assertEquals("小陈", ((TextView) center.findViewById(R.id.username_tv)).getText().toString());
		// With approveState "1", the certification button reads 审核中 once the user's state has
		// arrived.
		Wait.until(() -> "审核中".equals(((Button) center.findViewById(R.id.identification_btn)).getText().toString()));

		// the message hub: a resident reaches it from the feed's header
		NeighborClassActivity hub = Screens.hub(feed, "梧桐物业|");
		assertTrue(Screens.rows((ListView) hub.findViewById(R.id.list)).contains("周六楼下有跳蚤市场|"));
	}

	@Test
	public void theBottomBarSwitchesTabsAndBackTwiceLeaves() throws Exception {
		Screens.register("13911110003", "secret3", "101", "小吴");
		UIMainTabsActivity tabs = Screens.logIn("13911110003", "secret3");
		// A logged-in user lands on tab "2".
		assertEquals("2", tabs.getTabHost().getCurrentTabTag());

		Screens.click(tabs, R.id.neigorCenter_ll);
		assertEquals("1", tabs.getTabHost().getCurrentTabTag());
		// The selected item's label turns bg_green, and the others go back to grgray.
		int green = tabs.getResources().getColor(R.color.bg_green);
		assertEquals(green, ((TextView) tabs.findViewById(R.id.neigorCenter_tv)).getCurrentTextColor());
		Screens.click(tabs, R.id.personCenter_ll);
		assertEquals("4", tabs.getTabHost().getCurrentTabTag());
		assertEquals(green, ((TextView) tabs.findViewById(R.id.personCenter_tv)).getCurrentTextColor());
		assertEquals(tabs.getResources().getColor(R.color.grgray),
				((TextView) tabs.findViewById(R.id.neigorCenter_tv)).getCurrentTextColor());
		// A tap on the voice button, as opposed to a long press, returns to the services tab.
		Screens.click(tabs, R.id.voicBtn);
		assertEquals("2", tabs.getTabHost().getCurrentTabTag());

		// A full first back press only shows the leave hint. A second key-down on its own then
		// finishes the screen.
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键退出生活谷", ShadowToast.getTextOfLatestToast());
		assertFalse(tabs.isFinishing());
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void theServicesItemOfTheBottomBarOpensTheServicesTab() throws Exception {
		Screens.register("13911110006", "secret6", "101", "小董");
		UIMainTabsActivity tabs = Screens.logIn("13911110006", "secret6");
		Screens.click(tabs, R.id.personCenter_ll);
		assertEquals("4", tabs.getTabHost().getCurrentTabTag());

		Screens.click(tabs, R.id.homelyService_ll);
		assertEquals("2", tabs.getTabHost().getCurrentTabTag());
		assertEquals(tabs.getResources().getColor(R.color.bg_green),
				((TextView) tabs.findViewById(R.id.homelyService_tv)).getCurrentTextColor());
		Screens.openTab(tabs, HomelyServiceActivity.class);
	}

	@Test
	public void aVisitorSeesTheHubAndIsAskedToRegisterForTheOtherTabs() throws Exception {
		// A visitor starts on tab "3", the hub, which lists 邻里中心.
		UIMainTabsActivity tabs = Screens.visitor();

		assertEquals("3", tabs.getTabHost().getCurrentTabTag());
		NeighborClassActivity hub = Screens.openTab(tabs, NeighborClassActivity.class);
		ListView rows = (ListView) hub.findViewById(R.id.list);
		Wait.until(() -> Screens.rows(rows).contains("邻里中心|"));

		Screens.click(tabs, R.id.neigorCenter_ll);
		// The circle tab is refused to visitors and the tab stays "3". The dialog's OK starts
		// registration.
		assertTrue(Screens.dialogText().contains("您还是游客，使用此功能需要注册"));
		assertEquals("3", tabs.getTabHost().getCurrentTabTag());
		Screens.clickInDialog(R.id.dialog_ok);
		Screens.next(tabs, Register1Activity.class);
		// The voice button is refused to the visitor in the same way.
		Screens.click(tabs, R.id.voicBtn);
		assertTrue(Screens.dialogText().contains("您还是游客，使用此功能需要注册"));
		assertEquals("3", tabs.getTabHost().getCurrentTabTag());

		Screens.click(tabs, R.id.personCenter_ll);
		// The person center does open for a visitor, offering 注册 on its update button.
		assertEquals("4", tabs.getTabHost().getCurrentTabTag());
		Person_Center_Activity center = Screens.openTab(tabs, Person_Center_Activity.class);
		assertEquals("注册", ((Button) center.findViewById(R.id.update_btn)).getText().toString());
	}

	@Test
	public void voiceSearchListsTheServicesFoundAndOpensOne() throws Exception {
		// The first round of words finds nothing. The typed 开锁 then finds the shop 安心开锁 along with
		// its address.
		VoiceResultAct result = sayThenType("13911110004", "secret4", "小周", "开锁");
		ListView found = (ListView) result.findViewById(R.id.voice_list);
		Wait.until(() -> Screens.rows(found).contains("安心开锁|"));
		assertTrue(Screens.rows(found).contains("梧桐路3号|"));
		// Row 0 opens the shop's page, whose title and phone number load from the server.
		found.performItemClick(null, 0, 0);
		HMakingInfoActivity shop = Screens.next(result, HMakingInfoActivity.class);
		Wait.until(() -> "安心开锁".equals(((TextView) shop.findViewById(R.id.title)).getText().toString()));
		assertEquals("025-80000004", ((TextView) shop.findViewById(R.id.tel_no)).getText().toString());
	}

	@Test
	public void aSearchThatFindsNothingSaysSoAndItsLineOpensNothing() throws Exception {
		VoiceResultAct result = sayThenType("13911110007", "secret7", "小蒋", "瞎说一通");
		// the typed words find nothing either: the list shows only its footer line
		ListView found = (ListView) result.findViewById(R.id.voice_list);
		Wait.forAnswers();
		// After the wait, the adapter holds a single item: the footer line saying nothing was
		// understood.
		assertEquals(1, found.getAdapter().getCount());
		View footer = found.getAdapter().getView(0, null, found);
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals("真心不懂求原谅|", Screens.texts(footer));
		// Clicking the footer starts nothing and keeps the screen open.
		found.performItemClick(footer, 0, 0);
		assertNull(shadowOf(result).getNextStartedActivity());
		assertFalse(result.isFinishing());
	}

	@Test
	public void theHomeScreenHostsTheSectionsOfItsMenu() throws Exception {
		// Must come before any HomeActivity starts, so that the sections it opens are hosted
		// children.
		Screens.hostChildActivities();
		Screens.register("13911110005", "secret5", "101", "小郑");
		UIMainTabsActivity tabs = Screens.logIn("13911110005", "secret5");
		Screens.click(tabs, R.id.personCenter_ll);
		Person_Center_Activity center = Screens.openTab(tabs, Person_Center_Activity.class);
		// relative01 opens the orders. From there right_img reaches the home screen, which opens
		// on the hub.
		Screens.click(center, R.id.relative01);
		My_Order_Activity orders = Screens.next(center, My_Order_Activity.class);
		Screens.click(orders, R.id.right_img);
		HomeActivity home = Screens.next(orders, HomeActivity.class);
		assertTrue(Screens.hosted(home) instanceof NeighborClassActivity);

		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.mainLeft);
		home.toggle(); // the swipe that pulls the menu out
		assertTrue(menuShowing(home));
		// Clicking group 4 opens the settings inside the home screen and closes the menu.
		menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(4)), 0);
		Activity setting = Screens.hosted(home);
		assertTrue(setting instanceof Setting_Activity);
		assertFalse(menuShowing(home));
		// Going back from the settings brings the menu out again instead of leaving.
		Screens.click(setting, R.id.back_img_btn);
		assertTrue(menuShowing(home));

		// every row of the menu opens its section inside the home screen
		for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
			// Clicking the group row expands it, so its children get flat positions for the clicks
			// below.
			menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
			for (int c = 0; c < menu.getExpandableListAdapter().getChildrenCount(g); c++) {
				menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
				Activity section = Screens.hosted(home);
				// A decor view with a parent shows the section's window was attached inside the
				// home screen.
				assertNotNull(section.getWindow().getDecorView().getParent());
				assertFalse(section.isFinishing());
			}
		}
	}

	@Test
	public void theCollectionsOpenFromThePersonCenterOnTheirFirstKind() throws Exception {
		Screens.register("13908000001", "secret1", "101", "小夏");
		UIMainTabsActivity tabs = Screens.logIn("13908000001", "secret1");
		Screens.click(tabs, R.id.personCenter_ll);
		Person_Center_Activity center = Screens.openTab(tabs, Person_Center_Activity.class);
		// relative03 opens the collections, which start on the announcements tab.
		Screens.click(center, R.id.relative03);
		My_Collect_Activity collect = Screens.next(center, My_Collect_Activity.class);
		assertEquals("我的收藏", ((TextView) collect.findViewById(R.id.title_tv)).getText().toString());
		assertEquals(Collect_Announ_Activity.class.getName(), currentTab(collect).getComponent().getClassName());
		RadioButton topics = (RadioButton) collect.findViewById(R.id.radio02);
		assertEquals("话题", topics.getText().toString());
		// Choosing 话题 switches the tab to the topic collection.
		topics.performClick();
		assertEquals(CollectTopicActivity.class.getName(), currentTab(collect).getComponent().getClassName());
	}

	/** a new user says 随便说说 to the voice button, which finds nothing, and types `words` when the results screen asks again */
	private static VoiceResultAct sayThenType(String phone, String secret, String nickName, String words) throws Exception {
		Screens.register(phone, secret, "101", nickName);
		UIMainTabsActivity tabs = Screens.logIn(phone, secret);
		// The long press opens a dialog whose text field takes the spoken words.
		tabs.findViewById(R.id.voicBtn).performLongClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.edit)).setText("随便说说。");
		// button1 is the dialog's positive button.
		Screens.clickInDialog(android.R.id.button1);
		VoiceResultAct result = Screens.next(tabs, VoiceResultAct.class);
		// The results screen shows the words without the trailing full stop.
		assertEquals("随便说说", ((EditText) result.findViewById(R.id.voiceEdit)).getText().toString());
		// nothing fits: the screen asks for the words again
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && Screens.dialogText().contains("真心不懂求原谅"));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et)).setText(words);
		// The typed words are searched again on the same results screen.
		Screens.clickInDialog(R.id.dialog_ok);
		return result;
	}

	/**
	 * The intent of the current tab's spec, read from Robolectric's shadow, names the activity
	 * that the tab shows.
	 */
	private static Intent currentTab(TabActivity host) {
		return shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}

	/**
	 * The SlidingMenu is taken as the first child of the content frame.
	 */
	private static boolean menuShowing(HomeActivity home) {
		return ((SlidingMenu) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0)).isMenuShowing();
	}
}
