/*
 * Lists the user's collected goods and opens a product detail screen for a tapped item, reusing
 * Collect_Coupon_Adapter and the collect_coupon layout for its rows. onRefresh and onLoadMore set
 * pageIndex and call sendRequest. The response callback clears both lists on page 1, appends the
 * returned models and their row maps, then notifies the adapter, which holds the same listItems
 * object. The model list and row list stay index-aligned so a click can find its model.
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
import com.zenrelix.pojo.personcenter.CollectGoodsModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.gjl.distribute.GroupDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心>我的收藏>收藏的商品
 * **/
public class Collect_Goods_Activity extends Activity implements AdapterView.OnItemClickListener,X2ListView.IX2ListViewListener {

	private X2ListView listView;
	private List<CollectGoodsModel> collectGoodsModelList;
	private List<Map<String,Object>> listItems=new ArrayList<Map<String,Object>>();
	public IPersonCenterLogic personCenterLogic;
	private ImageFetcher imageFetcher;
	/**
	 * A coupon adapter works here because the goods rows use the same map keys; getListItems sets
	 * "free_img" to 0 so the badge stays hidden.
	 */
	private Collect_Coupon_Adapter collect_Goods_Adapter;
	private DialogUtils dialogUtils;//提示信息
	private int pageIndex=1; //分页数
	/**
	 * Checked in sendRequest before the loading dialog is shown; both list gestures set it to
	 * false before requesting.
	 */
	private boolean isDiplayLoading = true;// 是否显示加载框 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collect_coupon);
		listView=(X2ListView) findViewById(R.id.order_list);
		init();
	}
	
	private void init(){
		personCenterLogic = new PersonCenterLogic();
		
		collectGoodsModelList = new ArrayList<CollectGoodsModel>();
		imageFetcher = new ImageFetcher(this, 80);
		dialogUtils = new DialogUtils(this);
		imageFetcher.setImageCache(new ImageCache(this,"zenrelixCache"));
		
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		collect_Goods_Adapter=new Collect_Coupon_Adapter(this, listItems,imageFetcher);
		listView.setAdapter(collect_Goods_Adapter);
	}
	
	/**
	 * 请求接口
	 * **/
	private void sendRequest() {
		String pageIndexStr = String.valueOf(pageIndex);
		if (isDiplayLoading) {
			dialogUtils.showLoading();
		}
		personCenterLogic.myCollectGoodsList(pageIndexStr, "1", new HttpDataListener() {
			
			@Override
			public void onResult(int action, Response response) {
				// The indicators and the dialog end before the action is checked, so they stop on
				// any response.
				onWebEnd();
				dialogUtils.closeLoading();
				switch(action){
				// Only action 75 updates the list; any other action changes nothing.
				case 75:
					List<CollectGoodsModel> temp = (List<CollectGoodsModel>)response.getObj();
					// On page 1 the old rows are cleared first, so a refresh replaces the content;
					// later pages are appended.
					if(pageIndex ==1){
						collectGoodsModelList.clear();
						listItems.clear();
					}
					collectGoodsModelList.addAll(temp);
					listItems.addAll(getListItems(temp));
					collect_Goods_Adapter.notifyDataSetChanged();
					// A page of 10 or more adds the footer view, and fewer remove it; for example,
					// 10 items add it and 6 remove it.
					if(temp.size() >= 10){
						listView.addFooterView();
					}else {
						listView.removeFooterView();
					}
					// Empty when page 1 returned nothing, in which case the "暂无收藏" row is shown.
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
    
    protected void onWebEnd() {
		listView.stopLoadMore();
		listView.stopRefresh();

	}
    
	/**
	 * 解析数据
	 * **/
	private List<Map<String,Object>> getListItems(List<CollectGoodsModel> collectGoodsModelList){
		// One map per model, with null models giving empty maps, so indices match
		// collectGoodsModelList.
		List<Map<String,Object>> listItems=new ArrayList<Map<String,Object>>();
		 for (int i = 0; i < collectGoodsModelList.size(); i++) {
			 Map<String,Object> map = new HashMap<String,Object>();
			 if(collectGoodsModelList.get(i)!=null){
				 map.put("first_img",collectGoodsModelList.get(i).getProImage());
				 map.put("text_name", collectGoodsModelList.get(i).getProName().toString());
				 map.put("zero_text", collectGoodsModelList.get(i).getMallprice().toString());
				 map.put("price_text", collectGoodsModelList.get(i).getMarketPrice().toString());
				 map.put("free_img",0);
			 }
			 listItems.add(map);
		}
		return listItems;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// Position minus one indexes the model list, so the first row maps to index 0.
		CollectGoodsModel collectGoodsModel = collectGoodsModelList.get(position-1);
		// A state of "0" only shows a message. Otherwise the product id goes to
		// GroupDetailsActivity as "pid" and the getOviId value as "storeId", with "商品" as the
		// header.
		if (new StringBuilder(String.valueOf(collectGoodsModel.getState())).toString().equals("0")){
			dialogUtils.tipZenrelix("该商品已下架");
		}else {
			Intent intent = new Intent(Collect_Goods_Activity.this, GroupDetailsActivity.class);
			intent.putExtra("header", "商品");
			intent.putExtra("isself", "");
			intent.putExtra("pid", collectGoodsModel.getProductId());
			intent.putExtra("storeId", collectGoodsModel.getOviId());
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// Page 1 makes the response clear the old rows before appending.
		pageIndex = 1;
		isDiplayLoading = false;
		sendRequest();
		
	}

	@Override
	public void onLoadMore() {
		// Advances the page, for example from 2 to 3, and that page's rows are appended.
		pageIndex = pageIndex + 1;
		isDiplayLoading = false;
		sendRequest();
	}
}
