/*
 * Lists the user's friends grouped by the pinyin initial of their real name, so one can be picked
 * for a chat. onCreate sets up an ExpandableListView whose adapter shares the datas map, plus a
 * letter side bar that jumps to a group, and sends one request for up to 1000 friends. The reply
 * (action 1111) fills the map in place, refreshes the adapter and expands every group. Tapping a
 * friend opens NeighborChatActivity with that friend's model.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.SendSixinAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.NeighborFriendParse;
import com.zenrelix.pojo.gjl.NeighborFriendsModel;
import com.zenrelix.util.gjl.PinyinUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.LetterSideBar;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendSixinActivity extends BaseRequestAcitvity implements HeaderWidget.OnHeaderBtnClickListener {

	private ExpandableListView listView;
	/**
	 * Maps each initial to its friends. This same map is given to the adapter and filled later, so
	 * notifyDataSetChanged must follow each change.
	 */
	private HashMap<String, List<NeighborFriendsModel>> datas;
	private SendSixinAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_sixin_activity);

		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		// An optional title passed under FromfloatBar replaces the header text; without it the
		// layout's title stays.
		String title=getIntent().getStringExtra("FromfloatBar");
		if(title!=null){
			headerWidget.setHeaderTxt(title);
		}

		listView = (ExpandableListView) findViewById(R.id.elist);
		datas = new HashMap<String, List<NeighborFriendsModel>>();
		adapter = new SendSixinAdapter(datas, imageFetcher);
		listView.setAdapter(adapter);

		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so groups cannot be collapsed by tapping
				// them.
				return true;
			}
		});

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				NeighborFriendsModel model = adapter.getChild(groupPosition,childPosition);
				Intent intent = new Intent(SendSixinActivity.this,NeighborChatActivity.class);
				intent.putExtra("model", model);
				startActivity(intent);
				return false;
			}
		});
		LetterSideBar letterSideBar=(LetterSideBar) findViewById(R.id.letterBar);
		letterSideBar.setOnLetterChangeListener(new LetterSideBar.OnLetterChangeListener() {
			@Override
			public void onLetterChange(String letter) {
				// The index is the letter's position in the map's key iteration order. For
				// example, keys iterated as A, C, F make C index 1; a letter that is absent leaves
				// -1, so no jump happens.
				int index=-1;
				int pos=-1;
				for (String str : datas.keySet()) {
					pos++;
					if(str.equals(letter))
					{
						index=pos;
						break;
					}
				}
				if(index!=-1)
				{
					listView.setSelectedGroup(index);
				}
			}
		});
		letterSideBar.setTipView(R.layout.list_position);
		loadData();
	}
	
	@Override
	protected void onWebSuccess(int action, Object data) {
		switch (action) {
			case 1111:
				List<NeighborFriendsModel> friendList = NeighborFriendParse.parseFriendsPage(data);//邻里获取所有朋友关系
				for (int i = 0; i < friendList.size(); i++) {//遍历好友
					// Friends whose names share an initial end up in one list, in reply order; a
					// new initial gets a fresh list.
					String lStr = PinyinUtils.getPinYinHeader(friendList.get(i).getRealname());//返回拼音，标头
					if (datas.containsKey(lStr)) {//判断是否有此标头
						datas.get(lStr).add(friendList.get(i));
					} else {
						List<NeighborFriendsModel> group = new ArrayList<NeighborFriendsModel>();//新建一个好友分组
						group.add(friendList.get(i));//添加一个好友对象
						datas.put(lStr, group);//按照标头将好友分组
					}
				}
				adapter.notifyDataSetChanged();
				// Runs after the refresh so every group, including newly added ones, is opened.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					listView.expandGroup(i);
				}
				break;
		}
	}

	private void loadData() {
		// The image size dimension, in pixels, is sent as both width and height.
		int w = (int) getResources().getDimension(R.dimen.neighbor_class_img_size);//获取约束标准像素
		HashMap<String, Object> params = new HashMap<String, Object>();//设定参数
		params.put("type", "1");
		params.put("currentPage", "1");
		// One page of 1000 is the only request made, so the list holds at most 1000 friends.
		params.put("pageSize", "1000");
		params.put("width", w + "");
		params.put("height", w + "");
		params.put("SName", "-1");
		// 请求所有朋友关系
		http.sendRequest(owner, 1111,
				GjlUrl.Neighbor.FRIENDS_ALL_URL.replace("#userid#",
						LifevaleApp.getCurUser().getUID()), params);
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {

	}
}
