/*
 * Form screen for adding a consignee. It validates name, address and mobile phone, then sends an
 * AddUsedConsignee request tagged with request code 4011 and this page's owner. On a successful
 * reply it returns a BuyerModel to the caller through setResult with the "data" extra. When
 * started with a BuyerModel in the "modify" extra, it prefills the fields and changes the header
 * title. Lifecycle messages go through handleStateMessage, which shows or closes the loading
 * dialog, toasts timeouts and errors, and routes successes to onWebSuccess.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.DistributeParse;
import com.zenrelix.pojo.gjl.BuyerModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.EditTextError;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 添加新联系人
 * 
 */
public class BuyerCreateActivity extends BasicAcitvity implements
		View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener {

	private IGjlLogic http;
	private DialogUtils dialogUtils;

	private EditTextError buyerName = null;// 收货人姓名

	private EditTextError buyerAddr = null;// 收货地址

	private EditTextError buyerPho = null;// 联系电话

	private EditTextError buyerNum = null;// 固定电话

	/**
	 * The text in this field is sent and returned as the consignee's postcode.
	 */
	private EditTextError buyerEmail = null;// 邮编

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_receipt_info);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		
		dialogUtils = new DialogUtils(this);

		buyerName = (EditTextError) findViewById(R.id.buyerName);
		buyerAddr = (EditTextError) findViewById(R.id.buyerAddr);
		buyerPho = (EditTextError) findViewById(R.id.buyerPho);
		buyerNum = (EditTextError) findViewById(R.id.buyerNum);
		buyerEmail = (EditTextError) findViewById(R.id.buyerEmail);

		findViewById(R.id.btnSubmit).setOnClickListener(this);
		
		// This extra is present only when the list screen's edit button opens the form. The same
		// add request is sent on submit whether or not the form was prefilled.
		Serializable obj = getIntent().getSerializableExtra("modify");
		if (obj != null) {
			headerWidget.setHeaderTxt("编辑收货人信息");
			BuyerModel model = (BuyerModel) obj;
			buyerName.setText(model.getConsigneeName());
			buyerAddr.setText(model.getConsigneeAddess());
			buyerPho.setText(model.getConsigneePhone());
			buyerNum.setText(model.getConsigneeFixedTelephone());
			buyerEmail.setText(model.getConsigneePostCode());
		}
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// 屏蔽掉非本页面的消息
		if (GjlMessageType.blockMsg(msg, owner)) {
			return;
		}
		MsgObjBean bean;
		switch (msg.what) {
		case GjlMessageType.MSG_START:
			dialogUtils.showLoading();
			break;
		case GjlMessageType.MSG_END:
			dialogUtils.closeLoading();
			onWebEnd();
			break;
		case GjlMessageType.MSG_SUCCESS:
			bean = (MsgObjBean) msg.obj;
			// Successes are routed by request code. This page only sends 4011, so any other code
			// falls through.
			onWebSuccess(bean.action, bean.obj);
			break;
		case GjlMessageType.MSG_TIMEOUT:
			Toast.makeText(this, "请求超时", Toast.LENGTH_SHORT).show();
			break;
		case GjlMessageType.MSG_NETWORKERROR:
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
			break;
		case GjlMessageType.MSG_FAILED:
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	protected void onWebSuccess(int action, Object data) {
		switch (action) {
		case 4011:
			// The reply is parsed into a ResultModel. Its result code becomes the new consignee's
			// ID, and its result info is shown when the reply reports failure.
			ResultModel newID = DistributeParse.parseBuyerNew(data);
			if (newID.isSuccess()) {
				// The returned model is rebuilt from the form's current text. The list screen
				// reads it back from the "data" extra after RESULT_OK.
				Intent dataIntent = new Intent();
				BuyerModel model = new BuyerModel();
				model.setConsigneeAddess(buyerAddr.getText().toString());
				model.setConsigneeFixedTelephone(buyerNum.getText().toString());
				model.setConsigneeID(newID.getResultcode());
				model.setConsigneeName(buyerName.getText().toString());
				model.setConsigneePhone(buyerPho.getText().toString());
				model.setConsigneePostCode(buyerEmail.getText().toString());
				dataIntent.putExtra("data", model);
				this.setResult(RESULT_OK, dataIntent);
				finish();
			} else {
				dialogUtils.alert(newID.getResultinfo()); 
			}
			break;
		default:
			break;
		}
	}

	protected void onWebEnd() {

	}

	private void loadData() {
		String addr = buyerAddr.getText().toString().trim();
		String pho = buyerPho.getText().toString().trim();
		String name = buyerName.getText().toString().trim();
		String num = buyerNum.getText().toString().trim();
		String code = buyerEmail.getText().toString().trim();

		String reStr = "";
		// Checks run in order and stop at the first failure, so each submit marks one field and
		// shows one tip. For example, a valid name with a 61-character address fails the length
		// check before the phone is looked at. Fixed telephone and postcode are sent without
		// checks.
		if (name.equals("")) {
			reStr = "请输入您的真实姓名";
			buyerName.markError();
		} else if (!Tools.checkName(name)) {
			reStr = "请输入2-32个汉字或字母";
			buyerName.markError();
		} else if (addr.equals("")) {
			reStr = "请输入您的收货地址";
			buyerAddr.markError();
		} else if (addr.length() > 60) {
			reStr = "收货地址已超过60字";
			buyerAddr.markError();
		} else if (pho.equals("")) {
			reStr = "请输入您的手机号码";
			buyerPho.markError();
		} else if (!Tools.isMobileNO(pho)) {
			reStr = "请输入有效的11位手机号码";
			buyerPho.markError();
		}

		// An empty reStr means every check passed, and only then does the request go out.
		if (reStr.length() > 0) {
			dialogUtils.tipZenrelix(reStr);
		} else { 
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("action", "AddUsedConsignee");
			map.put("ConsigneeAddess", addr);
			map.put("ConsigneePhone", pho);
			map.put("ConsigneeName", name);
			map.put("ConsigneeFixedTelephone", num);
			map.put("ConsigneePostCode", code);
			// The user name is read from the app's current user, so a user must be set before
			// submitting.
			map.put("userName", LifevaleApp.getCurUser().getUserName());
			// Code 4011 is the action that onWebSuccess matches when the reply comes back.
			http.sendRequest(owner, 4011,
					GjlUrl.Distribute.CONTACT_URL, map);
		}
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			loadData();
			break;

		default:
			break;
		}
	}
}
