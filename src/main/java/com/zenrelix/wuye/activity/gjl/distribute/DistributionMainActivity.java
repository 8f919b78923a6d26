/*
 * Hosts a TabHost with four tabs (coupons, group-buy, goods, set meals), each running its own
 * activity that gets a copy of the launching intent's extras. A RadioGroup drives the tabs: each
 * choice switches the tab, the header title and kindString together. kindString is later sent with
 * the search text to DisSearchResultActivity. The header left button toggles a HomeActivity parent
 * or finishes this activity, and the right button opens a two-entry pop menu. The switch button
 * shows or hides the search widget.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.PopMenuAdapter;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.PopMenu;
import com.zenrelix.view.gjl.widget.SearchWidget;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.gjl.base.BaseTabRequestAcitvity;

/**
 * ******************************************************<br>
 * 
 * @describe: 优惠券/团购/商品/套餐主界面
 *            ******************************************************<br>
 *            <p>
 */
public class DistributionMainActivity extends
		BaseTabRequestAcitvity implements View.OnClickListener,
		HeaderWidget.OnHeaderBtnClickListener, PopMenu.OnPopMenuItemClickListener,
		SearchWidget.OnSearchWidgetListener {
	private HeaderWidget headerWidget;
	private TabHost tabHost;
	private RadioGroup group;// 导航
	/**
	 * Starts at "4" to match the initial tab1 and the "优惠券" header set in onCreate;
	 * onCheckedChanged keeps it in step with the selected tab, and onSearch sends it as the "kind"
	 * extra.
	 */
	private String kindString ="4";
	private ImageButton imgButton;
	private SearchWidget searchWidget;
	private PopMenu popMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribution_main);
		headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setHeaderTxt("优惠券");
		
		// The same parent check is made in onLeftBtnClck, so the swapped icon and the
		// toggle-instead-of-finish behaviour go together.
		if(getParent() instanceof HomeActivity){
			headerWidget.setLeftImg(R.drawable.bb_home_left);
		}
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		group = (RadioGroup) findViewById(R.id.group);
		imgButton = (ImageButton) findViewById(R.id.switch_btn);
		searchWidget=(SearchWidget) findViewById(R.id.swSearch);
		searchWidget.setOnSearchWidgetListener(this);
		initTab();
		initClick();
		popMenu = new PopMenu(this);
		// The icon order fixes the positions handled in onPopMenuItemClick: 0 opens the shop cart
		// and 1 opens HomeActivity.
		PopMenuAdapter menuAdapter = new PopMenuAdapter(new Integer[] {
				R.drawable.pop_shopping, R.drawable.home_btn_w }, this);
		popMenu.setMenuAdapter(menuAdapter);
		popMenu.setOnPopItemClickListener(this);

	}

	/**
	 * 页签配置
	 */
	private void initTab() {
		// mid is only printed here and not used otherwise.
		String mid = getIntent().getStringExtra("modelId");
		System.out.println("mid>>>" + mid);
		Intent intent1 = new Intent(this, DiscountActivity.class);
		// putExtras(getIntent()) copies every extra of the launching intent, so each tab activity
		// receives the same parameters, such as "modelId".
		intent1.putExtras(getIntent());
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1")
				.setContent(intent1));

		Intent intent2 = new Intent(this, GroupActivity.class);
		intent2.putExtras(getIntent());
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2")
				.setContent(intent2));

		Intent intent31 = new Intent(this, ProductActivity.class);
		intent31.putExtras(getIntent());
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("tab3")
				.setContent(intent31));

		// 套餐页面
		Intent intent41 = new Intent(this, SetMealActivity.class);
		intent41.putExtras(getIntent());
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("tab4")
				.setContent(intent41));

		// Each radio id maps to one tab tag, one kind code and one title, e.g. radio3 selects
		// "tab3", kind "1" and "商品"; an unlisted id changes nothing.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio1:
					tabHost.setCurrentTabByTag("tab1");
					kindString="4";
					headerWidget.setHeaderTxt("优惠券");
					break;

				case R.id.radio2:
					tabHost.setCurrentTabByTag("tab2");
					kindString="3";
					headerWidget.setHeaderTxt("团购");
					break;
				case R.id.radio3:
					tabHost.setCurrentTabByTag("tab3");
					kindString="1";
					headerWidget.setHeaderTxt("商品");
					break;
				case R.id.radio4:
					tabHost.setCurrentTabByTag("tab4");
					kindString="5";
					headerWidget.setHeaderTxt("套餐");
					break;
					
				}
			}
		});
	}

	private void initClick() {
		imgButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.switch_btn:
			// Visible search widget: hide it, set the keyboard icon and close the soft keyboard;
			// otherwise show it and restore the switch icon.
			if (searchWidget.getVisibility() == View.VISIBLE) {
				imgButton.setImageResource(R.drawable.nav_keyboard);
				searchWidget.setVisibility(View.GONE);
				searchWidget.hiddenKeyboard();
			} else {
				imgButton.setImageResource(R.drawable.switch_btn);
				searchWidget.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onLeftBtnClck() {
		if (getParent() instanceof HomeActivity) {
			((HomeActivity) getParent()).toggle();
		} else {
			finish();
		}

	}

	@Override
	public void onRightBtnClick(View view) {
		popMenu.showAsDropDown(view);
	}

	@Override
	public void onPopMenuItemClick(int position) {
		switch (position) {
		case 0:
			startActivity(new Intent(this, ShopCartActivity.class));
			break;
		case 1:
			startActivity(new Intent(this, HomeActivity.class));

			break;
		default:
			break;
		}

	}

	@Override
	public void onClear() {
	}

	@Override
	public void onSearch(String searchTxt) {
		String searStr = searchTxt.trim();
		// Trimming first means whitespace-only input such as "  " also gets the tip, and no search
		// is started.
		if (searStr.equals("")) {
			super.dialogUtils.tipZenrelix("请输入搜索内容");
			return;
		}
		Intent intent2 = new Intent();
		// The result screen gets the launching extras plus the current kind and the query, e.g.
		// the group-buy tab with "pizza" sends kind "3" and proName "pizza".
		intent2.putExtras(getIntent());
		intent2.putExtra("kind", kindString);
		intent2.putExtra("proName", searStr);
		intent2.setClass(this, DisSearchResultActivity.class);
		startActivity(intent2);
	}
}
