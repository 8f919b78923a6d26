/*
 * Holds the logic behind a product list screen so that a host activity only has to forward its
 * lifecycle calls, handler messages and activity results here. onCreate wires the list, the menu
 * and the two dropdown filters, then initParams builds paramsMap, the request parameters shared by
 * every list request. Refresh, load-more and filter choices change currentPage, typeId or sort in
 * paramsMap and send request 4018. handleStateMessage routes replies to onWebSuccess, which fills
 * the list and rebuilds the category dropdown, or to onWebError. classWho records which dropdown
 * was opened last, so the shared popup callbacks know which button and filter to update.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.PopMenuAdapter;
import com.zenrelix.adapter.gjl.ProductListAdapter;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.DistributeParse;
import com.zenrelix.pojo.OviStoreTypeInfoModel;
import com.zenrelix.pojo.gjl.DiscountListModel;
import com.zenrelix.pojo.gjl.ProductListModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.PopMenu;
import com.zenrelix.view.gjl.widget.PopShopClass;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductFun implements X2ListView.IX2ListViewListener,
		View.OnClickListener, PopShopClass.OnPopVisibleChangeListener,
		PopMenu.OnPopMenuItemClickListener, PopShopClass.OnPopItemClickListener,
		AdapterView.OnItemClickListener {
	private Activity activity;
	private ProductListAdapter adapter;
	private ImageFetcher mImageFetcher;
	private List<ProductListModel> datas;
	private X2ListView lstView = null;// 商品列表
	private int currentPage = 1;// 当前页码
	private HashMap<String, Object> paramsMap;// 网络请求参数
	private PopMenu popMenu;// 菜单
	private IGjlLogic http;
	private DialogUtils dialogUtils;
	private Button btnAllClass, btnNew;// 顶部分类
	private PopShopClass popAllClass, popNew;// 弹出分类
	/**
	 * "-1" unless the intent supplies a non-empty "modelId"; it is copied into paramsMap by
	 * initParams.
	 */
	private String modelId = "-1";
	private String owner = "";
	/**
	 * Last successful list reply, kept so it can be handed to MoreClassActivity when "更多" is
	 * picked.
	 */
	private DiscountListModel disListModel = null;
	/**
	 * Set by onClick before a dropdown opens, and read by onPopItemClick and onPopVisibleChange.
	 */
	private int classWho;// 0全部分类，1排序

	public ProductFun(Activity activity, String owner) {
		this.activity = activity;
		this.owner = owner;

		// 图片异步加载框架
		mImageFetcher = new ImageFetcher(activity, 240);
		mImageFetcher.setLoadingImage(R.drawable.none_coupon_detail);
		mImageFetcher.setImageCache(new ImageCache(activity, "zenrelixCache"));
	}

	public void onCreate() {
		String intentModelId = activity.getIntent().getStringExtra("modelId");
		// modelId must be resolved before initParams runs at the end of onCreate, because
		// initParams copies its value into paramsMap.
		if (intentModelId != null && !intentModelId.equals("")) {
			modelId = intentModelId;
		}
		dialogUtils = new DialogUtils(activity);
		lstView = (X2ListView) activity.findViewById(R.id.list);
		lstView.setPullRefreshEnable(true);
		lstView.setPullLoadEnable(false);
		lstView.setXListViewListener(this);
		datas = new ArrayList<ProductListModel>();

		adapter = new ProductListAdapter(datas, mImageFetcher);

		lstView.setAdapter(adapter);
		lstView.setOnItemClickListener(this);
		lstView.removeFooterView();

		popMenu = new PopMenu(activity);
		PopMenuAdapter menuAdapter = new PopMenuAdapter(new Integer[] {
				R.drawable.pop_shopping, R.drawable.home_btn_w }, activity);
		popMenu.setMenuAdapter(menuAdapter);

		popMenu.setOnPopItemClickListener(this);

		btnAllClass = (Button) activity.findViewById(R.id.btnAllClass);
		btnNew = (Button) activity.findViewById(R.id.btnNew);
		btnAllClass.setOnClickListener(this);
		btnNew.setOnClickListener(this);
		initPopClass();
		initParams();
	}

	private void initPopClass() {
		popAllClass = new PopShopClass(activity);
		// The category dropdown starts empty and is filled from each successful 4018 reply.
		popAllClass.setListAdapter(null);
		popAllClass.setOnPopItemClickListener(this);
		popAllClass.setOnPopVisibleChangeListener(this);
		popNew = new PopShopClass(activity);
		String[] news = new String[] { "最新发布", "人气最高", "销量最高", "价格最高", "价格最低" };
		// Each sort label is paired with the id at the same index, so the two arrays must stay the
		// same length and in the same order.
		String[] ids = new String[] { "1", "3", "4", "5", "6" };
		List<OviStoreTypeInfoModel> sortList = new ArrayList<OviStoreTypeInfoModel>();
		for (int i = 0; i < news.length; i++) {
			OviStoreTypeInfoModel model = new OviStoreTypeInfoModel();
			model.setOviTypeId(ids[i]);
			model.setOviTypeName(news[i]);
			sortList.add(model);
		}
		popNew.setListAdapter(sortList);
		popNew.setOnPopItemClickListener(this);
		popNew.setOnPopVisibleChangeListener(this);
	}

	public void onResume() {
		mImageFetcher.setExitTasksEarly(false);
	}

	public void initLogics(IGjlLogic http) {
		this.http = http;
	}

	public void handleStateMessage(Message msg) {

		// The bean's action code tells the error handlers which request the message belongs to.
		MsgObjBean bean = (MsgObjBean) msg.obj;
		switch (msg.what) {
		case GjlMessageType.MSG_FAILED:
			onWebError(bean.action, "请求失败");
			break;
		case GjlMessageType.MSG_END:
			onWebEnd();
			break;
		case GjlMessageType.MSG_SUCCESS:
			onWebSuccess(bean.action, bean.obj);
			break;
		case GjlMessageType.MSG_TIMEOUT:
			onWebError(bean.action, "请求超时");
			break;
		case GjlMessageType.MSG_NETWORKERROR:
			onWebError(bean.action, "网络错误");
			break;
		case GjlMessageType.MSG_NETWORKERROR_NEW:
			// Only the list request rolls its page back, so a failed load-more is retried at the
			// same page.
			if (bean.action == 4018 && currentPage > 1) {
				currentPage--;
			}
			break;
		default:
			break;
		}

	}

	public void onWebSuccess(int action, Object data) {
		switch (action) {
		case 4018:
			disListModel = DistributeParse.parseDiscountList(data);
			// When the server reports a failure, its message is shown and a load-more page is
			// undone, and the list is left as it was.
			if (!disListModel.isSuccess()) {
				dialogUtils.tipZenrelix(disListModel.getResultinfo());
				if (currentPage > 1) {
					currentPage--;
				}
			} else {
				if (currentPage == 1) {
					datas.clear();// 清空数据
				}
				datas.addAll(disListModel.getProductlist());
				adapter.notifyDataSetChanged();
				// 15 matches pageSize in initParams; a full page keeps the load-more footer.
				if (disListModel.getProductlist().size() >= 15) {
					lstView.addFooterView();
				} else if (disListModel.getProductlist().size() < 15) {
					disListModel.getProductlist().size();
					lstView.removeFooterView();
				}
				if (datas.size() < 1) {
					lstView.setNoneViewText("暂无数据");
					lstView.addFooterNoneView();
				} else {
					lstView.removeFooterNoneView();
				}
				// The category dropdown is rebuilt on every successful reply, led by "全部分类" with
				// id -1, which matches the default typeId.
				popAllClass.clearDatas();
				List<OviStoreTypeInfoModel> tempList = disListModel
						.getProductTypeArray();
				OviStoreTypeInfoModel modelTmp = new OviStoreTypeInfoModel();
				modelTmp.setOviTypeId("-1");
				modelTmp.setOviTypeName("全部分类");
				popAllClass.addItem(modelTmp);

				for (int i = 0; i < tempList.size(); i++) {
					// At most 13 server categories are listed; if a 14th exists, a "更多" entry with
					// id -2 takes its place and the loop stops. For example, 20 categories give 15
					// entries (1 + 13 + 1), and exactly 13 give 14 entries with no "更多".
					if (i < 13) {
						popAllClass.addItem(tempList.get(i));
					} else {
						OviStoreTypeInfoModel modelTmp2 = new OviStoreTypeInfoModel();
						modelTmp2.setOviTypeId("-2");
						modelTmp2.setOviTypeName("更多");
						popAllClass.addItem(modelTmp2);
						break;
					}
				}

				popAllClass.refreshAdapter();
			}

			break;
		}

	}

	public void onWebEnd() {
		lstView.stopLoadMore();
		lstView.stopRefresh();

	}

	public void onWebError(int action, String errorTxt) {
		switch (action) {
		case 4018:

			// With an empty list, the error goes into the empty view with a hint to pull down and
			// reload.
			if (datas.size() < 1) {
				lstView.setNoneViewText(errorTxt + "\n\n下拉重新加载");
				lstView.addFooterNoneView();
				break;
			}
			// 列表已有数据时改为提示
		default:
			Toast.makeText(activity, errorTxt, Toast.LENGTH_SHORT).show();
			break;
		}

	}

	@Override
	public void onRefresh() {
		currentPage = 1;

		// Page 1 makes onWebSuccess clear the old rows.
		loadData(currentPage);
	}

	@Override
	public void onLoadMore() {
		currentPage++;

		loadData(currentPage);
	}

	/**
	 * 发起网络请求
	 */
	private void sendWeb() {
		// The current user's Cid fills "#comid#" in the URL; paramsMap must already be built by
		// initParams.
		http.sendRequest(
				owner,
				4018,
				GjlUrl.Distribute.DISCOUNT_LIST_URL.replace("#comid#",
						LifevaleApp.getCurUser().getCid()), paramsMap);
	}

	/**
	 * 加载列表
	 * 
	 * @param page
	 */
	public void loadData(int page) {
		// Only currentPage is changed, so the filter and sort choices already stored in paramsMap
		// carry over to every page.
		paramsMap.put("currentPage", page);
		sendWeb();
	}

	/**
	 * 按分类筛选
	 * 
	 * @param typeid
	 */
	private void classFilter(String typeid) {
		// A null or blank category id leaves the current filter and list unchanged.
		if (typeid == null || typeid.trim().equals("")) {
			return;
		}
		// The type filter stays in paramsMap, so it combines with the current sort for all later
		// requests.
		paramsMap.put("typeId", typeid);
		lstView.startRefresh();
	}

	/**
	 * 按排序筛选
	 * 
	 * @param typeid
	 */
	private void sortFilter(String typeid) {
		// The sort value is one of the ids set up in initPopClass, e.g. "5" for 价格最高.
		paramsMap.put("sort", typeid);
		lstView.startRefresh();
	}

	/**
	 * 初始化参数
	 */
	private void initParams() {
		String oviId = activity.getIntent().getStringExtra("storeId");
		if (oviId == null || oviId.equals("")) {
			// A missing or empty "storeId" falls back to "-1".
			oviId = "-1";
		}
		paramsMap = new HashMap<>();
		paramsMap.put("oviId", oviId);
		paramsMap.put("modelId", modelId);
		paramsMap.put("kind", "1");
		paramsMap.put("proName", "");
		paramsMap.put("typeId", "-1");
		paramsMap.put("couponTypeId", "-1");
		paramsMap.put("sort", "1");
		paramsMap.put("distance", "-1");
		paramsMap.put("longitude", LifevaleApp.getCurUser().getComLongitude());
		paramsMap.put("latitude", LifevaleApp.getCurUser().getComLatitude());
		paramsMap.put("currentPage", "1");
		paramsMap.put("pageSize", "15");// 每页显示的条数
		paramsMap.put("userId", LifevaleApp.getCurUser().getUID());
		// Width is 116 dp converted to pixels for this device and sent as a string.
		paramsMap.put("width", Tools.dip2px(activity, 116.0f) + "");
		paramsMap.put("height", "0");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNew:
			// Must be set before showing, so the visibility and item callbacks act on the sort
			// button.
			classWho = 1;
			popNew.showAsDropDown(activity.findViewById(R.id.popClassHolder));
			break;

		case R.id.btnAllClass:
			classWho = 0;
			popAllClass.showAsDropDown(activity
					.findViewById(R.id.popClassHolder));
			break;
		default:
			break;
		}

	}

	@Override
	public void onPopItemClick(String item, String id) {
		// Entries with an empty id are ignored.
		if (id.equals("")) {
			return;
		}
		if (classWho == 0) {
			// "更多" is the overflow entry added in onWebSuccess; the chosen category comes back
			// through onActivityResult with request code 130.
			if (item.equals("更多")) {
				Intent intent = new Intent(activity, MoreClassActivity.class);
				intent.putExtra("model", disListModel);
				activity.startActivityForResult(intent, 130);
			} else {
				classFilter(id);
				btnAllClass.setText(item);
			}
		} else {
			sortFilter(id);
			btnNew.setText(item);
		}
	}

	@Override
	public void onPopMenuItemClick(int position) {
		// Positions follow the icon order given to PopMenuAdapter in onCreate: 0 is the cart icon
		// and 1 is the home icon.
		switch (position) {
		case 0:
			activity.startActivity(new Intent(activity, ShopCartActivity.class));
			break;
		case 1:
			activity.startActivity(new Intent(activity, HomeActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onPopVisibleChange(boolean isVisible) {
		int resId = R.drawable.book_item_head;
		if (isVisible) {
			resId = R.drawable.click_bg;
		} else {
			resId = R.drawable.book_item_head;
		}
		// The highlight goes to the button of whichever dropdown classWho names.
		if (classWho == 0) {
			btnAllClass.setBackgroundResource(resId);
		} else {
			btnNew.setBackgroundResource(resId);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// 130 returns from MoreClassActivity with the chosen category's id in "kid" and its
			// name in "kname".
			if (requestCode == 130) {
				System.out.println("keword>>>" + data.getStringExtra("kname"));
				classFilter(data.getStringExtra("kid"));
				btnAllClass.setText(data.getStringExtra("kname"));
			}
			// 110 returns from the detail page opened in onItemClick, and its "stowNum" is written
			// onto that row.
			if (requestCode == 110) {
				String numStr = data.getStringExtra("stowNum");
				if (clickPos != -1) {
					datas.get(clickPos).setFavouites(numStr);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Index into datas of the last row tapped; -1 until a row has been tapped.
	 */
	private int clickPos = -1;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of datas indexes, so tapping position 3 opens datas.get(2).
		clickPos = position - 1;
		Intent intent = new Intent(activity, GroupDetailsActivity.class);
		intent.putExtra("pid", datas.get(position - 1).getProductId());
		intent.putExtra("isself", "0");
		intent.putExtra("storeId", datas.get(position - 1).getOviId());
		intent.putExtra("header", "商品");
		intent.putExtra("stayShop",
				activity.getIntent().getBooleanExtra("stayShop", false));
		// Request code 110 makes onActivityResult refresh this row's favourite count when the
		// detail page returns.
		activity.startActivityForResult(intent, 110);
	}
}
