/*
 * Shows the current user's conversation list and opens a chat when a row is tapped. onCreate
 * builds the list and requests page 1 under action code 1041. A pull-to-refresh resets the page to
 * 1 and sends the same request again. onWebSuccess parses the reply into the list that the adapter
 * shares, and onWebEnd stops the list's loading indicators. Tapping a row turns that conversation
 * into a friend model and passes it to NeighborChatActivity.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.AdminChatListAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.NeighborClassParse;
import com.zenrelix.pojo.admin.AdminChatListModel;
import com.zenrelix.pojo.gjl.NeighborFriendsModel;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdminChatListActivity extends BaseRequestAcitvity implements HeaderWidget.OnHeaderBtnClickListener, X2ListView.IX2ListViewListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private X2ListView lstView;
	/**
	 * The adapter is built over this same list instance, so updates change it in place and then
	 * call notifyDataSetChanged instead of replacing it.
	 */
	private List<AdminChatListModel> datas;
	private AdminChatListAdapter adapter;

	/**
	 * Page number sent as currentPage, starting at 1; page 1 replaces the rows and higher pages
	 * append to them.
	 */
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighbor_class);

		HeaderWidget headerWidget = (HeaderWidget) this.findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setHeaderTxt("会话列表");
		headerWidget.setRightVisible(View.INVISIBLE);
		if (getParent() instanceof HomeActivity) {
			headerWidget.setLeftImg(R.drawable.bb_home_left);
		}

		// Row avatars load through the inherited imageFetcher at size 50, with a placeholder image
		// shown until each one arrives.
		imageFetcher.setImageSize(50);
		imageFetcher.setLoadingImage(R.drawable.test_persion);

		lstView = (X2ListView) this.findViewById(R.id.list);
		lstView.setPullRefreshEnable(true);
		lstView.setPullLoadEnable(false);// 不支持加载更多
		lstView.setXListViewListener(this);
		lstView.modifyHeaderText("下拉更多", "松开加载更多", "正在加载...");
		lstView.setOnItemClickListener(this);
		lstView.setOnItemLongClickListener(this);
		lstView.setSelector(R.drawable.selector_list_item);

		// initData must run before the request so that datas and adapter exist when the reply
		// comes back.
		initData();
		getConversationList(1);
	}

	private void initData() {
		datas = new ArrayList<AdminChatListModel>();
		adapter = new AdminChatListAdapter(datas, imageFetcher);
		lstView.setAdapter(adapter);
		lstView.removeFooterView();
	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		switch (action) {
		case 1041:
			// A page-1 reply replaces the rows, so a refresh that returns 3 conversations leaves
			// exactly 3 rows.
			if (pageNo == 1)
				datas.clear();
			datas.addAll(NeighborClassParse.parseAdminChatList(data));
			adapter.notifyDataSetChanged();
			// If the list is still empty after the reply, pull-to-refresh is turned off.
			if (datas.size() <= 0)
				lstView.setPullRefreshEnable(false);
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

	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list header takes position 0
		if (position >= 1) {
			// Shifts the adapter position past the header, so tapping position 1 opens
			// datas.get(0).
			AdminChatListModel con = datas.get(position - 1);
			String contactId = con.getUserId();

			// The chat screen gets a friend model that carries only the user id and real name.
			NeighborFriendsModel friend = new NeighborFriendsModel();
			friend.setUserid(con.getUserId());
			friend.setRealname(con.getRealName());

			Intent it = new Intent();
			it.setClass(this, NeighborChatActivity.class);
			it.putExtra("model", friend);
			startActivity(it);
		}
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		getConversationList(pageNo);
	}

	@Override
	public void onLoadMore() {
		pageNo += 1;
		getConversationList(pageNo);
	}

	private void getConversationList(int pageno) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// currentPage goes as an int and pageSize as the string "20".
		params.put("currentPage", pageno);
		params.put("pageSize", "20");
		params.put("classId", LifevaleApp.getPublicAccountId());
		String classId = getIntent().getStringExtra("classId");
		// The #userid# and #classid# placeholders take the current user's UID and the classId
		// extra of the launching intent.
		http.sendRequest(owner, 1041, GjlUrl.Neighbor.ADMIN_CHAT_LIST_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()).replace("#classid#", classId), params);
	}

	@Override
	protected void onWebEnd(int action, Object data) {
		super.onWebEnd(action, data);
		if (action == 1041) {
			// Stops both indicators, so whichever gesture started request 1041 ends its animation.
			lstView.stopLoadMore();
			lstView.stopRefresh();
		}
	}
}
