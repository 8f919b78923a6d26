/*
 * Shows one saved contact from the "aContact" extra, with name, number and remark, and offers a
 * drop-down popup with edit, delete and home buttons. Edit opens Contact_Edit_Activity with
 * request code 1119. A successful edit returns the changed contact, which is shown, flagged in the
 * intent and passed back as RESULT_OK before this screen closes. Delete asks for confirmation and
 * then hands the id to the contact logic, whose outcome arrives as state message 305 or 306. Back,
 * by header button or hardware key, returns RESULT_OK only when the editOk flag is set.
 */
package com.zenrelix.wuye.activity.contactlist;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.logic.contactlist.IContactListLogic;
import com.zenrelix.pojo.ContactMyContactModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.dialog.ZenrelixAlertDialog;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.HomeActivity;

public final class My_Contact_DetailsActivity extends BasicAcitvity implements View.OnClickListener
{
	/** 返回 */
	private ImageButton backBtn;
	/** 下拉按钮 */
	private ImageButton functionBtn;
	/** 标题文本 */
	private TextView title;
	/** 内容文本 */
	private TextView mine_book_details_title,content_edit;
	/** 选项框中的编辑、删除、主页按钮 */
	private ImageButton editBtn,delBtn,homeBtn;
	/** 电话拨号的checkbox */
	private CheckBox phone_btn;
	/** 选项框 */
	private PopupWindow          mPopupWindow;
	
	private AlertDialog builder;
	
	private IContactListLogic contactListLogic;
	
