/*
 * Lists the user's collected coupons with paged pull-to-refresh and opens a coupon detail screen
 * when one is tapped. onRefresh and onLoadMore set pageIndex and call sendRequest. The response
 * callback resets both lists on page 1, appends the models to collectCouponModelList and the row
 * maps built by getListItems to listItems, and notifies Collect_Coupon_Adapter, which reads
 * listItems directly. Because the two lists grow together, a row's position matches its model's
 * index.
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
import com.zenrelix.pojo.personcenter.CollectCouponModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.gjl.distribute.DiscountDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心>我的收藏>收藏的优惠券
 * **/
public class Collect_Coupon_Activity extends Activity implements AdapterView.OnItemClickListener,X2ListView.IX2ListViewListener {

	private X2ListView listView;
	private List<CollectCouponModel> collectCouponModelList;
	/**
	 * Shared by reference with the adapter, so it is only changed in place.
	 */
	private List<Map<String,Object>> listItems=new ArrayList<Map<String,Object>>();
	public IPersonCenterLogic personCenterLogic;
	private ImageFetcher imageFetcher;
	private Collect_Coupon_Adapter collect_Coupon_Adapter;
	/**
	 * Indexed by the coupon flag in getListItems: flag "10" picks entry 0, "20" entry 1 and "30"
	 * entry 2.
	 */
	private Integer[] free_imgIDs = {R.drawable.free,R.drawable.paperuse,R.drawable.cheap};//可免费领取的图片，可纸上使用的图片，便宜的多的图片
	private DialogUtils dialogUtils;//提示信息
	private int pageIndex=1; //分页数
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
		
		collectCouponModelList = new ArrayList<CollectCouponModel>();
		imageFetcher = new ImageFetcher(this, 80);
		dialogUtils = new DialogUtils(this);
		imageFetcher.setImageCache(new ImageCache(this,"zenrelixCache"));
		
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		collect_Coupon_Adapter=new Collect_Coupon_Adapter(this, listItems,imageFetcher);
		listView.setAdapter(collect_Coupon_Adapter);
	}
	
	/**
	 * 请求接口
	 * **/
	private void sendRequest() {
		
		String pageIndexStr = String.valueOf(pageIndex);
		personCenterLogic.myCollectCouponList(pageIndexStr,	new HttpDataListener() {
			
			@Override
			public void onResult(int action, Response response) {
				// Called first, so the refresh or load-more indicator stops whatever action
				// arrives.
				onWebEnd();

				switch(action){
				// Only action 77 updates the list; a null list is ignored.
				case 77:
					List<CollectCouponModel> tmp = (List<CollectCouponModel>)response.getObj();
					if(tmp != null){
						// Page 1 replaces all rows; later pages append to them.
						if(pageIndex == 1){
							collectCouponModelList.clear();
							listItems.clear();
						}
						collectCouponModelList.addAll(tmp);
						listItems.addAll(getListItems(tmp));
						collect_Coupon_Adapter.notifyDataSetChanged();
						// Ten or more items on this page add the footer view, and fewer remove it;
						// for example, 4 items on page 2 remove it.
						if(tmp.size() >= 10){
							listView.addFooterView();
						}else {
							listView.removeFooterView();
						}
						// Rows are empty only if nothing has been appended since the last page-1
						// clear; in that case the "暂无收藏" row is added.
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
    
    protected void onWebEnd() {
		listView.stopLoadMore();
		listView.stopRefresh();

	}
    
	/**
	 * 解析数据
	 * **/
	private List<Map<String,Object>> getListItems(List<CollectCouponModel> collectCouponModelList){
		List<Map<String,Object>> listItems=new ArrayList<Map<String,Object>>();
		 for (int i = 0; i < collectCouponModelList.size(); i++) {
			 Map<String,Object> map = new HashMap<String,Object>();
			 if(collectCouponModelList.get(i)!=null){
				 map.put("first_img",collectCouponModelList.get(i).getCouponPic());
				 map.put("text_name", collectCouponModelList.get(i).getCouponName().toString());
				 // The flag is compared as text. A value other than "10", "20" or "30" adds no
				 // "free_img" key, and the adapter then shows no badge.
				 String flag = collectCouponModelList.get(i).getFlag().toString();
				 if(flag.equals("10")){
					 map.put("free_img", free_imgIDs[0]);
				 }else if(flag.equals("20")){
					 map.put("free_img", free_imgIDs[1]);
				 }else if(flag.equals("30")){
					 map.put("free_img", free_imgIDs[2]);
				 }
				 // These values go straight to the adapter, which hides the price layout when
				 // "price_text" equals "hidden".
				 map.put("zero_text", collectCouponModelList.get(i).getMallprice().toString());
				 map.put("price_text", collectCouponModelList.get(i).getMarketPrice().toString());
			 }
			 listItems.add(map);
		}
		return listItems;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// Position minus one gives the model index, so the first row maps to index 0.
		CollectCouponModel model =collectCouponModelList.get(position-1);
		// A state of "0" only shows a message. Otherwise the store id and coupon id are passed on
		// as "storeid" and "pid".
		if(new StringBuilder(String.valueOf(model.getState())).toString().equals("0")){
			dialogUtils.tipZenrelix("该优惠券已下架");
		}else{
			Intent intent = new Intent(Collect_Coupon_Activity.this, DiscountDetailsActivity.class);
			intent.putExtra("storeid", model.getStoreId());
			intent.putExtra("pid", model.getCouponId());
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
	}
	
	@Override
	public void onRefresh() {
		// Resetting to 1 makes the response clear the old rows before adding new ones.
		pageIndex = 1;
		sendRequest();
		
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page, for example from 1 to 2, whose rows are then appended.
		pageIndex = pageIndex + 1;
		sendRequest();
	}
}
