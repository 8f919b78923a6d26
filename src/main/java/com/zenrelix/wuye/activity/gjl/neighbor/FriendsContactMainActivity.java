/*
 * Hosts three tabs, driven by a RadioGroup, and embeds the chosen child activity's window into the
 * container through the LocalActivityManager. Tabs 0 and 1 both launch Contact_List_Main_Activity
 * and differ only in the "index" extra, while tab 2 launches NeighborFriendsActivity. A visitor,
 * whose UID is "-1", can open only tab 0. The header's right button appears only on tab 1, where
 * it opens Contact_New_Add_Activity for a result. Results from it are passed on to the embedded
 * tab activity.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.zenrelix.activity.R;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.ITabActivityResultListener;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.contactlist.Contact_List_Main_Activity;
import com.zenrelix.wuye.activity.contactlist.Contact_New_Add_Activity;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

public class FriendsContactMainActivity extends BaseRequestAcitvity implements View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener, RadioGroup.OnCheckedChangeListener {

	private HeaderWidget headerWidget;
	private ViewGroup container;
	private RadioGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_contract_main_activity);

		headerWidget = (HeaderWidget) this.findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		container = (ViewGroup) this.findViewById(R.id.container);
		group = (RadioGroup) this.findViewById(R.id.group);
		group.setOnCheckedChangeListener(this);

		// Shows the first tab directly on creation, without waiting for a radio check event.
		goActivity(0);
	}

	public void goActivity(int index) {
		// visitors may only open the first tab
		if (index > 0 && LifevaleApp.getCurUser().getUID().equals("-1")) {
			dialogUtils.vistorZenrelix();
			// Checking radio1 fires onCheckedChanged, which calls goActivity(0), so the visitor
			// ends up on the first tab.
			group.check(R.id.radio1);
			return;
		}
		
		Intent it = new Intent();
		// The index extra lets one Contact_List_Main_Activity class serve both tab 0 and tab 1.
		it.putExtra("index", index);
		it.putExtra("hiddenHeader", true);

		switch (index) {
		case 0:
			headerWidget.setRightVisible(View.INVISIBLE);
			it.setClass(this, Contact_List_Main_Activity.class);
			break;
		case 1:
			headerWidget.setRightVisible(View.VISIBLE);
			it.setClass(this, Contact_List_Main_Activity.class);
			break;
		case 2:
			headerWidget.setRightVisible(View.INVISIBLE);
			it.setClass(this, NeighborFriendsActivity.class);
			break;
		}

		final int id = index;
		// Clearing the container first keeps only one tab's view on screen. Each tab's id is
		// "Module1" plus the index, so tab 2 uses "Module12", which keeps the three tabs apart in
		// the activity manager.
		container.removeAllViews();
		container.addView(getLocalActivityManager().startActivity("Module1" + id, it).getDecorView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

	}

	@Override
	public void onClick(View v) {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to whichever tab activity is showing now, but only if it implements
		// ITabActivityResultListener.
		Activity activity = getLocalActivityManager().getCurrentActivity();
		if (activity instanceof ITabActivityResultListener) {
			((ITabActivityResultListener) activity).onTabActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		Intent it = new Intent(this, Contact_New_Add_Activity.class);
		// Request code 2000; the result arrives in onActivityResult and goes on to the tab that is
		// showing.
		startActivityForResult(it, 2000);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio1:
			goActivity(0);
			break;
		case R.id.radio2:
			goActivity(1);
			break;
		case R.id.radio3:
			goActivity(2);
			break;
		}
	}
}
