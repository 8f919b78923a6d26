/*
 * Shows the user's scanned-code history as a pull-to-refresh list and opens the matching detail
 * screen when an entry is tapped. Requests go through the inherited http helper, and their replies
 * come back by action code to onWebStart, onWebSuccess, onWebError and onWebEnd. Action 5001
 * carries a history page, 5002 the result of clearing, and 9003 and 12001 the activity and news
 * details fetched for a tapped entry. The datas list is shared with the adapter. pageNo records
 * which page the next 5001 reply belongs to, so onRefresh and onLoadMore set it before each page
 * request.
 */
package com.zenrelix.wuye.activity.gjl.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.QRHistoryAdapter;
import com.zenrelix.logic.gjl.parse.HuodongParse;
import com.zenrelix.logic.gjl.parse.NeighborFriendParse;
import com.zenrelix.logic.gjl.parse.QRCodeParse;
import com.zenrelix.logic.gjl.parse.ZixunParse;
import com.zenrelix.logic.gjl.port.HuodongPort;
import com.zenrelix.logic.gjl.port.QrcodePort;
import com.zenrelix.logic.gjl.port.ZixunPort;
import com.zenrelix.pojo.gjl.ActiveDetailModel;
import com.zenrelix.pojo.gjl.QRHistoryModel;
import com.zenrelix.pojo.gjl.ZixunDetailModel;
import com.zenrelix.view.gjl.dialog.SelectDownDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.ActivitiesDetails;
import com.zenrelix.wuye.activity.ComTrendsDetailsActivity;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;
import com.zenrelix.wuye.activity.gjl.distribute.DiscountDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.GroupDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录页
 * 
 */
