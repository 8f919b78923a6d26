/*
 * Shows the user's collected stores as a pull-to-refresh list and opens a store's details when a
 * row is tapped. Each refresh or load-more sets the page number and calls sendRequest, whose
 * listener turns the returned page of CollectMerModel objects into row maps. The models and the
 * maps are kept in two parallel lists that the callback clears together on page 1 and appends to
 * together otherwise. The adapter holds the same listItems list, so notifyDataSetChanged is enough
 * to show new rows, and the click handler indexes collectMerModelList by row position.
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
import com.zenrelix.pojo.personcenter.CollectMerModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.gjl.distribute.DisStoreDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 * 
 * 
 */
public class Collect_Shop_Activity extends Activity implements
		AdapterView.OnItemClickListener, X2ListView.IX2ListViewListener {
	private X2ListView listView;
	private Collect_Coupon_Adapter collect_shop_Adapter;
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	public IPersonCenterLogic personCenterLogic;
	/**
	 * Kept in step with listItems, index for index, so a tapped row can be mapped back to its
	 * model.
	 */
	private List<CollectMerModel> collectMerModelList;
	private ImageFetcher imageFetcher;

	/**
	 * Page sent with the next request; 1 makes the callback rebuild the list from scratch instead
	 * of appending.
	 */
	private int pageIndex = 1;
	private DialogUtils dialogUtils;
	/**
	 * When true, sendRequest shows the blocking loading dialog; refresh and load-more both clear
	 * it before requesting.
	 */
	private boolean isDiplayLoading = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collect_coupon);

		listView = (X2ListView) findViewById(R.id.order_list);
		listView.setOnItemClickListener(this);
		init();
	}

	private void init() {
		personCenterLogic = new PersonCenterLogic();
		collectMerModelList = new ArrayList<CollectMerModel>();
		imageFetcher = new ImageFetcher(this, 80);
		dialogUtils = new DialogUtils(this);
		imageFetcher.setImageCache(new ImageCache(this, "zenrelixCache"));
		
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		
		collect_shop_Adapter = new Collect_Coupon_Adapter(this, listItems, imageFetcher);
		listView.setAdapter(collect_shop_Adapter);
	}

	private void sendRequest() {

		// 控制分页
		String pageIndexStr = String.valueOf(pageIndex);
		if (isDiplayLoading) {
			dialogUtils.showLoading();
		}
		// The listener stops the list indicators and closes the dialog before checking the action,
		// so they end even for actions other than 78.
		personCenterLogic.myCollectMerList(pageIndexStr, new HttpDataListener() {
			
			@Override
			public void onResult(int action, Response response) {
				Collect_Shop_Activity.this.onWebEnd();
				dialogUtils.closeLoading();
				
				switch (action) {
				case 78:
					List<CollectMerModel> temp = (List<CollectMerModel>) response.getObj();
					// 如果是下拉刷新，先初始化列表			
					if (pageIndex == 1) {
						// Page 1 replaces everything: both parallel lists are cleared together so
						// their indexes stay aligned.
						collectMerModelList.clear();
						listItems.clear();
					}
					collectMerModelList.addAll(temp);
					listItems.addAll(getListItems(temp));
					collect_shop_Adapter.notifyDataSetChanged();
					
					// A page of at least 10 items adds the list footer and a shorter page removes
					// it, e.g. 10 items add it, 7 remove it.
					if (temp.size() >= 10) {
						listView.addFooterView();
					} else {
						listView.removeFooterView();
					}
					
					// Checked on the accumulated rows, not the page, so the empty text appears
					// only when no collected store is shown at all.
					if (listItems.size() < 1) {
						listView.setNoneViewText("暂无收藏");
						listView.addFooterNoneView();
					} else {
						listView.removeFooterNoneView();
					}
					break;
				}
			}
		});
	}

	/**
	 * Ends both the refresh and the load-more indicators, since the callback does not track which
	 * gesture started the request.
	 */
	protected void onWebEnd() {
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	// 收藏列表内容
	private List<Map<String, Object>> getListItems(
			List<CollectMerModel> collectMerModelList) {
		// Builds one map per model in the same order, so adapter row i matches model i.
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < collectMerModelList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// A store sent without a name shows as a blank row; the adapter reads every key.
			if (collectMerModelList != null) {
				map.put("first_img", collectMerModelList.get(i).getStorePic() == null ? "" : collectMerModelList.get(i).getStorePic());
				map.put("text_name", collectMerModelList.get(i).getStoreName() == null ? "" : collectMerModelList.get(i).getStoreName());
				map.put("zero_text", "hidden");
				map.put("price_text", "hidden");
				map.put("free_img", 0);
			}
			listItems.add(map);
		}
		return listItems;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is skipped and the rest are shifted by one, so tapping position 1 opens
		// collectMerModelList.get(0).
		if (position != 0) {
			CollectMerModel merMode = collectMerModelList.get(position - 1);
			// The state is concatenated with an empty string so it is compared in string form; a
			// state of 0 shows a not-found tip instead of opening the store.
			if ((merMode.getState() + "").equals("0")) {
				dialogUtils.tipZenrelix("该店铺不存在");
			} else {
				// Passes the store id, its name as the header text, and the store's user id as
				// receiveUid to the details screen.
				Intent intent = new Intent(Collect_Shop_Activity.this,
						DisStoreDetailsActivity.class);
				intent.putExtra("storeId", merMode.getStoreId());
				intent.putExtra("header", merMode.getStoreName());
				intent.putExtra("receiveUid", merMode.getStoreUserId());
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets the image fetcher run its load tasks again when the screen returns to the
		// foreground.
		imageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		isDiplayLoading = false;
		sendRequest();
	}

	@Override
	public void onLoadMore() {
		// Advances to the next page, e.g. from 1 to 2, and the callback appends that page to the
		// current rows.
		pageIndex++;
		isDiplayLoading = false;
		sendRequest();
	}

}
