/*
 * Collects and checks a phone number, then asks the server for a verification code. On a "200"
 * reply it saves the number in sharePre and opens Register2Activity with the number and the
 * returned captcha. The right header button runs the checks, loadData sends the request, and
 * onWebSuccess reads the reply; the help link opens a bundled asset page in ProDetailActivity.
 * When a screen started from here returns RESULT_OK, this one also returns RESULT_OK and finishes,
 * so success at a later step closes the whole chain. The static parsePhoneCode turns a reply into
 * a PersonInfoModel.
 */
package com.zenrelix.wuye.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.logic.login.Register;
import com.zenrelix.pojo.gjl.PersonInfoModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.KeyboardMan;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;
import com.zenrelix.wuye.activity.gjl.distribute.ProDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册--输入手机号
 * 
 */
public class Register1Activity extends BaseRequestAcitvity implements HeaderWidget.OnHeaderBtnClickListener {

	private EditText regPhone;// 手机号
	private CheckBox checkBox;// 同意条款

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		HeaderWidget header = (HeaderWidget) findViewById(R.id.header);
		header.setOnHeaderBtnClickListener(this);
		header.setHeaderTxt("输入手机号码");
		header.setRightText("下一步");
		init();
		findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Register1Activity.this, ProDetailActivity.class);
				intent.putExtra("uri", "file:///android_asset/help/Android.html");
				intent.putExtra("title", "协议");
				intent.putExtra("hiddenRight", true);
				startActivity(intent);
			}
		});
		// Clears the saved phone on every creation so a value from an earlier attempt is not
		// picked up; it is written again only after the server accepts the number.
		sharePre.setString("phone", "");
	}

	/**
	 * 初始化
	 */
	void init() {
		regPhone = (EditText) findViewById(R.id.regPhone);
		checkBox = (CheckBox) findViewById(R.id.register_check);
	}

	/**
	 * 发送验证码
	 * 
	 */
	private void loadData(String phone) {
		// Stops before any request when offline and shows a dialog instead. The request goes out
		// with "1" as its second argument, the same value Register2Activity uses when it is not in
		// find mode.
		if (!KeyboardMan.isNetworkConnected(this)) {
			dialogUtils.popZenrelix("无网络信号");
			return;
		} else {
			Register.sendPhone(http, owner, "1", phone);
		}
	}

	protected void onWebEnd(int action, Object result) {
		// Runs for each finished request; its only job is to close the loading dialog.
		dialogUtils.closeLoading();
	}

	@Override
	protected void onWebSuccess(int action, Object result) {
		switch (action) {
		case 2001:
			String res = result.toString();
			try {
				JSONObject json = new JSONObject(res);
				// On resultcode "200" the trimmed phone is saved and passed on; otherwise
				// resultinfo is shown. A malformed reply or a missing key only prints the stack
				// trace, so the user sees no message.
				if ("200".equals(json.getString("resultcode"))) {
					sharePre.setString("phone", regPhone.getText().toString().trim());
					Intent intent = new Intent(this, Register2Activity.class);
					intent.putExtra("phone", regPhone.getText().toString().trim());
					intent.putExtra("captcha", json.getString("captcha"));
					// Request code 1200 is the one matched in onActivityResult below.
					startActivityForResult(intent, 1200);
				} else {
					dialogUtils.tipZenrelix(json.getString("resultinfo"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either request code with RESULT_OK passes RESULT_OK up and finishes. Any other result,
		// such as backing out of the next screen, leaves this screen open for another try.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1200) {
				setResult(RESULT_OK);
				finish();
			}
			if (requestCode == 1100) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	/**
	 * 获取验证码
	 */
	@Override
	public void onRightBtnClick(View view) {
		// Checks run in order, and each failure shows one tip and stops: empty input, then
		// Tools.isMobileNO, then the agreement box. loadData is called only when all three pass.
		if ("".equals(regPhone.getText().toString().trim())) {
			dialogUtils.tipZenrelix("请输入您的手机号码");
		} else {
			if (!Tools.isMobileNO(regPhone.getText().toString().trim())) {
				dialogUtils.tipZenrelix("请输入11位有效手机号码");
			} else {
				if (!checkBox.isChecked()) {
					dialogUtils.tipZenrelix("请同意条款");
				} else {
					loadData(regPhone.getText().toString().trim());
				}
			}
		}
	}

	/**
	 * 发送验证码获取用户信息（注册）
	 * 
	 */
	public static PersonInfoModel parsePhoneCode(Object object) {
		PersonInfoModel reModel = new PersonInfoModel();
		// Concatenating with "" turns a null argument into the text "null", which then fails JSON
		// parsing instead of throwing a NullPointerException here.
		String data = object + "";
		try {
			JSONObject json = new JSONObject(data);
			String resultcode = json.getString("resultcode");
			String info = json.getString("resultinfo");
			reModel.setResultcode(resultcode);
			reModel.setResultinfo(info);
			// resultcode and resultinfo are set first, so a failed reply still carries them; the
			// profile fields are filled only on "200". Any exception is printed and the model is
			// returned as far as it was filled, so a "200" reply without personInfo comes back
			// with success already true but no profile fields.
			if ("200".equals(resultcode)) {
				reModel.setSuccess(true);
				json = json.getJSONObject("personInfo");
				reModel.setNickName(ParseJson.parseString(json, "nickName"));
				reModel.setSex(ParseJson.parseString(json, "sex"));
				reModel.setCommName(ParseJson.parseString(json, "commName"));
				reModel.setApproveState(ParseJson.parseString(json, "approveState"));
				reModel.setImghead(ParseJson.parseString(json, "imghead"));
				reModel.setRelationship(ParseJson.parseString(json, "relationship"));
				reModel.setSignature(ParseJson.parseString(json, "signature"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return reModel;
	}
}
