/*
 * Shows a details screen whose header function button drops down a popup of actions. Of the
 * popup's buttons, only delete gets a listener here: it opens a custom confirmation dialog whose
 * cancel button dismisses it and whose OK button only logs. Views are looked up, then initialised,
 * then given listeners, in that order, because each step uses fields set by the step before.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrelix.activity.R;

public final class MineBookDetailsActivity extends Activity implements View.OnClickListener{

	private PopupWindow mPopupWindow;
	private TextView title;
	// header
	private ImageButton backBtn;
	private ImageButton functionBtn;
	// popuwin
	private ImageButton delBtn;
	private ImageButton editBtn;
	private ImageButton homeBtn;
	private AlertDialog builder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mine_book_details);

		findViewById();

		initView();
		
		setListence();

	}

	private void setListence() {
		functionBtn.setOnClickListener(this);
		delBtn.setOnClickListener(this);
		
	}

	/**
	 * 获取界面组件并实例化
	 */
	private void findViewById() {
		
		// This no-argument overload gathers only the header views. The popup's buttons live in the
		// inflated pop_layout, so initView looks them up instead.
		backBtn = (ImageButton) findViewById(R.id.back_img_btn);

		functionBtn = (ImageButton) findViewById(R.id.pop_img_btn);
		
		title = (TextView) findViewById(R.id.title_tv);
	}
	
	/**
	 * 界面组件初始化
	 */
	private void initView() {
		
		backBtn.setVisibility(View.VISIBLE);
		functionBtn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		
		title.setText(getResources().getString(R.string.mine_book_details));
		
		// The popup is built once here and reused on every tap of the function button.
		mPopupWindow=new PopupWindow(this);

		View view = getLayoutInflater().inflate(R.layout.pop_layout, null);

		delBtn = (ImageButton) view.findViewById(R.id.pop_del_btn);
		editBtn = (ImageButton) view.findViewById(R.id.pop_edit_btn);
		homeBtn = (ImageButton) view.findViewById(R.id.home_btn);
		delBtn.setVisibility(View.VISIBLE);
		
		mPopupWindow.setContentView(view);
		// 窗口尺寸
		mPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background lets the popup detect touches outside itself and dismiss, which
		// the settings below depend on.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 窗口外焦点,与setOutsideTouchable共同实现点其他地方window消失
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		view.setFocusableInTouchMode(true);
	
	}
	
	@Override
	public void onClick(View v) {
	
		Log.d("", v.getId()+"");
		
		switch (v.getId()) {
		
		case R.id.pop_img_btn:
			
			// Drops the popup below the tapped button, 10 pixels down.
			mPopupWindow.showAsDropDown(v, 0, 10);
			
			break;

		case R.id.pop_del_btn:
			
			// A new dialog is created on each tap and kept in builder so that the cancel listener
			// can dismiss it.
			builder = new AlertDialog.Builder(this).create();
			
			builder.show();
			
			final Window window = builder.getWindow();
			
			// The content is replaced only after show(), because showing first runs the dialog's
			// own setup, which would otherwise lay the default alert layout over this one.
			window.setContentView(R.layout.customer_alert_dialog);
			
			TextView dialog_msg=(TextView) window.findViewById(R.id.dialog_msg);
			
			dialog_msg.setText("确定删除商家");
			
			Button ok = (Button) window.findViewById(R.id.dialog_ok);
			Button cancel = (Button) window.findViewById(R.id.dialog_cancel);
			
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.d("", "sfasdfs");	
				}
			});
			
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					builder.dismiss();	
				}
			});
			
			break;
		default:
			break;
		}
	}
}
