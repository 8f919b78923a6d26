/*
 * Shows the user's shopping cart grouped by store and lets them select items to delete, collect or
 * check out. onCreate wires the views and calls loadData; replies come back through
 * handleStateMessage into onWebSuccess, which parses the items, groups them with orderDatas and
 * builds one list per store with creatShopList. Selection lives in each ShopCartModel's
 * deleteFlag, which the master checkbox, the per-store header checkboxes, the adapter, the price
 * total and every action read or write. orderDatas fills names, which creatShopList indexes in
 * step with the grouped list, so grouping must run before building.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.ShopCartListAdapter;
import com.zenrelix.adapter.gjl.ShopCartListAdapter.OnCartChangeListener;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.DistributeParse;
import com.zenrelix.pojo.gjl.OrderModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.gjl.ShopCartModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog.OnBtnOkListener;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.HeaderWidget.OnHeaderBtnClickListener;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShopCartActivity extends BasicAcitvity implements
		OnClickListener, OnHeaderBtnClickListener, OnCartChangeListener{
	public TextView totlePrice;
	public CheckBox checkBox;
	public List<ShopCartModel> checkedDatas;
	public List<ShopCartModel> remaindDatas;
	/**
	 * Full cart as loaded; getRemainedDatas rewrites this same list in place after a delete or an
	 * order.
	 */
	public List<ShopCartModel> datas;
	private LinearLayout layout;
	private LayoutInflater inflater;
	/**
	 * Store names in order of first appearance; element i names the single key of the grouped map
	 * at index i.
	 */
	private List<String> names;
	/**
	 * Null until the first 4007 reply; both update methods show an error toast instead of
	 * rebuilding while it is null.
	 */
	private List<Map<String, List<ShopCartModel>>> newOrderList;
	private IGjlLogic http;
	private DialogUtils dialogUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_cart);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		dialogUtils = new DialogUtils(this);
		datas = new ArrayList<ShopCartModel>();
		totlePrice =  (TextView) findViewById(R.id.proPrice);
		checkBox =  (CheckBox) findViewById(R.id.shopCartCheckBox);
		// Starts checked, matching the true header state passed to creatShopList on first load.
		checkBox.setChecked(true);
		checkBox.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Sets every item's flag to the new state, then rebuilds all store lists so each
				// header checkbox takes that same state.
				if (((CheckBox)v).isChecked()) {
					for (ShopCartModel model : datas) {
						model.setDeleteFlag(true);
					}
				}
				else
				{
					for (ShopCartModel model : datas) {
						model.setDeleteFlag(false);
					}
				}
				updateShopList1(datas,((CheckBox)v).isChecked());
			}});
		layout=(LinearLayout) findViewById(R.id.shopCartLayout);
		names=new ArrayList<String>();
		inflater=LayoutInflater.from(this);
		findViewById(R.id.btnDel).setOnClickListener(this);
		findViewById(R.id.btnCollect).setOnClickListener(this);
		findViewById(R.id.btnPay).setOnClickListener(this);
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void initLogics() {
		super.initLogics();
		http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Messages that blockMsg rejects for this owner are ignored.
		if(!GjlMessageType.blockMsg(msg, this.owner)){
			switch(msg.what){
			case GjlMessageType.MSG_START: dialogUtils.showLoading();
				break;
			case GjlMessageType.MSG_TIMEOUT: Toast.makeText(this,
					"请求超时", Toast.LENGTH_SHORT).show();
				break;
			case GjlMessageType.MSG_FAILED: Toast.makeText(this,
					"请求失败", Toast.LENGTH_SHORT).show();
				break;
			case GjlMessageType.MSG_NETWORKERROR:  Toast.makeText(this,
					"网络错误", Toast.LENGTH_SHORT).show();
				break;
			// The bean's action is the request code given to sendRequest, so onWebSuccess can
			// switch on 4007, 4009 and 4010.
			case GjlMessageType.MSG_SUCCESS:
				 MsgObjBean bean = (MsgObjBean) msg.obj;
				 this.onWebSuccess(bean.action, bean.obj);
				break;
			// Closes the loading dialog opened on MSG_START.
			case GjlMessageType.MSG_END: dialogUtils.closeLoading();
										 onWebEnd();
				break;
			}
		}
	}
	
	protected void onWebSuccess(int action, Object data) {
		switch (action) {

		// Appends the parsed items to datas and groups them; updateShopList then clears the layout
		// and builds it again, so only its views remain. An empty reply leaves an empty layout, a
		// price of 0 and a tip.
		case 4007: List<ShopCartModel> models=DistributeParse.parseShopCartList(data);
												  datas.addAll(models);
												  newOrderList = orderDatas(datas);
												  creatShopList(newOrderList, true);
												  updateShopList(newOrderList, true);
												  if (models.size()<1) {
													dialogUtils.tipZenrelix("购物车尚未东西，去逛逛商场吧");  
												 }
			break;
			
		case 4009:
			ResultModel re=DistributeParse.parseState(data);
			// On success the flagged items are dropped from datas and the lists are rebuilt with
			// unchecked headers.
			if (re.isSuccess()) {
				updateShopList1(getRemainedDatas(),false);
			}
			else {
				dialogUtils.tipZenrelix(re.getResultinfo());
			}
			break;
			
		case 4010:
			// A collect reply only shows a tip; the cart is left unchanged.
			ResultModel re1=DistributeParse.parseState(data);
			if (!re1.isSuccess()) {
				dialogUtils.tipZenrelix(re1.getResultinfo());
			}
			else {
				dialogUtils.tipZenrelix("收藏成功");
			}
			break;

		default:
			break;
		}
		
	}
	protected void onWebEnd() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDel:
			delData();
			break;
		case R.id.btnPay:
			pay();
			break;
		case R.id.btnCollect:
			collectData();
			break;
		}
		
	}
	/**
	 * 加载购物车数据
	 */
	private void loadData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("width", "70");
		map.put("currentPage", "1");
		map.put("action", "getshopCarProducts");
		// Request code 4007 routes the reply to the cart-loading branch of onWebSuccess.
		map.put("uid", LifevaleApp.getCurUser().getUID());
		map.put("height", "0");
		http.sendRequest(owner, 4007,
				GjlUrl.Distribute.SHOP_CART_LIST_URL, map);
	}
	/**
	 * 删除购物车数据
	 */
	private void delData() {
		// ifNull shows a tip and returns true when no item is selected, so the dialog only opens
		// with a selection.
		if (!ifNull()) {
			dialogUtils.confirmZenrelix("您确定要删除?","", new OnBtnOkListener() {
				@Override
				public void onBtnOkClick() {
					ArrayList<HashMap<String, Object>> lstDatas = new ArrayList<HashMap<String, Object>>();
					// Sends the productId of each flagged item as productList, with the current
					// user's uid put into the URL in place of #userid#.
					for (ShopCartModel iterable_element:datas) {
					    if (iterable_element.getDeleteFlag()) {
							HashMap<String, Object> map= new HashMap<String, Object>();
							map.put("productId",iterable_element.getProductId());
							lstDatas.add(map);
						}
					}
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("productList", lstDatas);
					http.sendRequest(owner, 4009,
							GjlUrl.Distribute.DEL_CART__URL.replace("#userid#",LifevaleApp.getCurUser().getUID()), map);
				}
			});
		}
	}
	/**
	 * 收藏购物车数据
	 */
	private void collectData() {
		if (!ifNull()) {
			dialogUtils.confirmZenrelix("您确定要收藏?","", new OnBtnOkListener() {
				@Override
				public void onBtnOkClick() {
					ArrayList<HashMap<String, Object>> lstDatas = new ArrayList<HashMap<String, Object>>();
					// Same payload as delete; only the request code 4010 and the URL differ.
					for (ShopCartModel iterable_element:datas) {
					    if (iterable_element.getDeleteFlag()) {
							HashMap<String, Object> map= new HashMap<String, Object>();
							map.put("productId",iterable_element.getProductId());
							lstDatas.add(map);
						}
					}
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("productList", lstDatas);
					http.sendRequest(owner, 4010,
							GjlUrl.Distribute.COLLECT_URL.replace("#userid#",LifevaleApp.getCurUser().getUID()), map);
				}
			});
		}
	}
	/**
	 * 结算
	 */
	private void pay() {
		if (!ifNull()) {
			dialogUtils.confirmZenrelix("您确定要结算?","", new OnBtnOkListener() {
				@Override
				public void onBtnOkClick() {
					// Sum of quantities of the selected items, checked after each one: quantities
					// 30 then 25 reach 55, which is over 50, so a tip shows and no order page
					// opens.
					int sum=0;
					Intent dataIntent = new Intent(ShopCartActivity.this,
							OrderActivity.class);
					List<ShopCartModel> tmpDatas=new ArrayList<ShopCartModel>();
					boolean flag=false;
					for (ShopCartModel iterable_element:datas) {
					    if (iterable_element.getDeleteFlag()) {
					    	tmpDatas.add(iterable_element);
					    	// A zero quantity only marks the flag; the loop goes on so the limit
					    	// is still checked.
					    	if (("0").equals(iterable_element.getProductNumber())) {
								flag=true;
							}
					    	sum=sum+Integer.valueOf(iterable_element.getProductNumber());
					    	if (sum>50) {
					    		dialogUtils.tipZenrelix("商品总数量不能超过50");
								return;
							}
					    }
					}
					if (flag) {
						Toast.makeText(ShopCartActivity.this, "请输入商品数量",
								Toast.LENGTH_SHORT).show();
					}
					else {
						OrderModel model=new OrderModel();
						model.setOrderList(tmpDatas);
						// The selected items go to OrderActivity under "datas"; request code 101
						// is matched in onActivityResult.
						dataIntent.putExtra("datas", model);
						startActivityForResult(dataIntent, 101);	
					}
				}
			});
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 101:
			// Only when the order page reports isOrder are the selected items removed from the
			// cart and the lists rebuilt.
			if (data != null && data.getBooleanExtra("isOrder", false))
				updateShopList1(getRemainedDatas(),false);
			break;

		}
	}
	/**
     * 判断是否有勾选的购物车数据
     */
	private boolean ifNull() {
		// Counts unselected items; if that equals the cart size, including an empty cart where
		// both are 0, nothing is selected.
		int num=0;
		for (ShopCartModel iterable_element:datas) {
		    if (!iterable_element.getDeleteFlag()) {
		    	num++;
		    }
		}
		if (num==datas.size()) {
			dialogUtils.tipZenrelix("您尚未选择,请选择！");
			return true;
		}
		else
			return false;
			
	}
	/**
     * 获这选定购物车数据数据
     */
	private List<ShopCartModel> getCheckedDatas() {
		// Builds a new list of selected items without changing datas.
		List<ShopCartModel> Checked=new ArrayList<ShopCartModel>();
		Iterator<ShopCartModel> i=datas.iterator();
		while(i.hasNext()){
			ShopCartModel shopCartModel=i.next();
			if (shopCartModel.getDeleteFlag()) {
				Checked.add(shopCartModel);
			}
		}
		return Checked;
	}
	/**
     * 获这剩余的购物车数据数据
     */
	private List<ShopCartModel> getRemainedDatas() {
		// Unlike getCheckedDatas, keeps only unselected items in datas itself and returns that
		// field, not a copy.
		List<ShopCartModel> remained=new ArrayList<ShopCartModel>();
		Iterator<ShopCartModel> i=datas.iterator();
		while(i.hasNext()){
			ShopCartModel shopCartModel=i.next();
			if (!shopCartModel.getDeleteFlag()) {
				remained.add(shopCartModel);
			}
		}
		datas.clear();
		datas.addAll(remained);
		return datas;
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		startActivity(new Intent(ShopCartActivity.this, HomeActivity.class));
	}
