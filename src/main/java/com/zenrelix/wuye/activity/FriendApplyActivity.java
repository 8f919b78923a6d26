/*
 * Shows a list screen with a back button and a title, and fills its list view through a
 * FriendApplyAdapter over a list of strings. onCreate binds the views and then calls initView.
 * setListence is private, empty and never called, so no click listeners are set here.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.FriendApplyAdapter;

import java.util.ArrayList;
import java.util.List;

public class FriendApplyActivity extends Activity{
	private ImageView backBtn;
	private TextView title;
	private ListView listview;
	private FriendApplyAdapter adapter;
	private List<String> data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_apply);
		findViewById();
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void findViewById(){
		backBtn = (ImageView) this.findViewById(R.id.back_img_btn);
		title = (TextView) this.findViewById(R.id.title_tv);
		listview = (ListView) this.findViewById(R.id.friend_apply_list);
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		backBtn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		this.data = new ArrayList<String>();
		// The loop runs once, so the adapter receives a single entry, "0".
		for(int i = 0; i<1; i++){
			String d = new String(i+"");
			this.data.add(d);
		}
		adapter = new FriendApplyAdapter(data, this);
		listview.setAdapter(adapter);
	}
	
	/**
	 * 设置控件监听器
	 */
	private void setListence(){
		
	}

}