	private ContactMyContactModel myContactModel;	//获得我的通讯录对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//去除标题栏
	    setContentView(R.layout.mine_contact_details);
	    // init must run before initView, which reads myContactModel. initView must in turn run
	    // before setListence, because it creates editBtn, delBtn and homeBtn inside the popup
	    // layout.
	    init();
	    findViewById();
	    initView();
	    setListence();
	}
	
	/**
	 * 用于获得通讯录列表传来的参数
	 */
	private void init(){
		myContactModel=(ContactMyContactModel) this.getIntent().getSerializableExtra("aContact");				//获得页面传来的数据
	}
	
	/** UI组件初始化 */
	private void findViewById(){
		backBtn=(ImageButton)findViewById(R.id.back_img_btn);
		functionBtn=(ImageButton)findViewById(R.id.pop_img_btn);
		title=(TextView)findViewById(R.id.title_tv);
		mine_book_details_title=(TextView) findViewById(R.id.mine_book_details_title);
		phone_btn=(CheckBox)findViewById(R.id.phone_btn);
		content_edit=(TextView)findViewById(R.id.content_edit);
	}
	
	/** 监听初始化 */
	private void setListence(){
		backBtn.setOnClickListener(this);
		functionBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		delBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		phone_btn.setOnClickListener(this);
	}
	
	/** UI初始化 */
	private void initView(){
		backBtn.setVisibility(View.VISIBLE);
		functionBtn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.mine_book_details));
		title.setTextColor(Color.BLACK);
		mine_book_details_title.setText(myContactModel.getConnectName().toString());
		phone_btn.setText(myContactModel.getConnectNumber().toString());
		// An empty remark shows a placeholder. Because of the toString calls, a null name, number
		// or remark throws here.
		if("".equals(myContactModel.getConnectRemark().toString())){
			content_edit.setText("暂无备注");
		}else{
			content_edit.setText(myContactModel.getConnectRemark().toString());
		} 
		/** 下拉框UI设置 */
		mPopupWindow = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.pop_layout, null);
		editBtn = (ImageButton) view.findViewById(R.id.pop_edit_btn);
		delBtn = (ImageButton) view.findViewById(R.id.pop_del_btn);
		homeBtn = (ImageButton) view.findViewById(R.id.pop_home_btn);
		//设置三个按钮的可见性
		editBtn.setVisibility(View.VISIBLE);
		delBtn.setVisibility(View.VISIBLE);
		homeBtn.setVisibility(View.VISIBLE);
		mPopupWindow.setContentView(view);
		mPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Setting a background lets touches outside the focusable popup dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		view.setFocusableInTouchMode(true);

	}
	
	/** 按钮的单击事件 */
	@Override
	public void onClick(View v) {
		Log.d("", v.getId() + "");
		switch (v.getId()) {
		//拨号，跳入系统拨号界面
		case R.id.phone_btn: 
			Intent in2 = new Intent();
			// DIAL opens the dialer with the number filled in and needs no permission, unlike the
			// ACTION_CALL on the remarking screen.
			in2.setAction("android.intent.action.DIAL");
			in2.setData(Uri.parse("tel:"+myContactModel.getConnectNumber().toString()));
			startActivity(in2);
			break;
		//编辑,直接跳入到填写页面，再接收数据
		case R.id.pop_edit_btn:
			Intent intent = new Intent();	//跳 入编辑页面
			intent.setClass(My_Contact_DetailsActivity.this, Contact_Edit_Activity.class);
			intent.putExtra("myContactModel",myContactModel);
			startActivityForResult(intent,1119);
			mPopupWindow.dismiss();
			break;
		//删除
		case R.id.pop_del_btn:
			builder = new AlertDialog.Builder(
					My_Contact_DetailsActivity.this).create();
			builder.show();
			// The custom layout is applied to the dialog window after show, so it replaces the
			// default dialog content.
			Window window = builder.getWindow();
			window.setContentView(R.layout.customer_alert_dialog);
			TextView title = (TextView) window.findViewById(R.id.dialog_title);
			TextView msg = (TextView) window.findViewById(R.id.dialog_msg);
			title.setVisibility(View.GONE);
			msg.setText("确定删除商家？");
			// The dialog_ok button carries the cancel label and only dismisses the dialog. The
			// dialog_cancel button carries the confirm label and performs the delete.
			Button ok = (Button) window.findViewById(R.id.dialog_ok);
			ok.setText("取消");
			Button cancel = (Button) window.findViewById(R.id.dialog_cancel);
			cancel.setText("确定");
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					builder.dismiss();
					if(myContactModel != null){
						//跳入删除
						contactListLogic.delContactFromMyContactList(myContactModel.getConnectId());
					}
				}
			});
			// The popup closes right away, while the confirmation dialog stays up on its own.
			mPopupWindow.dismiss();
			break;
		case R.id.pop_home_btn:
			startActivity(new Intent(My_Contact_DetailsActivity.this,HomeActivity.class));
		break;
		//返回,返回通讯录界面并刷新
		case R.id.back_img_btn:
			// editOk is read from this activity's intent; onActivityResult writes it after a
			// successful edit.
			if (getIntent().getBooleanExtra("editOk", false)) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		//选项
		case R.id.pop_img_btn:
			mPopupWindow.showAsDropDown(v, 0, 0);
			break;
		}
	}
	/** 初始化逻辑 */
	@Override
	protected void initLogics()
	{
		super.initLogics();
		contactListLogic = (IContactListLogic)getLogicByInterfaceClass(IContactListLogic.class);
	}

	/** 状态处理 */
	@Override
	protected void handleStateMessage(Message msg)
	{
		// The superclass handler is not called, so codes other than these two are dropped. 305
		// finishes with RESULT_OK so the caller can refresh; 306 keeps the screen and shows a
		// delete-failed alert.
		switch (msg.what)
		{
		case 305:
		{
			//返回主界面并刷新列表
			Intent intent = new Intent();
			setResult(RESULT_OK,intent);
			finish();
			break;
		}
		case 306:
		{
			ZenrelixAlertDialog alertDialog = new ZenrelixAlertDialog(My_Contact_DetailsActivity.this);
			alertDialog.setTitle("");
			alertDialog.setMessage("删除失败");
			alertDialog.show();
			break;
		}
		}
	}

	/** 物理键返回键监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			if (getIntent().getBooleanExtra("editOk", false)) {
				setResult(RESULT_OK);
			}
			finish();
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including a cancelled edit, leaves the screen
		// unchanged.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case 1119:
			{
				
				new DialogUtils(this).tipZenrelix("编辑成功");
				// The edited contact comes back as the "data" extra. A RESULT_OK without it throws
				// when the name is read.
				myContactModel= (ContactMyContactModel) data.getSerializableExtra("data");
				mine_book_details_title.setText(myContactModel.getConnectName().toString());
				phone_btn.setText(myContactModel.getConnectNumber().toString());
				content_edit.setText(myContactModel.getConnectRemark().toString());
				// The views are refreshed and editOk is recorded, but finish follows at once, so
				// the caller gets RESULT_OK and this screen closes behind the tip.
				getIntent().putExtra("editOk", true);
				setResult(RESULT_OK);
				finish();
				break;
			}
			}
		}
	}

}
