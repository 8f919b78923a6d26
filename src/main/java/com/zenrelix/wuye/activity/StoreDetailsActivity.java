/*
 * Shows the store details layout with a fixed sample title and makes the back, action and title
 * views visible. findViewById() must run before initView(), which uses the fields it fills. No
 * click handlers are attached.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrelix.activity.R;

/**
 * 商品详情页面
 */
public class StoreDetailsActivity extends Activity{
	
	private ImageButton back;
	private ImageButton function;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_details);
		findViewById();
		initView();
	}
	
	/**
	 * Private no-argument overload beside Activity.findViewById(int), which it calls for each view
	 * id.
	 */
	private void findViewById(){
		back = (ImageButton) findViewById(R.id.back_img_btn);
		function = (ImageButton) findViewById(R.id.pop_img_btn);
		title = (TextView) findViewById(R.id.title_tv);
	}
	
	private void initView(){
		back.setVisibility(View.VISIBLE);
		function.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("示例商店");
	}
}
