/*
 * Shows a chat screen with a fixed title and adds each typed message to the screen as a sent
 * bubble. onCreate looks up the views, sets up the title bar and then registers the send listener,
 * in that order because each step uses fields set by the one before. A send click inflates
 * send_layout, fills it with the text field's current contents, makes its text and icon visible
 * and appends it to the message container. Nothing is sent anywhere else, and the text field is
 * not cleared.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrelix.activity.R;

public class ChatActivity extends Activity implements View.OnClickListener {

	private ImageButton back;  //回退
	private ImageButton home;
	private TextView title;
	private TextView send;
	private EditText edt;
	private LinearLayout container;
	private ScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		findViewById();
		initView();
		setListence();
	}

	
	private void findViewById()
	{
		container = (LinearLayout) findViewById(R.id.chat_container);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		edt = (EditText) findViewById(R.id.chat_edt);
		send = (TextView) findViewById(R.id.chat_send);
		back = (ImageButton) findViewById(R.id.back_img_btn);
		home = (ImageButton) findViewById(R.id.home_btn);
		title = (TextView) findViewById(R.id.title_tv);    //中间
	}
	
	
	private void initView()
	{
		back.setVisibility(View.VISIBLE);
		home.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("晓晓");
		
	}
	private void setListence()
	{
		// Only the send text gets a listener, so onClick only ever sees chat_send.
		send.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		//发送监听事件
		case R.id.chat_send:
			
			Log.d("", "我在点击发送按钮");
			View sendView = getLayoutInflater().inflate(R.layout.send_layout, null);
			TextView tv = (TextView) sendView.findViewById(R.id.chat_msg_send_tv);
			ImageView  iv =(ImageView)sendView.findViewById(R.id.chat_msg_send_iv);
			tv.setText(edt.getText().toString());
			tv.setVisibility(View.VISIBLE);
			iv.setVisibility(View.VISIBLE);
			container.addView(sendView);
			break;

		default:
				break;
		}
		
	}
	
	
	

}
