/*
 * Shows the districts of one city and lets the user pick one. onCreate binds an empty list to the
 * adapter, and init requests districts for the "cityid" extra. handleStateMessage appends each
 * reply to that list and shows the loading and error tips. The "from" extra decides what a tap
 * does: "create" returns the district straight to the caller, and any other value opens community
 * selection with request code 110. onActivityResult hands that screen's OK result up unchanged.
 */
package com.zenrelix.wuye.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.login.ILoginLogic;
import com.zenrelix.pojo.login.LoginCityDistrictModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.BasicAcitvity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区域界面
 */
public class Select_Area_Activity extends BasicAcitvity implements HeaderWidget.OnHeaderBtnClickListener {
	
	private ListView arealist = null;
	private Select_Area_Adapter adapter = null;
	/**
	 * Shared with the adapter by reference, so replies are added in place and followed by
	 * notifyDataSetChanged rather than replacing the list.
	 */
	private List<LoginCityDistrictModel> loginCityDistrictModel;
	public ILoginLogic loginLogic;
	private DialogUtils dialogUtils;
	/**
	 * Set in onPause and cleared in onResume; while set, handleStateMessage returns at once, so
	 * replies and tips arriving while paused are dropped, not queued.
	 */
	private boolean isLockMsg = false;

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_area);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		dialogUtils = new DialogUtils(this);
		arealist = (ListView)findViewById(R.id.arealist);
		loginCityDistrictModel = new ArrayList<LoginCityDistrictModel>();
		adapter  = new Select_Area_Adapter(this,loginCityDistrictModel);
		arealist.setAdapter(adapter);
		setListener();
		init();
	}
	
	/**
	 * loginLogic must already be set by initLogics before onCreate reaches this call. "create"
	 * uses selectCityAllDistrictList, and any other value, including a missing extra, uses
	 * selectCityDistrictList.
	 */
	private void init(){
		Intent intent = this.getIntent();
		System.out.println(intent.getStringExtra("cityid"));
		String cityid = intent.getStringExtra("cityid");
		if("create".equals(this.getIntent().getStringExtra("from"))){
			this.loginLogic.selectCityAllDistrictList(cityid);
		}else{
			this.loginLogic.selectCityDistrictList(cityid);
		}
	
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void handleStateMessage(Message msg) {
		if(isLockMsg){
			return;
		}
		List<LoginCityDistrictModel> tmpLst;
		switch (msg.what) {
		// 服务器交互消息
		// 加载区列表
		case 102:
		case 131:{
			tmpLst = (List<LoginCityDistrictModel>) msg.obj;
			this.loginCityDistrictModel.addAll(tmpLst);
			adapter.notifyDataSetChanged();
			if(tmpLst.size()<1){
				dialogUtils.tipZenrelix("无记录");
			}
			break;
		}
		

		// 界面状态信息
		case GjlMessageType.MSG_END:
			dialogUtils.closeLoading();
			break;
		case GjlMessageType.MSG_FAILED:
			dialogUtils.tipZenrelix("请求失败");
			break;
		case GjlMessageType.MSG_START:
			dialogUtils.showLoading("加载区列表...");
			break;
		case GjlMessageType.MSG_TIMEOUT:
			dialogUtils.tipZenrelix("网络超时");
			;
			break;
		case GjlMessageType.MSG_NETWORKERROR:
			dialogUtils.tipZenrelix("网络错误");
			;
			break;
		}

	}

	private void setListener() {
		arealist.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
				Intent intent = new Intent();
				// position indexes loginCityDistrictModel directly, which holds because the
				// adapter wraps that same list.
				intent.putExtra("districtid", loginCityDistrictModel.get(position).getDistrictId());
				// In create mode the reply carries the city id and name forwarded from this
				// screen's own intent plus the chosen district, so the caller gets the whole
				// selection at once.
				if("create".equals(Select_Area_Activity.this.getIntent().getStringExtra("from"))){
					intent.putExtra("from", "create");
					intent.putExtra("cityid", Select_Area_Activity.this.getIntent().getStringExtra("cityid"));
					intent.putExtra("cityname", Select_Area_Activity.this.getIntent().getStringExtra("cityname"));
					intent.putExtra("districtname", loginCityDistrictModel.get(position).getDistrictName());
					Select_Area_Activity.this.setResult(Activity.RESULT_OK, intent);
					Select_Area_Activity.this.finish();
				}else {
					intent.setClass(Select_Area_Activity.this, Select_Community_Activity.class);
					Select_Area_Activity.this.startActivityForResult(intent,110);
				}
			}

			
		});
	}

	@Override
	protected void initLogics() {
		this.loginLogic = (ILoginLogic) this.getLogicByInterfaceClass(ILoginLogic.class);
	}

	@Override
	public void onLeftBtnClck() {
		// Finishing without setResult gives the caller RESULT_CANCELED.
		this.finish();
	}

	@Override
	public void onRightBtnClick(View view) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK reply to the community request is forwarded; a cancel keeps this screen open
		// so another district can be chosen.
		if(resultCode==Activity.RESULT_OK&&requestCode==110){
			this.setResult(Activity.RESULT_OK, data);
			this.finish();
		}
	}
}
