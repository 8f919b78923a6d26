/*
 * Reads classId and publicType from the starting intent, then shapes the header and fields from
 * the type. The person in charge and the related persons come back from WuyeContactListActivity
 * through startActivityForResult, under two request codes. The publish button checks the text and,
 * for an assignment, that a person in charge was chosen. Then sendRequst posts every field to one
 * of two URLs, and onWebSuccess reads the reply: result code "200" sets RESULT_OK and finishes,
 * and any other code shows the server's message and keeps the screen open.
 */
package com.zenrelix.wuye.activity.gjl.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.base.GjlAction;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.WuyeParse;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.wuye.WuyeContactModel;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Writes a new item of one class: publicType "2" assigns a task to a person in charge, "3" files
 * a work report. Related persons and an address are optional. On success the screen returns
 * RESULT_OK to WorkAssignActivity.
 */
public class ReportNewActivity extends BaseRequestAcitvity implements
		HeaderWidget.OnHeaderBtnClickListener, View.OnClickListener {

	/**
	 * Compared with equals against publicType, these two values pick four things: the header
	 * title, whether the person-in-charge row shows, whether a person in charge is required, and
	 * which URL and action the request uses.
	 */
	public final String AssignType = "2";
	public final String ReportType = "3";

	/** Request codes for WuyeContactListActivity: pick the person in charge, pick related persons. */
	private static final int REQUEST_CHARGE = 100;
	private static final int REQUEST_RELATION = 101;

	/**
	 * Passed on in both contact-list intents, sent as a parameter, and put in place of #PublicId#
	 * in the request URL.
	 */
	private String classId = "";
	private String publicType = "";

	private EditText content;
	private EditText curAddr;
	private View charge_linear;
	private ImageView charg_heard;
	private TextView charge_name;
	private TextView relation_person_tag;

	/**
	 * Stays null until a REQUEST_CHARGE result arrives. onRightBtnClick requires it only for type
	 * "2", and sendRequst sends "" for its name and id while it is null.
	 */
	private WuyeContactModel charger;
	/**
	 * Rebuilt from scratch on every REQUEST_RELATION result and sent as they are, so both stay ""
	 * when no related person was picked.
	 */
	private String relationUserName = "";
	private String relationUserId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_new_activity);
		// getIntentData has to run before initView, because initView branches on publicType.
		getIntentData();
		initView();
	}

	private void getIntentData() {
		classId = getIntent().getStringExtra("classId");
		publicType = getIntent().getStringExtra("publicType");
	}

	private void initView() {
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setRightBg(R.drawable.btn_cicle_blue_bg);
		headerWidget.setRightText("发布");
		// Any type other than "2" or "3" sets no header title here.
		if (publicType.equals(AssignType))
			headerWidget.setHeaderTxt("新建交办");
		else if (publicType.equals(ReportType))
			headerWidget.setHeaderTxt("新建汇报");

		content = (EditText) findViewById(R.id.content);
		curAddr = (EditText) findViewById(R.id.curAddr);
		charge_linear = findViewById(R.id.charge_linear);
		charg_heard = (ImageView) findViewById(R.id.charg_heard);
		charge_name = (TextView) findViewById(R.id.charge_name);
		relation_person_tag = (TextView) findViewById(R.id.relation_person_tag);

		// A report has no person in charge, so its row is hidden.
		if (publicType.equals(AssignType)) {
			charge_linear.setVisibility(View.VISIBLE);
			charge_linear.setOnClickListener(this);
		} else {
			charge_linear.setVisibility(View.GONE);
		}
		relation_person_tag.setOnClickListener(this);
		// This placeholder shows in charg_heard while onActivityResult loads the chosen person's
		// head image.
		imageFetcher.setLoadingImage(R.drawable.ico_person_2x);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charge_linear:
			// The contact list returns the first contact checked as "checkedCharge".
			startActivityForResult(new Intent(this, WuyeContactListActivity.class)
					.putExtra("classId", classId)
					.putExtra("publicType", publicType)
					.putExtra("selectChanger", true), REQUEST_CHARGE);
			break;
		case R.id.relation_person_tag:
			// For types "2" and "3" the contact list returns the checked contacts as "unCheckedList".
			startActivityForResult(new Intent(this, WuyeContactListActivity.class)
					.putExtra("classId", classId)
					.putExtra("publicType", publicType), REQUEST_RELATION);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves charger and the related-person strings as they were.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CHARGE:
			charger = (WuyeContactModel) data.getSerializableExtra("checkedCharge");
			charge_name.setText(charger.getRealName());
			if (charger.getUserHead() != null)
				imageFetcher.loadImage(charger.getUserHead(), charg_heard);
			break;
		case REQUEST_RELATION:
			ArrayList<WuyeContactModel> list = (ArrayList<WuyeContactModel>) data
					.getSerializableExtra("unCheckedList");
			// Names and ids are joined with commas in the same order, as the notice does.
			relationUserName = "";
			relationUserId = "";
			// For example, contacts A (id 7) and B (id 9) give "A,B" and "7,9". The comma goes in
			// only before the second and later entries, and an empty list leaves both strings "".
			for (int i = 0; i < list.size(); i++) {
				WuyeContactModel model = list.get(i);
				if (i > 0) {
					relationUserName += ",";
					relationUserId += ",";
				}
				relationUserName += model.getRealName();
				relationUserId += model.getUserId();
			}
			relation_person_tag.setText(relationUserName);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		String text = content.getText().toString();
		// Only an exactly empty text is refused; text of spaces passes. The address is never
		// checked and may be empty.
		if (text.equals("")) {
			dialogUtils.tipZenrelix("请输入内容");
			return;
		}
		// A report skips this check and is sent with empty chargeUserName and chargeUserId.
		if (publicType.equals(AssignType) && charger == null) {
			dialogUtils.tipZenrelix("请选择负责人");
			return;
		}
		sendRequst(text, curAddr.getText().toString());
	}

	/**
	 * 发布交办或汇报
	 * @param text
	 * @param address
	 */
	public void sendRequst(String text, String address) {
		// Both types send the same ten keys; only the URL and the action number differ below.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("classId", classId);
		params.put("publicType", publicType);
		params.put("chargeUserName", charger == null ? "" : charger.getRealName());
		params.put("userId", LifevaleApp.getCurUser().getUID());
		params.put("comId", LifevaleApp.getCurUser().getCid());
		params.put("content", text);
		params.put("chargeUserId", charger == null ? "" : charger.getUserId());
		params.put("address", address);
		params.put("relationUserName", relationUserName);
		params.put("relationUserId", relationUserId);
		// Type "2" goes to New_Assign_URL with New_Assign_Action, and every other type goes to
		// New_One_URL with New_Report_Action. In both, #PublicId# is replaced by classId and
		// #PublicType# by publicType, and the action number is what onWebSuccess switches on.
		if (publicType.equals(AssignType)) {
			http.sendRequest(owner, GjlAction.Wuye.New_Assign_Action, GjlUrl.Wuye.New_Assign_URL
					.replace("#PublicId#", classId).replace("#PublicType#", publicType), params);
		} else {
			http.sendRequest(owner, GjlAction.Wuye.New_Report_Action, GjlUrl.Wuye.New_One_URL
					.replace("#PublicId#", classId).replace("#PublicType#", publicType), params);
		}
	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		super.onWebSuccess(action, data);
		switch (action) {
		// Both actions share one handler, because the reply has the same shape for each.
		case GjlAction.Wuye.New_Assign_Action:
		case GjlAction.Wuye.New_Report_Action:
			ResultModel rm = WuyeParse.parseState(data);
			// The comparison puts the literal first, so a missing result code counts as failure
			// rather than throwing. On failure the screen stays open and the user can send again.
			if (!"200".equals(rm.getResultcode())) {
				dialogUtils.tipZenrelix("" + rm.getResultinfo());
				return;
			}
			// The result is set before finish so that the starting screen receives RESULT_OK.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
}