/**
 * 将后台购买产品归类并生成list数据
 */
	private List<Map<String, List<ShopCartModel>>> orderDatas(
			List<ShopCartModel> models) {
		// Rebuilds names from scratch so its order matches the returned list.
		names.clear();
		List<Map<String, List<ShopCartModel>>> maps=new ArrayList<Map<String,List<ShopCartModel>>>();
		for (int i = 0; i < models.size(); i++) {
			ShopCartModel model=models.get(i);
			String shopName=model.getOvistoreName();
			// For each store seen for the first time, the later items are scanned for the same
			// name: stores A, B, A give names [A, B] and groups [{A: items 1 and 3}, {B: item 2}].
			if (!names.contains(shopName)) {
				names.add(shopName);
				Map<String, List<ShopCartModel>> mapItem=new HashMap<String, List<ShopCartModel>>();
				List<ShopCartModel> shopList=new ArrayList<ShopCartModel>();
				shopList.add(model);
				for (int j = i+1; j < models.size(); j++) {
					ShopCartModel model2=models.get(j);
					if (shopName.equals(model2.getOvistoreName())) {
					      shopList.add(model2);
					}
				}
				mapItem.put(shopName, shopList);
				maps.add(mapItem);
			}
		}
		return maps;
	}
	/**
	 * 根据传来的数据生成购物车list列表
	 */
	private void creatShopList(List<Map<String, List<ShopCartModel>>> mapList,boolean flag) {
        // The total is computed from all of datas, not from mapList; an empty grouping shows 0.
        if (mapList.size()!=0) {
        	calculatePrice();
		}
        else {
        	Log.d("tag", "creatShopList   0");
        	setMyText("0");
		}
		
		for (int i = 0; i < mapList.size(); i++) {
			 Map<String, List<ShopCartModel>> map1=mapList.get(i);
			 // Relies on names having been filled by orderDatas from the same list passed in here.
			 final String name = names.get(i);
			 final List<ShopCartModel> productList=mapList.get(i).get(name);
			 View view1=inflater.inflate(R.layout.shop_cart_listitem, null);
			 ListView itemList=(ListView) view1.findViewById(R.id.listView1);
			 // Each store list gets its own ImageFetcher over the same named cache.
			 ImageFetcher imageFetcher = new ImageFetcher(this, 50);
			 imageFetcher.setImageCache(new ImageCache(this, "zenrelixCache"));
			 View view=inflater.inflate(R.layout.head_checkbox, null);
			 CheckBox headCheck=(CheckBox) view.findViewById(R.id.headCheck);
			 // The adapter gets the header checkbox and this activity as OnCartChangeListener,
			 // which routes price updates to onCartChange.
			 final ShopCartListAdapter itemAdapter = new ShopCartListAdapter(productList , imageFetcher,headCheck,this);
			 // The header state comes from the flag argument, not from the items' own flags.
			 headCheck.setChecked(flag);
			 headCheck.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// Changes the flags of this store's items only and refreshes just this store's
					// list.
					if (((CheckBox)v).isChecked()) {
						for (ShopCartModel model : productList) {
							model.setDeleteFlag(true);
						}
					}
					else
					{
						for (ShopCartModel model : productList) {
							model.setDeleteFlag(false);
						}
					}
					itemAdapter.notifyDataSetChanged();
				}});
			 headCheck.setText(name);
			 itemList.addHeaderView(view);
			 itemList.setAdapter(itemAdapter);
			 // Sized to its full content because each store list is stacked inside the outer
			 // layout.
			 setListViewHigh(itemList);
			 layout.addView(view1);
		}
		
	}
	/**
	 * 计算总价
	 */
	public void calculatePrice(){
		double sum=0;
		for (ShopCartModel e : datas) {
			// Adds quantity times mall price for each selected item: 2 at 12.5 adds 25.
			if (e.getDeleteFlag()) {
				sum += Double.valueOf(Double.valueOf(e.getProductNumber())*Double.valueOf(e.getMallprice()));
			}	
		}
		Log.d("tag", "calculatePrice   "+ sum);
		// Formatted with the default locale's NumberFormat, so grouping separators and rounding
		// follow that locale.
		setMyText(NumberFormat.getInstance().format(sum));
	}
	/**
	 * 更新list列表（带商品归类参数的）
	 */
	private void updateShopList(List<Map<String, List<ShopCartModel>>> maps,boolean flag) {
		if (newOrderList == null) {
			Toast.makeText(ShopCartActivity.this, "应该是网络连接出错了",
					Toast.LENGTH_LONG).show();
		} else {
			layout.removeAllViews();
			creatShopList(maps,flag);
		}
	}
	/**
	 * 更新list列表带（不带商品归类参数的）
	 */
	private void updateShopList1(List<ShopCartModel> maps,boolean flag) {
		// Regroups the flat list through orderDatas, which refreshes names; newOrderList itself is
		// not replaced.
		if (newOrderList == null) {
			Toast.makeText(ShopCartActivity.this, "应该是网络连接出错了",
					Toast.LENGTH_LONG).show();
		} else {
			layout.removeAllViews();
			creatShopList(orderDatas(maps),flag);
		}
	}

	public void setListViewHigh(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			// With a header added, the ListView's adapter counts the header view as a row, so its
			// height is included.
			int count = listAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// Zero specs are unspecified measure specs, so each row reports its natural
				// height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			if(count==0){
				View listItem = listAdapter.getView(0, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
				params.height=totalHeight;
			}else{
				// Rows plus the dividers between them: three rows of 100 px with 1 px dividers
				// give 302.
				params.height = totalHeight + (listView.getDividerHeight() * (count - 1));
			}
			((MarginLayoutParams) params).setMargins(0,
					(int) getResources().getDimension(
							R.dimen.shop_cart_list_top), 0, 0);
			listView.setLayoutParams(params);
		}
	}

	@Override
	public void onCartChange(String price) {
		// The adapter sends a ready-made price string, shown as is.
		setMyText(price);
	}
	private void setMyText(String price){
		// Shows the price in red followed by the unit in grey italics, rendered from HTML markup.
		totlePrice.setText(Html.fromHtml("<font color=#f00000>"+price+"</font> <i><font color=#7E7D79>元</font></i>"));
	}
}
