/*
 * Shows three collapsible lists of neighbours, indexed 0, 1 and 2, whose search-mode headers label
 * them friends, community members and blacklist. On create and on every resume, one combined
 * request (action 1001) fills page 1 of all three lists, and each list's load-more fetches later
 * pages with its own action code (1111 to 1113). Row taps and row buttons open dialogs whose
 * requests get replies 1002 to 1006, and onWebSuccess handles them by moving the acted row between
 * lists. The fields groupCur and childCur record which list and row the user last acted on; they
 * must be set before a reply arrives, because moveData and onWebEnd read them then.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.NeighborFriendsAdapter2;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.NeighborFriendParse;
import com.zenrelix.logic.gjl.port.NeighborPort;
import com.zenrelix.pojo.gjl.NeighborFriendsModel;
import com.zenrelix.pojo.gjl.PersonInfoModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.ContextUtils;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixInputDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.SearchWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One activity serves as the listener for the header, the section titles, all three adapters, all
 * three lists and the search box; each callback gets a list index telling it which section fired.
 */
public class NeighborFriendsActivity extends BaseRequestAcitvity implements
		View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener,
		NeighborFriendsAdapter2.OnChildBtnClickListener,
		X2ListView.IX2ListViewListener2, SearchWidget.OnSearchWidgetListener {
	private ScrollView scroll1;
	/**
	 * Section titles; tapping one collapses or expands the list under it.
	 */
	private TextView tv1, tv2, tv3;
	/**
	 * List i shows adapter i, which wraps datas i, so the code changes the lists directly and then
	 * calls notifyDataSetChanged to redraw.
	 */
	private X2ListView lstView1, lstView2, lstView3;
	private NeighborFriendsAdapter2 adapter1, adapter2, adapter3;
	private List<NeighborFriendsModel> datas1, datas2, datas3;

	/**
	 * groupCur is a list index from 0 to 2 and childCur is a row position within that list.
	 */
	private int groupCur, childCur;
	private HeaderWidget headerWidget;

	/**
	 * Page 1 of every list comes from the combined load. Load-more asks for the page after these
	 * counters and advances them when that page arrives, so the first extra request asks for page 2.
	 */
	private int pageNo1 = 1, pageNo2 = 1, pageNo3 = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighbor_friends3);
		// Thumbnails are sized to 80dp, converted to pixels for this screen.
		imageFetcher.setImageSize(Tools.dip2px(
				ContextUtils.getTrueContext(this), 80));
		SearchWidget searchWidget = (SearchWidget) findViewById(R.id.search);
		searchWidget.setOnSearchWidgetListener(this);
		// onSearch sets "hidden" on the result screen it opens, so that screen shows no search box
		// of its own.
		if (getIntent().getBooleanExtra("hidden", false))
			searchWidget.setVisibility(View.GONE);
		scroll1 = (ScrollView) findViewById(R.id.scroll1);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);

		lstView1 = (X2ListView) findViewById(R.id.list1);
		lstView2 = (X2ListView) findViewById(R.id.list2);
		lstView3 = (X2ListView) findViewById(R.id.list3);

		datas1 = new ArrayList<NeighborFriendsModel>();
		datas2 = new ArrayList<NeighborFriendsModel>();
		datas3 = new ArrayList<NeighborFriendsModel>();

		adapter1 = new NeighborFriendsAdapter2(datas1, imageFetcher);
		adapter2 = new NeighborFriendsAdapter2(datas2, imageFetcher);
		adapter3 = new NeighborFriendsAdapter2(datas3, imageFetcher);
		lstView1.setAdapter(adapter1);
		lstView2.setAdapter(adapter2);
		lstView3.setAdapter(adapter3);

		// Every list gets the same setup: load-more on, pull-refresh off, and no header or footer
		// until a full page shows. setOwner gives each list the index that onLoadMore later
		// receives.
		lstView1.setPullLoadEnable(true);
		lstView1.setPullRefreshEnable(false);
		lstView1.removeHeaderView();
		lstView1.removeFooterView();
		lstView1.setXListViewListener2(this);
		lstView1.setOwner(0);
		lstView2.setPullLoadEnable(true);
		lstView2.setPullRefreshEnable(false);
		lstView2.removeHeaderView();
		lstView2.removeFooterView();
		lstView2.setXListViewListener2(this);
		lstView2.setOwner(1);
		lstView3.setPullLoadEnable(true);
		lstView3.setPullRefreshEnable(false);
		lstView3.removeHeaderView();
		lstView3.removeFooterView();
		lstView3.setXListViewListener2(this);
		lstView3.setOwner(2);

		lstView1.lockUpdateFooterHeight(true);
		lstView2.lockUpdateFooterHeight(true);
		lstView3.lockUpdateFooterHeight(true);

		// The index given to each adapter comes back as the group argument of the row-button
		// callbacks.
		adapter1.setOnChildBtnClickListener(0, this);
		adapter2.setOnChildBtnClickListener(1, this);
		adapter3.setOnChildBtnClickListener(2, this);

		lstView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the row position is recorded here; the tapped friend's model is passed to
				// the chat screen.
				childCur = position;
				Intent intent = new Intent(NeighborFriendsActivity.this,
						NeighborChatActivity.class);
				intent.putExtra("model", adapter1.getItem(position));
				startActivity(intent);
			}
		});

		lstView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a member row starts the same add-friend dialog as that row's up button.
				String userId = adapter2.getItem(position).getUserid();
				addFriend(userId);
			}
		});
		lstView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// groupCur is set to 2 so that a successful 1006 reply makes moveData take the row
				// from the blacklist.
				groupCur = 2;
				childCur = position;
				String userId = adapter3.getItem(position).getUserid();
				reFriend(userId);
			}
		});
		headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		// When this screen is nested inside HomeActivity, the left button gets a different icon,
		// and onLeftBtnClck toggles the home screen instead of finishing.
		if (getParent() != null
				&& getParent().getParent() instanceof HomeActivity)
			headerWidget.setLeftImg(R.drawable.bb_home_left);
		boolean hiddenHeader = getIntent()
				.getBooleanExtra("hiddenHeader", false);
		if (hiddenHeader)
			headerWidget.setVisibility(View.GONE);
		// This must run before getAllFriends, because getParams reads searchTxt.
		initSearchModel();
		getAllFriends();
	}

	/**
	 * An empty value means no search is active; getParams then sends "-1".
	 */
	private String searchTxt = "";

	/**
	 * A missing extra becomes "", and any non-empty text switches the title, hides the right
	 * button and rewrites the three section titles.
	 */
	private void initSearchModel() {
		searchTxt = getIntent().getStringExtra("searchTxt");
		searchTxt = searchTxt == null ? "" : searchTxt;
		if (!searchTxt.equals("")) {
			headerWidget.setHeaderTxt("搜索结果");
			headerWidget.setRightVisible(View.INVISIBLE);
			TextView tv1 = (TextView) findViewById(R.id.tv1);
			TextView tv2 = (TextView) findViewById(R.id.tv2);
			TextView tv3 = (TextView) findViewById(R.id.tv3);
			tv1.setText("“" + searchTxt + "”在我的好友中搜索结果");
			tv2.setText("“" + searchTxt + "”在小区成员中搜索结果");
			tv3.setText("“" + searchTxt + "”在黑名单中搜索结果");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The call in onCreate plus this one means a fresh launch sends the combined request
		// twice. Each reply replaces all three lists and resets paging, so the last reply to
		// arrive is the one shown.
		getAllFriends();
	}

	@Override
	public void onWebSuccess(int action, Object data) {
		System.out.println(data);
		switch (action) {
		// parseFriends returns the three lists in index order. A list keeps its footer only when
		// it got a full page of 15 rows: with 15 friends the footer stays and load-more asks for
		// page 2, while with 9 it is removed.
		case 1001:
			datas1.clear();
			datas2.clear();
			datas3.clear();
			pageNo1 = pageNo2 = pageNo3 = 1;
			ArrayList<ArrayList<NeighborFriendsModel>> tmpLst = NeighborFriendParse
					.parseFriends(data);
			datas1.addAll(tmpLst.get(0));
			datas2.addAll(tmpLst.get(1));
			datas3.addAll(tmpLst.get(2));
			adapter1.notifyDataSetChanged();
			adapter2.notifyDataSetChanged();
			adapter3.notifyDataSetChanged();

			if (tmpLst.get(0).size() < 15)
				lstView1.removeFooterView();
			else
				lstView1.addFooterView();
			if (tmpLst.get(1).size() < 15)
				lstView2.removeFooterView();
			else
				lstView2.addFooterView();
			if (tmpLst.get(2).size() < 15)
				lstView3.removeFooterView();
			else
				lstView3.addFooterView();

			Utility.setListViewHeightBasedOnChildren(lstView1);
			Utility.setListViewHeightBasedOnChildren(lstView2);
			Utility.setListViewHeightBasedOnChildren(lstView3);
			break;
		// Both codes are treated as blacklist replies; on success the row the user acted on moves
		// into list 2.
		case 1002:
		case 1005:
			ResultModel resultModel = NeighborFriendParse
					.parseStateModel(data);
			if (resultModel.isSuccess()) {
				dialogUtils.alertZenrelix("提示", "已经拉黑");
				moveData(2);
			} else {
				dialogUtils.alertZenrelix("提示", resultModel.getResultinfo());
			}
			break;
		// On success the deleted friend moves to list 1 rather than disappearing.
		case 1003:
			resultModel = NeighborFriendParse.parseStateModel(data);
			if (resultModel.isSuccess()) {
				dialogUtils.alertZenrelix("提示", "已经删除");
				moveData(1);
			} else {
				dialogUtils.alertZenrelix("提示", resultModel.getResultinfo());
			}
			break;
		// Only a verification request has been sent, so no list changes.
		case 1004:
			resultModel = NeighborFriendParse.parseStateModel(data);
			if (resultModel.isSuccess()) {
				dialogUtils.tipZenrelix("已发送验证");
			} else {
				dialogUtils.alertZenrelix("提示", resultModel.getResultinfo());
			}
			break;
		case 1006:
			// Result 0 moves the row to list 1, result 1 moves it to list 0, and any other value
			// reports failure.
			int type = NeighborFriendParse.parseReblack(data);
			switch (type) {
			case 0:
				moveData(1);
				dialogUtils.alertZenrelix("提示", "已经恢复");
				break;
			case 1:
				moveData(0);
				dialogUtils.alertZenrelix("提示", "已经恢复");
				break;

			default:
				dialogUtils.alertZenrelix("提示", "恢复失败");
				break;
			}
			break;

		// The counter advances only when a page arrives, so a failed request asks for the same
		// page again. For example, pageNo1 = 1 requests page 2; 15 rows come back, pageNo1 becomes
		// 2 and the footer stays, so the next load asks for page 3.
		case 1111:
			List<NeighborFriendsModel> pageList = NeighborFriendParse
					.parseFriendsPage(data);
			datas1.addAll(pageList);
			pageNo1++;
			adapter1.notifyDataSetChanged();
			if (pageList.size() < 15)
				lstView1.removeFooterView();
			else
				lstView1.addFooterView();
			Utility.setListViewHeightBasedOnChildren(lstView1);
			break;

		case 1112:
			pageList = NeighborFriendParse
					.parseFriendsPage(data);
			datas2.addAll(pageList);
			pageNo2++;
			adapter2.notifyDataSetChanged();
			if (pageList.size() < 15)
				lstView2.removeFooterView();
			else
				lstView2.addFooterView();
			Utility.setListViewHeightBasedOnChildren(lstView2);
			break;

		case 1113:
			pageList = NeighborFriendParse
					.parseFriendsPage(data);
			datas3.addAll(pageList);
			pageNo3++;
			adapter3.notifyDataSetChanged();
			if (pageList.size() < 15)
				lstView3.removeFooterView();
			else
				lstView3.addFooterView();
			Utility.setListViewHeightBasedOnChildren(lstView3);
			break;
		}
	}

	/**
	 * Runs after each request ends and stops the loading indicators of list groupCur only, so
	 * groupCur has to name the list that issued the request.
	 */
	@Override
	protected void onWebEnd(int action, Object data) {
		super.onWebEnd(action, data);
		switch (groupCur) {
		case 0:
			lstView1.stopLoadMore();
			lstView1.stopRefresh();
			break;
		case 1:
			lstView2.stopLoadMore();
			lstView2.stopRefresh();
			break;
		case 2:
			lstView3.stopLoadMore();
			lstView3.stopRefresh();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping a section header toggles its list and arrow.
		switch (v.getId()) {
		case R.id.tv1:
			if (lstView1.getVisibility() == View.VISIBLE) {
				lstView1.setVisibility(View.GONE);
				tv1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
			} else {
				lstView1.setVisibility(View.VISIBLE);
				tv1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up, 0);
			}
			break;
		case R.id.tv2:
			if (lstView2.getVisibility() == View.VISIBLE) {
				lstView2.setVisibility(View.GONE);
				tv2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
			} else {
				lstView2.setVisibility(View.VISIBLE);
				tv2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up, 0);
			}
			break;
		case R.id.tv3:
			if (lstView3.getVisibility() == View.VISIBLE) {
				lstView3.setVisibility(View.GONE);
				tv3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
			} else {
				lstView3.setVisibility(View.VISIBLE);
				tv3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up, 0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onLeftBtnClck() {
		// Nested in HomeActivity, the left button toggles the home screen; standalone, it closes
		// this screen.
		if (getParent() != null
				&& getParent().getParent() instanceof HomeActivity)
			((HomeActivity) getParent().getParent()).toggle();
		else
			finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		// Opens the home screen; in search mode initSearchModel hides this button.
		startActivity(new Intent(this, HomeActivity.class));
	}

	/**
	 * type -1 asks for all three lists at once, and 1, 2 and 3 ask for one list each. pageSize 15
	 * is the same threshold onWebSuccess uses to decide whether to keep the footer.
	 */
	private HashMap<String, Object> getParams(int page, int type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("currentPage", page);
		params.put("pageSize", 15);
		params.put("width", 51);
		params.put("height", 51);
		params.put("SName", searchTxt.equals("") ? "-1" : searchTxt);
		return params;
	}

	private void getAllFriends() {
		// Every list request uses this URL with #userid# replaced by the signed-in user's UID;
		// only the action code and the type differ.
		http.sendRequest(
				owner,
				1001,
				GjlUrl.Neighbor.FRIENDS_ALL_URL.replace("#userid#", LifevaleApp
						.getCurUser().getUID()), getParams(1, -1));
	}

	private void getFriends(int page) {
		http.sendRequest(
				owner,
				1111,
				GjlUrl.Neighbor.FRIENDS_ALL_URL.replace("#userid#", LifevaleApp
						.getCurUser().getUID()), getParams(page, 1));
	}

	private void getMembers(int page) {
		http.sendRequest(
				owner,
				1112,
				GjlUrl.Neighbor.FRIENDS_ALL_URL.replace("#userid#", LifevaleApp
						.getCurUser().getUID()), getParams(page, 2));
	}

	private void getBlacks(int page) {
		http.sendRequest(
				owner,
				1113,
				GjlUrl.Neighbor.FRIENDS_ALL_URL.replace("#userid#", LifevaleApp
						.getCurUser().getUID()), getParams(page, 3));
	}

	/**
	 * The text typed in the dialog is sent along with the friend request; its reply is action
	 * 1004.
	 */
	private void addFriend(final String userId) {
		dialogUtils.inputZenrelix("添加好友", "您需要发送验证请求，并在对方通过后成为好友！",
				new ZenrelixInputDialog.OnBtnOkListener() {
					public boolean onBtnOkClick(String txt) {
						NeighborPort.requestFriendAdd(http, owner,
								userId, txt);
						return false;
					}
				});
	}

	/**
	 * Deletion is sent only after the user confirms; its reply is action 1003.
	 */
	private void delFriend(final String userId) {
		dialogUtils.confirmZenrelix("删除好友", "确认删除该好友及对应聊天记录？",
				new ZenrelixConfirmDialog.OnBtnOkListener() {
					public void onBtnOkClick() {
						NeighborPort.requestFriendDel(http, owner,
								userId);
					}
				});
	}

	/**
	 * The restore request's reply is action 1006, which decides where the row moves.
	 */
	private void reFriend(final String userId) {
		dialogUtils.confirmZenrelix("恢复好友", "确定恢复该成员？", new ZenrelixConfirmDialog.OnBtnOkListener() {
			public void onBtnOkClick() {
				NeighborPort.requestPushBlackReback(http, owner, userId);
			}
		});
	}

	private void pullBlackFriend(final String userId) {
		dialogUtils.confirmZenrelix("拉黑好友", "确认将该成员拉黑？拉黑后不会再收到验证信息", new ZenrelixConfirmDialog.OnBtnOkListener() {
			public void onBtnOkClick() {
				// groupCur is sent as text, so the request carries the index of the list the row
				// came from.
				NeighborPort.requestPushBlackMember(http, owner, userId,
						groupCur + "");
			}
		});
	}

	/**
	 * Takes the row at childCur from list groupCur, appends it to list toGroup, then removes it
	 * from the source with remove(Object), which deletes the first equal entry. For example,
	 * blacklisting row 3 of the friends list appends it to datas3 and drops it from datas1, after
	 * which all three lists are redrawn and re-measured.
	 */
	private void moveData(int toGroup) {
		NeighborFriendsModel tmp = null;
		switch (groupCur) {
		case 0:
			tmp = adapter1.getItem(childCur);
			break;
		case 1:
			tmp = adapter2.getItem(childCur);
			break;
		case 2:
			tmp = adapter3.getItem(childCur);
			break;
		}

		switch (toGroup) {
		case 0:
			datas1.add(tmp);
			break;
		case 1:
			datas2.add(tmp);
			break;
		case 2:
			datas3.add(tmp);
			break;
		}
		switch (groupCur) {
		case 0:
			datas1.remove(tmp);
			break;
		case 1:
			datas2.remove(tmp);
			break;
		case 2:
			datas3.remove(tmp);
			break;
		}
		adapter1.notifyDataSetChanged();
		adapter2.notifyDataSetChanged();
		adapter3.notifyDataSetChanged();
		Utility.setListViewHeightBasedOnChildren(lstView1);
		Utility.setListViewHeightBasedOnChildren(lstView2);
		Utility.setListViewHeightBasedOnChildren(lstView3);
	}

	/**
	 * The selection is recorded before the dialog opens, so the reply can move the right row. The
	 * up button means delete for list 0, add for list 1 and restore for list 2.
	 */
	@Override
	public void onItemUpClick(int group, int child) {
		groupCur = group;
		childCur = child;
		switch (group) {
		case 0:
			delFriend(adapter1.getItem(childCur).getUserid());
			break;
		case 1:
			addFriend(adapter2.getItem(childCur).getUserid());
			break;
		case 2:
			reFriend(adapter3.getItem(childCur).getUserid());
			break;
		}
	}

	/**
	 * The down button blacklists from list 0 or list 1 and does nothing on the blacklist itself.
	 */
	@Override
	public void onItemDownClick(int group, int child) {
		groupCur = group;
		childCur = child;
		switch (group) {
		case 0:
			pullBlackFriend(adapter1.getItem(childCur).getUserid());
			break;
		case 1:
			pullBlackFriend(adapter2.getItem(childCur).getUserid());
			break;
		case 2:
			break;
		}
	}

	/**
	 * Copies the row into a PersonInfoModel for the profile screen, with relationship set to the
	 * list index as text, for example "2" for a blacklisted member.
	 */
	@Override
	public void onHeaderImgClick(int group, int child) {
		Intent intent = new Intent(this, NeighborFriendInfoActivity.class);
		NeighborFriendsModel model = null;
		switch (group) {
		case 0:
			model = adapter1.getItem(child);
			break;
		case 1:
			model = adapter2.getItem(child);
			break;
		case 2:
			model = adapter3.getItem(child);
			break;
		}
		PersonInfoModel personInfoModel = new PersonInfoModel();

		personInfoModel.setApproveState("");
		personInfoModel.setCommName("");
		personInfoModel.setImghead(model.getPortrait());
		personInfoModel.setNickName(model.getRealname());
		personInfoModel.setRelationship(group + "");
		personInfoModel.setSex(model.getSex());
		personInfoModel.setSignature(model.getSignature());
		personInfoModel.setUserId(model.getUserid());
		intent.putExtra("model", personInfoModel);
		startActivityForResult(intent, 1110);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result of request code 1110 is not read here; onResume reloads the lists anyway.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Pull-refresh is turned off on every list, so this never needs to act.
	 */
	@Override
	public void onRefresh(int owner) {
	}

	@Override
	public void onLoadMore(int owner) {
		// owner is the index set by setOwner. Storing it in groupCur lets onWebEnd stop the
		// matching list's footer.
		groupCur = owner;
		switch (groupCur) {
		case 0:
			getFriends(pageNo1 + 1);
			break;
		case 1:
			getMembers(pageNo2 + 1);
			break;
		case 2:
			getBlacks(pageNo3 + 1);
			break;
		}
	}

	@Override
	public void onSearch(String searchTxt) {
		// Blank input only shows a tip. Otherwise a new instance of this screen opens in search
		// mode with the trimmed text and no search box.
		String searStr = searchTxt.trim();
		if (searStr.equals("")) {
			dialogUtils.tipZenrelix("请输入搜索内容");
			return;
		}
		Intent intent = new Intent(this, NeighborFriendsActivity.class);
		intent.putExtra("searchTxt", searStr.trim());
		intent.putExtra("hidden", true);
		startActivity(intent);
	}

	/**
	 * Clearing the search box changes nothing here, because searching always opens a separate
	 * screen.
	 */
	@Override
	public void onClear() {
	}

}
