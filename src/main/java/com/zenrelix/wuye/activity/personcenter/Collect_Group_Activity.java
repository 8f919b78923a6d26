/*
 * Shows the user's collected group-purchase items in a pull-to-refresh X2ListView and opens a
 * detail screen when a row is tapped. A pull refresh or load-more sets pageIndex and calls
 * sendRequest, whose callback stops the list indicators, merges the returned CollectGroupPurModel
 * page into two parallel lists and notifies the adapter. collectGroupPurModelList holds the models
 * used on click, and listItems holds the display maps given to the adapter; both share indexes, so
 * adapter row N matches model N. Page 1 replaces both lists and later pages append to them.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Response;
import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.personcenter.IPersonCenterLogic;
import com.zenrelix.logic.personcenter.PersonCenterLogic;
import com.zenrelix.pojo.personcenter.CollectGroupPurModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.view.gjl.widget.X2ListView.IX2ListViewListener;
import com.zenrelix.wuye.activity.gjl.distribute.GroupDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的 收藏/团购界面
 */
public class Collect_Group_Activity extends Activity implements
		IX2ListViewListener, OnItemClickListener {

	private X2ListView listView;
	private Collect_Coupon_Adapter collect_Group_Adapter;
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	private ImageFetcher imageFetcher;
	public IPersonCenterLogic personCenterLogic;
	
	private int pageIndex = 1;
	/**
	 * When true, sendRequest shows a blocking loading dialog; both pull handlers set it to false
	 * so pull gestures rely on the list's own indicator.
	 */
	private boolean isDiplayLoading = true;

	private List<CollectGroupPurModel> collectGroupPurModelList;
	private DialogUtils dialogUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collect_coupon);
		listView = (X2ListView) findViewById(R.id.order_list);
		init();

	}

	private void init() {
		personCenterLogic = new PersonCenterLogic();
		collectGroupPurModelList = new ArrayList<CollectGroupPurModel>();
		imageFetcher = new ImageFetcher(this, 80);
		dialogUtils = new DialogUtils(this);
		imageFetcher.setImageCache(new ImageCache(this, "zenrelixCache"));
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// The adapter receives this same listItems instance, so sendRequest only has to change
		// listItems and call notifyDataSetChanged.
		collect_Group_Adapter = new Collect_Coupon_Adapter(this, listItems,
				imageFetcher);
		listView.setAdapter(collect_Group_Adapter);

	}

	/**
	 * 发起请求
	 */
	private void sendRequest() {
		String pageIdx = String.valueOf(pageIndex);
		if (isDiplayLoading) {
			dialogUtils.showLoading();
		}
		personCenterLogic.myCollectGroupPurchaseList(pageIdx, new HttpDataListener() {
			
			@Override
			public void onResult(int action, Response response) {
				// Runs first for every result code, so the refresh and load-more indicators stop
				// even when the code is not handled below.
				onWebEnd();
				dialogUtils.closeLoading();
				switch (action) {
				// Only result code 79 updates the data; any other code leaves both lists
				// unchanged.
				case 79:
					List<CollectGroupPurModel> temp  = (List<CollectGroupPurModel>) response.getObj();
					// Reads pageIndex as it stands when the response arrives; page 1 clears both
					// lists so a refresh replaces the content instead of appending to it.
					if (pageIndex == 1) {
						collectGroupPurModelList.clear();
						listItems.clear();
						
					}
					
					collectGroupPurModelList.addAll(temp);
					listItems.addAll(getListItems(temp));
					collect_Group_Adapter.notifyDataSetChanged();
					// A page of 10 or more items adds the load-more footer because more may
					// follow; a shorter page, for example 7 items, is treated as the last one and
					// the footer is removed.
					if (temp.size() >= 10) {
						listView.addFooterView();
					} else {
						listView.removeFooterView();
					}
					// When nothing is collected at all, the empty-state footer with its text is
					// shown instead.
					if (listItems.size() < 1) {
						listView.setNoneViewText("暂无收藏");
						listView.addFooterNoneView();
					} else {
						listView.removeFooterNoneView();
					}
					break;

				default:
					break;
				}
				
			}
		});
		
	}

	/**
	 * 获取商品列表的配置
	 */
	private List<Map<String, Object>> getListItems(
			List<CollectGroupPurModel> collectGroupPurModelList) {
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < collectGroupPurModelList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();

			// A null model still gets an empty map, which keeps listItems index-aligned with
			// collectGroupPurModelList.
			if (collectGroupPurModelList.get(i) == null) {

			} else {
				map.put("first_img", collectGroupPurModelList.get(i).getProImage());
				// getProName, getMallprice and getMarketPrice must be non-null here, since
				// toString is called on each.
				map.put("text_name", collectGroupPurModelList.get(i).getProName().toString());
				map.put("zero_text", collectGroupPurModelList.get(i).getMallprice().toString());
				map.put("price_text", collectGroupPurModelList.get(i).getMarketPrice().toString());
				map.put("free_img", 0);
			}

			listItems.add(map);
		}

		return listItems;
	}

	/**
	 * 隐藏  刷新  或者分页
	 */
	protected void onWebEnd() {
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();

		imageFetcher.setExitTasksEarly(false);


	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the list header
		if (position == 0) {
			return;
		}
		// The header shifts rows by one, so a tap at position 3 reads model index 2.
		CollectGroupPurModel collectGroupPurModel = collectGroupPurModelList.get(
				position-1);
		// A state of "0" only shows an off-the-shelf tip; any other state opens
		// GroupDetailsActivity with the header, isself, pid and storeId extras. getState must not
		// return null, because equals is called on it.
		if (collectGroupPurModel.getState().equals("0")) {
			dialogUtils.tipZenrelix("该团购已下架");
		} else {
			Intent intent = new Intent(Collect_Group_Activity.this,
					GroupDetailsActivity.class);
			intent.putExtra("header", "团购");
			intent.putExtra("isself", collectGroupPurModel.getIsSelf());
			intent.putExtra("pid", collectGroupPurModel.getProductId());
			intent.putExtra("storeId", collectGroupPurModel.getOviId());
			startActivity(intent);
		}
		
		
	}

	@Override
	public void onRefresh() {
		// Going back to page 1 makes the response clear and reload both lists.
		pageIndex = 1;
		isDiplayLoading = false;
		sendRequest();
		
	}

	@Override
	public void onLoadMore() {
		// Each load-more asks for the next page, whose items are appended to both lists.
		pageIndex++;
		isDiplayLoading = false;
		sendRequest();
		
	}
	
	
}
