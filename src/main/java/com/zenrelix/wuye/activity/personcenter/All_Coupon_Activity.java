/*
 * Shows the user's coupons for the "type" extra as a pull-to-refresh list, starting from the local
 * cache for that type. Unlike the activities screen, resuming does not refetch: requests go out
 * only on pull-to-refresh or load-more. A row opens Coupon_Details_Activity with request code 110,
 * either by a tap or by the adapter's remark button. A RESULT_OK reply marks that row as reviewed
 * locally, without refetching.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Response;
import com.zenrelix.activity.R;
import com.zenrelix.db.MyCouponDbHelper;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.personcenter.IPersonCenterLogic;
import com.zenrelix.logic.personcenter.PersonCenterLogic;
import com.zenrelix.pojo.personcenter.MyCouponModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.X2ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class All_Coupon_Activity extends Activity implements AdapterView.OnItemClickListener,
		X2ListView.IX2ListViewListener, All_Coupon_Adapter.OnBtnRemarkListener {
	private All_Coupon_Adapter all_Coupon_Adapter;
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	private X2ListView listView;
	public IPersonCenterLogic personCenterLogic;
	private List<MyCouponModel> myCouponModelList;
	private int pageIndex = 1;
	private ImageFetcher imageFetcher;
	private DialogUtils dialogUtils;
	private boolean isDiplayLoading = true;
	private MyCouponDbHelper myCouponDbHelper;
	private String type;
	/**
	 * Index into both lists of the coupon last opened, or -1 until one is opened. onActivityResult
	 * patches the row at this index.
	 */
	private int clickPos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_order);
		listView = (X2ListView) findViewById(R.id.order_list);
		init();
		type = getIntent().getStringExtra("type");
		myCouponDbHelper = new MyCouponDbHelper(this);
		myCouponModelList.addAll(myCouponDbHelper.query(type));
		listItems.addAll(getListItems(myCouponModelList));
		all_Coupon_Adapter.notifyDataSetChanged();
	}

	private void init() {
		personCenterLogic = new PersonCenterLogic();
		myCouponModelList = new ArrayList<MyCouponModel>();
		imageFetcher = new ImageFetcher(this, 80);
		imageFetcher.setLoadingImage(R.drawable.none_header);
		dialogUtils = new DialogUtils(this);
		imageFetcher.setImageCache(new ImageCache(this, "zenrelixCache"));
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		all_Coupon_Adapter = new All_Coupon_Adapter(this, listItems, imageFetcher);
		listView.setAdapter(all_Coupon_Adapter);
		all_Coupon_Adapter.setOnBtnRemarkListener(this);
	}

	protected void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
	}

	private void sendRequest() {
		String pageIndexStr = String.valueOf(pageIndex);
		if (isDiplayLoading)
			dialogUtils.showLoading();

		personCenterLogic.myCouponList(type, pageIndexStr, new HttpDataListener() {
			public void onResult(int action, Response response) {
				onWebEnd();
				dialogUtils.closeLoading();
				switch (action) {
				// Only action 70 updates the list; other actions just stop the indicators and
				// close the dialog.
				case 70:

					List<MyCouponModel> temp = (List<MyCouponModel>) response.getObj();
					// Page 1 replaces all rows, cached ones included; later pages are appended.
					if (pageIndex == 1) {
						listItems.clear();
						myCouponModelList.clear();
					}
					myCouponModelList.addAll(temp);
					listItems.addAll(getListItems(temp));
					all_Coupon_Adapter.notifyDataSetChanged();

					// The page size here is 10: 10 results add the load-more footer, while 9
					// remove it as the last page.
					if (temp.size() >= 10) {
						listView.addFooterView();
					} else {
						listView.removeFooterView();
					}
					if (myCouponModelList.size() < 1) {
						listView.setNoneViewText("暂无优惠券");
						listView.addFooterNoneView();
					} else {
						listView.removeFooterNoneView();
					}

					// Only page 1 is written to the cache, replacing whatever was stored for this
					// type.
					if (pageIndex == 1) {
						myCouponDbHelper.delete(type);
						myCouponDbHelper.insert(type, temp);
					}
					break;
				}
			}
		});
	}

	protected void onDestroy() {
		super.onDestroy();
		myCouponDbHelper.close();
	}

	protected void onWebEnd() {
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	/**
	 * Maps each coupon state to a status text and a button code. "10" becomes paid when the mall
	 * price is above 0, or received otherwise; "20" is used with button "1"; "30" is reviewed with
	 * button "2"; "40" is expired. Any other state gets empty text and no button. Both zero_text
	 * and price_text hold the mall price.
	 */
	private List<Map<String, Object>> getListItems(List<MyCouponModel> myCouponModelList) {
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < myCouponModelList.size(); i++) {

			Map<String, Object> map = new HashMap<String, Object>();
			if (myCouponModelList.get(i) != null) {
				String marketPrice = myCouponModelList.get(i).getMallprice();
				String counponState = myCouponModelList.get(i).getCouponState();
				String btn_name = "";
				String pay_text = "";

				if (counponState.equals("10")) {
					// The mall price must parse as a number. For example, "0.00" parses to 0,
					// which is not above 0, so the coupon shows as received.
					if (Double.parseDouble(marketPrice) > 0) {
						pay_text = "已付款";
					} else {
						pay_text = "已领取";
					}

				} else if ("20".equals(counponState)) {
					pay_text = "已使用";
					btn_name = "1";
				} else if ("30".equals(counponState)) {

					pay_text = "已评价";
					btn_name = "2";
				} else if ("40".equals(counponState)) {

					pay_text = "已过期";

				}
				map.put("first_img", myCouponModelList.get(i).getProImage());
				map.put("text_name", myCouponModelList.get(i).getProName().toString());
				map.put("button", btn_name);
				map.put("zero_text", myCouponModelList.get(i).getMallprice().toString());
				map.put("price_text", marketPrice);
				map.put("pay_text", pay_text);
				map.put("couType", myCouponModelList.get(i).getCouponType());

			}
			listItems.add(map);
		}
		return listItems;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Click positions are one ahead of the lists. onRemark needs no such shift, because it
		// receives the adapter's own position.
		clickPos = position - 1;
		Intent intent = new Intent(All_Coupon_Activity.this, Coupon_Details_Activity.class);
		intent.putExtra("model", myCouponModelList.get(position - 1));
		startActivityForResult(intent, 110);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		isDiplayLoading = false;
		sendRequest();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		isDiplayLoading = false;
		sendRequest();
	}

	@Override
	public void onRemark(int position) {
		clickPos = position;
		Intent intent = new Intent(All_Coupon_Activity.this, Coupon_Details_Activity.class);
		intent.putExtra("model", myCouponModelList.get(position));
		startActivityForResult(intent, 110);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Patches only the opened row to the reviewed state ("30", button "2") and redraws. Other
		// rows and the cache are left as they were.
		if (resultCode == RESULT_OK && requestCode == 110) {
			listItems.get(clickPos).put("pay_text", "已评价");
			listItems.get(clickPos).put("button", "2");

			myCouponModelList.get(clickPos).setCouponState("30");
			all_Coupon_Adapter.notifyDataSetChanged();
		}

	}
}
