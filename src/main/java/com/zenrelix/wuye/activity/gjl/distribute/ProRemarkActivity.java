/*
 * Shows a paged list of reviews for one item, whose id comes from the launching intent's "id"
 * extra. Pull-to-refresh and load-more set pageNo and call getDataList, which sends request 7001
 * through the IGjlLogic obtained in initLogics. Replies come back as handler messages to
 * handleStateMessage, which routes successes to onWebSuccess and request ends to onWebEnd.
 * onWebSuccess replaces the list on page 1 and appends on later pages, shows or hides the
 * load-more footer by whether the page was full, and updates the review count label.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.RemarkedListAdapter;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.RemarkParse;
import com.zenrelix.pojo.HKRemarkedModel;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论列表
 */
public class ProRemarkActivity extends BasicAcitvity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		HeaderWidget.OnHeaderBtnClickListener,
		X2ListView.IX2ListViewListener {

	private ImageFetcher imageFetcher;
	private TextView totalRemark;

	private List<HKRemarkedModel> datas;
	private RemarkedListAdapter adapter;
	private X2ListView lstView;
	/**
	 * One-based page of the latest request; onRefresh resets it to 1 and onLoadMore raises it
	 * before the request is sent.
	 */
	private int pageNo = 1;
	private IGjlLogic http;
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_remark_man);

		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);

		// 图片异步加载框架
		imageFetcher = new ImageFetcher(this, 50);
		imageFetcher.setImageCache(new ImageCache(this, "zenrelixCache"));
		imageFetcher.setLoadingImage(R.drawable.none_header);

		totalRemark = (TextView) findViewById(R.id.totalRemark);

		lstView = (X2ListView) findViewById(R.id.list);
		datas = new ArrayList<HKRemarkedModel>();
		adapter = new RemarkedListAdapter(datas, this, imageFetcher);
		lstView.setAdapter(adapter);
		lstView.setOnItemClickListener(this);
		// Load-more starts disabled and without a footer; onWebSuccess adds the footer only after
		// a full page arrives.
		lstView.setPullLoadEnable(false);
		lstView.setPullRefreshEnable(true);
		lstView.setXListViewListener(this);
		lstView.removeFooterView();
		lstView.setNoneViewText("亲，暂无评价哦！");
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// When blockMsg returns true the message is dropped before any state changes.
		if (GjlMessageType.blockMsg(msg, owner)) {
			return;
		}
		switch (msg.what) {
		case GjlMessageType.MSG_FAILED:
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
			break;
		case GjlMessageType.MSG_END:
			onWebEnd();
			break;
		case GjlMessageType.MSG_SUCCESS:
			MsgObjBean bean2 = (MsgObjBean) msg.obj;
			onWebSuccess(bean2.action, bean2.obj);
			break;
		case GjlMessageType.MSG_TIMEOUT:
			Toast.makeText(this, "请求超时", Toast.LENGTH_SHORT).show();
			break;
		case GjlMessageType.MSG_NETWORKERROR:
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
			break;
		case GjlMessageType.MSG_NETWORKERROR_NEW:
			// Undoes the increment from onLoadMore so the next load-more asks for the same page
			// again, e.g. pageNo 2 becomes 3, the request fails, it goes back to 2, and the next
			// load-more requests 3 once more.
			if (pageNo > 1) {
				pageNo--;
			}
			break;
		default:
			break;
		}

	}

	protected void onWebSuccess(int action, Object data) {
		switch (action) {
		case 7001:
			// Page 1 replaces the list (refresh); later pages append to it.
			if (pageNo == 1) {
				datas.clear();
			}
			ArrayList<HKRemarkedModel> tmpDatas = RemarkParse
					.parseRemarkList(data);
			datas.addAll(tmpDatas);
			adapter.notifyDataSetChanged();
			// 15 matches the pageSize sent in getDataList, so a full page suggests more may
			// follow: 15 rows show the footer, 9 rows hide it.
			if (tmpDatas.size() >= 15) {
				lstView.addFooterView();
			} else if (tmpDatas.size() < 15) {
				tmpDatas.size();
				lstView.removeFooterView();
			}
			if (datas.size() < 1) {
				totalRemark.setVisibility(View.VISIBLE);
				totalRemark.setText("0条评价");
			} else {
				totalRemark.setVisibility(View.VISIBLE);
				// The count comes from the first item's total, so the label shows the server's
				// overall number, not how many rows have been loaded so far.
				totalRemark.setText(datas.get(0).getTotalNum() + "条评价");
			}
			break;
		}
	}

	protected void onWebEnd() {
		// Both indicators are stopped because either gesture may have started the request.
		lstView.stopLoadMore();
		lstView.stopRefresh();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View holder) {
		startActivity(new Intent(this, HomeActivity.class));
	}

	private void getDataList(int page) {
		// The id is read again from the intent extras on every request; the extras must be
		// present.
		id = getIntent().getExtras().getString("id");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type", "10");
		map.put("pageIndex", page);
		map.put("pageSize", "15");
		map.put("uId", LifevaleApp.getCurUser().getUID());
		map.put("width", "120");
		map.put("height", "294");
		// The item id replaces the "#" placeholder in the review URL; the action code 7001 is what
		// onWebSuccess switches on.
		http.sendRequest(owner, 7001,
				GjlUrl.Remark.REMARK_URL.replace("#", id), map);
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		getDataList(pageNo);
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		getDataList(pageNo);
	}

}
