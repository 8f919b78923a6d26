/*
 * Shows a form with three upload buttons, for house, identity and property pictures. Each tap on a
 * button switches its background between the normal and the selected upload drawables and makes
 * that button's matching container visible. setListence registers click handlers only on these
 * three buttons, not on the back or home buttons.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.activity.R;

public class SalesActivity extends Activity implements View.OnClickListener {

	private ImageButton backBtn;
	private ImageButton homeBtn;
	private TextView title;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private LinearLayout container1;
	private LinearLayout container2;
	private LinearLayout container3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_sales);
		findViewById();
		initView();
		setListence();
	}
	
	private void findViewById() {
        backBtn=(ImageButton)findViewById(R.id.back_img_btn);
		homeBtn=(ImageButton)findViewById(R.id.home_btn);
		title=(TextView)findViewById(R.id.title_tv);
		btn1=(Button)findViewById(R.id.upload_house_pic);
		btn2=(Button)findViewById(R.id.upload_identity_pic);
		btn3=(Button)findViewById(R.id.upload_property_pic);
		container1=(LinearLayout)findViewById(R.id.container1);
		container2=(LinearLayout)findViewById(R.id.container2);
		container3=(LinearLayout)findViewById(R.id.container3);
		
	}

	private void initView() {
		backBtn.setVisibility(View.VISIBLE);
		homeBtn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
	}
	
	private void setListence() {
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 按背景资源切换选中状态
		Drawable.ConstantState state=v.getBackground().getConstantState();
		// A matching state switches to selected; a null state or any other background switches to
		// normal.
		if(state!=null&&state.equals(getResources().getDrawable(R.drawable.upload_normal).getConstantState()))
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.upload_selected));
		else
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.upload_normal));
		// Containers are only ever made visible here, so a second tap changes the background but
		// leaves the container shown.
		switch (v.getId()) {
		case R.id.upload_property_pic:
			container3.setVisibility(View.VISIBLE);
			break;
		case R.id.upload_house_pic:
			container1.setVisibility(View.VISIBLE);
			break;
		case R.id.upload_identity_pic:
			container2.setVisibility(View.VISIBLE);

			break;
		default:
			break;
		}
	}

}
