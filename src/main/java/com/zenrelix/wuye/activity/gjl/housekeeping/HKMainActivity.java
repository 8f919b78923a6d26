/*
 * Hosts three tabbed child screens (service apply, service list, discount) under a header, a radio
 * group and a search box that an image button toggles. Checking a radio switches the tab, the
 * header text and whether the search toggle is enabled. Visitors with UID "-1" are stopped with a
 * dialog. Tab1 opens directly only for approved users; otherwise an approval-state request (action
 * 11001) is sent, and onWebSuccess decides whether to open the tab or fall back to radio3.
 * onResume honours a "skipPage" extra, which the apply screen sets after a successful submit, by
 * jumping to the list tab. Searching launches DisSearchResultActivity.
 */
package com.zenrelix.wuye.activity.gjl.housekeeping;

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
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.SearchWidget;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseTabRequestAcitvity;
import com.zenrelix.wuye.activity.gjl.distribute.DisSearchResultActivity;
import com.zenrelix.wuye.activity.gjl.distribute.DiscountActivity;
import com.zenrelix.wuye.activity.personcenter.ID_Activity;

public class HKMainActivity extends BaseTabRequestAcitvity implements View.OnClickListener,HeaderWidget.OnHeaderBtnClickListener,CompoundButton.OnCheckedChangeListener,SearchWidget.OnSearchWidgetListener
{
	private HeaderWidget headerWidget;
	private RadioGroup group;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private ImageButton imgButton;
	private TabHost tabHost;
	private SearchWidget searchWidget;
	
