/*
 * Shows a paged list of household services filtered by a two-level service type picked from a
 * drop-down popup. The first-level id and name come from the launching intent. Startup first
 * requests the type list (action 17001), and only a successful type response starts a refresh of
 * the service list (action 17002). Picking a second-level type stores its id and refreshes the
 * list again. The current filter (firstId, secondId) and the page counter pageNo are fields shared
 * by the popup handlers, the refresh and load-more callbacks, and the response handler.
 */
package com.zenrelix.wuye.activity.housemaking;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.homemaking.HMakingTypeAdapter;
import com.zenrelix.adapter.homemaking.HMakingTypeAdapter2;
import com.zenrelix.adapter.homemaking.HouseInfoListAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.HomeMakingParse;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.homemaking.FirstTypeModel;
import com.zenrelix.pojo.homemaking.HouseInfoModel;
import com.zenrelix.pojo.homemaking.SecondTypeModel;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.HeaderWidget.OnHeaderBtnClickListener;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.view.gjl.widget.X2ListView.IX2ListViewListener;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HMakingListActivity extends BaseRequestAcitvity implements
		IX2ListViewListener, OnItemClickListener, OnClickListener,OnHeaderBtnClickListener{

	private X2ListView lstView;
	private HouseInfoListAdapter lstAdapter;
	/**
	 * 1-based page of the service list last requested; reset by refresh, bumped by load-more and
	 * stepped back when a page fails.
	 */
	private int pageNo = 1;
	private List<HouseInfoModel> datas = new ArrayList<HouseInfoModel>();

	private PopupWindow typeWindow;
	private LinearLayout type_ll;
	private TextView selected_type;
	private ImageView selected_icon;
	private ListView typeList;
	private ListView searchList;
	private HMakingTypeAdapter typeAdapter;
	private HMakingTypeAdapter2 typeAdapter2;
	/**
	 * First-level types shown in searchList; each entry also carries its own second-level list,
	 * which is copied into typeDatas2 when it is picked.
	 */
	private List<FirstTypeModel> typeDatas = new ArrayList<FirstTypeModel>();
	private List<SecondTypeModel> typeDatas2 = new ArrayList<SecondTypeModel>();

	private String firstId = "";
	/**
	 * Sent as secondId on every list request until a second-level type is picked.
	 */
	private String secondId = "-1";
	private String firstName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmakinglist_activity);
		getIntentData();
		initView();
		initData();
	}
	
	private void getIntentData(){
		// Requires both extras; getExtras() returns null when the intent has none, which would
		// fail here.
		firstId = getIntent().getExtras().getString("firstId");
		firstName = getIntent().getExtras().getString("firstName");
	}

	private void initView() {
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		View mPopView = LayoutInflater.from(this).inflate(
				R.layout.pop_search_layout, null);
		typeList = (ListView) mPopView.findViewById(R.id.class_result_listview);
		searchList = (ListView) mPopView
				.findViewById(R.id.search_result_listview);
		typeWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// On older Android versions a PopupWindow only dismisses on outside touches or back when
		// it has a background drawable, so it is set together with the two flags below.
		typeWindow.setBackgroundDrawable(new BitmapDrawable());
		typeWindow.setFocusable(true);
		typeWindow.setOutsideTouchable(true);
		// Undoes the orange text and arrow icon that onClick sets when the popup opens, however
		// the popup is closed.
		typeWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				selected_type.setTextColor(getResources().getColor(
						R.color.black));
				selected_icon.setImageResource(R.drawable.cc_housetypearrowbtnuns2x);
			}
		});
		lstView = (X2ListView) findViewById(R.id.list);
		// Load-more starts off and is governed by footer views added or removed in onWebSuccess
		// once the page count is known.
		lstView.setPullLoadEnable(false);
		lstView.setPullRefreshEnable(true);
		lstView.setXListViewListener(this);
		lstView.setOnItemClickListener(this);
		lstAdapter = new HouseInfoListAdapter(datas, null, 0);
		lstView.setAdapter(lstAdapter);

		typeAdapter = new HMakingTypeAdapter(typeDatas, null, 0);
		searchList.setAdapter(typeAdapter);
		typeAdapter2 = new HMakingTypeAdapter2(typeDatas2, null, 0);
		typeList.setAdapter(typeAdapter2);

		type_ll = (LinearLayout) findViewById(R.id.type_ll);
		type_ll.setOnClickListener(this);
		selected_type = (TextView) findViewById(R.id.selected_type);
		selected_icon = (ImageView) findViewById(R.id.selected_icon);
		//填写一进来的名字
		if(firstName != null){
			// Only the first-level name is known at start, so the label reads "name-全部" until a
			// second-level type is picked.
			selected_type.setText(firstName + "-"
					+"全部");	
		}
	}

	private void initData() {
		// Choosing a first-level type only swaps the second-level list and updates
		// firstId/firstName; the service list is not reloaded until a second-level type is picked.
		searchList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				typeAdapter.setSelectedPosition(arg2);
				List<SecondTypeModel> tmp = typeDatas.get(arg2).getSecondTypeInfo();
				typeDatas2.clear();
				typeDatas2.addAll(tmp);
				firstId = typeDatas.get(arg2).getFirstId();
				firstName = typeDatas.get(arg2).getFirstName();
				typeAdapter2.notifyDataSetChanged();
			}
		});

		typeList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Picking a second-level type updates the label, stores the filter id, reloads
				// from page 1 and closes the popup, whose dismiss listener resets the colours.
				if(typeDatas2.get(arg2) != null){
					selected_type.setText(firstName + " - "
							+ typeDatas2.get(arg2).getName());
					//保存2级列表的Id 用来请求数据
					secondId = typeDatas2.get(arg2).getId();
					lstView.startRefresh();
					typeWindow.dismiss();
				}
			}
		});
		sendTypeListRequest();
	}

	/**
	 * 请求分类列表
	 */
	public void sendTypeListRequest() {
		http.sendRequest(owner, 17001, GjlUrl.HomeMaking.Type_URL,
				null);
	}

	@Override
	protected void onWebStart(int action, Object data) {
		// For the list request the pull indicators are stopped, and the type request shows a
		// loading dialog that onWebEnd closes.
		if (action == 17002) {
			lstView.stopRefresh();
			lstView.stopLoadMore();
		} else if (action == 17001) {
			dialogUtils.startLoading();
		}
	}

	@Override
	protected void onWebEnd(int action, Object data) {
		if (action == 17002) {
			lstView.stopRefresh();
			lstView.stopLoadMore();
		} else if (action == 17001) {
			dialogUtils.closeLoading();;;
		}
	}

	@Override
	protected void onWebError(int action, Object data) {
		super.onWebError(action, data);
		// A failed load-more page is asked for again on the next load-more.
		if (action == 17002 && pageNo > 1)
			pageNo--;
	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		super.onWebSuccess(action, data);
		switch (action) {
		case 17001:
			// The service list is first refreshed only after the type list loads successfully.
			ResultModel rm = HomeMakingParse.parseState(data);
			if (!"200".equals(rm.getResultcode())) {
				dialogUtils.tipZenrelix("" + rm.getResultinfo());
				return;
			}
			List<FirstTypeModel> tmpDatas = HomeMakingParse.parseTypeList(data);
			typeDatas.addAll(tmpDatas);
			typeAdapter.notifyDataSetChanged();
			lstView.startRefresh();
			break;
		case 17002:
			ResultModel rm2 = HomeMakingParse.parseState_total(data);
			if (!"200".equals(rm2.getResultcode())) {
				dialogUtils.tipZenrelix("" + rm2.getResultinfo());
				// Same step-back as in onWebError, so that with pageNo 3 a rejected page leaves
				// pageNo at 2 and the next load-more asks for page 3 again.
				if (pageNo > 1)
					pageNo--;
				return;
			}
			List<HouseInfoModel> tmpDatas2 = HomeMakingParse
					.parseHomeMakingList(data);
			// Page 1 replaces the list (refresh); later pages are appended.
			if(pageNo == 1){
				datas.clear();
			}
			datas.addAll(tmpDatas2);
			lstAdapter.notifyDataSetChanged();
			int totalpage = 0;
			// getOther holds the total page count as a decimal string; null leaves totalpage 0,
			// which counts as no further pages.
			if(rm2.getOther() != null){
				totalpage = Integer.parseInt(rm2.getOther());	
			}
			// Example: with other "5", page 2 keeps the load-more footer, while page 5 removes it
			// and shows "暂无服务" only if the list is still empty.
			if(totalpage!=0&&pageNo < totalpage){
				lstView.addFooterView();
				lstView.removeFooterNoneView();
			}else{
				if (datas.size() < 1) {
					lstView.setNoneViewText("暂无服务");
					lstView.addFooterNoneView();
				} else {
					lstView.removeFooterNoneView();
				}
				lstView.removeFooterView();
			}
			break;
		}
	}

	/**
	 * 请求服务列表
	 */
	public void sendMakingListRequest(String firstId, String secondId,
			String pageIndex) {
		// With a null or empty firstId no request is sent at all.
		if (firstId != null && !"".equals(firstId)) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("pageSize", "20");
			params.put("firstId", firstId);
			params.put("secondId", secondId);
			params.put("pageIndex", pageIndex);
			// The URL's #comid# placeholder is filled with the current user's cid, and pages hold
			// 20 items.
			http.sendRequest(owner, 17002,
					GjlUrl.HomeMaking.List_URL.replace("#comid#", LifevaleApp
							.getCurUser().getCid()), params);
		}
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		sendMakingListRequest(firstId, secondId, "" + pageNo);
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		sendMakingListRequest(firstId, secondId, "" + pageNo);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// List positions are offset by one from datas, so position 1 opens datas.get(0) and
		// position 0 is ignored.
		if (pos >= 1) {
			HouseInfoModel model = datas.get(pos - 1);
			if (model != null) {
				Intent intent = new Intent();
				intent.setClass(this, HMakingInfoActivity.class);
				intent.putExtra("houseInfoModel", model);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type_ll:
			// The popup opens under the type bar, which turns orange with the selected arrow until
			// dismissal.
			typeWindow.showAsDropDown(type_ll);
			selected_type.setTextColor(getResources().getColor(
					R.color.orange));
			selected_icon.setImageResource(R.drawable.cc_housetypearrowbtns2x);
			typeAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		
	}

}
