/*
 * Email-based registration form that validates its fields, registers through ILoginLogic and then
 * logs in with the same credentials. The community comes from Select_City_Activity (request 110),
 * and its returned id, not the text shown, is sent. Message 400 triggers the login, 401 and 402
 * report conflicts, and 405 installs the user, saves the credentials and opens HomeActivity. While
 * the screen is paused, isLockMsg makes handleStateMessage ignore every message.
 */
package com.zenrelix.wuye.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.login.ILoginLogic;
import com.zenrelix.pojo.login.UserModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.view.gjl.dialog.ZenrelixAlertDialog;
import com.zenrelix.view.gjl.widget.EditTextError;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.List;

public class RegisterPageActivity extends BasicAcitvity implements HeaderWidget.OnHeaderBtnClickListener {
	private EditText edt_community=null;//小区
	private EditTextError edt_email=null;//邮箱
	private EditTextError edt_nickname=null;//昵称
	private EditTextError edt_password=null;//设置密码
	private EditTextError edt_affirm_pass=null;//确认密码
	private Button btn_register=null;//注册
	private DialogUtils dialogUtils;
	public ILoginLogic loginLogic;
	/**
	 * Starts as the intent's "communityId" extra and is replaced by the picker's "comid"; this
	 * field, not the edt_community text, goes to Register.
	 */
	private String communityId = "";
	private SharePre sharePre;
	/**
	 * Set in onPause and cleared in onResume; messages arriving while it is set are dropped, not
	 * queued.
	 */
	private boolean isLockMsg = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerpage);
		HeaderWidget header=(HeaderWidget) findViewById(R.id.header);
		header.setOnHeaderBtnClickListener(this);
		dialogUtils = new DialogUtils(this);
		sharePre=SharePre.getInstance(this);
		communityId = getIntent().getStringExtra("communityId");
		Log.d("", communityId+"---");
		getView();
		setListeners();
	}
	@Override
	protected void onResume() {
		super.onResume();
		isLockMsg = false;
	}
	@Override
	protected void onPause() {
		super.onPause();
		isLockMsg = true;
	}
	@Override
	protected void initLogics() {
		loginLogic=(ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
	}
	@Override
	protected void handleStateMessage(Message msg) {
		// The base handleStateMessage is not called, so every message is handled only by the cases
		// here.
		if(!isLockMsg){
			switch (msg.what) {
			case 400:
				try {
					// 登陆
					dialogUtils.showLoading("正在登录...");
					// Logs in with the raw email and password text, untrimmed, even though submit
					// validated trimmed values.
					loginLogic.Login(edt_email.getText().toString(),
							edt_password.getText().toString(),
							LifevaleApp.SCREEN_WIDTH+"",
							LifevaleApp.SCREEN_HEIGHT+"");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 401:
				dialogUtils.tipZenrelix("您输入的邮箱已存在");
				break;
			case 402:
				dialogUtils.tipZenrelix("昵称已存在");
				break;
			case 405:
				@SuppressWarnings("unchecked")
				List<UserModel> tmpLst = (List<UserModel>) msg.obj;
				// Only the first UserModel in the list is used.
				LifevaleApp.setCurUser(tmpLst.get(0));	
				UserModel curUser2_0 = tmpLst.get(0);
				if (curUser2_0.getHeadUrl().length() > 0) {
					CommonDef.Cur_headURl = curUser2_0.getHeadUrl();
				}
				// Stores the same untrimmed email and password text that the login used.
				sharePre.setString("username", edt_email.getText().toString());
				sharePre.setString("password", edt_password.getText().toString());
				startActivity(new Intent(this, HomeActivity.class));
				finish();
				break;
			// Closes the loading dialog opened in submit or in the 400 case.
			case GjlMessageType.MSG_END:
				dialogUtils.closeLoading();
				break;
			}
		}
	}
	private void getView() {
		edt_email=(EditTextError) findViewById(R.id.edt_email);
		edt_nickname=(EditTextError) findViewById(R.id.edt_nickname);
		edt_password=(EditTextError) findViewById(R.id.edt_password);
		edt_affirm_pass=(EditTextError) findViewById(R.id.edt_affirm_pass);
		edt_community=(EditText) findViewById(R.id.edt_community);
		btn_register=(Button) findViewById(R.id.btn_register);
	}
	private void setListeners(){
		btn_register.setOnClickListener(listener);
		edt_community.setOnClickListener(listener);
	}
	
	private void submit() {
		String email = edt_email.getText().toString().trim();
		String nickName = edt_nickname.getText().toString().trim();
		String passWord = edt_password.getText().toString();
		String confirmPassWord = edt_affirm_pass.getText().toString();
		String communityIdTmp = edt_community.getText().toString();
		ZenrelixAlertDialog zenrelixDialog=new ZenrelixAlertDialog(this);
		zenrelixDialog.setMessage("");
		
		// Format checks run only when all five fields are filled; otherwise the else branch
		// reports the first empty one, in the order community, email, nickname, password,
		// confirmation.
		if (!email.equals("") && !nickName.equals("") && !passWord.equals("") && !confirmPassWord.equals("") && !communityIdTmp.equals("")) {
			if (!Tools.checkEmail(email)) {
				zenrelixDialog.setTitle("邮箱格式错误");
				zenrelixDialog.show();
				edt_email.markError();
				return;
			}
			// Counts characters after trimming: an 11-character nickname is rejected, a
			// 10-character one passes.
			if (nickName.length() > 10) {
				zenrelixDialog.setTitle("昵称已超出10个字符");
				zenrelixDialog.show();
				edt_nickname.markError();
				return;
			}
			// The password is not trimmed, so spaces count: 5 characters fail, 6 through 20 pass,
			// 21 fail.
			if (passWord.length() < 6 || passWord.length() > 20) {
				zenrelixDialog.setTitle("密码格式错误，请输入6到20个字符");
				zenrelixDialog.show();
				edt_password.markError();
				return;
			}
			if (confirmPassWord.length() < 6 || confirmPassWord.length() > 20) {
				zenrelixDialog.setTitle("密码格式错误，请输入6到20个字符");
				zenrelixDialog.show();
				edt_affirm_pass.markError();
				return;
			}
			// Equality is checked only after both lengths pass, so two mismatched short passwords
			// get the length message first.
			if (!passWord.equals(confirmPassWord)) {
				zenrelixDialog.setTitle("两次输入密码不一致");
				zenrelixDialog.show();
				edt_password.markError();
				edt_affirm_pass.markError();
				return;
			}
		} else {
			if (communityIdTmp.equals("")) {
				zenrelixDialog.setTitle("请选择所在小区");
				zenrelixDialog.show();
				return;
			}
			if (email.equals("")) {
				zenrelixDialog.setTitle("请输入您的邮箱");
				zenrelixDialog.show();
				edt_email.markError();
				return;
			}
			if (nickName.equals("")) {
				zenrelixDialog.setTitle("请输入您的昵称");
				zenrelixDialog.show();
				edt_nickname.markError();
				return;
			}
			if (passWord.equals("")) {
				zenrelixDialog.setTitle("请输入密码");
				zenrelixDialog.show();
				edt_password.markError();
				return;
			}
			if (confirmPassWord.equals("")) {
				zenrelixDialog.setTitle("请输入密码");
				zenrelixDialog.show();
				edt_affirm_pass.markError();
				return;
			}
		}
		// Reached only when every check passes, since each failure returns.
		try {
			dialogUtils.showLoading("正在注册...");
			loginLogic.Register(email, nickName, passWord, confirmPassWord,
					communityId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img_btn:
				finish();
				break;
			case R.id.edt_community://小区
				// Request code 110 is matched in onActivityResult.
				startActivityForResult(new Intent(RegisterPageActivity.this, Select_City_Activity.class), 110);
				break;
			case R.id.btn_register://注册
				submit();
				break;
			}
			
		}
	};
	@Override
	public void onLeftBtnClck() {
		finish();
	}
	@Override
	public void onRightBtnClick(View v) {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 110) {
				// The visible name fills the field so the empty check in submit passes, while
				// communityId holds the id that is sent.
				edt_community.setText(data.getStringExtra("comname"));
				communityId = data.getStringExtra("comid");
			}
		}
	}
}
