/*
 * Lets the user pick contacts from a person list fetched once at creation (action 16005). The
 * right button gathers every row whose isChecked is set. For publicType "4" it posts a new notice
 * naming those contacts (action 16009) and finishes with RESULT_OK once the server answers 200.
 * For "2" or "3" it hands the chosen models back to the caller instead. When the screen is started
 * with selectChanger true, the adapter's getCheckedItem callback returns the single tapped contact
 * at once as "checkedCharge".
 */
package com.zenrelix.wuye.activity.gjl.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.Wuye.WuyeContactListAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.WuyeParse;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.wuye.WuyeContactModel;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WuyeContactListActivity extends BaseRequestAcitvity implements
		HeaderWidget.OnHeaderBtnClickListener, WuyeContactListAdapter.CallBack {

	private X2ListView lstView;
	private WuyeContactListAdapter adapter;
	private List<WuyeContactModel> datas;
	private String publicType = "";

	/**
	 * When true, one tap ends the screen with that contact. Otherwise choices are read only when
	 * the right button is pressed.
	 */
	private boolean selectChanger = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuye_list_activity);
		getIntentData();

		initView();
		initData();
	}

	private void getIntentData() {
		publicType = getIntent().getStringExtra("publicType");
		// A missing extra becomes "", which matches none of the type branches in onRightBtnClick,
		// so the button then only collects the selection.
		if(publicType == null)publicType ="";
		selectChanger = getIntent().getBooleanExtra("selectChanger", false);
	}

	private void initView() {

		lstView = (X2ListView) findViewById(R.id.list);
		lstView.setPullLoadEnable(false);
		// Both pull gestures are off; the list is loaded once by the request sent from initData.
		lstView.setPullRefreshEnable(false);
		lstView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	private void initData() {
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setHeaderTxt("选择联系人");
		headerWidget.setRightBg(R.drawable.btn_cicle_blue_bg);
		headerWidget.setRightText("确定");
		datas = new ArrayList<WuyeContactModel>();
		imageFetcher.setLoadingImage(R.drawable.ico_person_2x);
		adapter = new WuyeContactListAdapter(datas, imageFetcher, 0);
		adapter.setCallBack(this);
		lstView.setAdapter(adapter);

		sendRequst();
	}

	@Override
	protected void onWebStart(int action, Object data) {
		super.onWebStart(action, data);
	}

	@Override
	protected void onWebEnd(int action, Object data) {
		super.onWebEnd(action, data);

	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		super.onWebSuccess(action, data);
		ResultModel rm;
		List<WuyeContactModel> tmpDatas;
		switch (action) {

		case 16005:
			rm = WuyeParse.parseState(data);
			if (!"200".equals(rm.getResultcode())) {
				dialogUtils.tipZenrelix("" + rm.getResultinfo());
				return;
			}
			
			tmpDatas = WuyeParse.parseWuyePersonList(data);
			// Results are appended without clearing datas; in this class the list is requested
			// only once, from initData.
			datas.addAll(tmpDatas);
			adapter.notifyDataSetChanged();

			break;
		case 16009:
			rm = WuyeParse.parseState(data);
			// A non-200 reply to the notice shows its message and keeps the screen open, so the
			// user can press the button again.
			if (!"200".equals(rm.getResultcode())) {
				dialogUtils.tipZenrelix("" + rm.getResultinfo());
				return;
			}else{
				setResult(RESULT_OK);
				finish();
			}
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
		// Collects the contacts whose isChecked is true, in list order; both branches below use
		// this list.
		ArrayList<WuyeContactModel> unCheckedList= new ArrayList<WuyeContactModel>();
		for(int i=0;i<datas.size();i++){
			if(datas.get(i).isChecked()){
				unCheckedList.add(datas.get(i));
			}
		}
		
		if(publicType.equals("4")){
			if(unCheckedList.size()<1){
				dialogUtils.tipZenrelix("请选择联系人");
				return;
			}
			// Example: checked contacts A (id 7) and B (id 9) give names "A,B" and ids "7,9". A
			// single contact gives no comma.
			WuyeContactModel model = unCheckedList.get(0);
			String names = model.getRealName();
			String ids = model.getUserId();
			for(int i=1;i<unCheckedList.size();i++){
				model = unCheckedList.get(i);
				names += ","+model.getRealName();
				ids += ","+model.getUserId();
			}
			

			sendRequstNotify(names, ids);
		}else if(publicType.equals("2")||publicType.equals("3")){
			// Types "2" and "3" send the list back even when it is empty, under the extra key
			// "unCheckedList".
			Intent intent = new Intent();
			intent.putExtra("unCheckedList", unCheckedList);
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	public void sendRequst() {
		http.sendRequest(owner,16005, GjlUrl.Wuye.Get_WuyePerson_URL.replace("#UserId#",
				LifevaleApp.getCurUser().getUID()).replace("#ComId#", LifevaleApp.getCurUser().getCid()), null);
	}
	/**
	 * 发通知
	 * @param relationUserName
	 * @param relationUserId
	 */
	public void sendRequstNotify(String relationUserName,String relationUserId) {
		// Only the relation names and ids carry data; the charge fields, content and address are
		// sent as empty strings. classId and both URL placeholders come from the Intent, so the
		// URL uses the raw publicType extra, not the defaulted field.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("classId", getIntent().getStringExtra("classId"));
		params.put("publicType", publicType);
		params.put("chargeUserName", "");
		params.put("userId", LifevaleApp.getCurUser().getUID());
		params.put("comId", LifevaleApp.getCurUser().getCid());
		params.put("content", "");
		params.put("chargeUserId", "");
		params.put("address", "");
		params.put("relationUserName", relationUserName);
		params.put("relationUserId", relationUserId);
		http.sendRequest(owner,16009, GjlUrl.Wuye.New_Assign_URL.replace("#PublicId#",
				getIntent().getStringExtra("classId")).replace("#PublicType#", getIntent().getStringExtra("publicType")),params);
	}

	@Override
	public void getCheckedItem(WuyeContactModel item) {
		// Without selectChanger the callback does nothing here; onRightBtnClick reads the checked
		// state later.
		if(selectChanger){
			Intent intent = new Intent();
			intent.putExtra("checkedCharge",item);
			setResult(RESULT_OK,intent);
			finish();
		}
		
	}
}
