/*
 * Lists the votes of the current user's community in a pull-to-refresh list, 20 per page, and
 * opens the detail screen for a running vote. Pull-to-refresh and load-more set pageNo and call
 * sendRequst, and onWebSuccess parses the reply (action 14002) into datas; failures step pageNo
 * back, and onWebEnd stops the list's indicators after any request. A tapped in-progress vote is
 * handed to VoteDetailActivity as the "VoteInfoModel" extra.
 */
package com.zenrelix.wuye.activity.vote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.vote.VoteListAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.VoteParse;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.vote.VoteInfoModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @function 参与投票类别列表
 * */
public class VoteListActivity extends BaseRequestAcitvity implements
		HeaderWidget.OnHeaderBtnClickListener,
		X2ListView.IX2ListViewListener, AdapterView.OnItemClickListener {

	private int pageNo = 1;// 分页页码
	private int curPostion = -1;// 当前选中项

	private List<VoteInfoModel> datas;
	private X2ListView lstView;
	private VoteListAdapter adapter;

	// 宽和高
	private int imgW = 0;
	private int imgH = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_list_activity);
		initView();
		initData();
	}

	private void initView() {
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);

		
		// 保存当前图片 的宽和高
		imgW = LifevaleApp.SCREEN_WIDTH;

		// Square, screen-wide images; the same size is sent to the server for both list and detail
		// images.
		imgH = imgW;

		imageFetcher.setImageSize(imgW);

		lstView = (X2ListView) findViewById(R.id.list);
		lstView.setPullLoadEnable(false);
		lstView.setPullRefreshEnable(true);
		lstView.setXListViewListener(this);
		lstView.setOnItemClickListener(this);
	}

	/**
	 * @function 初始化列表适配器
	 */
	private void initData() {
		datas = new ArrayList<VoteInfoModel>();
		adapter = new VoteListAdapter(datas, this, imageFetcher);
		lstView.setAdapter(adapter);
		// dialogUtils must exist before any reply arrives, because onWebSuccess uses it for tips.
		dialogUtils = new DialogUtils(this);

	}

	@Override
	protected void onWebEnd(int action, Object data) {
		super.onWebEnd(action, data);
		// Runs for every action, so the indicators stop after success and failure alike.
		lstView.stopLoadMore();
		lstView.stopRefresh();
	}
	
	
	
	@Override
	protected void onWebError(int action, Object data) {
		super.onWebError(action, data);
		// A failed load-more page is asked for again on the next load-more.
		if (action == 14002 && pageNo > 1)
			pageNo--;
	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		super.onWebSuccess(action, data);
		ResultModel rm = null;
		switch (action) {
		case 14002:// 投票
			rm = VoteParse.parseState(data);
			if (!"200".equals(rm.getResultcode())) {
				dialogUtils.tipZenrelix("" + rm.getResultinfo());
				// A failed page 2 sets pageNo back to 1, so the next load-more asks for page 2
				// again.
				if (pageNo > 1)
					pageNo--;
				return;
			}

			ArrayList<VoteInfoModel> tmpDatas = VoteParse.parseVoteList(data);
			// Page 1 clears the old rows so a refresh replaces them.
			if (pageNo == 1) {
				datas.clear();
			}
			datas.addAll(tmpDatas);
			adapter.notifyDataSetChanged();
			// 20 matches the pageSize in sendRequst: a full page keeps the footer for more, an
			// empty page shows a no-more-records tip, and 1 to 19 rows end paging.
			if (tmpDatas.size() >= 20) {
				lstView.addFooterView();
			}else if (tmpDatas.size() < 1) {
				dialogUtils.tipZenrelix("无更多记录");
				lstView.removeFooterView();
			} else {
				lstView.removeFooterView();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions are one ahead of datas: position 1 maps to datas index 0.
		int Index = position - 1;

		Intent intent = new Intent(VoteListActivity.this,
				VoteDetailActivity.class);
		VoteInfoModel model = datas.get(Index);
		String state = model.getVoteState();
		// Only votes in progress (正在进行) open; taps on other rows do nothing.
		if ("正在进行".equals(state)) {
			intent.putExtra("VoteInfoModel", model);
			// Started for a result so the detail screen can report RESULT_OK after a vote or
			// comment.
			startActivityForResult(intent, 110);
		}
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
	public void onLeftBtnClck() {
		finish();
	}
	
	@Override
	public void onRightBtnClick(View view) {
	}
	
	public void sendRequst(int pageNo) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("width", imgW);
		params.put("height", imgH);
		params.put("width_Detail", imgW);
		params.put("height_Detail", imgH);
		params.put("userName", LifevaleApp.getCurUser().getUserName());
		params.put("pageSize", "20");
		params.put("pageIndex", pageNo);
		// The current user's community id fills #CommId#, so only that community's votes are
		// listed.
		http.sendRequest(owner, 14002,
				GjlUrl.Vote.LIST_URL.replace("#CommId#", LifevaleApp.getCurUser().getCid()), params);
	}


	
}
