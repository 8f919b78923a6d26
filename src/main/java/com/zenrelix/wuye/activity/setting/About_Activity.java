/*
 * Shows a fixed description of the service in a single text view. The header widget's left button
 * closes the screen, and onClick also finishes it for a back_img_btn click.
 */
package com.zenrelix.wuye.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.view.gjl.widget.HeaderWidget;

/**
 * 界面 ：关于
 */
public class About_Activity extends Activity implements View.OnClickListener,
		HeaderWidget.OnHeaderBtnClickListener {

	/**
	 * The leading spaces act as a first-line indent in the text view.
	 */
	private String about = "        乐邻坊以物理小区为服务中心,"
			+ "搭建居民邻里之间,居民与物管间的私密社交移动互联网平台;"
			+ "同时整合周边公共服务和商业服务机构,为小区居民提供定制化惠民,"
			+ "利民生活配套服务。 ";
	private TextView about_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		
		HeaderWidget header = (HeaderWidget)findViewById(R.id.header);
		header.setOnHeaderBtnClickListener(this);
		findViewById();
		init();
		initView();
	}

	private void initView() {
		about_text.setText(about);
	}

	private void init() {

	}

	private void findViewById() {
		about_text = (TextView) findViewById(R.id.about_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_btn:
			finish();
		}
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View button) {
		
	}
}
