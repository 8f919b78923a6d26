/*
 * Shows one class of work items, chosen by the publicType extra ("2", "3" or "4"), as a
 * pull-to-refresh list that loads in pages. onRefresh and onLoadMore set pageNo and call
 * sendRequst. The reply arrives in onWebSuccess under action 16003, which parses the page,
 * rebuilds or extends the shared datas list, notifies the adapter and shows or hides the footer
 * from the total page count. For type "2", three group buffers keep every page received so far, so
 * the grouped list can be redrawn whole. The header's right button starts creating an item, and
 * tapping a row opens it.
 */
package com.zenrelix.wuye.activity.gjl.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.Wuye.WorkAssignAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.WuyeParse;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.wuye.AssignItemModel;
import com.zenrelix.pojo.wuye.WuyeAssignModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborPublicCommunicationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkAssignActivity extends BaseRequestAcitvity implements
		HeaderWidget.OnHeaderBtnClickListener, X2ListView.IX2ListViewListener,
		AdapterView.OnItemClickListener {

	private X2ListView lstView;
	private int pageNo = 1;
	/**
	 * getInentData fills this from the launching Intent. It must run before initView, because the
	 * header title and every later type check call equals on it.
	 */
	private String classId = "";
	private String publicType = "";

	/**
	 * Type codes compared against publicType. They select the header title, the parser used in
	 * onWebSuccess, the screen the right button opens and the detail screen a row tap opens.
	 */
	public final String AssignType = "2";
	public final String ReportType = "3";
	public final String NotifyType = "4";
	private WorkAssignAdapter adapter;
	private List<AssignItemModel> datas;
	/**
	 * Group buffers used only for type "2". They grow with each page and are cleared only when
	 * page 1 arrives, so datas can be rebuilt from them with the right group counts.
	 */
	private List<AssignItemModel> entrustlist = new ArrayList<AssignItemModel>();
	private List<AssignItemModel> chargelist = new ArrayList<AssignItemModel>();
	private List<AssignItemModel> relist = new ArrayList<AssignItemModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_assign_activity);
		getInentData();

		initView();
		initData();
	}

	private void getInentData() {
		classId = getIntent().getStringExtra("classId");
		publicType = getIntent().getStringExtra("publicType");
	}

	private void initView() {
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setRightBg(R.drawable.btn_cicle_blue_bg);
		headerWidget.setRightText("新建");
		if (publicType.equals(AssignType))
			headerWidget.setHeaderTxt("工作交办");
		else if (publicType.equals(ReportType))
			headerWidget.setHeaderTxt("工作汇报");
		else if (publicType.equals(NotifyType))
			headerWidget.setHeaderTxt("内部通知");

		lstView = (X2ListView) findViewById(R.id.list);
		lstView.setPullLoadEnable(false);
		lstView.setPullRefreshEnable(true);
		lstView.setXListViewListener(this);
		lstView.setOnItemClickListener(this);
	}

	private void initData() {
		// datas is handed to the adapter once and is afterwards only changed in place, never
		// reassigned. Nothing here sends a request; the first page comes through onRefresh.
		datas = new ArrayList<AssignItemModel>();
		imageFetcher.setLoadingImage(R.drawable.ico_person_2x);
		adapter = new WorkAssignAdapter(this, datas, this.imageFetcher);
		lstView.setAdapter(adapter);
		dialogUtils = new DialogUtils(this);

	}

	@Override
	protected void onWebEnd(int action, Object data) {
		super.onWebEnd(action, data);
		// Runs after success and failure alike, so both pull indicators stop however request 16003
		// ended.
		if (action == 16003) {
			lstView.stopLoadMore();
			lstView.stopRefresh();
		}
	}

	@Override
	protected void onWebError(int action, Object data) {
		super.onWebError(action, data);
		// A failed load-more page is asked for again on the next load-more.
		if (action == 16003 && pageNo > 1)
			pageNo--;
	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		super.onWebSuccess(action, data);
		ResultModel rm;
		switch (action) {
		case 16003:
			rm = WuyeParse.parseState(data);
			// A non-200 result code shows its message, leaves the list unchanged and steps pageNo
			// back, so the next load-more asks for the same page.
			if (!"200".equals(rm.getResultcode())) {
				dialogUtils.tipZenrelix("" + rm.getResultinfo());
				if (pageNo > 1)
					pageNo--;
				return;
			}
			// 交办类型按分组累积，每次重建整个列表
			if (pageNo == 1) {
				datas.clear();
				entrustlist.clear();
				chargelist.clear();
				relist.clear();
			} else if (publicType.equals(AssignType)) {
				datas.clear();
			}

			WuyeAssignModel wuyeAssignModel = null;
			if (publicType.equals(AssignType)) {
				wuyeAssignModel = WuyeParse
						.parseAssignList(data);

				List<AssignItemModel> entrustlist1 = wuyeAssignModel
						.getEntrustList();
				if (entrustlist1 != null && entrustlist1.size() > 0) {
					entrustlist.addAll(entrustlist1);
				}
				if (entrustlist.size() > 0) {
					// A header row is a plain model with groupTag "1" and a label that carries the
					// running group size. onItemClick ignores these rows, and an empty group gets
					// no header.
					AssignItemModel model = new AssignItemModel();
					model.setGroupTag("1");
					model.setGroupTagName("我委托的(" + entrustlist.size() + ")");
					datas.add(model);
					datas.addAll(entrustlist);
				}

				List<AssignItemModel> chargelist1 = wuyeAssignModel
						.getChargeList();
				if (chargelist1 != null && chargelist1.size() > 0) {
					chargelist.addAll(chargelist1);
				}
				if (chargelist.size() > 0) {
					AssignItemModel model = new AssignItemModel();
					model.setGroupTag("1");
					model.setGroupTagName("我负责的(" + chargelist.size() + ")");
					datas.add(model);
					datas.addAll(chargelist);
				}

				List<AssignItemModel> relist1 = wuyeAssignModel
						.getRelationList();
				if (relist1 != null && relist1.size() > 0) {
					relist.addAll(relist1);
				}
				if (relist.size() > 0) {
					AssignItemModel model = new AssignItemModel();
					model.setGroupTag("1");
					model.setGroupTagName("我相关的(" + relist.size() + ")");
					datas.add(model);
					datas.addAll(relist);
				}
			} else if (publicType.equals(ReportType)
					|| publicType.equals(NotifyType)) {
				// Report and notify pages use only the relation list from parseReportList. Page 1
				// replaces the rows; later pages are appended without group headers.
				wuyeAssignModel = WuyeParse
						.parseReportList(data);
				List<AssignItemModel> relist1 = wuyeAssignModel
						.getRelationList();
				if (relist1 != null && relist1.size() > 0) {
					datas.addAll(relist1);
				}
			}
			adapter.notifyDataSetChanged();
			// A null total page count counts as 0, so the footer is removed. Example: a totalPage
			// of "3" keeps the footer on pages 1 and 2 and removes it on page 3.
			int totalpage = 0;
			if (wuyeAssignModel.getTotalPage() != null)
				totalpage = Integer.parseInt(wuyeAssignModel.getTotalPage());
			if (pageNo < totalpage) {
				lstView.addFooterView();
			} else {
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
		// pageSize is fixed at 20. pageIndex is this method's argument, which shadows the field.
		// The URL placeholders take classId and publicType straight from the Intent, plus the
		// current user's id and company id.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("classId", getIntent().getStringExtra("classId"));
		params.put("publicType", getIntent().getStringExtra("publicType"));
		params.put("pageSize", "20");
		params.put("pageIndex", pageNo);
		http.sendRequest(owner, 16003,
				GjlUrl.Wuye.One_Type_List_URL
						.replace("#PublicId#",
								getIntent().getStringExtra("classId"))
						.replace("#PublicType#",
								getIntent().getStringExtra("publicType"))
						.replace("#UserId#",
								LifevaleApp.getCurUser().getUID())
						.replace("#ComId#",
								LifevaleApp.getCurUser().getCid()),
				params);
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		// Types "2" and "3" both open ReportNewActivity, under request codes 1000 and 2000. Type
		// "4" opens the contact picker under 3000. Any other type does nothing.
		if (publicType.equals(AssignType))
			startActivityForResult(new Intent(this, ReportNewActivity.class)
					.putExtra("classId", classId).putExtra("publicType",
							publicType), 1000);
		else if (publicType.equals(ReportType))
			this.startActivityForResult(new Intent(this, ReportNewActivity.class)
					.putExtra("classId", classId).putExtra("publicType",
							publicType), 2000);
		else if (publicType.equals(NotifyType))
			startActivityForResult(new Intent(this,
					WuyeContactListActivity.class).putExtra("classId", classId)
					.putExtra("publicType", publicType), 3000);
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
		// Position 0 is never opened. Other rows are looked up through parent, and group header
		// rows (groupTag "1") are skipped.
		if (position >= 1) {
			AssignItemModel model = (AssignItemModel) parent
					.getItemAtPosition(position);
			if (!(model.getGroupTag() != null && model.getGroupTag().equals(
					"1"))) {
				// Notify items open the communication screen, with their title as moduleName and
				// with classId. Other types open ReportInfoActivity with the item and its type.
				if (publicType.equals(NotifyType)) {
					Intent intent = new Intent();
					intent.putExtra("AssignItemModel", model);
					intent.putExtra("publicType", publicType);
					intent.putExtra("classId", classId);
					intent.putExtra("moduleName", model.getTitle());
					intent.setClass(this, NeighborPublicCommunicationActivity.class);
					startActivity(intent);

				} else {
					Intent intent = new Intent();
					intent.putExtra("AssignItemModel", model);
					intent.putExtra("publicType", publicType);
					intent.setClass(this, ReportInfoActivity.class);
					startActivity(intent);
				}

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			default:
				break;
			}
		}

	}

}
