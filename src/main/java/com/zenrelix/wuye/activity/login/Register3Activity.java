/*
 * Third step: takes a password twice and checks both entries against the same pattern and for
 * equality. When "from" is "find" it submits the password as a reset for the saved phone;
 * otherwise it saves it under "pwd" and opens Register4Activity. The header title and the right
 * button label also depend on that flag. The reset reply is handled in onWebSuccess, and on the
 * registration path RESULT_OK from the next screen is passed up.
 */
package com.zenrelix.wuye.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenrelix.activity.R;
import com.zenrelix.logic.login.Register;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册--密码设置
 * 
 */
public class Register3Activity extends BaseRequestAcitvity implements HeaderWidget.OnHeaderBtnClickListener {
	private String from;// 判断（null：注册页面跳转而来；值为find：找回密码页面跳转而来）
	private EditText pwd, repeat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register3);
		HeaderWidget header = (HeaderWidget) findViewById(R.id.header);
		header.setOnHeaderBtnClickListener(this);
		header.setHeaderTxt("设置登录密码");
		from = getIntent().getStringExtra("from");
		if ("find".equals(from)) {
			header.setRightText("提交");
			header.setHeaderTxt("设置新密码");
		} else {
			header.setRightText("下一步");
		}
		init();
		// Clears any password stored by an earlier pass; it is written again only after both
		// entries agree.
		sharePre.setString("pwd", "");
	}

	void init() {
		pwd = (EditText) findViewById(R.id.regPwd);
		repeat = (EditText) findViewById(R.id.regPwdRepeat);
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		String paw = pwd.getText().toString().trim();
		String pawr = repeat.getText().toString().trim();
		if ("".equals(paw)) {
			dialogUtils.tipZenrelix("请输入密码");
		} else if ("".equals(pawr)) {
			dialogUtils.tipZenrelix("请输入确认密码");
		} else if (!isAll(paw) || !isAll(pawr)) {
			dialogUtils.tipZenrelix("密码格式错误,请输入6到20个数字和字母的组合");
		} else {
			// Equality is compared on the untrimmed text, and it is the untrimmed repeat value
			// that gets sent or saved.
			if (!pwd.getText().toString().equals(repeat.getText().toString())) {
				dialogUtils.tipZenrelix("两次输入密码不相同");
			} else {
				if ("find".equals(from)) {
					Register.updatePwd(http, owner, sharePre.getString("phone", ""), repeat
							.getText().toString());
				} else {
					sharePre.setString("pwd", repeat.getText().toString());
					Intent intent = new Intent(this, Register4Activity.class);
					startActivityForResult(intent, 1200);
				}
			}
		}
	}

	/**
	 * 密码验证
	 */
	private boolean isAll(String inputStr) {// 验证由6到20个数字与字母组成的密码
		// The two lookaheads reject all-digit and all-letter input, and the character class limits
		// it to 6–20 ASCII letters or digits. For example, "abc123" passes, "123456" and "abcdef"
		// fail, and "ab12" is too short.
		String regex1 = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
		Pattern p = Pattern.compile(regex1);
		Matcher m = p.matcher(inputStr);
		if (m.find()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否包含中文字符
	 * 
	 * @param str
	 * @return true:有中文字符
	 */
	public boolean isCN(String str) {
		boolean flag = false;
		try {
			// UTF-8 uses one byte for each ASCII character and more for any other, so "ab中" gives
			// 5 bytes for 3 chars and returns true. An encoding error leaves the result false.
			if (str.getBytes("UTF-8").length != str.length()) {
				flag = true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return flag;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1200) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	protected void onWebEnd(int action, Object result) {
	}

	@Override
	protected void onWebSuccess(int action, Object result) {
		switch (action) {
		case 2004:
			String res = result.toString();
			try {
				JSONObject json = new JSONObject(res);
				// A "200" reply clears the saved "password" entry and closes with RESULT_OK. Any
				// other code shows a fixed failure tip instead of the server's message.
				if ("200".equals(json.getString("resultcode"))) {
					sharePre.setString("password", "");
					setResult(RESULT_OK);
					finish();
				} else {
					dialogUtils.tipZenrelix("密码设置失败，请稍后重试");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
