/*
 * Shows the user's collected news items in a pull-to-refresh list and opens a detail screen when
 * an item is tapped. onRefresh and onLoadMore set pageIndex and call sendRequest. Its response
 * callback clears both lists on page 1, appends the returned models to collectMyNewModelList and
 * their row maps to listItems, and notifies Collect_Announ_Adapter, which holds the same listItems
 * object. The two lists grow together, so a row's position matches its model's index when a click
 * is handled.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Response;
import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.personcenter.IPersonCenterLogic;
import com.zenrelix.logic.personcenter.PersonCenterLogic;
import com.zenrelix.pojo.TrendsModel;
import com.zenrelix.pojo.personcenter.CollectMyNewModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.ComTrendsDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心>我的收藏>收藏的资讯
 * **/
public class Collect_Announ_Activity extends Activity implements AdapterView.OnItemClickListener,X2ListView.IX2ListViewListener {

	private X2ListView listView;
	/**
	 * Row maps read by the adapter; the adapter keeps this same list, so it is only changed in
	 * place and never replaced.
	 */
	private List<Map<String,Object>> listItems=new ArrayList<Map<String,Object>>();
	public IPersonCenterLogic personCenterLogic;
	private ImageFetcher imageFetcher;
	private Collect_Announ_Adapter collect_Announ_Adapter;	
	private List<CollectMyNewModel> collectMyNewModelList;
	private DialogUtils dialogUtils;//提示信息
	/**
	 * Page number sent with the request; 1 means a fresh load that replaces existing rows, and
	 * higher values append.
	 */
	private int pageIndex=1; //分页数
	/**
	 * Checked in sendRequest before the loading dialog is shown; onRefresh and onLoadMore both set
	 * it to false before requesting.
	 */
	private boolean isDiplayLoading = true;// 是否显示加载框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collect_announ);
		listView=(X2ListView) findViewById(R.id.all_action_main);
		init();
	}
	
	private void init(){
		personCenterLogic = new PersonCenterLogic();
		
		collectMyNewModelList = new ArrayList<CollectMyNewModel>();
		imageFetcher = new ImageFetcher(this, 80);
		dialogUtils = new DialogUtils(this);
		imageFetcher.setImageCache(new ImageCache(this,"zenrelixCache"));
		

		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		collect_Announ_Adapter=new Collect_Announ_Adapter(this, listItems,imageFetcher);
		listView.setAdapter(collect_Announ_Adapter);
	}
	
	/**
	 * 请求接口
	 * **/
	private void sendRequest() {
		String pageIndexStr = String.valueOf(pageIndex);
		if (isDiplayLoading) {
			dialogUtils.showLoading();
		}
		personCenterLogic.myCollectNewsList(pageIndexStr,
				new HttpDataListener() {
					@Override
					public void onResult(int action, Response response) {
						// Both list indicators stop and the dialog closes before the action is
						// checked, so they end even when the response is not the expected one.
						onWebEnd();
						dialogUtils.closeLoading();
						switch (action) {
						// Only action 74 carries the list; any other action, or a null list,
						// leaves the rows as they were.
						case 74:
							List<CollectMyNewModel> tmp = (List<CollectMyNewModel>) response.getObj();
							if (tmp != null) {
								// Page 1 replaces the content: with pageIndex 1 and 3 returned
								// items, both lists end up holding exactly those 3.
								if (pageIndex == 1) {
									collectMyNewModelList.clear();
									listItems.clear();
								}
								collectMyNewModelList.addAll(tmp);
								listItems.addAll(getListItems(tmp));
								collect_Announ_Adapter.notifyDataSetChanged();
								// A page of 10 or more items adds the footer view, and a shorter
								// page removes it; for example, 10 items add it and 7 remove it.
								if (tmp.size() >= 10) {
									listView.addFooterView();
								} else {
									listView.removeFooterView();
								}
								// Checked after the append, so an empty first page shows the
								// "暂无收藏" row, while an empty later page keeps the earlier rows.
								if (listItems.size() < 1) {
									listView.setNoneViewText("暂无收藏");
									listView.addFooterNoneView();
								} else {
									listView.removeFooterNoneView();
								}
							}
							break;
						default:
							break;
						}
					}
				});
	}
	
    
    /**
     * Shared by refresh and load-more, so it stops both indicators whichever gesture started the
     * request.
     */
    protected void onWebEnd() {
		listView.stopLoadMore();
		listView.stopRefresh();

	}
    
	/**
	 * 解析数据
	 * **/
	private List<Map<String,Object>> getListItems(List<CollectMyNewModel> collectMyNewModelList){
		// Builds one map per model in order; a null model still gets an empty map, so row indices
		// stay aligned with the model list.
		List<Map<String,Object>> listItems=new ArrayList<Map<String,Object>>();
		 for (int i = 0; i < collectMyNewModelList.size(); i++) {
			 Map<String,Object> map = new HashMap<String,Object>();
			 if(collectMyNewModelList.get(i)!=null){
				 map.put("name_text", collectMyNewModelList.get(i).getTitle().toString());
				 // Turns the full date-time text into a date-only label for the row.
				 String time_format = DateTools.formatTime("yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd", collectMyNewModelList.get(i).getCreateTime().toString()); 
				 map.put("time_text", time_format);
			 }
			 listItems.add(map);
		}
		return listItems;
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the response handler clear the old rows before appending.
		pageIndex = 1;
		isDiplayLoading = false;
		sendRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
	}
	
	@Override
	public void onLoadMore() {
		// Advances the page before requesting; from page 2 this asks for page 3, and its rows are
		// appended.
		pageIndex = pageIndex + 1;
		isDiplayLoading = false;
		sendRequest();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// The clicked position is reduced by one, so row position 1 maps to model 0. A state of
		// "0" only shows a message; any other state copies the model's fields into a TrendsModel
		// and opens ComTrendsDetailsActivity with it under the "CommodityDetails" extra.
		if(new StringBuilder(String.valueOf(collectMyNewModelList.get(position-1).getState())).toString().equals("0")){
			dialogUtils.tipZenrelix("该资讯已被删除");
		}else{
			TrendsModel trendsModel = new TrendsModel();
			trendsModel.setNewsId(collectMyNewModelList.get(position-1).getNewsId());
			trendsModel.setTitle(collectMyNewModelList.get(position-1).getTitle());
			trendsModel.setCreateTime(collectMyNewModelList.get(position-1).getCreateTime());
			trendsModel.setDescription(collectMyNewModelList.get(position-1).getDescription());
			trendsModel.setDesImage(collectMyNewModelList.get(position-1).getDesImage());
			trendsModel.setFavCount(collectMyNewModelList.get(position-1).getFavCount());
			trendsModel.setFavState(collectMyNewModelList.get(position-1).getFavState());
			trendsModel.setImgPath_Detail(collectMyNewModelList.get(position-1).getImgPath_Detail());
			trendsModel.setNewsKind(collectMyNewModelList.get(position-1).getNewsKind());
			trendsModel.setNewsKindName(collectMyNewModelList.get(position-1).getNewsKindName());
			trendsModel.setNewsType(collectMyNewModelList.get(position-1).getNewsType());
			trendsModel.setRatingCount(collectMyNewModelList.get(position-1).getRatingCount());
			trendsModel.setSouceFrom(collectMyNewModelList.get(position-1).getSouceFrom());
			Intent intent = new Intent(Collect_Announ_Activity.this, ComTrendsDetailsActivity.class);						
			intent.putExtra("CommodityDetails", trendsModel);
			startActivity(intent);
		}
		
	}
}