	/**
	 * Set to true when onResume jumps to the list tab through "skipPage"; nothing in this class
	 * reads it.
	 */
	public boolean isrefresh=false; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housekeeping_main);
	
		headerWidget=(HeaderWidget)findViewById(R.id.header);		
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setHeaderTxt("服务申请");
		
		// When this screen is hosted inside HomeActivity, the left button gets a home image, and
		// onLeftBtnClck toggles the parent's menu instead of finishing.
		if(getParent() instanceof HomeActivity)
			headerWidget.setLeftImg(R.drawable.bb_home_left);
		
		tabHost=(TabHost)findViewById(android.R.id.tabhost);
		group=(RadioGroup)findViewById(R.id.group);
		imgButton=(ImageButton)findViewById(R.id.switch_btn);
		
		searchWidget=(SearchWidget)findViewById(R.id.swSearch);
		searchWidget.setOnSearchWidgetListener(this);
		
		 initTab();
		 initClick();
		 radioButton1 = (RadioButton) findViewById(R.id.radio1);
		 radioButton2 = (RadioButton) findViewById(R.id.radio2);
		 radioButton3 = (RadioButton) findViewById(R.id.radio3);
		 radioButton1.setOnCheckedChangeListener(this);
		 radioButton2.setOnCheckedChangeListener(this);
		 radioButton3.setOnCheckedChangeListener(this);
	}

	private void initTab() {
		// Each tab's content is a child activity launched by an Intent. The tags "tab1" to "tab3"
		// are what setCurrentTabByTag uses below.
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1").setContent(new Intent(this, HKServiceApplyActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2").setContent(new Intent(this, HKServiceListActivity.class)));
		Intent intent = new Intent(this, DiscountActivity.class);
		// The discount tab receives the app's current model id as its "modelId" extra.
		intent.putExtra("modelId", LifevaleApp.getModelId());
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("tab3").setContent(intent));
		getIntent().getStringExtra("state");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// After a successful apply, this activity is started with skipPage=true. Checking radio2
		// here fires onCheckedChanged, which switches to "tab2". The extra is then cleared so that
		// a later resume does not jump again.
		boolean bo=getIntent().getBooleanExtra("skipPage", false);
		if(bo)
		{
			isrefresh=true;
			group.check(R.id.radio2);
			getIntent().putExtra("skipPage", false);
			
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets onResume, which runs after onNewIntent, read the new
		// "skipPage" value instead of the one the activity was created with.
		this.setIntent(intent);
	}
	
	
	private void initClick() {
		imgButton.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; the callback for the button being unchecked is
		// ignored.
		if(isChecked){
			// A visitor account gets the visitor dialog and no tab change, although the radio
			// itself stays checked.
			if (LifevaleApp.getCurUser().getUID().equals("-1")) {
				dialogUtils.vistorZenrelix();
				return;
			}
			switch (buttonView.getId()) {
			case R.id.radio1:
				// Unapproved users do not get tab1 at once. httpHouseKeeping asks the server for
				// the approval state, and onWebSuccess completes the switch. The search button and
				// header are updated either way.
				if(LifevaleApp.getCurUser().getUserApproveModel().isApprove()){
					tabHost.setCurrentTabByTag("tab1");
				}
				else{
					httpHouseKeeping();
				}
				imgButton.setImageResource(R.drawable.keword_gray);
				imgButton.setEnabled(false);
				headerWidget.setHeaderTxt("服务申请");
				break;
			case R.id.radio2:
				 tabHost.setCurrentTabByTag("tab2");
				 imgButton.setImageResource(R.drawable.keword_gray);
				 imgButton.setEnabled(false);
				 headerWidget.setHeaderTxt("服务列表");
				break;
			case R.id.radio3:
				tabHost.setCurrentTabByTag("tab3");
				imgButton.setImageResource(R.drawable.nav_keyboard);
				imgButton.setEnabled(true);
				headerWidget.setHeaderTxt("生活服务");
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		switch (action) {
		case 11001:
			CertificateInfoModel rmModel0=HomeParse.parseCertificateInfo(data);	
			if(rmModel0.isSuccess()){
				// For state "1", a tip is shown and radio3 is checked, which moves to the discount
				// tab through onCheckedChanged. The return skips the outer break.
				if(rmModel0.getUserApproveState().equals("1")){
					dialogUtils.tipZenrelix("认证正在审核中,请审核通过后申请租售");
					group.check(R.id.radio3);
					return;
				}
				else if(rmModel0.getUserApproveState().equals("3")){
					// For state "3", a confirm dialog offers to open ID_Activity, and the view
					// again falls back to radio3.
					dialogUtils.confirmZenrelix("用户未认证！请到个人中心进行认证", "前往",
							"取消", "", new ZenrelixConfirmDialog.OnBtnOkListener() {
								
								@Override
								public void onBtnOkClick() {
									startActivity(new Intent(HKMainActivity.this, ID_Activity.class));
								}
							});
					group.check(R.id.radio3);
					return;
				}
				else if(rmModel0.getUserApproveState().equals("2")){
					// For state "2", the tab matching the currently checked radio is shown; this
					// is normally radio1, because the request comes from its branch. Any other
					// state changes nothing.
					switch (group.getCheckedRadioButtonId()) {
					case R.id.radio1:
						 tabHost.setCurrentTabByTag("tab1");
						 imgButton.setImageResource(R.drawable.keword_gray);
						 imgButton.setEnabled(false);
						break;
					case R.id.radio2:
						 tabHost.setCurrentTabByTag("tab2");
						 imgButton.setImageResource(R.drawable.keword_gray);
						 imgButton.setEnabled(false);
						break;
					default:
						break;
					}
					
				}				
			}
			else{
				// An unsuccessful response shows the server's resultinfo text.
				dialogUtils.tipZenrelix(rmModel0.getResultinfo());
			}			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.switch_btn:
			// The toggle works only while the button is enabled, which happens only on tab3. It
			// shows or hides the search widget, swaps the icon and hides the keyboard when
			// closing.
			if(imgButton.isEnabled()){
				if(searchWidget.getVisibility()==View.VISIBLE){
					imgButton.setImageResource(R.drawable.nav_keyboard);
					searchWidget.setVisibility(View.GONE);
					searchWidget.hiddenKeyboard();
				}
				else{
					imgButton.setImageResource(R.drawable.switch_btn);
					searchWidget.setVisibility(View.VISIBLE);
				}
				
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onLeftBtnClck() {
		if(getParent() instanceof HomeActivity)
			((HomeActivity)getParent()).toggle();//显示左菜单
		else
			finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		startActivity(new Intent(this, HKHelpActivity.class));
	}
	private void httpHouseKeeping() {
		// The #userid# placeholder is replaced with the current UID, and the reply arrives in
		// onWebSuccess under action 11001.
		http.sendRequest(owner, 11001,
				GjlUrl.Home.MODELTYPE_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()), null);
	}
		
	@Override
	public void onClear() {
		
	}
	@Override
	public void onSearch(String searchTxt) {	
		String searStr=searchTxt.toString();
		// Input that is empty or only whitespace is rejected with a tip. The untrimmed text is
		// sent as "proName", together with the current model id, storeId "-1" and kind "4".
		if(searStr.trim().equals("")){
			dialogUtils.tipZenrelix("请输入搜索内容");
			return;
		}
	    Intent intent2=new Intent();
		intent2.putExtra("modelId", LifevaleApp.getModelId());
		intent2.putExtra("storeId", "-1");
		intent2.putExtra("kind",	"4" );
		intent2.putExtra("proName", searStr);
		intent2.setClass(this, DisSearchResultActivity.class);
		startActivity(intent2);
	}
}
