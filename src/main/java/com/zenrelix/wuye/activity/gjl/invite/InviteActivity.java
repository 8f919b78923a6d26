/*
 * Composes an invitation text and sends it with phone numbers picked from the device contacts. The
 * contact button opens PContactListActivity with the current selection, and its result, under
 * request code 100, refills parallel lists of numbers and names; the names appear in a grid that
 * is hidden while empty. The right header button sends request 15001 through the inherited http
 * logic, and a resultcode of 200 shows a toast and closes the screen.
 */
package com.zenrelix.wuye.activity.gjl.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.invate.ContactGVAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.invate.PhoneConModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviteActivity extends BaseRequestAcitvity implements
		View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener {

	private EditText msg_et;
	private ImageButton contact_bt;
	private GridView contact_list_gv;
	/**
	 * Default invitation text preloaded into the message field, which the user can edit before
	 * sending.
	 */
	private String str = "咱小区柚子的手机客户端啦！我正在用生活谷找咱小区物业、看物业通知、找家政服务，还能与邻居们畅聊......让咱们一起来聊聊咱小区吧！";
	/**
	 * connList holds the numbers sent with the request and connNameList the names shown in the
	 * grid, both filled in plist order.
	 */
	private List<String> connList, connNameList;
	/**
	 * Last selection returned by the picker; null until the first pick, and passed back to the
	 * picker so earlier choices come up ticked.
	 */
	private ArrayList<PhoneConModel> plist;
	private ContactGVAdapter adpter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_activity);
		initView();
		initData();
	}

	private void initView() {
		contact_bt = (ImageButton) findViewById(R.id.contact_bt);
		msg_et = (EditText) findViewById(R.id.msg_et);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setRightText("确定");
		msg_et.setText(str);
		contact_bt.setOnClickListener(this);
		contact_list_gv = (GridView) findViewById(R.id.contact_list_gv);
	}

	private void initData() {
		connList = new ArrayList<String>();
		// dialogUtils is an inherited field, created here before any tip can be shown.
		dialogUtils = new DialogUtils(this);
		connNameList = new ArrayList<String>();
		adpter = new ContactGVAdapter(this, connNameList);
		// Both lists were just created empty, so the grid starts hidden.
		if (connNameList.size() <= 0) {
			contact_list_gv.setVisibility(View.GONE);
		} else {
			contact_list_gv.setVisibility(View.VISIBLE);
		}
		contact_list_gv.setAdapter(adpter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				plist = (ArrayList<PhoneConModel>) data.getExtras().getSerializable("plist");
				// The picker returns the whole selection, so the lists are cleared rather than
				// appended to; an empty selection hides the grid again.
				connList.clear();
				connNameList.clear();
				for (PhoneConModel m : plist) {
					connList.add(m.getTel());
					connNameList.add(m.getName());

				}
				if (connNameList.size() <= 0) {
					contact_list_gv.setVisibility(View.GONE);
				} else {
					contact_list_gv.setVisibility(View.VISIBLE);
				}
				// connNameList is refilled in place, the same list object given to the adapter,
				// before the adapter is notified.
				adpter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * @description: 请求成功回调
	 * @param action
	 * @param obj
	 */
	@Override
	protected void onWebSuccess(int action, Object obj) {
		super.onWebSuccess(action, obj);
		switch (action) {
		// Action 15001 matches the id used in sendRequest.
		case 15001:ResultModel m = ParseJson.parseState(obj);
			if(m.getResultcode() != null
					&& m.getResultcode().equals("200")) {// 成功
				Toast.makeText(InviteActivity.this, "邀请已发送", Toast.LENGTH_LONG).show();
				finish();
			}else{
				// Any other code shows resultinfo; the empty-string prefix turns a null into the
				// text "null" rather than failing.
				dialogUtils.tipZenrelix(""+m.getResultinfo());
			}				
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_bt:
			Intent pintent = new Intent(this, PContactListActivity.class)
					.putExtra("connList", plist);
			startActivityForResult(pintent, 100);

			break;
		}

	}

	public void sendRequest(String sendContent,List<String> phoneList) { 
		HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sendContent",sendContent);
        params.put("phoneList", phoneList);
		// The "#CommId#" placeholder in the invite URL is replaced with the current user's
		// getCid() value, and the text and number list go as request parameters.
		http.sendRequest(owner, 15001,
				GjlUrl.Invite.INVITE_URL.replace("#CommId#", LifevaleApp
						.getCurUser().getCid()), params);
	}

	@Override
	public void onLeftBtnClck() {
		finish();

	}

	@Override
	public void onRightBtnClick(View view) {
		// The message is sent as typed, untrimmed; only an empty contact list blocks sending.
		String content = msg_et.getText().toString();
        if(connList.size()<=0)
        {
        	dialogUtils.tipZenrelix("联系人不能为空");
        }else if(connList.size()>0){
        	sendRequest(content, connList);
        }
		
	}
}
