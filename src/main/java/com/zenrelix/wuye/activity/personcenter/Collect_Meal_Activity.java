/*
 * Shows the user's collected meal-package items in a pull-to-refresh X2ListView and opens a detail
 * screen when a row is tapped. A pull refresh or load-more sets pageIndex and calls sendRequest;
 * its callback stops the list indicators and, when a page arrives, merges it into
 * collectGoodsModelList for clicks and into listItems for the adapter, keeping both lists at the
 * same indexes. Page 1 replaces both lists and later pages append to them.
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
import com.zenrelix.pojo.personcenter.CollectGoodsModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.view.gjl.widget.X2ListView.IX2ListViewListener;
import com.zenrelix.wuye.activity.gjl.distribute.GroupDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的 收藏/套餐界面
 */
public class Collect_Meal_Activity extends Activity implements
		IX2ListViewListener, OnItemClickListener {

	private X2ListView listView;
	private Collect_Coupon_Adapter collect_Meal_Adapter;
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	private ImageFetcher imageFetcher;
	public IPersonCenterLogic personCenterLogic;
	
	private int pageIndex = 1;
	/**
	 * When true, sendRequest shows a blocking loading dialog; both pull handlers set it to false
	 * so pull gestures rely on the list's own indicator.
	 */
	private boolean isDiplayLoading = true;

	private List<CollectGoodsModel> collectGoodsModelList;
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
		collectGoodsModelList = new ArrayList<CollectGoodsModel>();
		imageFetcher = new ImageFetcher(this, 80);
		dialogUtils = new DialogUtils(this);
		imageFetcher.setImageCache(new ImageCache(this, "zenrelixCache"));
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// The adapter receives this same listItems instance, so the callback only has to change
		// listItems and call notifyDataSetChanged.
		collect_Meal_Adapter = new Collect_Coupon_Adapter(this, listItems,
				imageFetcher);
		listView.setAdapter(collect_Meal_Adapter);

	}

	/**
	 * 发起请求
	 */
	private void sendRequest() {
		// The page is captured when the request is sent, so the callback's clear-or-append choice
		// follows the page this request asked for, even if pageIndex changes before the response
		// arrives.
		final int requestPage = pageIndex;
		String pageIdx = String.valueOf(requestPage);
		if (isDiplayLoading) {
			dialogUtils.showLoading();
		}
		personCenterLogic.myCollectMealList(pageIdx, new HttpDataListener() {
			
			@Override
			public void onResult(int action, Response response) {
				// Runs for every result code, so both list indicators stop even when no data is
				// applied.
				onWebEnd();
				dialogUtils.closeLoading();
				switch (action) {
				// Only result code 76 updates the data; other codes leave both lists unchanged.
				case 76:
					List<CollectGoodsModel> tmp  = (List<CollectGoodsModel>) response.getObj();
					// A null page is skipped, which leaves the lists, the footer and the empty
					// view as they were.
					if (tmp != null) {
						if (requestPage == 1) {
							collectGoodsModelList.clear();
							listItems.clear();
							
						}
						
						collectGoodsModelList.addAll(tmp);
						listItems.addAll(getListItems(tmp));
						collect_Meal_Adapter.notifyDataSetChanged();
						// A page of 10 or more items keeps the load-more footer; a shorter page,
						// for example 4 items, is treated as the last one and the footer is
						// removed.
						if (tmp.size() >= 10) {
							listView.addFooterView();
						} else {
							listView.removeFooterView();
						}
						// The empty-state footer with its text appears only when no item is
						// collected at all.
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
	 * 隐藏  刷新  或者分页
	 */
	protected void onWebEnd() {
		listView.stopLoadMore();
		listView.stopRefresh();
	}
	
	/**
	 * 获取商品列表的配置
	 */
	private List<Map<String, Object>> getListItems(
			List<CollectGoodsModel> collectGoodsModelList) {
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < collectGoodsModelList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();

			// A null model still gets an empty map so listItems stays index-aligned with
			// collectGoodsModelList.
			if (collectGoodsModelList.get(i) == null) {

			} else {
				map.put("first_img", collectGoodsModelList.get(i).getProImage());
				// getProName, getMallprice and getMarketPrice must be non-null, because toString
				// is called on each.
				map.put("text_name", collectGoodsModelList.get(i).getProName().toString());
				map.put("zero_text", collectGoodsModelList.get(i).getMallprice().toString());
				map.put("price_text", collectGoodsModelList.get(i).getMarketPrice().toString());
				map.put("free_img", 0);
			}

			listItems.add(map);
		}

		return listItems;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Clears the fetcher's exit-early flag when the screen comes back to the foreground.
		imageFetcher.setExitTasksEarly(false);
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
		// Each load-more asks for the next page, whose items are appended.
		pageIndex++;
		isDiplayLoading = false;
		sendRequest();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the list header and is ignored; any other position maps to model position
		// - 1, so position 1 reads model 0.
		if (position != 0) {
			CollectGoodsModel collectGoodsModel = collectGoodsModelList.get(position - 1);
			// String.valueOf turns a null state into "null", so only a real "0" shows the
			// off-the-shelf tip and a null state opens the details.
			if (String.valueOf(collectGoodsModel.getState()).equals("0")) {
				dialogUtils.tipZenrelix("该套餐已下架");
			} else {
				Intent intent = new Intent(Collect_Meal_Activity.this,
						GroupDetailsActivity.class);
				intent.putExtra("header", "套餐");
				// Meal items send an empty isself extra to the detail screen.
				intent.putExtra("isself", "");
				intent.putExtra("pid", collectGoodsModel.getProductId());
				intent.putExtra("storeId", collectGoodsModel.getOviId());
				startActivity(intent);
			}
		}
		
		
		
	}
	
	
}
