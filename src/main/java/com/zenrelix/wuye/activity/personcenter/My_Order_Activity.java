/*
 * Shows the user's orders in three tabs. Each tab is an All_Order_Activity started with a
 * different "type" extra; a RadioGroup picks the tab and a HeaderWidget supplies back and home
 * actions. onCreate wires the header, then builds the tabs in initView before setListener, because
 * setListener registers a listener on tabHost, which initView assigns. init also requests an order
 * list through PersonCenterLogic and logs each goods name when a reply with action 73 arrives.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Response;
import com.zenrelix.activity.R;
import com.zenrelix.logic.personcenter.IPersonCenterLogic;
import com.zenrelix.logic.personcenter.PersonCenterLogic;
import com.zenrelix.pojo.personcenter.OrderModel;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class My_Order_Activity extends TabActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,HeaderWidget.OnHeaderBtnClickListener{
	
	private RadioGroup radioGroup;                 //RadioGroup
	private RadioButton radio01,radio02,radio03;  //RadioButton
	public IPersonCenterLogic personCenterLogic;
	private TabHost tabHost = null;
	private List<OrderModel> orderModelList;
	private static String[] mTextView  = {
		"1","2","3"
	};
	/**
	 * The "type" extra per tab index. For example, the first tab (tag "1") gets "-1".
	 */
	private  String[] types = {"-1","1","0"};
	private static Class[] mTabClass = {
		All_Order_Activity.class,All_Order_Activity.class,All_Order_Activity.class
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order);
		HeaderWidget headerWidget = (HeaderWidget)findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		// When the caller passes hiddenBackBtn=true, the header's left button is hidden. If the
		// extra is absent, it defaults to false and the button stays.
		boolean bo =getIntent().getBooleanExtra("hiddenBackBtn", false);
		if(bo){
			headerWidget.setLeftVisible(View.INVISIBLE);
		}
		System.out.println("in>>>>>>>>>>>");
		findViewById();
		initView();
		init();
		setListener();
	}
    
	private void init() {
		personCenterLogic = new PersonCenterLogic();
		orderModelList = new ArrayList<OrderModel>();
		// The two arguments are passed exactly as written. The reply comes later through the
		// listener, which acts only on action 73 and ignores every other action.
		personCenterLogic.myWorkOrderList("-1","1", new HttpDataListener() {
			@Override
			public void onResult(int action, Response response) {
				switch(action){
				case 73:
					// Replaces the empty list created above. The response object is cast to List
					// without checking element types, so an object that is not a List throws
					// ClassCastException here.
					orderModelList = (List<OrderModel>) response.getObj();
					test(orderModelList);
					break;
				default:break;
				}
			}
		});
	}
    
	private void test(List<OrderModel> oo) {
		// A null reply is skipped, so nothing is logged.
		if(oo!=null){
			for(OrderModel dd :oo){
				String ds= dd.getGoodsName();
				Log.e("My_Order_Activity====>",ds);
			}
		}
	}

	private void setListener(){
		radioGroup.setOnCheckedChangeListener(this);
		radio01.setOnClickListener(this);
		radio02.setOnClickListener(this);
		radio03.setOnClickListener(this);
		// Runs after initView has assigned tabHost.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
			}
		});
	}
	
	private void initView(){
		tabHost = getTabHost();
		for(int i = 0; i < mTextView.length; i++){
			TabHost.TabSpec tabSpec = tabHost
			.newTabSpec(mTextView[i])
			.setIndicator(mTextView[i])
			.setContent(getTabIntent(i));
			tabHost.addTab(tabSpec);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_img_btn:
			finish();
			break;
		case R.id.home_btn:
			startActivity(new Intent(this, HomeActivity.class));
			break;
		default:break;
		}
	}
	
	private void findViewById() {
		radioGroup      =  (RadioGroup) findViewById(R.id.radiogroup);
		radio01         =  (RadioButton) findViewById(R.id.radio01);
		radio02         =  (RadioButton) findViewById(R.id.radio02);
		radio03         =  (RadioButton) findViewById(R.id.radio03);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// radio0N selects mTextView[N-1]. For example, radio02 selects tag "2", whose tab carries
		// type "1".
		switch(checkedId){
		case R.id.radio01:
			tabHost.setCurrentTabByTag(mTextView[0]);
			break;
		case R.id.radio02:
			tabHost.setCurrentTabByTag(mTextView[1]);
			break;
		case R.id.radio03:
			tabHost.setCurrentTabByTag(mTextView[2]);
			break;
		default:break;
		}
		
	}
	
	private Intent getTabIntent(int index){
		Intent intent = new Intent(this, mTabClass[index]);
		// The index must be 0 to 2 to stay inside both types and mTabClass.
		intent.putExtra("type", types[index]);
		return intent;
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		startActivity(new Intent(this, HomeActivity.class));
	}
  
}
