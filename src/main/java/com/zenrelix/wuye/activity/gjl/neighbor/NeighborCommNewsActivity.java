/*
 * Shows a paged list of news items for one module, taken from the intent extras "classId",
 * "moduleName" and "childType". On start it posts a message-create request (action 1027) for the
 * module, resets the stored "noticeInt" count to 0 and cancels notification 1009999. Pull-down
 * reloads page 1 and load-more asks for the next page, both as action 1011 with 15 rows per page.
 * Tapping a row opens its details, and when that screen returns RESULT_OK its favourite and share
 * counts are copied back into the tapped row.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.NeighbourCommNewsAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.NeighborClassParse;
import com.zenrelix.pojo.TrendsModel;
import com.zenrelix.pojo.gjl.NeighborCommNewsModel;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.ComTrendsDetailsActivity;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一般无功能子模块列表显示
 * 
 */
public class NeighborCommNewsActivity extends BaseRequestAcitvity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		HeaderWidget.OnHeaderBtnClickListener,
		X2ListView.IX2ListViewListener {
	private NeighbourCommNewsAdapter adapter;
	private List<NeighborCommNewsModel> datas;
	private X2ListView lstView;
	/**
	 * Page last asked for, with 1 as the first page; onRefresh resets it, onLoadMore raises it,
	 * and a failed load-more lowers it.
	 */
	private int pageNo = 1;
	/**
	 * Adapter index of the row opened by onItemClick, read back in onActivityResult.
	 */
	private int curPostion = -1;
	/**
	 * Image size asked of the server; onCreate sets both values to the screen width, so images are
	 * square.
	 */
	private int imgW = 0;
	private int imgH = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighbor_comm_news);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setHeaderTxt(getIntent().getStringExtra("moduleName"));

		imgW = LifevaleApp.SCREEN_WIDTH;
		imgH = imgW;
		imageFetcher.setImageSize(imgW);

		lstView = (X2ListView) findViewById(R.id.list);
		lstView.setPullLoadEnable(false);
		lstView.setPullRefreshEnable(true);
		lstView.setXListViewListener(this);
		datas = new ArrayList<NeighborCommNewsModel>();
		adapter = new NeighbourCommNewsAdapter(datas, this, imageFetcher);
		lstView.setAdapter(adapter);
		lstView.setOnItemClickListener(this);
		createMsg();
		sharePre.setInt("noticeInt", 0);
		NotificationManager m = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		m.cancel(1009999);
	}

	@Override
	protected void onWebStart(int action, Object data) {

	}

	@Override
	protected void onWebError(int action, Object data) {
		super.onWebError(action, data);
		// A failed load-more page is asked for again on the next load-more.
		if (action == 1011 && pageNo > 1)
			pageNo--;
	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		switch (action) {
		// 一般无功能子模块列表
		case 1011:
			ArrayList<NeighborCommNewsModel> tmpDatas = NeighborClassParse
					.parseCommNewsList(data);
			// Page 1 replaces the list; later pages append to it.
			if (pageNo == 1) {
				datas.clear();
			}
			datas.addAll(tmpDatas);
			adapter.notifyDataSetChanged();
			// A page of 15 or more rows shows the load-more footer, and fewer hides it; an empty
			// page also shows a tip. Example: 15 rows → footer shown; 7 rows → footer removed.
			if (tmpDatas.size() >= 15) {
				lstView.addFooterView();
			} else {
				if (tmpDatas.size() < 1) {
					dialogUtils.tipZenrelix("无更多记录");
				}
				lstView.removeFooterView();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onWebEnd(int action, Object data) {
		super.onWebEnd(action, data);
		// Indicators are stopped only for list loads.
		if (action == 1011) {
			lstView.stopLoadMore();
			lstView.stopRefresh();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The code takes the adapter index as position minus one, e.g. position 3 → item 2, and
		// keeps it in curPostion for onActivityResult.
		curPostion = position - 1;
		Intent intent = new Intent(this, ComTrendsDetailsActivity.class);
		TrendsModel trendsModel = new TrendsModel();
		NeighborCommNewsModel model = adapter.getItem(position - 1);
		trendsModel.setCreateTime(model.getCreateTime());
		trendsModel.setDescription(model.getDescription());
		trendsModel.setTitle(model.getTitle());
		trendsModel.setSouceFrom(model.getSourceFrom());
		trendsModel.setDesImage(model.getImg());
		trendsModel.setFavState(model.getFavorState());
		trendsModel.setNewsId(model.getNewsId());
		trendsModel.setFavCount(model.getFavCount());
		trendsModel.setSendOutCount(model.getSendOutCount());
		// The row is copied into a TrendsModel under the extra "CommodityDetails"; request code
		// 110 routes the result back to onActivityResult.
		intent.putExtra("CommodityDetails", trendsModel);
		startActivityForResult(intent, 110);
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		startActivity(new Intent(this, HomeActivity.class));
	}

	/**
	 * 一般无功能子模块
	 * @param page
	 */
	private void commNewsList(int page) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("width", imgW + "");
		params.put("height", imgH + "");
		params.put("height_Detail", imgH + "");
		params.put("width_Detail", imgW + "");
		params.put("currentPage", page + "");
		params.put("pageSize", "15");
		params.put("classId", getIntent().getStringExtra("classId"));
		params.put("modeName", getIntent().getStringExtra("moduleName"));
		// The "#userid#" placeholder is filled first, then every remaining "#" becomes "0".
		http.sendRequest(owner, 1011, GjlUrl.Neighbor.DYNAMIC_HALL_URL
				.replace("#userid#", LifevaleApp.getCurUser().getUID()).replace(
						"#", "0"), params);
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		commNewsList(1);
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		commNewsList(pageNo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The details screen must return its TrendsModel as the extra "model". Only favourite
		// count, favourite state and share count are copied back into the row at curPostion.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 110) {
				TrendsModel trendsModel = (TrendsModel) data
						.getSerializableExtra("model");
				adapter.getItem(curPostion)
						.setFavCount(trendsModel.getFavCount());
				adapter.getItem(curPostion)
						.setFavorState(trendsModel.getFavState());
				adapter.getItem(curPostion)
						.setSendOutCount(trendsModel.getSendOutCount());
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void createMsg() {
		String mid = getIntent().getStringExtra("childType");
		String mName = getIntent().getStringExtra("moduleName");
		String frindId = LifevaleApp.getCurUser().getUID();
		// 子类型映射为模块编号
		if (mid.equals("-1")) {
			mid = "150";
		} else if (mid.equals("0")) {
			mid = "160";
		} else if (mid.equals("1")) {
			mid = "60";
		} else if (mid.equals("2")) {
			mid = "70";
		} else if (mid.equals("3")) {
			mid = "80";
		} else if (mid.equals("4")) {
			mid = "90";
		} else if (mid.equals("5")) {
			mid = "100";
		} else if (mid.equals("6")) {
			mid = "110";
		} else if (mid.equals("7")) {
			mid = "120";
		} else if (mid.equals("8")) {
			mid = "130";
		} else if (mid.equals("9")) {
			mid = "140";
			mName = "私信";
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("nickName", LifevaleApp.getCurUser().getNickName());
		params.put("mid", mid);
		params.put("mName", mName);
		params.put("ip", "0.0.0.0");
		params.put("comId", LifevaleApp.getCurUser().getCid());
		params.put("source", "30");
		// "#userid#" and then every other "#" in the URL are filled with the current user's UID.
		http.sendRequest(owner, 1027, GjlUrl.Neighbor.MSG_CREATE_URL.replace(
				"#userid#", LifevaleApp.getCurUser().getUID()).replace("#",
				frindId), params);
	}

}
