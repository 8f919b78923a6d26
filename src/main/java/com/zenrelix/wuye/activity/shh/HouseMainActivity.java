/*
 * Hosts three pages in a TabHost: the request page, the list page, and the discount page, which
 * receives the incoming modelId. A radio group switches between them, and the header title follows
 * the selection. onCreate, and selecting either of the first two radios, send request 11001 with
 * the current UID. The reply's approval state then either forces the third radio ("1" or "3") or
 * shows the tab for the checked radio ("2"). For a visitor (UID "-1"), radio changes show a
 * DialogUtils prompt instead of switching tabs. onResume jumps to the list radio when the intent
 * carries skipPage, and onNewIntent keeps that intent current.
 */
package com.zenrelix.wuye.activity.shh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.HomeParse;
import com.zenrelix.pojo.gjl.CertificateInfoModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.SearchWidget;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseTabRequestAcitvity;
import com.zenrelix.wuye.activity.gjl.distribute.DisSearchResultActivity;
import com.zenrelix.wuye.activity.gjl.distribute.DiscountActivity;
import com.zenrelix.wuye.activity.house.HKHelpActivity;
import com.zenrelix.wuye.activity.house.House_List_Activity;
import com.zenrelix.wuye.activity.house.House_Request_Activity;
import com.zenrelix.wuye.activity.personcenter.ID_Activity;

/**
 * 租售
 */
