/*
 * Hosts the app's sections in a SlidingMenu: the menu is an ExpandableListView built by buildMenu,
 * and the content frame shows the window of a section activity started through the
 * LocalActivityManager. A click on a childless group or on a child calls openSection, which maps
 * the positions to a class through SECTIONS, marks the item selected and passes it to showSection.
 * showSection swaps the content and closes the menu. An intent carrying exitSystem or killApp ends
 * the screen before anything else is done, both at creation and when it is redelivered.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.main.LeftItemModel;
import com.zenrelix.adapter.main.MainLeftAdapter;
import com.zenrelix.adapter.main.MainLeftModel;
import com.zenrelix.view.slidingmenu.SlidingMenu;
import com.zenrelix.wuye.activity.contactlist.Contact_List_Main_Activity;
import com.zenrelix.wuye.activity.gjl.distribute.DistributionMainActivity;
import com.zenrelix.wuye.activity.gjl.housekeeping.HKMainActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.AdminChatListActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborClassActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborMainActivity;
import com.zenrelix.wuye.activity.login.LoginActivity;
import com.zenrelix.wuye.activity.personcenter.My_Order_Activity;
import com.zenrelix.wuye.activity.setting.Setting_Activity;
import com.zenrelix.wuye.activity.shh.HouseMainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 旧版主界面：左侧滑动菜单列出各个栏目，选中的栏目界面放在内容区里（LocalActivityManager）。
 * 带exitSystem打开时回到登录页，killApp时退出，gotoMyOrder时打开我的订单。
 */
public class HomeActivity extends BasicAcitvity implements ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener {

	/** 菜单各组的栏目界面；有子项的组按子项排列 */
	private static final Class<?>[][] SECTIONS = {
			{ NeighborClassActivity.class },
			{ ComTrendsActivity.class, ComActivity.class, AdminChatListActivity.class, Contact_List_Main_Activity.class },
			{ HKMainActivity.class, DistributionMainActivity.class, ShhActivity.class, HouseMainActivity.class,
					ManifestActivity.class },
			{ NeighborMainActivity.class },
			{ Setting_Activity.class } };

	private SlidingMenu slidingMenu;

	/**
	 * Holds the decor view of the section on display, and only that view, because showSection
	 * empties it before adding a new one.
	 */
	private FrameLayout contentFrame;

