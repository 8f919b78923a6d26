/*
 * Shows a paged, pull-to-refresh list of the user's orders, filtered by the "type" intent extra.
 * Refresh and load-more set pageIndex and call myWorkOrderList. Its callback, on action 73,
 * appends the returned OrderModel list to orderModelList and, through getListItems, to the
 * parallel listItems maps the adapter draws; page 1 clears both lists first. The two lists stay
 * index-aligned, so one row index reaches the same order in either. Row taps and row button
 * presses open the detail or payment screen, and a successful detail result marks that row as
 * commented in both lists.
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
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.personcenter.IPersonCenterLogic;
import com.zenrelix.logic.personcenter.PersonCenterLogic;
import com.zenrelix.pojo.personcenter.OrderModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.gjl.distribute.OrderActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部订单
 */
public class All_Order_Activity extends Activity implements
		AdapterView.OnItemClickListener, X2ListView.IX2ListViewListener,
		All_Order_Adapter.OnOrderBtnRemarkListener {
	/** 图片加载器 */
	private ImageFetcher imageFetcher;
	/** listview */
	private X2ListView listView;
	/** listview的适配器 */
	private All_Order_Adapter orderListViewAdapter;
	/** 个人中心逻辑 */
	public IPersonCenterLogic personCenterLogic;
	/** 数据源 */
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	/** OrderModel(订单的实体类)的List */
	public List<OrderModel> orderModelList;
	/** dialog工具类 */
	private DialogUtils dialogUtils;
	/** 当前加载的页数,默认为第一页 */
	private int pageIndex = 1;
	/** 判断当前是否显示进度条 */
	private boolean isDiplayLoading = true;
	/**
	 * Data index of the last tapped row or row button, read by onActivityResult to update that
	 * order; -1 until a row is chosen.
	 */
	private int clickPos = -1;

	/**
	 * True until the first onResume, so the resume right after onCreate does not start a refresh.
	 */
	private boolean isCreate = true;
	/**
	 * Order filter sent with every request, read from the "type" intent extra in onCreate.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.all_order);
		init();
		dialogUtils = new DialogUtils(this);
		listView = (X2ListView) findViewById(R.id.order_list);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// The adapter holds this same listItems instance, so editing the list and then calling
		// notifyDataSetChanged is enough to redraw.
		orderListViewAdapter = new All_Order_Adapter(this, listItems,
				imageFetcher);
		listView.setAdapter(orderListViewAdapter);
		orderListViewAdapter.setOnOrderBtnRemarkListener(this);
		type = getIntent().getStringExtra("type");
	}

	private void init() {
		personCenterLogic = new PersonCenterLogic();
		orderModelList = new ArrayList<OrderModel>();
		imageFetcher = new ImageFetcher(this, 80);
		imageFetcher.setLoadingImage(R.drawable.none_header);
		imageFetcher.setImageCache(new ImageCache(this, "zenrelixCache"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
		// When returning from another screen, only the "-1" type reloads, by starting the list's
		// refresh, which calls onRefresh.
		if (!isCreate && type.equals("-1")) {
			listView.startRefresh();
		}
		isCreate = false;
	}

	/** 请求网络 */
	private void myWorkOrderList() {
		String pageIndexStr = String.valueOf(pageIndex);
		// The dialog appears only while isDiplayLoading is true; onRefresh and onLoadMore both
		// clear it and leave the list's own indicator in view.
		if (isDiplayLoading) {
			dialogUtils.showLoading();
		}
		personCenterLogic.myWorkOrderList(type, pageIndexStr,
				new HttpDataListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onResult(int action, Response response) {
						// Stops the list's refresh and load-more indicators for every action,
						// before the result is examined.
						All_Order_Activity.this.onWebEnd();
						dialogUtils.closeLoading();
						switch (action) {
						// Only action 73 is handled; other actions and a null payload leave both
						// lists as they were.
						case 73:
							List<OrderModel> tmp = (List<OrderModel>) response
									.getObj();
							if (tmp != null) {
								// The first page replaces the data: a refresh after three pages of
								// 10 clears all 30 entries before adding the new page.
								if (pageIndex == 1) {
									orderModelList.clear();
									listItems.clear();
								}
								orderModelList.addAll(tmp);
								listItems.addAll(getListItems(tmp));
								orderListViewAdapter.notifyDataSetChanged();
								// A full page of 10 or more shows the load-more footer; a shorter
								// page is taken as the last one and removes it.
								if (tmp.size() >= 10) {
									listView.addFooterView();
								} else {
									listView.removeFooterView();
								}
								// When no orders remain after the merge, a placeholder text footer
								// is shown in place of an empty list.
								if (orderModelList.size() < 1) {
									listView.setNoneViewText("\u6682\u65e0\u8ba2\u5355");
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
	 * Turns orders into maps keyed by the names the adapter reads, one map per order in the same
	 * order, so indices match orderModelList.
	 */
	private List<Map<String, Object>> getListItems(
			List<OrderModel> orderModelList) {
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		String pay_text = "";
		for (int i = 0; i < orderModelList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// A null order still adds an empty map, which keeps the indices aligned with
			// orderModelList.
			if (orderModelList.get(i) != null) {
				map.put("order_time", orderModelList.get(i).getTurnoverTime()
						.toString());
				map.put("first_img", orderModelList.get(i).getGoodsPicture()
						.toString());
				map.put("text_name", orderModelList.get(i).getGoodsName()
						.toString());
				// Pay state "0" gets the label that onRemark treats as payment. Any other state
				// gets the second label, which comment states "1" and "-1" replace with "-1" so
				// the adapter hides the button.
				if (orderModelList.get(i).getPayState().equals("0")) {
					map.put("button", "\u4ed8\u6b3e");
					pay_text = "\u672a\u4ed8\u6b3e";
				} else {
					map.put("button", "\u8bc4\u4ef7");
					String commState = orderModelList.get(i).getCommentState();
					if (commState.equals("0")) {
						pay_text = "\u5df2\u4ed8\u6b3e";
					} else if (commState.equals("1")) {
						pay_text = "\u5df2\u8bc4\u4ef7";
						map.put("button", "-1");
					} else if (commState.equals("-1")) {
						pay_text = "\u4e0d\u53ef\u8bc4\u8bba";
						map.put("button", "-1");
					}
				}
				map.put("zero_text", orderModelList.get(i).getCurrentPrice()
						.toString());
				map.put("number", orderModelList.get(i).getGoodsNum()
						.toString());
				map.put("price_text", orderModelList.get(i).getTotalPrice()
						.toString());
				map.put("pay_text", pay_text);
			}
			listItems.add(map);
		}
		return listItems;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		// List positions are one greater than data indices here; tapping position 1 opens
		// orderModelList index 0.
		clickPos = position - 1;
		OrderModel myOrderModel = orderModelList.get(position - 1);
		Intent intent = new Intent(this, Order_Details_Activity.class);
		intent.putExtra("model", myOrderModel);
		// Request code 110 is the one onActivityResult matches.
		startActivityForResult(intent, 110);
		System.out.println("--------------------------------"
				+ myOrderModel.getProKind());
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1, so the callback clears the old data.
		pageIndex = 1;
		isDiplayLoading = false;
		myWorkOrderList();
	}

	@Override
	public void onLoadMore() {
		// Load-more requests the next page, whose results are appended.
		pageIndex++;
		isDiplayLoading = false;
		myWorkOrderList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful return from the detail screen marks the order at clickPos as commented. It
		// sets comment state "1", the status text getListItems uses for that state, and button
		// "-1" to hide the button.
		if (resultCode == Activity.RESULT_OK && requestCode == 110) {
			orderModelList.get(clickPos).setCommentState("1");
			listItems.get(clickPos).put("pay_text", "\u5df2\u8bc4\u4ef7");
			listItems.get(clickPos).put("button", "-1");
			orderListViewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRemark(int position, String btnState) {
		// Adapter positions are already data indices, unlike those in onItemClick, so nothing is
		// subtracted.
		clickPos = position;
		// The payment label opens OrderActivity with the order id and expects no result; any other
		// label opens the detail screen for a result.
		if (btnState.equals("\u4ed8\u6b3e")) {
			Intent intent = new Intent(this, OrderActivity.class);
			intent.putExtra("order_kind", true);
			intent.putExtra("orderCode", orderModelList.get(position)
					.getOrderId());
			startActivity(intent);
		} else {
			OrderModel myOrderModel = orderModelList.get(position);
			Intent intent = new Intent(this, Order_Details_Activity.class);
			intent.putExtra("model", myOrderModel);
			startActivityForResult(intent, 110);
		}
	}
}
