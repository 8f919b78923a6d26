/*
 * Shows a paged list of group products for its host Activity, with three drop-down filters
 * (category, distance, sort order) and a header pop menu. The host calls onCreate, then
 * initLogics, before any load, since sendWeb uses http and paramsMap. Refreshes and filter changes
 * write into paramsMap and send action 4006 through IGjlLogic. Replies come back through
 * handleStateMessage, which routes them to onWebSuccess, onWebError or onWebEnd. currentPage is
 * shared state: load-more raises it before the request and failed replies step it back. Choosing
 * "更多" opens MoreClassActivity with request code 130, and onActivityResult applies the chosen
 * category.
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
import com.zenrelix.adapter.gjl.GroupListAdapter2_1;
import com.zenrelix.adapter.gjl.PopMenuAdapter;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.DistributeParse;
import com.zenrelix.pojo.OviStoreTypeInfoModel;
import com.zenrelix.pojo.gjl.DiscountListModel;
import com.zenrelix.pojo.gjl.GroupListModel;
import com.zenrelix.pojo.gjl.GroupModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.PopMenu;
import com.zenrelix.view.gjl.widget.PopShopClass;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupFun implements X2ListView.IX2ListViewListener,View.OnClickListener,PopShopClass.OnPopVisibleChangeListener,PopMenu.OnPopMenuItemClickListener,PopShopClass.OnPopItemClickListener, AdapterView.OnItemClickListener,HeaderWidget.OnHeaderBtnClickListener  {
	private X2ListView lstView;
	private List<GroupModel> datas;
	private GroupListAdapter2_1 adapter;
	/**
	 * Page number of the last requested page; a failed page-2+ request decrements it so the next
	 * load-more asks for the same page again.
	 */
	private int currentPage = 1;

	private IGjlLogic http;
	private GroupListModel disListModel;
	private DialogUtils dialogUtils;

	private HashMap<String, Object> paramsMap;
	/**
	 * Default "-1" is replaced in onCreate by a non-empty "modelId" extra, which must happen
	 * before initParams copies it into paramsMap.
	 */
	private String modelId="-1";
	private Activity activity;
	/**
	 * Passed as the first argument of every sendRequest call.
	 */
	private String owner="";
	private ImageFetcher mImageFetcher;

	/**
	 * The fetcher built here is handed to the list adapter in onCreate, so both share one cache.
	 */
	public GroupFun(Activity activity,String ower) {
		super();
		this.activity=activity;
		this.owner=ower;
		mImageFetcher = new ImageFetcher(activity, 240);
		mImageFetcher.setLoadingImage(R.drawable.none_fresh_house);
        mImageFetcher.setImageCache(new ImageCache(activity, "zenrelixCache"));
	}

	/**
	 * Order matters: modelId is read before initParams copies it, and the buttons are found before
	 * initParams sets btnAllClass's text.
	 */
	public void onCreate() {
		String modelIdTmp=activity.getIntent().getStringExtra("modelId");
		if(modelIdTmp!=null && !modelIdTmp.equals("")){
			this.modelId=modelIdTmp;
		}
		dialogUtils=new DialogUtils(activity);
		lstView = (X2ListView) activity.findViewById(R.id.listWaterGroup);
		lstView.setPullRefreshEnable(true);
		// Load-more starts off; onWebSuccess adds the footer only after a full page arrives.
		lstView.setPullLoadEnable(false);

		lstView.setXListViewListener(this);

		datas = new ArrayList<GroupModel>();
		adapter = new GroupListAdapter2_1(datas,mImageFetcher);
        lstView.setAdapter(adapter);
        lstView.setOnItemClickListener(this);
        lstView.removeFooterView();
        
        HeaderWidget headerWidget=(HeaderWidget) activity.findViewById(R.id.header);
        headerWidget.setOnHeaderBtnClickListener(this);
        popMenu = new PopMenu(activity);
		PopMenuAdapter menuAdapter = new PopMenuAdapter(
				new Integer[] { R.drawable.pop_shopping, R.drawable.home_btn_w },activity);
		popMenu.setMenuAdapter(menuAdapter);
		popMenu.setOnPopItemClickListener(this);

		btnAllClass=(Button) activity.findViewById(R.id.btnAllClass);
		btnAllCity=(Button) activity.findViewById(R.id.btnAllCity);
		btnNew=(Button) activity.findViewById(R.id.btnNew);

		btnAllClass.setOnClickListener(this);
		btnAllCity.setOnClickListener(this);
		btnNew.setOnClickListener(this);

		initPopClass();
		initParams();
	}
	private PopShopClass popAllClass,popAllCity,popNew;
	private Button btnAllClass,btnAllCity,btnNew;
	private PopMenu popMenu;

	private void initPopClass(){
		//全部分类
		popAllClass=new PopShopClass(activity);
		// The category pop starts empty and is filled from each successful 4006 reply.
		popAllClass.setListAdapter(null);
		popAllClass.setOnPopItemClickListener(this);
		popAllClass.setOnPopVisibleChangeListener(this);
		//全城
		popAllCity=new PopShopClass(activity);
		String[] frees=new String[]{"全城","500m","1km","2km","5km"};
		// Ids run parallel to the labels and are sent as "distance"; "-1" equals the default set
		// in initParams.
		String[] freeIds=new String[]{"-1","0.5","1","2","5"};
		List<OviStoreTypeInfoModel> dataLst2=new ArrayList<OviStoreTypeInfoModel>();
		OviStoreTypeInfoModel oviTypeInfoModel2=null;
		for(int i=0;i<frees.length;i++){
			oviTypeInfoModel2=new OviStoreTypeInfoModel();
			oviTypeInfoModel2.setOviTypeId(freeIds[i]);
			oviTypeInfoModel2.setOviTypeName(frees[i]);
			dataLst2.add(oviTypeInfoModel2);
		}
		popAllCity.setListAdapter(dataLst2);
		popAllCity.setOnPopItemClickListener(this);
		popAllCity.setOnPopVisibleChangeListener(this);
		//最新
		popNew=new PopShopClass(activity);
		String[] news=new String[]{"最新发布","即将结束","人气最高","销量最高","价格最高","价格最低"};
		// Ids are sent as "sort"; "1" equals the default set in initParams.
		String[] ids=new String[]{"1","2","3","4","5","6"};
		List<OviStoreTypeInfoModel> dataLst3=new ArrayList<OviStoreTypeInfoModel>();
		OviStoreTypeInfoModel oviTypeInfoModel3=null;
		for(int i=0;i<news.length;i++){
			oviTypeInfoModel3=new OviStoreTypeInfoModel();
			oviTypeInfoModel3.setOviTypeId(ids[i]);
			oviTypeInfoModel3.setOviTypeName(news[i]);
			dataLst3.add(oviTypeInfoModel3);
		}
		popNew.setListAdapter(dataLst3);
		popNew.setOnPopItemClickListener(this);
		popNew.setOnPopVisibleChangeListener(this);
	}
	
	public void onResume() {
		mImageFetcher.setExitTasksEarly(false);
	}
	public void initLogics(IGjlLogic http) {
		this.http = http;
	}
	/**
	 * msg.obj is cast for every message. For the error and success codes it must be a non-null
	 * MsgObjBean. MSG_END ends both spinners whatever the outcome.
	 */
	public void handleStateMessage(Message msg) {
		MsgObjBean bean=(MsgObjBean) msg.obj;
		switch (msg.what) {
		case GjlMessageType.MSG_END:
			this.onWebEnd();
			break;
		case GjlMessageType.MSG_FAILED:
			this.onWebError(bean.action,"请求失败");
			break;
		case GjlMessageType.MSG_SUCCESS:
			this.onWebSuccess(bean.action,bean.obj);
			break;
		case GjlMessageType.MSG_TIMEOUT:
			this.onWebError(bean.action,"请求超时");
			break;
		case GjlMessageType.MSG_NETWORKERROR:
			this.onWebError(bean.action,"网络错误");
			break;
		case GjlMessageType.MSG_NETWORKERROR_NEW:
			// Only rolls back a failed load-more page, with no toast or empty view; e.g. failing
			// page 3 leaves currentPage at 2.
			if (bean.action == 4006 && currentPage > 1) {
				currentPage = currentPage - 1;
			}
			break;
		default:
			break;
		}
	}

	public void onWebSuccess(int action, Object data) {
		switch (action) {
		case 4006:
			disListModel = DistributeParse.parseGroupList(data);
			// A reply flagged unsuccessful undoes the load-more increment and shows the server's
			// result text instead of touching the list.
			if (!disListModel.isSuccess()) {
				if (currentPage > 1) {
					currentPage = currentPage - 1;
				}
				dialogUtils.tipZenrelix(disListModel.getResultinfo());
				return;
			}
			// Page 1 replaces the rows; later pages append to them.
			if (currentPage == 1) {
				datas.clear();
			}
			datas.addAll(disListModel.getProductlist());
            adapter.notifyDataSetChanged();
            // 15 matches "pageSize"; a full page may mean more exist, so the load-more footer is
            // shown, while any shorter page, even an empty one, removes it.
            if(disListModel.getProductlist().size()>=15){
            	lstView.addFooterView();
            }else{
            	if(disListModel.getProductlist().size()>0){
            		lstView.removeFooterView();
                 }else{
                	 lstView.removeFooterView();
                 }
            }
            // The empty view is based on the total rows shown, not on this page's size.
            if(datas.size()<1){
            	lstView.setNoneViewText("暂无数据");
            	lstView.addFooterNoneView();
			}else{
				lstView.removeFooterNoneView();
			}
            
            // Rebuilt on every success: "全部分类" with id "-1", then at most 13 types, then "更多" with
            // id "-2" only if a 14th exists; e.g. 20 types give 15 entries, while exactly 13 give
            // 14 with no "更多".
            popAllClass.clearDatas();
            List<OviStoreTypeInfoModel> tempList=disListModel.getProductTypeArray();
            OviStoreTypeInfoModel modelTmp=new OviStoreTypeInfoModel();
        	modelTmp.setOviTypeId("-1");
        	modelTmp.setOviTypeName("全部分类");
            popAllClass.addItem(modelTmp);
            for(int i=0;i<tempList.size();i++){
            	if(i<13){
            		popAllClass.addItem(tempList.get(i));
            	}else{
            		 modelTmp=new OviStoreTypeInfoModel();
                 	modelTmp.setOviTypeId("-2");
                 	modelTmp.setOviTypeName("更多");
                 	popAllClass.addItem(modelTmp);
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
	public void onWebError(int action, String errorTxt) {
		switch (action) {
		case 4006:
			// With no rows yet, the error goes into the empty view with a pull-to-reload hint
			// instead of a toast.
			if (datas.size() < 1) {
				lstView.setNoneViewText(errorTxt+"\n\n下拉重新加载");
				lstView.addFooterNoneView();
				break;
			}
			// with data already shown, fall through to a toast
		default:
			Toast.makeText(activity, errorTxt, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	public void onRefresh() {
		// Rows are kept until the page-1 reply arrives and clears them in onWebSuccess.
		adapter.notifyDataSetChanged();
		currentPage = 1;
		this.loadData(currentPage);
	}
	public void onLoadMore() {
		// Incremented before sending; a failed reply decrements it again.
		currentPage = currentPage + 1;
		this.loadData(currentPage);
	}
	private void sendWeb() {
		// The "#comid#" placeholder is replaced with the current user's cid on each call, and the
		// shared paramsMap carries all filters.
		http.sendRequest(this.owner, 4006,
				GjlUrl.Distribute.GROUP_LIST_URL.replace("#comid#", LifevaleApp.getCurUser().getCid()), paramsMap);
	}

	public void loadData(int page) {
		paramsMap.put("currentPage", page);
		this.sendWeb();
	}
	private void classFilter(String typeid){
		// Null or blank ids are ignored, so the category filter stays as it was; the distance and
		// sort filters have no such check.
		if(typeid==null || typeid.trim().equals("")){
			return;
		}
		paramsMap.put("typeId", typeid);
		lstView.startRefresh();
	}
	/**
	 * Stores the sort id and starts the list's refresh, like the other two filters.
	 */
	private void sortFilter(String typeid){
		paramsMap.put("sort", typeid);
		lstView.startRefresh();
	}
	private void distanceFilter(String typeid){
		paramsMap.put("distance", typeid);
		lstView.startRefresh();
	}
	private void initParams(){
		String oviId = activity.getIntent().getStringExtra("storeId");
		// Missing or empty intent extras fall back to "-1" ids and the "全部分类" label.
		if(oviId==null){
			oviId="-1";
		}else if(oviId.equals("")){
			oviId="-1";
		}
		String typeId=activity.getIntent().getStringExtra("typeId");
		if(typeId==null){
			typeId="-1";
		}else if(typeId.equals("")){
			typeId="-1";
		}
		String typeName=activity.getIntent().getStringExtra("typeName");
		if(typeName==null){
			typeName="全部分类";
		}else if(typeName.equals("")){
			typeName="全部分类";
		}
		btnAllClass.setText(typeName);
		// Screen width split into three, minus 10, e.g. 1080 px gives 350, sent as "width".
		int itemWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		itemWidth = itemWidth / 3 - 10;
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("oviId", oviId);
		paramsMap.put("modelId", modelId);
		paramsMap.put("kind", "3");
		paramsMap.put("proName", "");
		paramsMap.put("typeId", typeId);
		paramsMap.put("couponTypeId", "-1");
		paramsMap.put("sort", "1");
		paramsMap.put("distance", "-1");
		paramsMap.put("longitude", LifevaleApp.getCurUser().getComLongitude());
		paramsMap.put("latitude", LifevaleApp.getCurUser().getComLatitude());
		paramsMap.put("currentPage", "1");
		paramsMap.put("pageSize", "15");
		paramsMap.put("userId", LifevaleApp.getCurUser().getUID());
		paramsMap.put("width", itemWidth);
		paramsMap.put("height", "0");
	}
	
	/**
	 * Set in onClick before a pop is shown, so onPopItemClick and onPopVisibleChange know which
	 * pop and button are in use.
	 */
	private int classWho;//0全部分类，1，全城，2最新
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNew:
			classWho=2;
			popNew.showAsDropDown(activity.findViewById(R.id.popClassHolder));
			break;
		case R.id.btnAllClass:
			classWho=0;
			popAllClass.showAsDropDown(activity.findViewById(R.id.popClassHolder));
			break;
		case R.id.btnAllCity:
			classWho=1;
			popAllCity.showAsDropDown(activity.findViewById(R.id.popClassHolder));
			break;
			default:
				break;
		}
	}
	public void onPopItemClick(String item, String id) {
		// Rows with an empty id do nothing; "更多" is matched by its label, not by its "-2" id.
		if(!id.equals("")){
			if(classWho==0){
				if (item.equals("更多")) {
					Intent intent = new Intent(activity,MoreClassActivity.class);
					DiscountListModel discountListModel=new DiscountListModel();
					// Only the category array is passed on; disListModel is set here because "更多"
					// only appears after a successful reply.
					discountListModel.setProductTypeArray(disListModel.getProductTypeArray());
					intent.putExtra("model", discountListModel);
					activity.startActivityForResult(intent, 130);
				}else{
					classFilter(id);
					btnAllClass.setText(item);
				}
			}else if(classWho==1){
				distanceFilter(id);
				btnAllCity.setText(item);
			}else{
				sortFilter(id);
				btnNew.setText(item);
			}
		}
	}
	public void onPopMenuItemClick(int position) {
		switch (position) {
			case 0:
				activity.startActivity(new Intent(activity,ShopCartActivity.class));
				break;
			case 1:
				activity.startActivity(new Intent(activity,HomeActivity.class));
				break;
			default:
				break;
		}
	}
	public void onPopVisibleChange(boolean isVisible) {
		// The button of the open pop gets the click_bg background while the pop shows and
		// book_item_head once it hides.
		int resId=R.drawable.book_item_head;
		if(!isVisible){
			resId=R.drawable.book_item_head;
		}else{
			resId=R.drawable.click_bg;
		}
		// Any classWho other than 0 or 1 is treated as the sort button.
		if(classWho==0){ 
			btnAllClass.setBackgroundResource(resId);
		}else if(classWho==1){
			btnAllCity.setBackgroundResource(resId);
		}else{
			btnNew.setBackgroundResource(resId);
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as the back button in MoreClassActivity, leave the
		// filters unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 130:
				System.out.println("keword>>>"+data.getStringExtra("kname"));
				// Choosing "全部" there returns id "-1", which resets typeId to the same value
				// initParams uses by default.
				classFilter(data.getStringExtra("kid"));
				btnAllClass.setText(data.getStringExtra("kname"));
				break;
			default:
				break;
			}
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity,ProDetailActivity.class);
		// Position counts a leading header row, so the first product is at position 1 and maps to
		// datas index 0.
		intent.putExtra("uri", datas.get(position-1).getWap_switchUrl());
		intent.putExtra("title", datas.get(position-1).getMerName());
		intent.putExtra("hiddenRight", true);
		activity.startActivity(intent);
	}
	
	public void onLeftBtnClck() {
		if(activity!=null){
			activity.finish();
		}
	}

	/**
	 * No right-button action here.
	 */
	public void onRightBtnClick(View view) {}
}
