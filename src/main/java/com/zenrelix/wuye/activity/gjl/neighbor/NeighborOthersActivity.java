/*
 * Shows a paged, pull-to-refresh list of activity entries fetched with request action 1021, 15 per
 * page. Requests are sent only from onRefresh and onLoadMore, which share pageNo with the web
 * callbacks. Page 1 replaces the list, later pages append, and a page failure rolls the counter
 * back. Tapping an entry opens a chat with that entry's user, and a non-empty result writes the
 * returned text and time back into the same entry.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.NeighbourOthersAdapter;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.NeighborClassParse;
import com.zenrelix.pojo.gjl.NeighborFriendsModel;
import com.zenrelix.pojo.gjl.NeighborOthersModel;
import com.zenrelix.util.Tools;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.HeaderWidget.OnHeaderBtnClickListener;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.view.gjl.widget.X2ListView.IX2ListViewListener;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 功能描述:动态/新鲜事
 */
public class NeighborOthersActivity extends BaseRequestAcitvity implements OnClickListener,OnItemClickListener,OnHeaderBtnClickListener,IX2ListViewListener{
	private X2ListView lstView;
    private List<NeighborOthersModel> datas;
    private NeighbourOthersAdapter adapter;
	/**
	 * This is the 1-based page being loaded. It is raised before the request by onLoadMore and
	 * read by onWebSuccess to choose between replacing and appending.
	 */
	private int pageNo = 1;
	/**
	 * Stores the adapter index of the last tapped row, which is the list position minus one.
	 * onActivityResult uses it to find the entry to update.
	 */
	private int clickPos = -1;					// 点击的item
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighbor_house_man);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setHeaderTxt(getIntent().getStringExtra("moduleName") + "动态");
		
		// 80dp in pixels, the same value sent as every width and height parameter in getDataList.
		imageFetcher.setImageSize(Tools.dip2px(this, 80));
		imageFetcher.setImageCache(new ImageCache(this, "zenrelixCache"));
        
		lstView = (X2ListView)findViewById(R.id.list);
        datas=new ArrayList<NeighborOthersModel>();        
        adapter=new NeighbourOthersAdapter(datas,this,imageFetcher);
        
        lstView.setAdapter(adapter);
        lstView.setXListViewListener(this);
        // Load-more starts off and the footer is removed; onWebSuccess adds the footer back only
        // after a full page arrives.
        lstView.setPullLoadEnable(false);
        lstView.setPullRefreshEnable(true);
        lstView.setOnItemClickListener(this);
        
        lstView.removeFooterView();
        
	}

	
	@Override
	protected void onWebStart(int action, Object data) {
	}

	@Override
	protected void onWebError(int action, Object data) {
		super.onWebError(action, data);
		// A failed load-more page is asked for again on the next load-more.
		if (action == 1021 && pageNo > 1)
			pageNo--;
	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		switch (action) {
		case 1021://动态、新鲜事列表
			ArrayList<NeighborOthersModel> tmpDatas =  NeighborClassParse.parseOthersList(data);
			// Page 1 replaces the list, whether it came from a refresh or from a first load-more;
			// any later page is appended.
			if (pageNo == 1) {
				datas.clear();
			}
			datas.addAll(tmpDatas);
			adapter.notifyDataSetChanged();
			// 15 matches the requested pageSize. A full page of 15 is taken as a sign that more
			// may exist and shows the footer, while a page of 9 removes it.
			if(tmpDatas.size()>=15){
				lstView.addFooterView();
			}else{
				lstView.removeFooterView();
			}
			break;
		}
	}

	@Override
	protected void onWebEnd(int action, Object data) {
		super.onWebEnd(action, data);
		// Both indicators are stopped after every request, whichever gesture started it.
		lstView.stopLoadMore();
		lstView.stopRefresh();
	}

	@Override
	public void onClick(View v) {
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		clickPos = position - 1;
		
		Intent intent = new Intent(this, NeighborChatActivity.class);
		NeighborFriendsModel friendModel = new NeighborFriendsModel(); 
		// Copies the entry's userId, oviStoreName and portrait into a new friend model as userid,
		// realname and portrait for the chat screen.
		friendModel.setUserid(adapter.getItem(position-1).getUserId());
		friendModel.setRealname(adapter.getItem(position-1).getOviStoreName());
		friendModel.setPortrait(adapter.getItem(position-1).getPortrait());
		intent.putExtra("model", friendModel);
		startActivityForResult(intent, 101);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only request 101 with a non-empty "mContent" changes anything. It overwrites content and
    	// time on the entry at clickPos; a null or empty text leaves the list untouched.
    	if (resultCode == Activity.RESULT_OK) {
    		if (requestCode == 101) {
    			String txt =data.getStringExtra("mContent");
    			String time =data.getStringExtra("mTime");
    			if (txt != null && !txt.equals("")) {
    				adapter.getItem(clickPos).setMContent(txt);
    				adapter.getItem(clickPos).setCreateTime(time);
    				adapter.notifyDataSetChanged();
    			}
			}
		}
    }
	

	@Override
	public void onLeftBtnClck() {
		finish();
	}


	@Override
	public void onRightBtnClick(View view) {
		// Opens the home screen without finishing this one.
		Intent intent = new Intent(this,HomeActivity.class);
		startActivity(intent);
	}
	
	private void getDataList(int page){
		// One 80dp size in pixels is used for all four image size parameters.
		int w = Tools.dip2px(this, 80);
		
		String childType = getIntent().getStringExtra("childType");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("width", w);
		params.put("height", w);
		params.put("height_Detail", w);
		params.put("width_Detail", w);
		params.put("currentPage", page);
		params.put("pageSize", "15");
		params.put("classId", getIntent().getStringExtra("classId"));
		params.put("modeName", getIntent().getStringExtra("moduleName"));
		
		// The "#userid#" placeholder is replaced first. Any "#" still left is then replaced by
		// childType, so swapping the two calls would break the user id placeholder.
		http.sendRequest(owner, 1021, 
				GjlUrl.Neighbor.DYNAMIC_HALL_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()).replace("#", childType), params);
	}


	@Override
	public void onRefresh() {
		// Resetting to 1 makes onWebSuccess clear the old rows before adding the new ones.
		pageNo = 1;
		getDataList(1);
	}


	@Override
	public void onLoadMore() {
		// The page is raised before sending; if the request fails, onWebError lowers it again so
		// the same page is asked for next time.
		pageNo++;
		getDataList(pageNo);
	}
}
