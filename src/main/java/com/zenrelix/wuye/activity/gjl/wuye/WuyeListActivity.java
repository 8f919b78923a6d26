/*
 * Shows a pull-to-refresh list of WuyeModel entries for the classId passed in the Intent.
 * onRefresh resets pageNo to 1 and onLoadMore increments it, and both call sendRequst. The reply
 * reaches onWebSuccess under action 16001. There the entries are read from the JSON and either
 * replace datas (page 1) or extend it, and the footer is set from how many entries came back.
 */
package com.zenrelix.wuye.activity.gjl.wuye;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.Wuye.WuyeListAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.VoteParse;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.wuye.WuyeModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.List;

public class WuyeListActivity extends BaseRequestAcitvity implements
		HeaderWidget.OnHeaderBtnClickListener, X2ListView.IX2ListViewListener,
		AdapterView.OnItemClickListener {

	private X2ListView lstView;
	private int pageNo = 1;
	
	private WuyeListAdapter adapter;
	private List<WuyeModel> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuye_list_activity);

		initView();
		initData();
	}

	private void initView() {
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		lstView = (X2ListView) findViewById(R.id.list);
		// Pull-up loading is disabled. Nothing in this class sends a request at creation, so the
		// first load comes through onRefresh.
		lstView.setPullLoadEnable(false);
		lstView.setPullRefreshEnable(true);
		lstView.setXListViewListener(this);
		lstView.setOnItemClickListener(this);
	}

	private void initData() {
		datas = new ArrayList<WuyeModel>();
		adapter = new WuyeListAdapter(datas,
				imageFetcher,R.layout.addexam_list_item);
		lstView.setAdapter(adapter);
		dialogUtils = new DialogUtils(this);

	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		sendRequst(pageNo);
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		sendRequst(pageNo);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onWebEnd(int action, Object data) {
		super.onWebEnd(action, data);
		// Runs whatever the outcome, so both pull indicators stop once request 16001 ends.
		if (action == 16001) {
			lstView.stopLoadMore();
			lstView.stopRefresh();
		}
	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		super.onWebSuccess(action, data);
		ResultModel rm;
		ArrayList<WuyeModel> tmpDatas;
		switch (action) {
		case 16001:
			rm = VoteParse.parseState(data);
			if (!"200".equals(rm.getResultcode())) {
				dialogUtils.tipZenrelix("" + rm.getResultinfo());
				return;
			}
			// The reply is turned into text and its "propertyInfoList" array is read into
			// WuyeModel objects; the TypeToken carries the generic list type that Gson needs.
			tmpDatas = new Gson().fromJson(JsonParser.parseString("" + data).getAsJsonObject()
					.get("propertyInfoList"), new TypeToken<ArrayList<WuyeModel>>() {
					}.getType());
			
			// Only page 1 clears the list; later pages are appended after the rows already shown.
			if (pageNo == 1){
				datas.clear();
			}
			datas.addAll(tmpDatas);
			adapter.notifyDataSetChanged();
			// Twenty entries count as a full page. With 20 the footer stays, with 7 it is removed,
			// and with 0 the "暂无记录" placeholder is shown before the footer is removed.
			if (tmpDatas.size() >= 20) {
				lstView.addFooterView();
			} else {
				if(tmpDatas.size()<1){
					lstView.setNoneViewText("暂无记录");
					lstView.addFooterNoneView();
				}
				lstView.removeFooterView();
			}
			return;
		default:
			break;
		}

	}

	/**
	 * 请求列表数据
	 * 
	 * @param pageNo
	 */
	public void sendRequst(int pageNo) {
		// The placeholders take the classId extra and the current user's id and company id; no
		// body parameters are sent.
		http.sendRequest(owner, 16001, GjlUrl.Wuye.List_URL.replace("#PublicId#", getIntent().getStringExtra("classId"))
				.replace("#UserId#", LifevaleApp.getCurUser().getUID()).replace("#ComId#", LifevaleApp.getCurUser().getCid()), null);
	}

}
