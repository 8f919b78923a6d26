/*
 * Shows the user's coupons in four tabs. Each tab is an All_Coupon_Activity started with a
 * different "type" extra, and a RadioGroup switches between them. findViewById runs before
 * initView because initView labels the radio buttons and builds the tabs through those fields.
 * setListener comes last, so no check change can reach onCheckedChanged before tabHost is set. Tab
 * switching goes only through onCheckedChanged; onClick acts on back and home alone.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.logic.personcenter.IPersonCenterLogic;
import com.zenrelix.wuye.activity.HomeActivity;

public class My_Coupon_Activity extends TabActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	private ImageButton  back_image_btn;           //back_image_btn按钮
	private ImageButton  home_image_btn;           //home按钮
	private RadioGroup radioGroup;                 //RadioGroup
	private RadioButton radio01,radio02,radio03,radio04;  //RadioButton
	private TextView title_text;                   //标题
	public IPersonCenterLogic personCenterLogic;
	private TabHost tabHost = null;
	/**
	 * Tab tags "1" to "4". Position i in mTextView, types and mTabClass describes the same tab.
	 */
	private static String[] mTextView  = {
		"1","2","3","4"
	};
	/**
	 * The "type" extra for the tab at the same index. For example, index 2 gets tag "3" and type
	 * "30".
	 */
	private  String[] types = {"10","20","30","40"};
	private static Class[] mTabClass = {
		All_Coupon_Activity.class,All_Coupon_Activity.class,All_Coupon_Activity.class,All_Coupon_Activity.class,
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_action);
		findViewById();
		init();
		initView();
		setListener();
	}
    
	private void init() {
		
	}
    
	private void setListener(){
		back_image_btn   .setOnClickListener(this);
		home_image_btn   .setOnClickListener(this);
		radioGroup		 .setOnCheckedChangeListener(this);
		radio01.setOnClickListener(this);
		radio02.setOnClickListener(this);
		radio03.setOnClickListener(this);
		radio04.setOnClickListener(this);
	}
	
	private void initView(){
		back_image_btn.setVisibility(View.VISIBLE);
		title_text.setText("我的优惠券");
		// Opaque black title text.
		title_text.setTextColor(0xFF000000);
		home_image_btn.setVisibility(View.VISIBLE);
		radio01.setText("全部");
		radio02.setText("未使用");
		radio03.setText("已使用");
		radio04.setText("已过期");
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
		back_image_btn  =  (ImageButton)findViewById(R.id.back_img_btn);
		title_text      =  (TextView)findViewById(R.id.title_tv);
		home_image_btn  =  (ImageButton)findViewById(R.id.home_btn);
		radioGroup      =  (RadioGroup) findViewById(R.id.radiogroup);
		radio01         =  (RadioButton) findViewById(R.id.radio01);
		radio02         =  (RadioButton) findViewById(R.id.radio02);
		radio03         =  (RadioButton) findViewById(R.id.radio03);
		radio04         =  (RadioButton) findViewById(R.id.radio04);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// radio0N maps to mTextView[N-1]. For example, radio03 selects tag "3", the third tab.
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
		case R.id.radio04:
			tabHost.setCurrentTabByTag(mTextView[3]);
			break;
		default:break;
		}
		
	}
	
	private Intent getTabIntent(int index){
		Intent intent = new Intent(this, mTabClass[index]);
		// The index must be 0 to 3 to stay inside both types and mTabClass.
		intent.putExtra("type", types[index]);
		return intent;
	}
  
}