	private MainLeftAdapter leftAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This check comes before any view is built, so a leaving intent finishes the screen
		// without reading the user or building the menu.
		if (leaveIfAsked(getIntent())) {
			return;
		}
		slidingMenu = new SlidingMenu(this);
		contentFrame = new FrameLayout(this);
		slidingMenu.setContent(contentFrame);
		View menu = getLayoutInflater().inflate(R.layout.main_left, null);
		ExpandableListView menuList = (ExpandableListView) menu.findViewById(R.id.mainLeft);
		View header = getLayoutInflater().inflate(R.layout.main_left_header, null);
		TextView nameView = (TextView) header.findViewById(R.id.tvName);
		String nickName = LifevaleApp.getCurUser().getNickName();
		// A missing nickname or a UID of "-1" shows the name 游客 instead.
		nameView.setText(nickName == null || "-1".equals(LifevaleApp.getCurUser().getUID()) ? "游客" : nickName);
		menuList.addHeaderView(header);
		// The groups and children built here must line up with the rows of SECTIONS: the five
		// children of group 2 map to the five classes in SECTIONS[2].
		leftAdapter = new MainLeftAdapter(buildMenu());
		menuList.setAdapter(leftAdapter);
		menuList.setOnGroupClickListener(this);
		menuList.setOnChildClickListener(this);
		slidingMenu.setMenu(menu);
		setContentView(slidingMenu);
		if (getIntent().getBooleanExtra("gotoMyOrder", false)) {
			showSection("gotoMyOrder", new Intent(this, My_Order_Activity.class));
		} else {
			// Without gotoMyOrder, the first group's section opens with no child selected.
			openSection(0, -1);
		}
	}

	private List<MainLeftModel> buildMenu() {
		List<MainLeftModel> groups = new ArrayList<MainLeftModel>();
		groups.add(new MainLeftModel(R.drawable.main_left_1, "邻里圈"));
		groups.add(new MainLeftModel(R.drawable.main_left_2, "社区", Arrays.asList(new LeftItemModel("小区资讯"),
				new LeftItemModel("小区活动"), new LeftItemModel("物业消息"), new LeftItemModel("便民通讯录"))));
		groups.add(new MainLeftModel(R.drawable.main_left_3, "生活", Arrays.asList(new LeftItemModel("家政服务"),
				new LeftItemModel("社区商城"), new LeftItemModel("生活汇"), new LeftItemModel("房屋租售"),
				new LeftItemModel("家庭清单"))));
		groups.add(new MainLeftModel(R.drawable.main_left_4, "我的", Arrays.asList(new LeftItemModel("好友与个人中心"))));
		groups.add(new MainLeftModel(R.drawable.main_left_5, "设置"));
		return groups;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent calls see the new extras.
		setIntent(intent);
		if (!leaveIfAsked(intent) && intent.getBooleanExtra("gotoMyOrder", false)) {
			showSection("gotoMyOrder", new Intent(this, My_Order_Activity.class));
		}
	}

	/** 栏目用外层界面（ContextUtils.getTrueContext）打开的拍照、相册、选择等，结果交给正在显示的栏目 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the section now on display gets the result, and only if it implements
		// ITabActivityResultListener.
		Activity activity = getLocalActivityManager().getCurrentActivity();
		if (activity instanceof ITabActivityResultListener) {
			((ITabActivityResultListener) activity).onTabActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** exitSystem：回到登录页（不自动登录）；killApp：结束 */
	private boolean leaveIfAsked(Intent intent) {
		// exitSystem is tested first, so it wins when both flags are set.
		if (intent.getBooleanExtra("exitSystem", false)) {
			startActivity(new Intent(this, LoginActivity.class).putExtra("not_auto_login", 100));
			finish();
			return true;
		}
		if (intent.getBooleanExtra("killApp", false)) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// A childless group opens its section at once and consumes the click; for a group with
		// children, returning false lets the list expand or collapse it.
		if (leftAdapter.getChildrenCount(groupPosition) == 0) {
			openSection(groupPosition, -1);
			return true;
		}
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		openSection(groupPosition, childPosition);
		return true;
	}

	/** 打开菜单里的一个栏目，并把它标为选中 */
	private void openSection(int groupPosition, int childPosition) {
		// A childless group comes in with child -1, which is clamped to 0 so that the single class
		// in its SECTIONS row is used.
		Class<?> section = SECTIONS[groupPosition][Math.max(childPosition, 0)];
		// The key joins the digits: group 2, child 3 gives "23", and group 0 on its own gives "0".
		leftAdapter.selIndex = childPosition < 0 ? "" + groupPosition : "" + groupPosition + childPosition;
		leftAdapter.notifyDataSetChanged();
		Intent intent = new Intent(this, section);
		// 物业消息的会话列表按物业公众号取，与邻里大厅里物业一行所带的classId相同
		intent.putExtra("classId", LifevaleApp.getPublicAccountId());
		showSection(section.getName(), intent);
	}

	private void showSection(String id, Intent intent) {
		// The id keys the activity in the LocalActivityManager: a section uses its class name, and
		// the order screen uses "gotoMyOrder".
		View view = getLocalActivityManager().startActivity(id, intent).getDecorView();
		contentFrame.removeAllViews();
		contentFrame.addView(view);
		slidingMenu.showContent();
	}

	/** 打开或收起左菜单 */
	public void toggle() {
		slidingMenu.toggle();
	}

	/** 该视图上的滑动交给视图自己，不拉出菜单 */
	public void addIgnoredView(View view) {
		slidingMenu.addIgnoredView(view);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// slidingMenu is null when onCreate left early. While the menu shows, both the down and
		// the up of Back are consumed, so the activity never sees them, and only the up closes the
		// menu.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && slidingMenu != null && slidingMenu.isMenuShowing()) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				slidingMenu.showContent();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
