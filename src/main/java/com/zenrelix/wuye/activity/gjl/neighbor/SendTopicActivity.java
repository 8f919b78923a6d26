/*
 * Posts a text-only topic to the user's community. The send button trims the input and rejects
 * empty text, or more than 140 characters, with a tip; otherwise it posts the text with action
 * 1022. A successful reply closes the screen with a toast, and a failed one shows the server's
 * message in an alert.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.HashMap;

/**
 * 发布话题
 */

public class SendTopicActivity extends BaseRequestAcitvity implements
		View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener {
	
	private EditText sendTxt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_topic_activity);
		
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		
		findViewById(R.id.sendBtn).setOnClickListener(this);
		
		sendTxt = (EditText) findViewById(R.id.sendTxt);
	}

	@Override
	protected void onWebSuccess(int action, Object data) {

		switch (action) {
		case 1022://发表话题
			ResultModel rm = ParseJson.parseState(data);
			if (rm.isSuccess()) {
				// finish only schedules the close, so the toast created after it is still shown.
				finish();
				Toast.makeText(this, "发表成功", Toast.LENGTH_SHORT).show();
			} else {
				dialogUtils.alertZenrelix("提示", rm.getResultinfo());
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendBtn: {
			String msgTxt = sendTxt.getText().toString().trim();
			// Both checks use the trimmed text, so surrounding spaces count toward neither rule;
			// break leaves the switch without sending.
			if (msgTxt.equals("")) {
				dialogUtils.tipZenrelix("请输入话题");
				break;
			}else if (msgTxt.length()>140) {
				dialogUtils.tipZenrelix("话题已超出140字");
				break;
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("topicContent", msgTxt);
			// commId and the user id placed in the URL both come from the current user.
			params.put("commId", LifevaleApp.getCurUser().getCid());
			http.sendRequest(owner, 1022,
					GjlUrl.Neighbor.TOPIC_SEND_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()),
					params);
			break;
		}
		}
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		
	}
	
}