public class HouseMainActivity extends BaseTabRequestAcitvity implements
		View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener, CompoundButton.OnCheckedChangeListener,
		SearchWidget.OnSearchWidgetListener{
	
	/**
	 * Set in onResume from the "tabType" extra, or -1 when the extra is absent.
	 */
	public int tabType = -1;
	
	private HeaderWidget headerWidget;
	private ImageButton imgButton;
	private SearchWidget searchWidget;

	private TabHost tabHost;
	private RadioGroup group;
	private RadioButton radioButton1,radioButton2,radioButton3;
	
	/**
	 * Suppresses the pending-review tip on the first state-1 reply, which answers onCreate's
	 * request. Later state-1 replies, triggered by radio taps, do show it.
	 */
	private boolean isFirstIn = true;
	

	@Override
	protected void onWebSuccess(int action, Object data) {
		switch (action) {
		case 11001:
			CertificateInfoModel rmModel = HomeParse.parseCertificateInfo(data);
			if(rmModel.isSuccess()){
				// Checking radio3 fires onCheckedChanged, which switches to tab3 without calling
				// httpHouseKeeping, so forcing the third page cannot start another request.
				if(rmModel.getUserApproveState().equals("1")){
					if(!isFirstIn) dialogUtils.tipZenrelix("认证正在审核中,请审核通过后申请租售");
					isFirstIn = false;
					group.check(R.id.radio3);//认证未通过只能显示居家服务
				}else if(rmModel.getUserApproveState().equals("3")){
					// The prompt to go to ID_Activity only appears while the bottom radio bar is
					// visible.
					if(findViewById(R.id.layoutBottom).getVisibility() == View.VISIBLE) {
						dialogUtils.confirmZenrelix("用户未认证！请到个人中心进行认证", "前往", "取消", "", new ZenrelixConfirmDialog.OnBtnOkListener() {
							@Override
							public void onBtnOkClick() {
								startActivity(new Intent(HouseMainActivity.this, ID_Activity.class));
							}
						});
					}
					group.check(R.id.radio3);//认证未通过只能显示居家服务
				}else if(rmModel.getUserApproveState().equals("2")){
					// Approved users get the tab matching the already-checked radio. If radio3 or
					// nothing is checked, the TabHost is left as it is.
					switch (group.getCheckedRadioButtonId()) {
					case R.id.radio1:// 租售申请
						tabHost.setCurrentTabByTag("tab1");					
						break;
					case R.id.radio2:// 动态列表
						tabHost.setCurrentTabByTag("tab2");
						break;
					default:
						break;
					}
				}
				
				rootVisible(View.VISIBLE);
			}else{
				// A failed reply shows the server's result info and leaves visibility unchanged.
				dialogUtils.tipZenrelix(rmModel.getResultinfo());
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_main);
		
		headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setHeaderTxt("居家服务");
		if(this.getParent() instanceof HomeActivity) {
			headerWidget.setLeftImg(R.drawable.bb_home_left);
		}
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		group = (RadioGroup) findViewById(R.id.group);
		imgButton = (ImageButton) findViewById(R.id.switch_btn);
		searchWidget = (SearchWidget) findViewById(R.id.swSearch);
		searchWidget.setOnSearchWidgetListener(this);
		
		initTab();
		initClick();
		
		dialogUtils = new DialogUtils(this);
		
		radioButton1 = (RadioButton) findViewById(R.id.radio1);
		radioButton2 = (RadioButton) findViewById(R.id.radio2);
		radioButton3 = (RadioButton) findViewById(R.id.radio3);
		
		radioButton1.setOnCheckedChangeListener(this);
		radioButton2.setOnCheckedChangeListener(this);
		radioButton3.setOnCheckedChangeListener(this);
		
		imgButton.setImageResource(R.drawable.keword_gray);
		imgButton.setEnabled(false);
		rootVisible(View.VISIBLE);
		// The loading dialog opens here, and the reply arrives in onWebSuccess under action 11001.
		httpHouseKeeping();
	}
	
	private void rootVisible(int visible){
		findViewById(android.R.id.tabcontent).setVisibility(visible);
		findViewById(R.id.layoutBottom).setVisibility(visible);
	}

	/**
	 * The tags tab1 to tab3 are the ones onCheckedChanged and onWebSuccess select by. Only tab3's
	 * intent carries the modelId extra.
	 */
	private void initTab() {
		tabHost.addTab(tabHost
				.newTabSpec("tab1")
				.setIndicator("tab1")
				.setContent(
						new Intent(this, House_Request_Activity.class)));
		
		Intent intent2 = new Intent(this, House_List_Activity.class);
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2")
				.setContent(intent2));
		
		Intent intent = new Intent(this, DiscountActivity.class);
		intent.putExtra("modelId", getIntent().getStringExtra("modelId"));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("tab3")
				.setContent(intent));
	}

	private void initClick() {
		imgButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		/*如果跳转至此页面，判断是否需要跳转子页面*/
		boolean skipPage = getIntent().getBooleanExtra("skipPage", false);
		
		// Checking radio2 runs onCheckedChanged, which shows tab2 and sends the state request.
		// Resetting skipPage in the intent stops later resumes from jumping again.
		if(skipPage){
			tabType = getIntent().getIntExtra("tabType", -1);
			group.check(R.id.radio2);
			getIntent().putExtra("skipPage", false);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, onResume would keep reading the extras of the first launch intent.
		setIntent(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switch_btn:// 搜索
			
			// Toggles the search widget, hiding the keyboard when it is closed. The button image
			// tracks the state.
			if (searchWidget.getVisibility() == View.VISIBLE) {
				imgButton.setImageResource(R.drawable.nav_keyboard);
				searchWidget.setVisibility(View.GONE);
				searchWidget.hiddenKeyboard();
			} else {
				imgButton.setImageResource(R.drawable.switch_btn);
				searchWidget.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onLeftBtnClck() {
		if(this.getParent() instanceof HomeActivity) {
			//显示和隐藏左右子页面
			((HomeActivity) this.getParent()).toggle();
		} else {
			this.finish();
		}
	}

	@Override
	public void onRightBtnClick(View view) {
		startActivity(new Intent(this, HKHelpActivity.class));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Calls with isChecked false, for the radio being unchecked, are ignored, so each change
		// acts once.
		if(isChecked){
			// For a visitor, the radio still shows as checked, but the tab and header stay as they
			// were.
			if(LifevaleApp.getCurUser().getUID().equals("-1")){
				dialogUtils.vistorZenrelix();
			}else{
				switch (buttonView.getId()) {
				case R.id.radio1:// 租售申请
							tabHost.setCurrentTabByTag("tab1");
							imgButton.setImageResource(R.drawable.keword_gray);
							imgButton.setEnabled(false);
							headerWidget.setHeaderTxt("租售申请");
							httpHouseKeeping();
					break;
				case R.id.radio2:// 动态列表
								tabHost.setCurrentTabByTag("tab2");
								imgButton.setImageResource(R.drawable.keword_gray);
								imgButton.setEnabled(false);
								headerWidget.setHeaderTxt("动态列表");
								httpHouseKeeping();
					break;
				case R.id.radio3:// 居家服务
					tabHost.setCurrentTabByTag("tab3");
					imgButton.setImageResource(R.drawable.nav_keyboard);
					imgButton.setEnabled(true);
					headerWidget.setHeaderTxt("居家服务");
					break;
				default:
					break;
				}
			}
			
		}
	}
	
	/**
	 * 用户身份判断
	 */
	private void httpHouseKeeping() {
		dialogUtils.showLoading();
		// The #userid# placeholder in MODELTYPE_URL is replaced with the current user's UID before
		// sending.
		http.sendRequest(owner, 11001, GjlUrl.Home.MODELTYPE_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()), null);
	}

	@Override
	public void onSearch(String searchTxt) {
		// Input that is empty or only whitespace gets a tip. Otherwise the trimmed text opens
		// DisSearchResultActivity with storeId "-1", kind "4" and the incoming modelId.
		String searStr = searchTxt.trim();
		if (searStr.equals("")) {
			dialogUtils.tipZenrelix("请输入搜索内容");
		} else {
			Intent intent = new Intent();
			intent.putExtra("modelId", getIntent().getStringExtra("modelId"));
			intent.putExtra("storeId", "-1");
			intent.putExtra("kind", "4");
			intent.putExtra("proName", searStr);
			intent.setClass(this, DisSearchResultActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClear() {
		
	}
}