public class QRCodeHistroyActivity extends BaseRequestAcitvity implements AdapterView.OnItemClickListener,
		HeaderWidget.OnHeaderBtnClickListener, X2ListView.IX2ListViewListener {

	private X2ListView lstView;
	private QRHistoryAdapter adapter;
	private List<QRHistoryModel> datas;
	/**
	 * Page of the last history request. A value of 1 makes the next 5001 reply replace the list
	 * instead of appending to it. Refresh resets it to 1, load-more raises it, and a failed
	 * load-more lowers it again.
	 */
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_history);

		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setHeaderTxt("历史记录");
		headerWidget.setRightVisible(View.VISIBLE);

		imageFetcher.setImageSize(500);

		lstView = (X2ListView) findViewById(R.id.list);
		// Load-more starts disabled and the footer is removed; onWebSuccess adds the footer back
		// only when a full page arrives.
		lstView.setPullLoadEnable(false);
		lstView.setPullRefreshEnable(true);
		lstView.setXListViewListener(this);
		datas = new ArrayList<QRHistoryModel>();
		// The adapter is built over datas, and every change below mutates datas and then calls
		// notifyDataSetChanged.
		adapter = new QRHistoryAdapter(datas, this, imageFetcher);
		lstView.setAdapter(adapter);
		lstView.setOnItemClickListener(this);

		lstView.removeFooterView();
		lstView.setNoneViewText("暂无历史记录");
	}

	@Override
	protected void onWebStart(int action, Object data) {
		// Action 5001 shows no loading dialog; its progress ends through stopRefresh and
		// stopLoadMore in onWebEnd. Clearing and detail lookups show the dialog.
		switch (action) {
		case 5001:// 历史记录列表
			break;

		default:
			dialogUtils.showLoading();
			break;
		}
	}

	@Override
	protected void onWebError(int action, Object data) {
		super.onWebError(action, data);
		// A failed load-more page is asked for again on the next load-more.
		if (action == 5001 && pageNo > 1)
			pageNo--;
	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		switch (action) {
		case 5001:// 历史记录列表
			ArrayList<QRHistoryModel> tmpDatas = QRCodeParse.parseHistory(data);
			// Page 1 replaces the list and later pages append to it.
			if (pageNo == 1) {
				datas.clear();
			}
			datas.addAll(tmpDatas);
			adapter.notifyDataSetChanged();
			// A page of 15 or more rows means more may follow, so the load-more footer is shown.
			// For example, 15 rows shows it and 9 rows hides it.
			if (tmpDatas.size() >= 15) {
				lstView.addFooterView();
			} else {
				lstView.removeFooterView();
			}
			// The empty-state text appears only when no rows remain after merging, for example
			// when a refresh returns 0 rows.
			if (datas.size() < 1) {
				lstView.addFooterNoneView();
			} else {
				lstView.removeFooterNoneView();
			}
			break;
		case 5002:// 清空历史记录
			boolean clearHistory = NeighborFriendParse.parseState(data);
			// On success the local list is emptied without reloading, and the empty-state view is
			// shown.
			if (clearHistory) {
				datas.clear();
				adapter.notifyDataSetChanged();
				dialogUtils.tipZenrelix("清空成功");
				lstView.addFooterNoneView();
			} else {
				dialogUtils.tipZenrelix("清空失败");
			}
			break;
		case 9003: {// 活动详情
			ActiveDetailModel adModel = HuodongParse.parseActiveDetail(data);
			Intent i = new Intent();
			i.setClass(this, ActivitiesDetails.class);
			i.putExtra("ActivityDetail", adModel.getActivitiesModel());
			startActivity(i);
			break;
		}
		case 12001: {// 资讯详情
			ZixunDetailModel zdModel = ZixunParse.parseActiveDetail(data);
			Intent i = new Intent();
			i.setClass(this, ComTrendsDetailsActivity.class);
			i.putExtra("CommodityDetails", zdModel.getTrendsModel());
			startActivity(i);
			break;
		}

		default:
			break;
		}
	}

	@Override
	protected void onWebEnd(int action, Object data) {
		// Both indicators are stopped after every request, whichever action it was.
		lstView.stopLoadMore();
		lstView.stopRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// List positions are one ahead of adapter indices, so list position 1 maps to the first
		// item.
		QRHistoryModel model = adapter.getItem(position - 1);
		// Concatenation turns the state into text whatever its type, so 0 and -1 are compared as
		// strings.
		String stateString = "" + model.getState();
		int intType = -1;
		try {
			// A type that is not a number leaves intType at -1. That value matches no case below,
			// so no removed-item tip is shown and the entry is still opened by its string type.
			intType = Integer.parseInt(model.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Entries with state 0 or -1 and a type from 10 to 60 only show a tip and stop. Other
		// types fall through and open normally.
		if (stateString.equals("0") || stateString.equals("-1")) {
			switch (intType) {
			case 10:
				dialogUtils.tipZenrelix("该优惠券已下架");
				return;
			case 20:
				dialogUtils.tipZenrelix("该团购已下架");
				return;
			case 30:
				dialogUtils.tipZenrelix("该商品已下架");
				return;
			case 40:
				dialogUtils.tipZenrelix("该套餐已下架");
				return;
			case 50:
				dialogUtils.tipZenrelix("该活动不存在");
				return;
			case 60:
				dialogUtils.tipZenrelix("该资讯不存在");
				return;

			default:
				break;
			}
		}
		String type = model.getType();
		// Activities (50) and news (60) need a detail request first; their screen opens from
		// onWebSuccess when 9003 or 12001 returns.
		if (type.equals("50")) {
			loadActivity(model.gethId());
		} else if (type.equals("60")) {
			loadZixun(model.gethId());
		} else if (type.equals("70")) {
			Intent webIntent = new Intent(this, QRCodeResultOthersActivity.class);
			webIntent.putExtra("header", "网址");
			webIntent.putExtra("dataDetail", model.getAddress());
			startActivity(webIntent);
		} else if (type.equals("80")) {
			Intent txtIntent = new Intent(this, QRCodeResultOthersActivity.class);
			txtIntent.putExtra("header", "文本");
			txtIntent.putExtra("dataDetail", model.getAddress());
			startActivity(txtIntent);
		} else {
			Intent i = new Intent();
			if (type.equals("10")) {
				i.setClass(this, DiscountDetailsActivity.class);// 优惠券详情
			} else if (type.equals("20")) {
				i.setClass(this, GroupDetailsActivity.class);// 团购详情
				i.putExtra("header", "团购");
			} else if (type.equals("30")) {
				i.setClass(this, GroupDetailsActivity.class);// 商品详情
				i.putExtra("header", "商品");
			} else if (type.equals("40")) {
				i.setClass(this, GroupDetailsActivity.class);// 套餐详情
				i.putExtra("header", "套餐");
			}
			// Types 10 to 40 pass the history id as pid, and -1 as the store under both key
			// spellings.
			i.putExtra("pid", model.gethId());
			i.putExtra("storeid", "-1");
			i.putExtra("storeId", "-1");
			i.putExtra("isself", model.getIsSelf());
			i.putExtra("couponType", model.getCouponType());
			startActivity(i);
		}
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		// The confirm dialog has the single choice 确定, and picking any item clears the history.
		SelectDownDialog dialog = new SelectDownDialog(this);
		dialog.setTitle("确认清空?");
		dialog.closeScroll();
		dialog.setDatas(new String[] { "确定" });
		dialog.setOnSelectDownItemClickListener(new SelectDownDialog.OnSelectDownItemClickListener() {

			@Override
			public void OnSelectDownItemClick(int position, String itemTxt) {
				clearList();

			}
		});
		dialog.show();
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts from page 1, so its reply replaces the whole list.
		pageNo = 1;
		loadList(1);

	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request so the reply is appended; onWebError lowers
		// it again if the request fails.
		pageNo++;
		loadList(pageNo);
	}

	private void loadList(int page) {
		QrcodePort.requestHistoryList(http, owner, page);
	}

	private void clearList() {
		// Nothing is sent when the list is already empty, so clearing an empty history shows no
		// tip.
		if (datas.size() >= 1) {
			QrcodePort.requestClearHistory(http, owner);
		}
	}

	private void loadActivity(String id) {
		HuodongPort.requestActiveDetail(http, owner, id);
	}

	private void loadZixun(String id) {
		ZixunPort.requestZixunDetail(http, owner, id);
	}

}
