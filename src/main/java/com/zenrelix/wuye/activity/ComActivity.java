/*
 * Shows a pull-to-refresh list of community activities. It first fills the list from rows cached
 * by MyActivityDbHelper, then loads pages through the Activities logic, with every filter value
 * kept in the shared sendData map. The time and type filters open one PopupWindow whose
 * ActivityTypeAdapter receives that same map and calls back getSelectdate or getSelectType. The
 * "更多" path goes to ComMoreClassActivity, whose result (request 220) restarts the list from page
 * 1. List results arrive as message 7 in handleStateMessage, which replaces the data and the cache
 * on page 1 and appends otherwise. Before RealeseActivity opens, the user's approval state is
 * checked over IGjlLogic (action 11001).
 */
package com.zenrelix.wuye.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.component.net.http.Request;
import com.zenrelix.activity.R;
import com.zenrelix.adapter.ActivityTypeAdapter;
import com.zenrelix.adapter.RyanActivityAdapter;
import com.zenrelix.db.MyActivityDbHelper;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.activities.Activities;
import com.zenrelix.logic.activities.IActivities;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.HomeParse;
import com.zenrelix.pojo.ActivitiesModel;
import com.zenrelix.pojo.ComMoreClass;
import com.zenrelix.pojo.TypeModel;
import com.zenrelix.pojo.gjl.CertificateInfoModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.CustomerDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.personcenter.ID_Activity;
import com.zenrelix.wuye.activity.search.Search_Result_Activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComActivity extends BasicAcitvity implements View.OnClickListener, Request.ProgressListener,
		X2ListView.IX2ListViewListener, ActivityTypeAdapter.SelectTimeAndType {
	private List<ActivitiesModel> data;
	private Activities manager;
	public X2ListView activityList;
	private RyanActivityAdapter rAdapter;
	/**
	 * Fixed starting filter values that initSendData copies into sendData.
	 */
	private final String dayType = "0";
	private final String dayNum = "-1";
	/**
	 * Page most recently requested; while it is 1, the next list result replaces both data and the
	 * database cache instead of appending.
	 */
	public int pageIndex = 1;
	/**
	 * Cleared when a load-more request goes out and set again when a page arrives, so onLoadMore
	 * only moves past pages that actually came back.
	 */
	private boolean pageLoaded = true;
	private boolean flag;
	private ImageButton backBtn;
	private EditText search_activity_et;

	private ImageButton releaseBtn;
	private CustomerDialog dialog;
	private TextView timeTV;
	private MyActivityDbHelper dbHelper;

	private PopupWindow typeWindow;
	private TextView typeTV;
	private TextView title;
	private LinearLayout activitiesNav;
	private ActivityTypeAdapter activityTypeAdapter;
	/**
	 * Index into data of the row opened in ActivitiesDetails; onActivityResult uses it to patch
	 * that row.
	 */
	private int clickPos = -1;
	/**
	 * Stays null until the first list result, then holds "全部" first and is padded with blank
	 * entries to a multiple of three.
	 */
	private List<TypeModel> activitiesType; // 活动类别
	private List<String[]> timeListData; // 时间类型
	private DialogUtils dialogUtils;
	private List<String[]> classListData; // 活动类型二维数组

	private IGjlLogic http;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity);
		findViewById();
		dbHelper = new MyActivityDbHelper(this);
		data = new ArrayList<ActivitiesModel>();
		// Cached rows give the list content before any network result arrives.
		List<ActivitiesModel> dbTmpdata = dbHelper.query();
		if (dbTmpdata.size() > 0) {
			data.clear();
			data.addAll(dbTmpdata);
		}

		// setListence builds the adapter over data, so data must exist first; sendData is built
		// last, and loadData and the filter adapters read it.
		initView();
		init();
		setListence();
		
		//获取手机的密度等信息啊
		DisplayMetrics dm = new DisplayMetrics();  
		// The screen size is only logged here, in pixels and in dip; nothing else uses it.
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int width = dm.widthPixels; //屏幕宽(像素，如：480px)
		int height = dm.heightPixels; //屏幕高(像素，如:800px)
		Log.w("SCREEN_SIZE_PX", "width:"+width+",height:"+height);
		Log.w("SCREEN_SIZE_DIP", "width:"+Tools.px2dip(this, width)+",height:"+Tools.px2dip(this, height));
		
		// 提示消息
		dialogUtils = new DialogUtils(this);
		initSendData();

	}
	
	private void init() {
		// 时间筛选
		timeListData = new ArrayList<String[]>();
		// Rows of three labels, the same shape as classListData; the empty strings fill out the
		// last row.
		timeListData.add(new String[] { "全部", "今天", "前三天" });
		timeListData.add(new String[] { "后三天", "前一周", "后一周" });
		timeListData.add(new String[] { "前一月", "", "" });
	}

	private void findViewById() {
		search_activity_et = (EditText) findViewById(R.id.search_activity_et);
		timeTV = (TextView) findViewById(R.id.by_time_tv);
		typeTV = (TextView) findViewById(R.id.by_type_tv);
		title = (TextView) findViewById(R.id.title_tv);
		backBtn = (ImageButton) findViewById(R.id.back_img_btn);
		releaseBtn = (ImageButton) findViewById(R.id.release_img_btn);
		activityList = (X2ListView) findViewById(R.id.activity_list);
		activitiesNav = (LinearLayout) findViewById(R.id.activity_nav);
	}

	private void initView() {
		flag = true;
		// When hosted inside HomeActivity, the back button gets the home icon and, in onClick,
		// toggles the parent instead of finishing.
		if (getParent() instanceof HomeActivity) {
			backBtn.setImageResource(R.drawable.bb_home_left);
		}
		releaseBtn.setVisibility(View.GONE);
		backBtn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("小区活动");
		
		View mPopView = LayoutInflater.from(this).inflate(R.layout.pop_search_layout_v, null);
		typeList = (ListView) mPopView.findViewById(R.id.class_result_listview);
		// 注意要调用setOutsideTouchable(true)方法,点击外围才会消失
		typeWindow = new PopupWindow(mPopView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// 给popWindow设置一个背景,并实现点击外部隐藏popwindow
		typeWindow.setBackgroundDrawable(new BitmapDrawable());
		typeWindow.setFocusable(true);
		typeWindow.setOutsideTouchable(true);
		dialog = new CustomerDialog(this, R.style.baseDialog);
		dialog.setWidth(80);
	}

	private ImageFetcher fetcher;
	private ListView typeList;

	/**
	 * 为控件设置监听事件
	 */
	private void setListence() {
		timeTV.setOnClickListener(this);
		typeTV.setOnClickListener(this);
		releaseBtn.setOnClickListener(this);
		findViewById(R.id.btnSearch).setOnClickListener(this);
		backBtn.setOnClickListener(this);
		fetcher = new ImageFetcher(this, LifevaleApp.SCREEN_WIDTH, LifevaleApp.SCREEN_HEIGHT);
		fetcher.setImageCache(new ImageCache(this, "zenrelixCache"));
		rAdapter = new RyanActivityAdapter(this, data, fetcher);
		activityList.setAdapter(rAdapter);
		
	    // Starts with no load-more footer; handleStateMessage adds it back only when a full page
	    // arrives.
	    activityList.removeFooterView();
		activityList.setSelector(android.R.color.transparent);

		activityList.setPullLoadEnable(false); // 设置加载更多开关
		activityList.setPullRefreshEnable(true); // 设置刷新开关
		activityList.setXListViewListener(this);// 设置刷新，加载更多监听
		activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position counts the list header, so subtracting one gives the index into data.
				clickPos = position - 1;
				Intent intent = new Intent(ComActivity.this, ActivitiesDetails.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ActivityDetail", (Serializable) data.get(position - 1));
				intent.putExtras(bundle);
				// Request code 110 is matched in onActivityResult to copy back counts changed on
				// the details screen.
				startActivityForResult(intent, 110);
			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 110) {
				// Only the join, like and share fields and the user's own join/like flags are
				// copied onto the cached row; the rest of the row stays as it was loaded.
				ActivitiesModel activitiesModel = (ActivitiesModel) data.getExtras().getSerializable("ActivityDetail");
				this.data.get(clickPos).setJoiner(activitiesModel.getJoiner());
				this.data.get(clickPos).setLiker(activitiesModel.getLiker());
				this.data.get(clickPos).setMyJoiner(activitiesModel.getMyJoiner());
				this.data.get(clickPos).setMyLiker(activitiesModel.getMyLiker());
				this.data.get(clickPos).setShareNum(activitiesModel.getShareNum());
				rAdapter.notifyDataSetChanged();
			}
			
			// Request 220 comes from startMore: the chosen type's id becomes the styleId filter,
			// its name becomes the type label, and pageIndex returns to 1 so the refreshed result
			// replaces the list.
			if (requestCode == 220) {
				sendData.put("pageIndex", "1");
				sendData.put("styleId",data.getStringExtra("id") );
				typeTV.setText(data.getStringExtra("kword"));
				pageIndex = 1;
				activityList.startRefresh();
			}

		}
	}

	/**
	 * 按钮监听事件
	 * 
	 * @param v
	 *            事件源
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.by_time_tv:
			// The final argument selects the mode, 0 for time and 1 for type; both modes share
			// typeWindow, typeList and sendData.
			activityTypeAdapter = new ActivityTypeAdapter(timeListData, this, activitiesType,
					typeWindow, manager, sendData,0);
			activityTypeAdapter.setSelectTimeAndType(this);
			typeList.setAdapter(activityTypeAdapter);
			typeList.setVisibility(View.VISIBLE);
			typeWindow.showAsDropDown(activitiesNav);
			break;
		case R.id.by_type_tv:
			// classListData is only built once the first list result has arrived.
			ActivityTypeAdapter typeAdapter= new ActivityTypeAdapter(classListData, this, activitiesType,
					typeWindow, manager, sendData,1);
			typeAdapter.setSelectTimeAndType(this);
			typeList.setAdapter(typeAdapter);
			typeList.setVisibility(View.VISIBLE);
			typeWindow.showAsDropDown(activitiesNav);
			break;
		case R.id.release_img_btn:// 发布按钮监听事件
			// Uses the approval flag cached on the current user; if it is not approved, httpHouse
			// asks the server and onWebSuccess decides.
			if(LifevaleApp.getCurUser().getUserApproveModel().isApprove()){
				Intent intent = new Intent(this, RealeseActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
			//需要及时更新用户是否已经认证了
			httpHouse();
			}
			break;
		case	R.id.btnSearch:
			// Empty or whitespace-only input only shows a tip; otherwise the untrimmed text is
			// passed to the search screen with type "2".
			if("".equals(search_activity_et.getText().toString().trim())){
				dialogUtils.tipZenrelix("搜索内容不能为空");
			}else{
			Intent intent =new Intent();
			intent.putExtra("type", "2");
			intent.putExtra("SName", search_activity_et.getText().toString());
			intent.setClass(this, Search_Result_Activity.class);
			startActivity(intent);
			}
			break;
		case R.id.back_img_btn:
			if (getParent() instanceof HomeActivity) {
				((HomeActivity) getParent()).toggle();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initLogics() {
		// loadData uses manager and httpHouse uses http.
		manager = (Activities) getLogicByInterfaceClass(IActivities.class);
		http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		int what = msg.what;
		switch (what) {
		case 7:
			// msg.obj is a list whose index 0 holds the page of activities and index 1 holds the
			// activity types.
			List<ActivitiesModel> tmpdata = (List<ActivitiesModel>) ((List<Object>) msg.obj).get(0);
			// The first page both replaces the list and rewrites the database, so the cache always
			// holds the latest first page.
			if (pageIndex == 1) {
				this.data.clear();
				dbHelper.delete();
				dbHelper.insert(tmpdata);
			}
			this.data.addAll(tmpdata);
			pageLoaded = true;
			rAdapter.notifyDataSetChanged();
			
			// The "none" footer shows only when the list is empty after the merge.
			if (this.data.size() < 1) {
				activityList.addFooterNoneView();
			} else {
				activityList.removeFooterNoneView();
			}
			
			// 15 matches the pageSize in sendData; a full page may mean more exist, so the
			// load-more footer is shown.
			if (tmpdata.size() >= 15) {
				activityList.addFooterView();
			} else {
				activityList.removeFooterView();
			}

			// The type list and classListData are built only once, from the first result that
			// carries types.
			if (activitiesType == null || activitiesType.size() == 0) {
				activitiesType = (List<TypeModel>) ((List<Object>) msg.obj).get(1);
				TypeModel activitiesTypeModel = new TypeModel();
				activitiesTypeModel.setTypeId("-1");
				activitiesTypeModel.setTypeName("全部");
				activitiesType.add(0, activitiesTypeModel);

				// 补齐空项，使类别数为3的倍数
				int temp = (3 - this.activitiesType.size() % 3) % 3;
				for (int i = 0; i < temp; i++) {
					TypeModel tmpModel = new TypeModel();
					tmpModel.setTypeId(null);
					tmpModel.setTypeName(null);
					activitiesType.add(tmpModel);
				}

				// 前5行

				classListData = new ArrayList<String[]>();
				// After padding, at most 12 entries land here (four rows); each pass reads three
				// entries, because j is advanced twice inside the array and once by the loop. With
				// 6 entries, j=0 reads 0,1,2 and j=3 reads 3,4,5.
				if ((activitiesType == null || activitiesType.size() <= 14)) {
					for (int j = 0; j < activitiesType.size(); j++) {
						String[] tmp = new String[] { activitiesType.get(j++).getTypeName(), activitiesType.get(j++).getTypeName(),
								activitiesType.get(j).getTypeName() };
						classListData.add(tmp);
					}
				} else {
					// With 15 or more entries, only the first five rows (15 names) are kept, and
					// the last cell is replaced by "更多".
					for (int i = 0; i < 5; i++) {
						String[] tmp = new String[] { activitiesType.get(i * 3).getTypeName(), activitiesType.get(i * 3 + 1).getTypeName(),
								activitiesType.get(i * 3 + 2).getTypeName() };
						classListData.add(tmp);
					}
					classListData.get(4)[2] = "更多";

				}
			}

			break;

		case 700:
			Toast.makeText(ComActivity.this, "网络超时", Toast.LENGTH_LONG).show();
			break;
		case 701:
			Toast.makeText(ComActivity.this, "网络错误", Toast.LENGTH_LONG).show();
			break;
		
		// Generic success messages carry a MsgObjBean, which is unwrapped into the action code and
		// payload.
		case GjlMessageType.MSG_SUCCESS:
			MsgObjBean bean=(MsgObjBean)msg.obj;
			onWebSuccess(bean.action, bean.obj);
			break;


		}
	}
	
	protected void onWebSuccess(int action, Object data) {
		switch (action) {
		// 11001 is the action sent by httpHouse. State "1" shows the under-review tip, "3" offers
		// to open ID_Activity, and "2" opens RealeseActivity with the current type list.
		case 11001:
			CertificateInfoModel rmModel = HomeParse.parseCertificateInfo(data);
			if(rmModel.isSuccess()){
				if(rmModel.getUserApproveState().equals("1")){
					dialogUtils.tipZenrelix("账号正在审核中,此功能暂不可用！");
					
				}else if(rmModel.getUserApproveState().equals("3")){
					dialogUtils.confirmZenrelix("用户未认证！请到个人中心进行认证", "前往", "取消", "", new ZenrelixConfirmDialog.OnBtnOkListener(){
						@Override
						public void onBtnOkClick() {
							startActivity(new Intent(ComActivity.this,ID_Activity.class));
							
						}});
				}else if(rmModel.getUserApproveState().equals("2")){
					//认证通过
					Intent intent = new Intent(this, RealeseActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("Type", (Serializable)activitiesType);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}else{
				dialogUtils.tipZenrelix(rmModel.getResultinfo());
			}
			break;
		}
	}

	/**
	 * 请求结束时停止刷新和加载
	 */
	@Override
	public void onProgress(boolean isInProgress) {
		// One callback ends both kinds of request, so both the refresh and load-more indicators
		// are stopped.
		if (isInProgress == false) {
			activityList.stopLoadMore();
			activityList.stopRefresh();
		}
	}

	// 右侧分类更多
	public void startMore() {
		// Passes the full padded type list; ComMoreClassActivity drops the blank entries itself.
		// The result returns under request 220.
		Intent intent = new Intent(ComActivity.this, ComMoreClassActivity.class);
		ComMoreClass cc = new ComMoreClass();
		cc.setActivitiesType(activitiesType);
		intent.putExtra("model", cc);
		startActivityForResult(intent, 220);
		typeWindow.dismiss();
	}

	/**
	 * 请求进度回调
	 */
	@Override
	public void onProgress(double progressPercent) {

	}

	/**
	 * 刷新时回调函数
	 */

	@Override
	public void onRefresh() {
		// Resetting pageLoaded lets the next onLoadMore advance straight to page 2.
		pageIndex = 1;
		pageLoaded = true;
		loadData(pageIndex);
	}

	/**
	 * 加载更多时回调函数
	 */
	@Override
	public void onLoadMore() {
		// pageIndex is advanced before the request is made, but only past a page that arrived, so
		// a failed page is asked again.
		if (pageLoaded) {
			pageIndex++;
		}
		pageLoaded = false;
		loadData(pageIndex);
	}

	// 存放查询条件
	private Map<String, Object> sendData;

	private void initSendData() {
		// styleId "-1" matches the id given to the "全部" type, so the initial query is unfiltered
		// by type.
		sendData = new HashMap<String, Object>();
		sendData.put("styleId", "-1");
		sendData.put("dayNum", dayNum);
		sendData.put("dayType", dayType);
		sendData.put("width", LifevaleApp.SCREEN_WIDTH + "");
		sendData.put("height", "-1");
		sendData.put("width_Detail", LifevaleApp.SCREEN_WIDTH + "");
		sendData.put("height_Detail", "-1");
		sendData.put("width_Big", "100");
		sendData.put("height_Big", "-1");
		sendData.put("pageIndex", "1");
		sendData.put("activityDec", "");

		sendData.put("userName", LifevaleApp.getCurUser().getUserName());
		// Must stay in step with the full-page threshold of 15 in handleStateMessage.
		sendData.put("pageSize", "15");
	}

	/** 加载数据 */
	private void loadData(int page) {
		// Only the page number is written; the filter values set by the popup adapters and
		// onActivityResult travel in the same map.
		sendData.put("pageIndex", (page) + "");
		manager.getActivitiesList(sendData, this);
	}
	
	private void httpHouse() {
		// #userid# in the URL is replaced with the current user's id; the answer comes back as
		// action 11001 in onWebSuccess.
		http.sendRequest(owner,11001, GjlUrl.Home.MODELTYPE_URL.replace("#userid#",
				LifevaleApp.getCurUser().getUID()), null);
	}

	@Override
	public void getSelectdate(String date) {
		timeTV.setText(date);

	}

	@Override
	public void getSelectType(String type) {
		// "更多" opens the full type list instead of naming a type, so the label keeps its previous
		// value.
		if(!type.equals("更多")){
			typeTV.setText(type);
		}
	}
}
