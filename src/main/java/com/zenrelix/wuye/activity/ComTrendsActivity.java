/*
 * Shows one housing community in three flipped panes: a pull-to-refresh list of trend posts, a
 * summary of community details, and a map with the community marked. onCreate sets up the shared
 * map manager, the views and the listeners, then asks the trends logic for the details and the
 * coordinates. List pages are requested through sendRequest on refresh or load-more. Replies
 * arrive in handleStateMessage keyed by msg.what, which fills views, merges list pages into data
 * and caches page one in ComTrendDbHelper. pageIndex and pageLoaded are shared between the list
 * callbacks and the handler, and clickPos links an item click to the detail screen's result.
 */
package com.zenrelix.wuye.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zenrelix.activity.R;
import com.zenrelix.adapter.ComInfoAdapter;
import com.zenrelix.db.ComTrendDbHelper;
import com.zenrelix.logic.trends.ITrends;
import com.zenrelix.logic.trends.Trends;
import com.zenrelix.pojo.CommodityModel;
import com.zenrelix.pojo.LocationModel;
import com.zenrelix.pojo.TrendsModel;
import com.zenrelix.pojo.trends.TrendListResult;
import com.zenrelix.util.BaiduMap;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.search.Search_Result_Activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComTrendsActivity extends BasicAcitvity implements View.OnClickListener, X2ListView.IX2ListViewListener{
	private X2ListView listview;
	private ViewFlipper flipper;
	private TextView infoTV,summTV,mapTV,title;
	private ImageButton backBtn,switchButton;
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	private boolean isDiplayLoading = true;
	/**
	 * One-based page of the trends list last requested; page 1 means refresh, so the reply
	 * replaces data and rewrites the cache.
	 */
	private int pageIndex = 1;
	/**
	 * False while a load-more page is outstanding; set true when a page arrives with code 200 or
	 * on refresh.
	 */
	private boolean pageLoaded = true;
	private Trends trendsLogic;
	private MapView mapView;
	private ComInfoAdapter adapter;
	private ComTrendDbHelper mComTrendDbHelper;
	/**
	 * Backing list handed to the adapter; rows are edited in place and the adapter is then
	 * notified.
	 */
	private List<TrendsModel> data;
	private TextView commName,commTel,commAddr,commCompany,comManger,commCost,buildTime,completTime,afforest;
	private LocationModel locationModel;
	private CommodityModel commodityModel;
	/**
	 * Index into data of the row opened in the detail screen; -1 until an item is clicked.
	 */
	private int clickPos=-1;
	
	private EditText searchEt;
	private LinearLayout searchLayout;
	private DialogUtils dialogUtils;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the shared BMapManager exists when the layout holding the
		// MapView is inflated.
		initMapView();
		setContentView(R.layout.commodity_trends);
		findViewById();
		initView();
		setListence();
		// Needs mapView, so it must come after findViewById.
		addMyLoc();
	}
	private void findViewById() {
		backBtn=(ImageButton) findViewById(R.id.back_img_btn);
		title=(TextView) findViewById(R.id.title_tv);
		infoTV=(TextView) findViewById(R.id.commodity_information_tv);
		summTV=(TextView) findViewById(R.id.commodity_summarize_tv);
		mapTV=(TextView) findViewById(R.id.commodity_map_tv);
		flipper=(ViewFlipper) findViewById(R.id.commodity_trends_flipper);
		listview=(X2ListView) findViewById(R.id.commodity_information_list);
		mapView=(MapView) findViewById(R.id.trends_map);
		
		commName=(TextView) findViewById(R.id.what_commodity);
		commTel=(TextView) findViewById(R.id.commodity_tel);
		commAddr=(TextView) findViewById(R.id.commodity_address);
		commCompany=(TextView) findViewById(R.id.company);
		comManger=(TextView) findViewById(R.id.manager_company);
		commCost=(TextView) findViewById(R.id.manager_coast);
		buildTime=(TextView) findViewById(R.id.build_time);
		completTime=(TextView) findViewById(R.id.build_complete_time);
		afforest=(TextView) findViewById(R.id.afforest);
		searchLayout = (LinearLayout)findViewById(R.id.searchLayout);
        searchEt=(EditText)findViewById(R.id.searchEt);
        findViewById(R.id.btnSearch).setOnClickListener(this);
        switchButton=(ImageButton) findViewById(R.id.switchButton);
      
	}
	/**
	 * Looks the view up on every call; used for summary fields that have no field of their own.
	 */
	private void setTextView(int id,String txt){
		((TextView)findViewById(id)).setText(txt);
	}
	private void initView() {
		dialogUtils = new DialogUtils(this);
		// Highlights the list tab to match flipper child 0, which is shown first.
		infoTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_bg));
		// When hosted inside HomeActivity the back button shows a home icon, and onClick then
		// toggles the parent instead of finishing.
		if(getParent() instanceof HomeActivity){
			backBtn.setImageResource(R.drawable.bb_home_left);
		}
		backBtn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("小区资讯");
		findViewById(R.id.home_btn).setVisibility(View.INVISIBLE);
		data=new ArrayList<TrendsModel>();
		mComTrendDbHelper=new ComTrendDbHelper(this);
		// Cached rows from the last successful first page are shown at once, before any network
		// reply.
		List<TrendsModel> trendlist=mComTrendDbHelper.query();
		if(trendlist!=null&&trendlist.size()>0){
			data.clear();
			data.addAll(mComTrendDbHelper.query());
		}
		adapter=new ComInfoAdapter(data,this);
		listview.setAdapter(adapter);
		// Both replies come back through handleStateMessage as codes 4 and 6; trendsLogic must
		// already be assigned by initLogics here, or these calls fail.
		trendsLogic.getCommodityDetails(LifevaleApp.getCurUser().getUID(),LifevaleApp.getCurUser().getCid());
		trendsLogic.getLatAndLon(LifevaleApp.getCurUser().getUID(), LifevaleApp.getCurUser().getCid());
	}
	public void sendRequest() {
		// pageIndex is sent as a string; the reply, code 3, uses pageIndex to decide whether to
		// replace or append.
		trendsLogic.getTrendsList(LifevaleApp.getCurUser().getUID(),LifevaleApp.getCurUser().getCid(), pageIndex+"");
	}
	private void setListence() {
		infoTV.setOnClickListener(this);
		summTV.setOnClickListener(this);
		mapTV.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		// Load-more starts off; the handler shows the footer only when a page is full.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are shifted by one against data, so position 0 is ignored; for
				// example, position 3 opens data.get(2). The item travels as a Serializable, and
				// request code 1100 is matched in onActivityResult.
				if(position!=0){
					clickPos = position-1;
					Intent intent = new Intent(ComTrendsActivity.this,ComTrendsDetailsActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("CommodityDetails",data.get(position-1));
					intent.putExtras(mBundle);
					startActivityForResult(intent,1100);
				}
				
			}
		});
		
		switchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.btnSearch:
			String keyWord=searchEt.getText().toString();
			// An empty field shows a tip instead of opening the search results.
			if(keyWord!=null&&keyWord.length()>0){
				intent = new Intent();
				intent.putExtra("type", "1");
				intent.putExtra("SName",keyWord);
				intent.setClass(ComTrendsActivity.this,Search_Result_Activity.class);
				startActivity(intent);
			}else{
				dialogUtils.tipZenrelix("搜索关键字不能为空");
			}
			break;
		case R.id.switchButton:
			//先判断是否是可点击
			if(switchButton.isEnabled()){
				//判断搜索框是否显示
				if(searchLayout.getVisibility()==View.VISIBLE){
					//如果搜索框显示,则搜索框被隐藏，设置搜索按钮显示图片
					switchButton.setBackgroundResource(R.drawable.nav_keyboard);
					searchLayout.setVisibility(View.GONE);
				}else{
					//如果搜索框被隐藏,则搜索框显示，设置搜索按钮显示
					switchButton.setBackgroundResource(R.drawable.switch_btn);
					searchLayout.setVisibility(View.VISIBLE);
				}
			}
			
			break;
		// The three tabs map to flipper children 0, 1 and 2. Only the list tab re-enables the
		// search toggle; the others grey it out and disable it, so the switchButton branch does
		// nothing there.
		case R.id.commodity_information_tv:
			title.setText("小区资讯");
			infoTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_bg));
			summTV.setBackgroundColor(getResources().getColor(R.color.transparent));
			mapTV.setBackgroundColor(getResources().getColor(R.color.transparent));
			flipper.setDisplayedChild(0);
			switchButton.setBackgroundResource(R.drawable.nav_keyboard);
			//恢复搜索按钮的可点击性
			switchButton.setEnabled(true);
			break;
		case R.id.commodity_summarize_tv:
			title.setText("小区概述");
			infoTV.setBackgroundColor(getResources().getColor(R.color.transparent));
			summTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_bg));
			mapTV.setBackgroundColor(getResources().getColor(R.color.transparent));
			flipper.setDisplayedChild(1);
			//设置搜索按钮不可点击，置灰
			switchButton.setBackgroundResource(R.drawable.keword_gray);
			switchButton.setEnabled(false);
			break;
		case R.id.commodity_map_tv:
			title.setText("地图");
			infoTV.setBackgroundColor(getResources().getColor(R.color.transparent));
			summTV.setBackgroundColor(getResources().getColor(R.color.transparent));
			mapTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_bg));
			flipper.setDisplayedChild(2);
			//设置搜索按钮不可点击，置灰
			switchButton.setBackgroundResource(R.drawable.keword_gray);
			switchButton.setEnabled(false);
			break;
		case R.id.back_img_btn:
			if(getParent() instanceof HomeActivity){
				((HomeActivity)getParent()).toggle();
			}else{
				this.finish();
			}
			break;
		}
	
		
	}
	private void initMapView() {
		// The manager is kept in the app object and created only once; later activities reuse it.
		if (LifevaleApp.mBMapManager == null) {
			LifevaleApp.mBMapManager = new BMapManager(this);			
			LifevaleApp.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new LifevaleApp.MyGeneralListener());
		}
	}
	@Override
	protected void initLogics() {
		// initView and sendRequest both use trendsLogic, so it has to be set before onCreate
		// reaches initView.
		trendsLogic=(Trends)getLogicByInterfaceClass(ITrends.class);
		
	}
	@Override
	protected void handleStateMessage(Message msg) {
		// msg.what selects the reply: 4 community details, 6 coordinates, 3 a trends page, 704 the
		// end of a request; other values are ignored.
		switch (msg.what) {
		case 4: // commodity details
			CommodityModel result=(CommodityModel)msg.obj;
			if(result!=null){
				// Only result code 200 fills the views; any other code shows its result info in a
				// toast.
				if(result.getResultcode().equals("200")){
					commodityModel=result;
					Log.d("", "MessageType.MessageAction.GET_COMMODITY_DETAILS_ACTION");
					commName.setText(commodityModel.getCommunityName());
					commTel.setText(commodityModel.getCommunityNumber());
					commAddr.setText(commodityModel.getCommunityAddress());
					commCompany.setText(commodityModel.getCommunityDevloper());
					comManger.setText(commodityModel.getCommunityManager());
					commCost.setText(commodityModel.getManagerCost());
					buildTime.setText(commodityModel.getBuildTime());
					completTime.setText(commodityModel.getOverTime());
					afforest.setText(commodityModel.getCubage());
				}else {
					Toast.makeText(this, ""+result.getResultinfo(), Toast.LENGTH_LONG).show();
				}
				if(result.getResultcode().equals("200")){
				commodityModel = (CommodityModel) msg.obj;
				Log.d("", "MessageType.MessageAction.GET_COMMODITY_DETAILS_ACTION");
				commName.setText(commodityModel.getCommunityName());
				commTel.setText(commodityModel.getCommunityNumber());
				commAddr.setText(commodityModel.getCommunityAddress());
				commCompany.setText(commodityModel.getCommunityDevloper());
				comManger.setText(commodityModel.getCommunityManager());
				commCost.setText(commodityModel.getManagerCost());
				buildTime.setText(commodityModel.getBuildTime());
				completTime.setText(commodityModel.getOverTime());
				afforest.setText(commodityModel.getViresence());
				

				// These summary-pane fields have no view fields of their own and are filled by id.
				setTextView(R.id.cubage, commodityModel.getCubage());
				setTextView(R.id.heating, commodityModel.getHeating());
				setTextView(R.id.parkInfo, commodityModel.getParkInfo());
				setTextView(R.id.fitment, commodityModel.getFitment());
				setTextView(R.id.type, commodityModel.getType());
				setTextView(R.id.introduce, commodityModel.getIntroduce());
				setTextView(R.id.bank, commodityModel.getBank());
				setTextView(R.id.postOffice, commodityModel.getPostOffice());
				setTextView(R.id.kindergarten, commodityModel.getKindergarten());
				setTextView(R.id.school, commodityModel.getSchool());
				setTextView(R.id.bus, commodityModel.getBus());
				}
			}
			
			break;
		case 6: // latitude and longitude
			LocationModel result1=(LocationModel)msg.obj;
			if(result1!=null){
				if(result1.getResultcode().equals("200")){
					locationModel=result1;
					Log.d("", "MessageAction.GET_LAT_LON_ACTION:");
					// Coordinates arrive as strings and are parsed here; a non-numeric value makes
					// parseDouble throw.
					BaiduMap.location(Double.parseDouble(locationModel.getLat()), Double.parseDouble(locationModel.getLon()), mapView,this);
				}else {
					Toast.makeText(this, ""+result1.getResultinfo(), Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		case 3: // trends list
			TrendListResult result2 =(TrendListResult)msg.obj;
			if(result2!=null){
				if(result2.getResultcode().equals("200")){
					// Page 1 replaces the list and later pages append; pageLoaded becomes true so
					// the next load-more moves forward.
					if(pageIndex == 1){//刷新
						data.clear();	
					}
					data.addAll(result2.getList());
					pageLoaded = true;

					adapter.notifyDataSetChanged();
					// A page of 10 or more rows shows the load-more footer and a shorter page
					// removes it. For example, 10 rows show it and 7 hide it, because a short page
					// is taken as the last one.
					if(result2.getList().size() >= 10){
						listview.addFooterView();
					}else{
						listview.removeFooterView();
					}
				}else {
					// On failure data is left unchanged and pageLoaded keeps its value, so
					// load-more asks for the same page again.
					dialogUtils.tipZenrelix(result2.getResultinfo());
				}
				// Only a successful first page replaces the cache, so the cache always holds page
				// 1 as last fetched.
				if (pageIndex == 1 && result2.getResultcode().equals("200")) {
					mComTrendDbHelper.delete();
					mComTrendDbHelper.insert(result2.getList());
				}
			}
			
			break;
		case 704: // request thread finished
			// Stops both the refresh and the load-more indicators, whichever request finished.
			onWebEnd();
			break;

		default:
			break;
		}
	}

	/**
	 * Map overlay that shows one reusable popup view above a tapped item and removes it on taps
	 * elsewhere.
	 */
	class GroupOverlay extends ItemizedOverlay<OverlayItem> {
		private View view = null;
		
		public GroupOverlay(Drawable mark,Context context) {
			// A null default marker is passed; addMyLoc sets the marker on the item itself.
			super(mark, mapView);
			view = LayoutInflater.from(ComTrendsActivity.this).inflate(R.layout.map_pop_customer, null);
		}
		/**
		 * 点击地图其他位置时关闭弹出框
		 */
		@Override
		public boolean onTap(GeoPoint arg0, MapView arg1) { 
			// Any tap on the map first closes the popup.
			mapView.removeView(view);
			return super.onTap(arg0, arg1);
		}
		
		@Override
		public boolean onTap(int arg0) {
			// The popup is removed before it is filled and re-added, so it moves to the newly
			// tapped item and is never added twice.
			mapView.removeView(view);
			TextView storeName = (TextView) view.findViewById(R.id.map_store_tv);
			TextView address = (TextView) view.findViewById(R.id.map_adress_tv);

			storeName.setText(getItem(arg0).getTitle());
			address.setText(getItem(arg0).getSnippet());
			// Lifts the popup by 20dp, converted to pixels, so it sits above the marker.
			int offsetH=Tools.dip2px(ComTrendsActivity.this, 20);
			mapView.addView(view, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,MapView.LayoutParams.WRAP_CONTENT, 
                    getItem(arg0).getPoint(), -3,-offsetH, 81));
            findViewById(R.id.map_arrow_iv).setVisibility(View.GONE);
			return super.onTap(arg0);
		}
		
		public void clearView(){
			mapView.removeView(view);
		}
	}
	private void addMyLoc() {
		// Community coordinates are stored as decimal-degree strings and converted to integer
		// microdegrees; for example, 39.915 becomes 39915000. The int cast drops any fraction
		// finer than a microdegree.
		GeoPoint mCurGeoPoint = new GeoPoint(
				(int) (Double.parseDouble(LifevaleApp.getCurUser().getComLatitude()) * 1E6),
				(int) (Double.parseDouble(LifevaleApp.getCurUser().getComLongitude()) * 1E6));
		OverlayItem myLocOverlayItem = new OverlayItem(mCurGeoPoint,
				LifevaleApp.getCurUser().getCommunity(), "");
		Drawable drawable_my_loc = new BitmapDrawable(
				BitmapFactory.decodeResource(getResources(), R.drawable.ball));
		myLocOverlayItem.setMarker(drawable_my_loc);
		// The overlay is added to mapView and the map refreshed so the marker draws at once.
		GroupOverlay mGroupOverlay = new GroupOverlay(null, this);
		mGroupOverlay.addItem(myLocOverlayItem);
		mapView.getOverlays().add(mGroupOverlay);
		mapView.refresh();
	}
	
	protected void onWebEnd() {
		listview.stopLoadMore();
		listview.stopRefresh();
		
	}
	@Override
	protected void onDestroy() {
		// The map is destroyed and the database helper closed before the superclass call.
		mapView.destroy();
		mComTrendDbHelper.close();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// Forwards the lifecycle so the map pauses and resumes with the activity.
		mapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies to request 1100 are applied. The Intent parameter shadows the
		// data field, hence the qualified ComTrendsActivity.this.data.
		if(resultCode == RESULT_OK){
			if(requestCode == 1100){	
				TrendsModel itemModel = (TrendsModel) data.getSerializableExtra("model");
				// Copies the favourite state, favourite count and send-out count back into the row
				// that was opened.
				ComTrendsActivity.this.data.get(clickPos).setFavState(itemModel.getFavState());
				ComTrendsActivity.this.data.get(clickPos).setFavCount(itemModel.getFavCount());
				ComTrendsActivity.this.data.get(clickPos).setSendOutCount(itemModel.getSendOutCount());
				adapter.notifyDataSetChanged();
				// While only page 1 is loaded, the whole list is the cached page, so the cache is
				// rewritten with the edited rows.
				if(pageIndex == 1){
					
					mComTrendDbHelper.delete();
					mComTrendDbHelper.insert(ComTrendsActivity.this.data);
				}
				
			}
		}
	}
	
	@Override
	public void onRefresh() {
		// Resets paging so the reply replaces data and the cache; pageLoaded set to true lets a
		// later load-more move on to page 2.
		pageIndex = 1;
		pageLoaded = true;
		sendRequest();
		
	}
	@Override
	public void onLoadMore() {
		// The page number is incremented before sending, so the handler sees the new page and
		// appends. It moves on only past a page that arrived, so a failed page is asked again.
		if(pageLoaded){
			pageIndex++;
		}
		pageLoaded = false;
		sendRequest();
		
	}
	
}
