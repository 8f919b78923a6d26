/*
 * Shows a paged list of products from the remote discount-list endpoint, with two dropdown popups:
 * one filters by category and one sets the sort order. Every request sends the shared paramsMap,
 * which holds the filters and the page number. Pull-to-refresh and load-more go through loadData
 * and sendWeb to the injected IGjlLogic, and its replies come back through handleStateMessage. The
 * host activity must call initLogics and onCreate before any load, then forward its messages,
 * onResume and onActivityResult here. On success the code fills datas and rebuilds the category
 * popup from the returned types.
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
import com.zenrelix.adapter.gjl.SetMealListAdapter;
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
import com.zenrelix.view.gjl.widget.PopShopClass;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SetMealFun implements X2ListView.IX2ListViewListener, View.OnClickListener,
		PopShopClass.OnPopVisibleChangeListener, PopShopClass.OnPopItemClickListener, AdapterView.OnItemClickListener {
	private Activity activity;
	private X2ListView lstView = null;
	/**
	 * One-based page of the latest request. onLoadMore increments it before sending, and the
	 * failure paths step it back so the same page is asked for again.
	 */
	private int currentPage = 1;
	private DiscountListModel disListModel;
	private List<ProductListModel> datas;
	private SetMealListAdapter adapter;
	private Button btnAllClass, btnNew;
	private HashMap<String, Object> paramsMap;
	/**
	 * Stays "-1" unless the starting intent carries a non-empty modelId extra.
	 */
	private String modelId = "-1";
	private PopShopClass popAllClass, popNew;
	private String owner = "";
	private IGjlLogic http;
	private DialogUtils dialogUtils;
	private ImageFetcher mImageFetcher;
	private int classWho;//0代表allclass,1代表new
	/**
	 * Lets the request-110 result update the favourites of the row that was opened.
	 */
	private int clickPos=-1;//点击的索引

	/**
	 * The image fetcher is built here, before onCreate, because onCreate hands it to the list
	 * adapter.
	 */
	public SetMealFun(Activity activity, String owner) {
		this.activity = activity;
		this.owner = owner;
		mImageFetcher = new ImageFetcher(activity,
				240);
		mImageFetcher.setLoadingImage(R.drawable.none_fresh_house);
		mImageFetcher.setImageCache(new ImageCache(activity, "zenrelixCache"));
	}

	/**
	 * modelId is read before initParams because initParams copies it into paramsMap. Load-more
	 * starts off, and onWebSuccess adds the footer only once a full page arrives.
	 */
	public void onCreate() {
		String model = activity.getIntent().getStringExtra("modelId");
		if (model != null && !model.equals("")) {
			modelId = model;
		}

		dialogUtils = new DialogUtils(activity);
		lstView = (X2ListView) activity.findViewById(R.id.list);
		lstView.setPullRefreshEnable(true);
		lstView.setPullLoadEnable(false);
		lstView.setXListViewListener(this);
		datas = new ArrayList<ProductListModel>();
		adapter = new SetMealListAdapter(datas, mImageFetcher);
		lstView.setAdapter(adapter);
		lstView.setOnItemClickListener(this);
		lstView.removeFooterView();

		btnAllClass = (Button) activity.findViewById(R.id.btnAllClass);
		btnNew = (Button) activity.findViewById(R.id.btnNew);

		btnAllClass.setOnClickListener(this);
		btnNew.setOnClickListener(this);

		initPopClass();
		initParams();
	}

	private void initPopClass() {
		popAllClass = new PopShopClass(activity);
		popAllClass.setListAdapter(null);
		popAllClass.setOnPopItemClickListener(this);
		popAllClass.setOnPopVisibleChangeListener(this);

		popNew = new PopShopClass(activity);
		// Parallel arrays: label i is paired with sort id i, and that id goes to sortFilter. The
		// loop indexes ids by news.length, so both arrays must stay the same length.
		String[] news = new String[] { "最新发布", "人气最高", "销量最高", "价格最高", "价格最低" };
		String[] ids = new String[] { "1", "3", "4", "5", "6" };
		List<OviStoreTypeInfoModel> typeList = new ArrayList<OviStoreTypeInfoModel>();
		for (int i = 0; i < news.length; i++) {
			OviStoreTypeInfoModel model = new OviStoreTypeInfoModel();
			model.setOviTypeId(ids[i]);
			model.setOviTypeName(news[i]);
			typeList.add(model);
		}
		popNew.setListAdapter(typeList);
		popNew.setOnPopItemClickListener(this);
		popNew.setOnPopVisibleChangeListener(this);

	}

	public void onResume() {

		// Lets the image fetcher run its loading tasks again after the screen resumes.
		mImageFetcher.setExitTasksEarly(false);
	}

	public void initLogics(IGjlLogic http) {
		this.http = http;
	}

	public void handleStateMessage(Message msg) {
		MsgObjBean bean = (MsgObjBean) msg.obj;
		// Only MSG_SUCCESS carries a parsed response. MSG_END just stops the refresh and load-more
		// indicators. MSG_NETWORKERROR_NEW steps back a failed load-more page. The other listed codes show an
		// error text.
		switch (msg.what) {
		case GjlMessageType.MSG_END:
			onWebEnd();
			break;
		case GjlMessageType.MSG_FAILED:
			onWebError(bean.action, "请求失败");
			break;
		case GjlMessageType.MSG_TIMEOUT:
			onWebError(bean.action, "请求超时");
			break;
		case GjlMessageType.MSG_NETWORKERROR:
			onWebError(bean.action, "网络错误");
			break;
		case GjlMessageType.MSG_NETWORKERROR_NEW:
			if (bean.action == 4017 && currentPage > 1) {
				currentPage--;
			}
			break;
		case GjlMessageType.MSG_SUCCESS:
			onWebSuccess(bean.action, bean.obj);
			break;
		}
	}

	/**
	 * The page size is 15. A reply with 15 items adds the load-more footer, and one with 9 removes
	 * it. Page 1 clears datas first, so a refresh replaces the list instead of appending to it.
	 * The category popup is rebuilt on every success: first a "-1" entry, then up to 13 server
	 * types, then a "-2" entry if more exist. For example, 20 types give 1 + 13 + 1 = 15 entries.
	 */
	public void onWebSuccess(int action, Object data) {
		switch (action) {
		case 4017:
			disListModel = DistributeParse.parseDiscountList(data);
			// Stepping the page back on a server-side failure makes the next load-more ask for the
			// same page again.
			if (!disListModel.isSuccess()) {
				dialogUtils.tipZenrelix(disListModel.getResultinfo());
				if (currentPage > 1) {
					currentPage--;
				}
				return;
			}
			if (currentPage == 1) {
				datas.clear();
			}
			datas.addAll(disListModel.getProductlist());
			adapter.notifyDataSetChanged();

			if (disListModel.getProductlist().size() >= 15) {
				lstView.addFooterView();
			} else if (disListModel.getProductlist().size() < 15) {
				lstView.removeFooterView();
			}
			// An empty result shows the none-view text in place of rows.
			if (datas.size() < 1) {
				lstView.setNoneViewText("暂无数据");
				lstView.addFooterNoneView();
			}else{
				lstView.removeFooterNoneView();
			}
			popAllClass.clearDatas();
			List<OviStoreTypeInfoModel> tempList = disListModel
					.getProductTypeArray();
			OviStoreTypeInfoModel modelTmp = new OviStoreTypeInfoModel();
			modelTmp.setOviTypeId("-1");
			modelTmp.setOviTypeName("全部分类");
			popAllClass.addItem(modelTmp);

			for (int i = 0; i < tempList.size(); i++) {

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

			break;

		default:
			break;
		}
	}

	public void onWebEnd() {
		lstView.stopLoadMore();
		lstView.stopRefresh();
	}

	/**
	 * While the list is empty, the error goes into the none-view with a pull-to-reload hint.
	 * Otherwise a toast shows it, so the loaded rows stay visible.
	 */
	public void onWebError(int action, String errorTxt) {
		switch (action) {
		case 4017:
			if(datas.size()<1){
				lstView.setNoneViewText(errorTxt+"\n\n"+"下拉重新加载");
				lstView.addFooterNoneView();
				break;
			}
			// list already has data: fall through and show a toast

		default:
			Toast.makeText(activity, errorTxt, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		loadData(currentPage);
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		loadData(currentPage);
	}

	/**
	 * Puts the current user's cid into the URL placeholder and sends the whole paramsMap. Filters
	 * set earlier therefore stay in effect for every later request.
	 */
	private void sendWeb() {

		http.sendRequest(owner, 4017,
				GjlUrl.Distribute.DISCOUNT_LIST_URL.replace("#comid#",
						LifevaleApp.getCurUser().getCid()), paramsMap);

	}

	/**
	 * Overwrites the page in the shared map. paramsMap only exists after onCreate has run
	 * initParams.
	 */
	public void loadData(int page) {

		paramsMap.put("currentPage", page);
		sendWeb();
	}

	/**
	 * A blank id is ignored. Other filters such as sort are kept, and the list is reloaded through
	 * the refresh path.
	 */
	private void classFilter(String typeid) {
		if (typeid == null || typeid.trim().equals("")) {
			return;
		}
		
		paramsMap.put("typeId", typeid);
		lstView.startRefresh();
	}

	private void sortFilter(String typeid) {
		paramsMap.put("sort", typeid);
		lstView.startRefresh();
	}

	/**
	 * Default query values. pageSize "15" matches the threshold onWebSuccess uses to decide
	 * whether another page may exist.
	 */
	private void initParams() {
		String shopId = activity.getIntent().getStringExtra("storeId");
		if (shopId == null || shopId.equals("")) {
			shopId = "-1";
		}
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("oviId", shopId);
		paramsMap.put("modelId", modelId);
		paramsMap.put("kind", "5");
		paramsMap.put("proName", "");
		paramsMap.put("typeId", "-1");
		paramsMap.put("couponTypeId", "-1");
		paramsMap.put("sort", "1");
		paramsMap.put("distance", "-1");
		paramsMap
				.put("longitude", LifevaleApp.getCurUser().getComLongitude());
		paramsMap.put("latitude", LifevaleApp.getCurUser().getComLatitude());
		paramsMap.put("currentPage", "1");
		paramsMap.put("pageSize", "15");
		paramsMap.put("userId", LifevaleApp.getCurUser().getUID());
		paramsMap.put("width", Tools.dip2px(activity, 188));
		paramsMap.put("height", "0");

	}

	/**
	 * classWho records which popup was opened, because both popups share onPopItemClick and
	 * onPopVisibleChange.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnNew:
			classWho = 1;
			popNew.showAsDropDown(activity.findViewById(R.id.popClassHolder));
			break;
		case R.id.btnAllClass:
			classWho = 0;
			popAllClass.showAsDropDown(activity.findViewById(R.id.popClassHolder));
			break;

		default:
			break;
		}
	}

	

	

	@Override
	public void onPopItemClick(String item, String id) {
		// Entries with an empty id do nothing.
		if(id.equals("")){
			return ;
		}
		
		
		if (classWho == 0) {
			// The "-2" overflow entry is recognised by its label, not its id. It opens the full
			// category screen and passes along the last parsed model.
			if(item.equals("更多")){
				Intent i=new Intent(activity,MoreClassActivity.class);
				i.putExtra("model", disListModel);
				activity.startActivityForResult(i, 130);
			}else{
				classFilter(id);
				btnAllClass.setText(item);
			}
			
		} else if(classWho == 1) {
			sortFilter(id);
			btnNew.setText(item);
		}
	}

	@Override
	public void onPopVisibleChange(boolean isVisible) {

		// The button of the open popup gets the highlighted background, and it gets the plain one
		// again when the popup closes.
		int id = R.drawable.book_item_head;
		if (isVisible) {
			id = R.drawable.click_bg;
		}

		if (classWho == 0) {
			btnAllClass.setBackgroundResource(id);
		} else {
			btnNew.setBackgroundResource(id);
		}

	}

	/**
	 * Request 130 returns the chosen category id and name from the full category screen. Request
	 * 110 returns the updated favourite count for the row stored in clickPos.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode==130){
				System.out.println("keword>>>"+data.getStringExtra("kname"));
				classFilter(data.getStringExtra("kid"));
				btnAllClass.setText(data.getStringExtra("kname"));
			}
				if (requestCode == 110) {
					String returnStow = data.getStringExtra("stowNum");
					if (clickPos != -1) {
						datas.get(clickPos).setFavouites(returnStow);
					}
					adapter.notifyDataSetChanged();
				}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		// Positions are offset by one, so position 1 maps to datas index 0. The index is kept so
		// the request-110 result can update that row.
		clickPos = pos-1;
		Intent i=new Intent(activity,GroupDetailsActivity.class);
		i.putExtra("pid",datas.get(pos-1).getProductId());
		i.putExtra("isself","0");
		i.putExtra("storeId", datas.get(pos-1).getOviId());
		i.putExtra("header", "套餐");
		// Passes on the stayShop flag from this screen's own intent, with false if it is absent.
		i.putExtra("stayShop", activity.getIntent().getBooleanExtra("stayShop", false));
		activity.startActivityForResult(i, 110);
		
	}

	

}
