/*
 * Hosts three child activities in a TabHost and drives tab switching from a RadioGroup instead of
 * the tab indicators. One image button shows or hides a search widget, and is greyed out and
 * disabled on the third tab. Search text is trimmed and sent to whichever child activity is
 * current. The class tab is filtered in place, while the friends tab is restarted with the text as
 * an extra.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;

import com.zenrelix.activity.R;
import com.zenrelix.view.gjl.widget.SearchWidget;
import com.zenrelix.view.gjl.widget.SearchWidget.OnSearchWidgetListener;
import com.zenrelix.wuye.activity.gjl.base.BaseTabRequestAcitvity;
import com.zenrelix.wuye.activity.personcenter.Person_Center_Activity;

/**
 * 邻居主界面类
 */
public class NeighborMainActivity extends BaseTabRequestAcitvity implements OnClickListener,OnSearchWidgetListener{
	private TabHost tabHost;
	private RadioGroup group;
	private ImageButton switchButton;
	private SearchWidget searchWidget;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighbor_main);
		
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		group   = (RadioGroup)findViewById(R.id.group);
		switchButton = (ImageButton)findViewById(R.id.switchButton);
		searchWidget = (SearchWidget)findViewById(R.id.swSearch);
		searchWidget.setOnSearchWidgetListener(this);
		
		switchButton.setOnClickListener(this);
		
		// Runs after all views are looked up, because the radio listener it installs uses tabHost
		// and switchButton.
		initTab();
		
	}

	/**
	 * 初始化选项卡
	 */
	private void initTab(){
		// The tags given here must match the strings passed to setCurrentTabByTag in the radio
		// listener below, or switching silently fails.
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1").setContent(new Intent(this,NeighborClassActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2").setContent(new Intent(this,NeighborFriendsActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("tab3").setContent(new Intent(this,Person_Center_Activity.class)));
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
				case R.id.radio1:
					tabHost.setCurrentTabByTag("tab1");
					switchButton.setImageResource(R.drawable.nav_keyboard);
					switchButton.setEnabled(true);
					break;
				case R.id.radio2:
					tabHost.setCurrentTabByTag("tab2");
					switchButton.setImageResource(R.drawable.nav_keyboard);
					switchButton.setEnabled(true);
					break;
				case R.id.radio3:
					tabHost.setCurrentTabByTag("tab3");
					
					// 个人中心页禁用搜索切换按钮
					switchButton.setImageResource(R.drawable.keword_gray);
					// Once disabled, onClick ignores the button. The search widget keeps whatever
					// visibility it had when this tab was chosen.
					switchButton.setEnabled(false);
					
					break;
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switchButton:
			if(switchButton.isEnabled()){
				// Toggles the widget. The icon is switch_btn while the widget is visible and
				// nav_keyboard while it is gone.
				if(searchWidget.getVisibility() == View.VISIBLE){
					switchButton.setImageResource(R.drawable.nav_keyboard);
					searchWidget.setVisibility(View.GONE);
					searchWidget.hiddenKeyboard();
				}else{
					switchButton.setImageResource(R.drawable.switch_btn);
					searchWidget.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}
		
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, getIntent would keep returning the intent that first created the activity
		// rather than the newest one.
		this.setIntent(intent);
	}
	
	@Override
	public void onSearch(String searchTxt) {
		// Whitespace-only input becomes empty and only triggers the tip; for example, "  abc " is
		// searched as "abc".
		String searStr = searchTxt.trim();
		if(searStr.equals("")){
			dialogUtils.tipZenrelix("请输入搜索内容");
		}else{
			if (getCurrentActivity() instanceof NeighborClassActivity) {
				NeighborClassActivity classActivity = (NeighborClassActivity)getCurrentActivity();
				classActivity.filterItems(searStr);
			}
			// These are separate checks, so on any other current child nothing happens after a
			// non-empty search.
			if (getCurrentActivity() instanceof NeighborFriendsActivity) {
				Intent intent = new Intent(this, NeighborFriendsActivity.class);
				intent.putExtra("searchTxt",searStr);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClear() {
		// Only the class tab is reset, by filtering with an empty string; the friends tab is left
		// as it is.
		if (getCurrentActivity() instanceof NeighborClassActivity) {
			((NeighborClassActivity)getCurrentActivity()).filterItems("");
		}
	}
	
}
