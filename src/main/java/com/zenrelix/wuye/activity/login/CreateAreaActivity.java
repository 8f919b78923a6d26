/*
 * Collects a new residential community's name, street, city and district, one applicant role and
 * acceptance of the agreement, then creates the community on the server in two requests. The right
 * header button first sends request 13001 to check the name. When that returns code "200", roles 1
 * and 2 go straight to request 13002, which creates the community. Role 3 instead hands the
 * collected fields to CreateAreaWuYeActivity, which adds property details and creates the
 * community there. Either path ends by returning the new comid and the typed name to this screen's
 * caller with RESULT_OK, while onCheckedChanged keeps type, isWuye and the header button in step
 * with the checkboxes.
 */
package com.zenrelix.wuye.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.gjl.distribute.ProDetailActivity;

import java.util.HashMap;

public class CreateAreaActivity extends BasicAcitvity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener,
		HeaderWidget.OnHeaderBtnClickListener {
	protected IGjlLogic http;
	protected DialogUtils dialogUtils;
	private EditText area_name;
	private EditText area_street;
	private TextView areaText;
	private CheckBox role_1;
	private CheckBox role_2;
	private CheckBox role_3;
	private CheckBox law_check;
	private HeaderWidget headerWidget;
	/**
	 * True only while role_3 is checked; it decides whether a successful name check opens the
	 * property screen instead of creating the community here.
	 */
	private boolean isWuye = false;
	
	/**
	 * Holds "1", "2" or "3" for the checked role, or "" when none is checked; it becomes the path
	 * segment of the create URL.
	 */
	private String type = "";
	/**
	 * cityid and districtid stay empty until the city picker (request 1100) returns; latitude and
	 * longtitude are overwritten in initData by the launching intent's extras, which are null when
	 * absent.
	 */
	private String cityid = "";
	private String districtid = "";
	private String latitude = "";
	private String longtitude  = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_area_activity);
		initView();
		initData();
	}

	private void initView() {
		area_name = (EditText) findViewById(R.id.area_name);
		area_street = (EditText) findViewById(R.id.area_street);

		areaText = (TextView) findViewById(R.id.areaText);
		areaText.setOnClickListener(this);

		headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setHeaderTxt("创建小区");
		headerWidget.setRightBg(R.drawable.bg_enter_button);
		headerWidget.setRightVisible(View.VISIBLE);
		headerWidget.setRightText("完成");
		headerWidget.setRightTxtColor(getResources().getColor(R.color.grgray));

		role_1 = (CheckBox) findViewById(R.id.role_1);
		role_2 = (CheckBox) findViewById(R.id.role_2);
		role_3 = (CheckBox) findViewById(R.id.role_3);
		law_check = (CheckBox) findViewById(R.id.law_check);
		role_1.setOnCheckedChangeListener(this);
		role_2.setOnCheckedChangeListener(this);
		role_3.setOnCheckedChangeListener(this);

		law_check.setOnCheckedChangeListener(this);
		findViewById(R.id.areaLayout).setOnClickListener(this);

		findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(CreateAreaActivity.this,
						ProDetailActivity.class);
				intent.putExtra(
						"uri",
						"file:///android_asset/help/Android.html");
				intent.putExtra("title", "协议");
				intent.putExtra("hiddenRight", true);
				startActivity(intent);

			}
		});
		// The finish button starts disabled and is only enabled while law_check is ticked, see
		// onCheckedChanged.
		headerWidget.setRightClickable(false);
	}

	private void initData() {
		dialogUtils = new DialogUtils(this);

		latitude=getIntent().getStringExtra("latitude");
		longtitude=getIntent().getStringExtra("longtitude");
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		http=(IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Messages that blockMsg flags for this owner are dropped before msg.obj is cast to
		// MsgObjBean.
		if (GjlMessageType.blockMsg(msg, owner)) {
			return;
		}
		
		MsgObjBean bean = (MsgObjBean) msg.obj;
		switch (msg.what) {
		case GjlMessageType.MSG_SUCCESS:
			onWebSuccess(bean.action, bean.obj);
			break;
		case GjlMessageType.MSG_START:
			onWebStart(bean.action, bean.obj);
			break;
		case GjlMessageType.MSG_END:
			// Each MSG_END that passes the filter hides the loading dialog, including action 999,
			// for which onWebStart never showed one.
			dialogUtils.endLoding();
			onWebEnd(bean.action, bean.obj);
			break;
		}
	}
	
	private void onWebSuccess(int action,Object rev){
		switch (action) {
		// Name check result: on "200" the flow branches on role (role 3 opens the property screen,
		// others create the community directly); any other code shows the server's resultinfo and
		// stays on this screen.
		case 13001:
			ResultModel model=ParseJson.parseState(rev);
			if("200".equals(model.getResultcode())){
				if(isWuye){//物业
					Intent intent=new Intent();
					intent.putExtra("cityid", cityid);
					intent.putExtra("districtid", districtid);
					intent.putExtra("area_name", area_name.getText().toString());
					intent.putExtra("area_street", area_street.getText().toString());
					intent.putExtra("latitude", latitude);
					intent.putExtra("longtitude", longtitude);
					intent.setClass(this, CreateAreaWuYeActivity.class);
					// Request code 1000 brings the property screen's comid back through
					// onActivityResult.
					startActivityForResult(intent, 1000);
					return;
				}
				//创建小区
				createCommunity(type, cityid, districtid,area_name.getText().toString(), area_street.getText().toString(), "", "", "");
			}else{
				dialogUtils.tipZenrelix(model.getResultinfo());
			}
			break;
		// Create result: parseStateTag reads the comId field into getOther, which is returned to
		// the caller together with the name still in area_name.
		case 13002:
			ResultModel modle = ParseJson.parseStateTag(rev, "comId");
			if ("200".equals(modle.getResultcode())) {
				String comid = modle.getOther();
				Intent intent = new Intent();
				intent.putExtra("comid", comid);
				intent.putExtra("comname", area_name.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				dialogUtils.tipZenrelix(modle.getResultinfo() + "");
			}
			break;
		}
	}
	
	private void onWebEnd(int action,Object obj){
		
	}
	
	private void onWebStart(int action,Object rev){
		if(action!=999){//局部刷新
			dialogUtils.startLoading();
		}
	}

	/**
	 * Makes the three role boxes act as a single choice. Unchecking another box fires this method
	 * again for each box whose state actually changes, setting type to "" (and for role_3 also
	 * isWuye false and the header text back to 完成), so each branch assigns its own type only after
	 * those calls. Example: with role_3 checked, ticking role_1 first runs role_3's unchecked
	 * branch, then sets type "1".
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == role_1) {
			if (isChecked) {
				role_2.setChecked(false);
				role_3.setChecked(false);
				type = "1";
			} else {
				type = "";
			}

		} else if (buttonView == role_2) {
			if (isChecked) {
				role_1.setChecked(false);
				role_3.setChecked(false);
				type = "2";
			} else {
				type = "";
			}

		} else if (buttonView == role_3) {
			if (isChecked) {
				isWuye = true;
				headerWidget.setRightText("下一步");
				role_1.setChecked(false);
				role_2.setChecked(false);
				type = "3";
			} else {
				type = "";
				isWuye = false;
				headerWidget.setRightText("完成");
			}

		}
		// law_check sits outside the role chain: ticking it enables the right button and whitens
		// its text, unticking disables it and greys the text again.
		if (buttonView == law_check && isChecked) {
			headerWidget.setRightClickable(true);
			headerWidget.setRightTxtColor(getResources().getColor(
					R.color.white_pr));

		} else if (buttonView == law_check) {
			headerWidget.setRightClickable(false);
			headerWidget.setRightTxtColor(getResources().getColor(
					R.color.grgray));
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.areaLayout:
			// 跳转到城市选择
			startActivityForResult(new Intent(this, Select_City_Activity.class)
					.putExtra("from", "create"), 1100);

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			String cityname;
			String districtname;
			// City picker result: the label shows the city and district names joined with no
			// separator, so names "A" and "B" give "AB"; the ids are kept for the create request.
			if (requestCode == 1100) {
				cityid = data.getStringExtra("cityid");
				cityname = data.getStringExtra("cityname");
				districtname = data.getStringExtra("districtname");
				districtid = data.getStringExtra("districtid");
				areaText.setText(cityname + districtname);
			} else if (requestCode == 1000) {
				Intent intent = new Intent();
				intent.putExtra("comid", data.getStringExtra("comid"));
				intent.putExtra("comname", area_name.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	/**
	 * Validates in a fixed order and shows only the first failing message: trimmed name, a city
	 * label no longer containing the picker's "xx", trimmed street, then a role. Valid input sends
	 * only the name check (13001); creation waits for its reply in onWebSuccess.
	 */
	@Override
	public void onRightBtnClick(View view) {
		String name = area_name.getText().toString().trim();
		String street = area_street.getText().toString().trim();
		String city = areaText.getText().toString().trim();
		if (isStrNull(name)) {
			dialogUtils.tipZenrelix("请输入小区名称");
		} else if (city.contains("xx")) {// 商区选择框的xx
			dialogUtils.tipZenrelix("请输入市区名称");
		} else if (isStrNull(street)) {
			dialogUtils.tipZenrelix("请输入街道名称");
		} else if (!(type.equals("1") || type.equals("2") || type.equals("3"))) {
			dialogUtils.tipZenrelix("请选择申请角色");
		} else {
			HashMap<String, Object> params=new HashMap<String, Object>();
	    	params.put("comName", name);
	    	http.sendRequest(owner, 13001, CommonDef.BASEURL_NJ_NEW+"/communityInfo/VerificateComName", params);
		}
	}

	/**
	 * True for null or empty text; callers trim first, so text of spaces alone counts as empty.
	 */
	private boolean isStrNull(String str) {
		boolean i = false;
		if (str == null || "".equals(str) || str.length() == 0) {
			i = true;
		}
		return i;
	}
	
	/**
	 * Sends request 13002. replace runs on the path literal before the concatenation, so type "2"
	 * yields BASEURL_NJ_NEW + "/communityInfo/2/CreateCommunity"; this screen passes the three
	 * property arguments as "".
	 */
	private void createCommunity(String type, String cityId,
			String distanctId, String comName, String comAddress,
			String propertyName, String propertyNumber, String propertyImg) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cityId", cityId);
		params.put("distanctId", distanctId);
		params.put("comName", comName);
		params.put("comAddress", comAddress);
		params.put("propertyName", propertyName);
		params.put("propertyNumber", propertyNumber);
		params.put("propertyImg", propertyImg);
		params.put("latitude", latitude);
		params.put("longtitude", longtitude);
		String url = CommonDef.BASEURL_NJ_NEW
				+ "/communityInfo/#type#/CreateCommunity".replace("#type#", type);
		http.sendRequest(owner, 13002, url, params);
	}
}
