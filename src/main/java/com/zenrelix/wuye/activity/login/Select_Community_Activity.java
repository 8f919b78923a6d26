/*
 * Lists the communities of the district in the "districtid" extra and returns the chosen one to
 * the caller. onCreate binds an empty list and init sends the request. handleStateMessage appends
 * the reply and shows loading and error tips. A tap puts "comid" and "comname" in the result and
 * finishes with RESULT_OK.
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
import com.zenrelix.pojo.login.LoginCommunityModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.BasicAcitvity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区界面
 */
public class Select_Community_Activity extends BasicAcitvity implements HeaderWidget.OnHeaderBtnClickListener {
	
	private ListView communitylist = null;
	private Select_Community_Adapter adapter = null;
	/**
	 * Shared with the adapter by reference, so replies are added in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<LoginCommunityModel> loginCommunityModel;
	public ILoginLogic loginLogic;
	private DialogUtils dialogUtils;
	/**
	 * While true, handleStateMessage ignores every message, so a reply arriving while paused is
	 * lost.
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
		setContentView(R.layout.select_community);
		dialogUtils = new DialogUtils(this);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		communitylist = (ListView)findViewById(R.id.communitylist);
		loginCommunityModel = new ArrayList<LoginCommunityModel>();
		adapter  = new Select_Community_Adapter(this,loginCommunityModel);
		
		communitylist.setAdapter(adapter);
		setListener();
		init();
	}
	
    private void init(){
		Intent intent = this.getIntent();	
	    System.out.println(intent.getStringExtra("districtid"));
	    String districtid = intent.getStringExtra("districtid");
	    // loginLogic must have been set by initLogics before onCreate reaches here; a missing
	    // extra is passed on as null.
	    this.loginLogic.selectCommunityList(districtid);	
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleStateMessage(Message msg) {
		if(isLockMsg){
			return;
		}
		List<LoginCommunityModel> tmpLst;
		switch (msg.what) {
		// 服务器交互消息
		// 加载小区列表
		case 103:{
			tmpLst = (List<LoginCommunityModel>) msg.obj;
			this.loginCommunityModel.addAll(tmpLst);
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
			dialogUtils.showLoading("加载小区列表...");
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
		communitylist.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
				Intent data = new Intent();
				// position indexes the same list the adapter shows, so it maps straight to the
				// tapped community.
				data.putExtra("comid", loginCommunityModel.get(position).getCommunityId());
				data.putExtra("comname", loginCommunityModel.get(position).getCommunityName());
				
				setResult(Activity.RESULT_OK, data);
				finish();
			}

			
		});
	}

	@Override
	protected void initLogics() {
		this.loginLogic = (ILoginLogic) this.getLogicByInterfaceClass(ILoginLogic.class);
	}

	@Override
	public void onLeftBtnClck() {
		// Leaving by the header button sets no result, so the caller receives RESULT_CANCELED.
		this.finish();
	}

	@Override
	public void onRightBtnClick(View view) {
	}
}
