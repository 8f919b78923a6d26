/*
 * Second registration step: shows the phone saved by Register1Activity and runs a resend timer. It
 * checks that the entered code is six digits and sends it with the phone for server validation. A
 * validated code opens Register3Activity, which receives "from" only when it is "find"; the same
 * flag makes a resend from the timer text use "2" instead of "1". Back navigation, from the header
 * or the device key, asks for confirmation first, and RESULT_OK from the next screen is passed up
 * before this screen finishes.
 */
package com.zenrelix.wuye.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.logic.login.Register;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.util.MyTimer;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册--输入验证码
 * 
 */
public class Register2Activity extends BaseRequestAcitvity implements HeaderWidget.OnHeaderBtnClickListener,
		View.OnClickListener {
	String code;// 验证码
	/**
	 * Read from the intent in onCreate. Register1Activity does not set it, so on that path it is
	 * null and the non-find branches are taken.
	 */
	String from;// 判断（null：注册页面跳转而来；值为find：找回密码页面跳转而来）
	TextView register_phone;// 手机号
	EditText editText;// 验证码

	TextView timerText;// 计时器
	MyTimer myTimer;// 计时器
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		HeaderWidget header = (HeaderWidget) findViewById(R.id.header);
		header.setOnHeaderBtnClickListener(this);
		header.setHeaderTxt("输入验证码");
		header.setRightText("下一步");
		from = getIntent().getStringExtra("from");
		code = getIntent().getStringExtra("captcha");
		init();
	}

	/**
	 * 初始化
	 */
	void init() {
		editText = (EditText) findViewById(R.id.regCode);
		register_phone = (TextView) findViewById(R.id.register_phone);
		// The phone comes from sharePre rather than from the intent extra, so this screen relies
		// on Register1Activity having saved it before starting it.
		phone = sharePre.getString("phone", "");
		register_phone.setText("+86-" + phone);
		// The timer is given 60. Each getNum call shows i as the seconds left, and endTimer turns
		// the text into an enabled resend button with a new background colour.
		myTimer = new MyTimer(new MyTimer.TimerInterface() {

			@Override
			public void getNum(int i) {
				timerText.setText(i + "秒后重新发送");
			}

			@Override
			public void endTimer() {
				timerText.setText("点击重新获取验证码");
				timerText.setEnabled(true);
				timerText.setBackgroundColor(0xff41a1ab);
			}
		}, 60);
		myTimer.start();
		timerText = (TextView) findViewById(R.id.timerText);
		timerText.setOnClickListener(this);
	}

	/**
	 * 标题栏左键
	 */
	@Override
	public void onLeftBtnClck() {
		dialogUtils.confirmZenrelix("验证短信可能略有延迟，确定返回并重新输入?", "返回", "等待", "",
				new ZenrelixConfirmDialog.OnBtnOkListener() {

					@Override
					public void onBtnOkClick() {
						finish();
					}
				});
	}

	/**
	 * 验证验证码
	 * 
	 */
	@Override
	public void onRightBtnClick(View view) {
		String content = editText.getText().toString().trim();
		if ("".equals(content)) {
			dialogUtils.tipZenrelix("请输入验证码");
		} else {
			// Only exactly six digits pass: "123456" is sent, while "12345" or "12a456" get the
			// invalid-code tip and no request is made.
			if (!isNumber(content)) {
				dialogUtils.tipZenrelix("无效的验证码");
			} else {
				Register.vlidateCaptcha(http, owner, content, phone);
			}
		}
	}

	/**
	 * 判断输入验证码是否合法
	 * 
	 * @param str
	 *            <任意字符>
	 * @return true:合法
	 */
	private boolean isNumber(String str) {
		String regex = "^\\d{6}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		// Because the pattern is anchored with ^ and $, find here behaves like a full match.
		if (m.find())
			return true;
		else
			return false;
	}

	@Override
	protected void onWebEnd(int action, Object result) {
		switch (action) {
		default:
			break;
		}
	}

	@Override
	protected void onWebSuccess(int action, Object result) {
		// On action 2001, a "200" reply restarts the countdown and greys out and disables the
		// resend text until endTimer enables it again.
		switch (action) {
		case 2001:
			String res = result.toString();
			try {
				JSONObject json = new JSONObject(res);
				if ("200".equals(json.getString("resultcode"))) {
					myTimer.start();
					timerText.setEnabled(false);
					timerText.setBackgroundColor(Color.parseColor("#C5C5C5"));
				} else {
					dialogUtils.tipZenrelix(json.getString("resultinfo"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2005:
			// Action 2005 is parsed through ParseJson.parseState. On failure its resultinfo is
			// shown and the user stays on this screen to retry.
			ResultModel rm = ParseJson.parseState(result);
			if (rm.isSuccess()) {
				Intent intent = new Intent(this, Register3Activity.class);
				if ("find".equals(from)) {
					intent.putExtra("from", "find");
				}
				startActivityForResult(intent, 1200);
			} else {
				dialogUtils.tipZenrelix(rm.getResultinfo());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Passes RESULT_OK from the next screen up the chain and closes; a cancelled child leaves this
	 * screen open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dialogUtils.confirmZenrelix("验证短信可能略有延迟，确定返回并重新开始?", "返回", "等待", "",
					new ZenrelixConfirmDialog.OnBtnOkListener() {

						@Override
						public void onBtnOkClick() {
							finish();
						}
					});
			// Returning true consumes the back key, so the screen closes only through the dialog's
			// OK button.
			return true;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timerText:
			// The enabled flag also guards resending: clicks while the text is disabled send
			// nothing.
			if (timerText.isEnabled()) {
				if ("find".equals(from)) {
					Register.sendPhone(http, owner, "2", phone);
				} else {
					Register.sendPhone(http, owner, "1", phone);
				}
			}
			break;

		default:
			break;
		}
	}
}
