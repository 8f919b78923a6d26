/*
 * Fourth step: takes a nickname of at most 10 characters and sends it to Register.verify. On a
 * "200" reply it saves the name under "name" and opens Register5Activity with "register" set to
 * true. RESULT_OK from that screen is passed up, so the earlier steps close in turn.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册--输入昵称
 * 
 */
public class Register4Activity extends BaseRequestAcitvity implements HeaderWidget.OnHeaderBtnClickListener {
	EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register4);
		HeaderWidget header = (HeaderWidget) findViewById(R.id.header);
		header.setOnHeaderBtnClickListener(this);
		header.setHeaderTxt("设置昵称");
		header.setRightText("下一步");
		editText = (EditText) findViewById(R.id.regName);
		// Clears any saved nickname, so the only name kept is one the server has accepted this
		// time.
		sharePre.setString("name", "");
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		String name = editText.getText().toString().trim();
		if (name == null || "".equals(name)) {
			dialogUtils.tipZenrelix("请输入昵称");
		} else if (name.length() > 10) {
			dialogUtils.tipZenrelix("昵称已超出10个字");
		} else {
			Register.verify(http, owner, name);
		}
	}

	@Override
	protected void onWebSuccess(int action, Object result) {
		switch (action) {
		case 2003:
			String v = result.toString();
			try {
				JSONObject json = new JSONObject(v);
				if ("200".equals(json.getString("resultcode"))) {
					sharePre.setString("name", editText.getText().toString().trim());
					Intent intent = new Intent(this, Register5Activity.class);
					intent.putExtra("register", true);
					startActivityForResult(intent, 1200);
				} else {
					dialogUtils.tipZenrelix(json.getString("resultinfo"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Unlike the earlier steps, a malformed reply here also shows a retry tip to the
				// user.
				dialogUtils.tipZenrelix("昵称验证失败，请重试");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only request 1200 with RESULT_OK is passed up; backing out of the next screen leaves
			// this one open.
			if (requestCode == 1200) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
