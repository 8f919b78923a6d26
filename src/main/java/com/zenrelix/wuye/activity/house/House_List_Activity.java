/*
 * Shows the current user's sale and rental listings in two expandable lists, with two tab labels
 * to switch between them. The parent HouseMainActivity picks the tab through its tabType field,
 * which onResume reads, applies and resets. loadData and cancelSell send actions 8003 and 8004
 * through the base class's http object. onWebSuccess writes each parsed reply into datasSell or
 * datasHire according to the type field when the reply arrives, and onWebEnd stops both lists'
 * loading indicators. A child button asks for confirmation before cancelling the tapped group's
 * listing.
 */
package com.zenrelix.wuye.activity.house;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.HouseParse;
import com.zenrelix.pojo.house.NewsListChildModel;
import com.zenrelix.pojo.house.NewsListGroupModel;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.widget.X2ExpandableListView;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;
import com.zenrelix.wuye.activity.shh.HouseMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 出租、出售列表
 * 
 */
public class House_List_Activity extends BaseRequestAcitvity implements
		View.OnClickListener, NewsListAdapter.OnNewsListChildBtnClickListener,
		X2ExpandableListView.IX2ExpandableListViewListener {

	/**
	 * Each list is the same instance its adapter receives in initList, so replies must be written
	 * with clear and addAll rather than by assigning a new list.
	 */
	private List<NewsListGroupModel> datasSell;// 出售列表数据
	private List<NewsListGroupModel> datasHire;// 出租列表数据

	private NewsListAdapter adapterSell;
	private NewsListAdapter adapterHire;

	private X2ExpandableListView lstSell;
	private X2ExpandableListView lstHire;

	private TextView sell_news;
	private TextView hire_news;

	/**
	 * Set in onBtnClick and read both by the confirm callback and by the 8004 reply, each time
	 * against whichever list type names at that moment.
	 */
	private int groupSellPos;// 点击的出售的组Id
	/**
	 * Holds "forsell" or "forhire", selects the list that replies and refreshes apply to, and is
	 * substituted into request URLs.
	 */
	private String type = "forsell";

	/**
	 * Cleared at the end of onCreate, which finishes before onResume runs.
	 */
	boolean iscreate=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_list);
		
		initView();
		initListener();
		initList();
		
		iscreate=false;
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// getParent() is cast without a check, so this activity must run as a child of
		// HouseMainActivity; tabType 0 selects the rental list and 1 the sale list, and other
		// values leave the tab as it is.
		HouseMainActivity activity = (HouseMainActivity) getParent();
		int typeInt = activity.tabType;
		switch (typeInt) {
		case 0:
			hire_news.setBackgroundResource(R.drawable.shape_white2_bg);
			sell_news.setBackgroundResource(R.drawable.house_selectbg);

			hire_news.setTextColor(Color.parseColor("#00c8f2"));
			sell_news.setTextColor(Color.WHITE);

			lstHire.setVisibility(View.VISIBLE);
			lstSell.setVisibility(View.GONE);

			type = "forhire";
			
			if (!iscreate) {
				loadData("forhire");
			}
			break;
		case 1:
			sell_news.setBackgroundResource(R.drawable.shape_white2_bg);
			hire_news.setBackgroundResource(R.drawable.house_selectbg);

			sell_news.setTextColor(Color.parseColor("#00c8f2"));
			hire_news.setTextColor(Color.WHITE);

			lstSell.setVisibility(View.VISIBLE);
			lstHire.setVisibility(View.GONE);

			type = "forsell";
			if (!iscreate) {
				loadData("forsell");
			}
			break;
		default:
			break;
		}

		// Resetting to -1 means a later resume, such as returning from another screen, keeps the
		// user's tab instead of reapplying the parent's choice and reloading.
		activity.tabType = -1;
		
	}

	@Override
	protected void onWebSuccess(int action, Object data) {

		switch (action) {
		case 8003:
		//从服务器获取接口
			List<NewsListGroupModel> lstModels = HouseParse.parseNewsList(data);

			if (type.equals("forsell")) {
				datasSell.clear();
				datasSell.addAll(lstModels);
				adapterSell.notifyDataSetChanged();

				// An empty result shows the list's "none" footer, and a non-empty one removes it.
				if (lstModels.size() < 1) {
					lstSell.addFooterNoneView();
				} else {
					lstSell.removeFooterNoneView();
				}
			} else {
				datasHire.clear();
				datasHire.addAll(lstModels);
				adapterHire.notifyDataSetChanged();

				if (lstModels.size() < 1) {
					lstHire.addFooterNoneView();
				} else {
					lstHire.removeFooterNoneView();
				}
			}
			break;
		// On success the group is marked "CANCELED" and the returned record is put in front of its
		// details.
		case 8004:
		//取消销售
			NewsListChildModel resModel = HouseParse.parseCancelSell(data);

			if (resModel.isSuccess()) {
				if (type.equals("forsell")) {
					datasSell.get(groupSellPos).setState("CANCELED");
					datasSell.get(groupSellPos).getDetails().add(0, resModel);
					adapterSell.notifyDataSetChanged();
				} else {
					datasHire.get(groupSellPos).setState("CANCELED");
					datasHire.get(groupSellPos).getDetails().add(0, resModel);
					adapterHire.notifyDataSetChanged();
				}
				
				Toast.makeText(this, "申请撤销成功", Toast.LENGTH_LONG).show();
			} else {
				dialogUtils.tipZenrelix("申请失败");
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onWebEnd(int action, Object data) {
		

		// Both lists are stopped on every reply, regardless of the action or which tab is visible.
		lstSell.stopLoadMore();
		lstHire.stopLoadMore();
		lstSell.stopRefresh();
		lstHire.stopRefresh();
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.sell_news:
			// Switching tabs here only changes styling, visibility and type and sends no request,
			// so the shown list keeps its last data until a pull to refresh.
			sell_news.setBackgroundResource(R.drawable.shape_white2_bg);
			hire_news.setBackgroundResource(R.drawable.house_selectbg);

			sell_news.setTextColor(Color.parseColor("#00c8f2"));
			hire_news.setTextColor(Color.WHITE);

			lstSell.setVisibility(View.VISIBLE);
			lstHire.setVisibility(View.GONE);

			type = "forsell";

			int sell = datasSell.size();
			break;
		case R.id.hire_news:
			hire_news.setBackgroundResource(R.drawable.shape_white2_bg);
			sell_news.setBackgroundResource(R.drawable.house_selectbg);

			hire_news.setTextColor(Color.parseColor("#00c8f2"));
			sell_news.setTextColor(Color.WHITE);

			lstHire.setVisibility(View.VISIBLE);
			lstSell.setVisibility(View.GONE);

			type = "forhire";

			int hire = datasHire.size();
			break;
		default:
			break;
		}
	}

	/*
	 * 刷新数据
	 */
	private void loadData(String type) {
		System.out.println("...loadData>>>>>"+owner);
		// "#userid#" is replaced before the bare "#", because replacing "#" first would break the
		// user-id placeholder; the remaining marker then receives type, such as "forhire".
		http.sendRequest(owner, 8003,
				GjlUrl.House.NEWS_LIST_URL
						.replace("#userid#", LifevaleApp.getCurUser().getUID())
						.replace("#", type), null);
	}

	/*
	 * 申请撤销
	 */
	private void cancelSell(String id) {
		// "#1#" receives the group id and "#2#" the current list type.
		http.sendRequest(owner, 8004,
				GjlUrl.House.CANCEL_SELL_URL.replace("#1#", id).replace("#2#",
						type), null);
	}

	private void initView() {
		lstSell = (X2ExpandableListView) findViewById(R.id.listSell);
		lstHire = (X2ExpandableListView) findViewById(R.id.listHire);

		sell_news = (TextView) findViewById(R.id.sell_news);
		hire_news = (TextView) findViewById(R.id.hire_news);
	}

	private void initList() {
		datasSell = new ArrayList<NewsListGroupModel>();
		datasHire = new ArrayList<NewsListGroupModel>();

		adapterSell = new NewsListAdapter(datasSell);
		adapterHire = new NewsListAdapter(datasHire);

		lstSell.setAdapter(adapterSell);
		lstHire.setAdapter(adapterHire);

		adapterSell.setOnNewsListChildBtnClickListener(this);
		adapterHire.setOnNewsListChildBtnClickListener(this);

		lstSell.setPullLoadEnable(true);
		lstHire.setPullLoadEnable(true);

		lstSell.removeFooterView();
		lstHire.removeFooterView();

		lstSell.setX2ExpandableListViewListener(this);
		lstHire.setX2ExpandableListViewListener(this);

	}

	private void initListener() {
		sell_news.setOnClickListener(this);
		hire_news.setOnClickListener(this);
	}

	@Override
	public void onBtnClick(int groupPosition, int childPosition) {

		// childPosition is ignored, so cancellation acts on the whole group, and the group's id is
		// looked up only when the user confirms.
		groupSellPos = groupPosition;

		dialogUtils.confirmZenrelix("提示", "确定撤销申请",
				new ZenrelixConfirmDialog.OnBtnOkListener() {

					@Override
					public void onBtnOkClick() {

						String id = "";
						if (type.equals("forsell")) {
							id = datasSell.get(groupSellPos).getId();
						} else {
							id = datasHire.get(groupSellPos).getId();
						}

						cancelSell(id);
					}

				});
	}

	// ///////////////////////以下是X2ExpandableListViewListener//////////////////////
	@Override
	public void onRefresh() {
		// Reloads only the list named by type, although both lists share this listener.
		loadData(type);
	}

	@Override
	public void onLoadMore() {
	}

}
