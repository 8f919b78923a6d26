/*
 * Shows four tabs of activities, each hosting All_Action_Activity started with a different "type"
 * extra, switched by a row of radio buttons. initView builds one tab per entry of mTextView,
 * pairing each with the class and type at the same index; onCheckedChanged maps each radio id to a
 * tab tag.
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

public class My_Action_Activity extends TabActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	private ImageButton back_image_btn;
	private TextView title_text;
	private ImageButton home_image_btn;  
	private TabHost tabHost = null;
	private RadioGroup radioGroup;
	private RadioButton radio01;
	private RadioButton radio02;
	private RadioButton radio03;
	private RadioButton radio04;
	public IPersonCenterLogic  personCenterLogic;
	/** 标签控件 */
	private static   String[] mTextView = { "1", "2", "3", "4" }; 
	/** 界面 */
	private static  Class[] mTabClass = { All_Action_Activity.class, All_Action_Activity.class, All_Action_Activity.class, All_Action_Activity.class
	 }; 
	/**
	 * Indexed in parallel with mTextView and mTabClass: tag "1" gets "-1", "2" gets "0", "3" gets
	 * "2" and "4" gets "1".
	 */
	private String[] types={"-1","0","2","1"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_action);
		findViewById();
		init();
		initView();
		setListener();
	}
	private void init(){
	}

	private void setListener(){
		back_image_btn.setOnClickListener(this);
		home_image_btn.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		radio01.setOnClickListener(this);
		radio02.setOnClickListener(this);
		radio03.setOnClickListener(this);
		radio04.setOnClickListener(this);
	}
	
	private void initView() {
		
		back_image_btn.setVisibility(View.VISIBLE);
		title_text.setText("我的活动");
		title_text.setTextColor(android.graphics.Color.WHITE);
		home_image_btn.setVisibility(View.INVISIBLE);
		//TAB切换
		// 初始化标签控环境
		tabHost = getTabHost();
		// Each tab uses its tag as the indicator text and an intent as its content.
		for (int i = 0; i < mTextView.length; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(mTextView[i])
					.setIndicator(mTextView[i]).setContent(getTabIntent(i));
			tabHost.addTab(tabSpec);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_btn:
			finish();
			break;
		// Opens the home screen without finishing this one, so back returns here.
		case R.id.home_btn:
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void findViewById(){
		back_image_btn = (ImageButton) findViewById(R.id.back_img_btn);
		title_text = (TextView) findViewById(R.id.title_tv);
		home_image_btn = (ImageButton) findViewById(R.id.home_btn);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radio01 = (RadioButton) findViewById(R.id.radio01);
		radio02 = (RadioButton) findViewById(R.id.radio02);
		radio03 = (RadioButton) findViewById(R.id.radio03);
		radio04= (RadioButton) findViewById(R.id.radio04);
	}
	/** 获取Tab界面上显示的内容 */
	private Intent getTabIntent(int id) {
		// For id 0 this starts All_Action_Activity with type "-1".
		Intent intent = new Intent(this, mTabClass[id]);
		intent.putExtra("type", types[id]);
		return intent;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Radio buttons 1 to 4 select the tab with the matching tag; other ids are ignored.
		switch (checkedId) {
		case R.id.radio01:
			tabHost.setCurrentTabByTag("1");
			break;
		case R.id.radio02:
			tabHost.setCurrentTabByTag("2");
			break;
		case R.id.radio03:
			tabHost.setCurrentTabByTag("3");
			break;
		case R.id.radio04:
			tabHost.setCurrentTabByTag("4");
			break;
		}
	}
	
}
