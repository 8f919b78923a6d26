/*
 * Shows paged search results for one keyword and result type, grouped by category in an expandable
 * list, and opens a details screen when a row is tapped. onCreate binds the views, reads the type
 * and SName extras and gives the adapter the shared mapResult map; onResume then sends the request
 * for page 1. Each successful reply goes through addMapResult, which appends every category's rows
 * to its accumulating list and stores that category's model in mapResult, so the adapter sees all
 * pages loaded so far after initData. The isMore and isNothing flags from that merge decide
 * whether the load-more footer shows. pageIndex is stepped back when a later page fails or returns
 * no categories.
 */
package com.zenrelix.wuye.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Request;
import com.easy.component.net.http.Response;
import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.logic.search.ISearchLogic;
import com.zenrelix.logic.search.SearchLogic;
import com.zenrelix.pojo.ActivitiesModel;
import com.zenrelix.pojo.ActivitiesPosterModel;
import com.zenrelix.pojo.ContactCommContact;
import com.zenrelix.pojo.ContactMyContactModel;
import com.zenrelix.pojo.TrendsModel;
import com.zenrelix.pojo.gjl.NeighborTopicModel;
import com.zenrelix.pojo.personcenter.MyCouponModel;
import com.zenrelix.pojo.search.SearchActivityModel;
import com.zenrelix.pojo.search.SearchActivityResultModel;
import com.zenrelix.pojo.search.SearchComContactResultModel;
import com.zenrelix.pojo.search.SearchCommContactModel;
import com.zenrelix.pojo.search.SearchCouponResultModel;
import com.zenrelix.pojo.search.SearchGoodsModel;
import com.zenrelix.pojo.search.SearchGoodsResultModle;
import com.zenrelix.pojo.search.SearchGroupPurModel;
import com.zenrelix.pojo.search.SearchGroupPurResultModel;
import com.zenrelix.pojo.search.SearchMerModel;
import com.zenrelix.pojo.search.SearchMerModelResult;
import com.zenrelix.pojo.search.SearchMyContactResultModel;
import com.zenrelix.pojo.search.SearchNewsModle;
import com.zenrelix.pojo.search.SearchNewsResultModel;
import com.zenrelix.pojo.search.SearchTopicModel;
import com.zenrelix.pojo.search.SearchTopicResultModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.dialog.ZenrelixAlertDialog;
import com.zenrelix.view.gjl.widget.X2ExpandableListView;
import com.zenrelix.wuye.activity.ActivitiesDetails;
import com.zenrelix.wuye.activity.ComTrendsDetailsActivity;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.contactlist.Contact_Remarked_Activity;
import com.zenrelix.wuye.activity.contactlist.Contact_Remarking_Activity;
import com.zenrelix.wuye.activity.contactlist.My_Contact_DetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.DisStoreDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.DiscountDetailsActivity;
import com.zenrelix.wuye.activity.gjl.distribute.GroupDetailsActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborTopicDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the title bar buttons, the pull listener of the list
 * for refresh and load-more, and the progress listener that shows or hides the loading dialog
 * while a request runs.
 */
public class Search_Result_Activity extends Activity implements
		View.OnClickListener, X2ExpandableListView.IX2ExpandableListViewListener, Request.ProgressListener {
	// 返回按钮
	private ImageButton back_img_btn;
	/**
	 * Built in init over mapResult itself, so changes merged into that map reach the list after
	 * initData and notifyDataSetChanged.
	 */
	private Search_Result_Adapter search_Result_Adapter;
	private X2ExpandableListView exListView;
	/**
	 * Keyed by the CommonDef search model type constants; each value is a result model whose list
	 * holds every row loaded so far for that category. The adapter holds this same map instance,
	 * so it is cleared and refilled in place rather than replaced.
	 */
	public Map<String, Object> mapResult = new HashMap<String, Object>();
	public ISearchLogic searchLogic;
	private DialogUtils dialogUtils;
	private TextView title_text;
	// 返回主页
	private ImageButton home_img_btn;
	private TextView search_text;
	/**
	 * Read from the launching intent in init and sent unchanged with every page request; SName is
	 * also trimmed and handed to the adapter after each successful reply.
	 */
	public String type;
	public String SName;
	private List<SearchGoodsModel> searchGoodsModelList;

	private SearchGoodsResultModle searchGoodsResultModle;
	/** 当前页 */
	private int pageIndex = 1;
	
	/**分页当前页**/
	public String currentPage;
	/** 分页大小 */
	public String pageSize;
	
	public ArrayList<Integer> flagArray;
	public int group_number;
	public int group_n = 0;

	/**
	 * One accumulator per category. addMapResult appends each page's rows here and sets the list
	 * back on the newly parsed result model, and a page-1 reply clears all of them first. Goods
	 * and meal rows share the SearchGoodsModel type but keep separate lists.
	 */
	private List<SearchGoodsModel> searchGoodsModelsList = new ArrayList<SearchGoodsModel>();
	private List<SearchNewsModle> searchNewsModleList = new ArrayList<SearchNewsModle>();
	private List<SearchActivityModel> searchActivityModelList = new ArrayList<SearchActivityModel>();
	private List<SearchCommContactModel> searchCommContactModeList = new ArrayList<SearchCommContactModel>();
	private List<ContactMyContactModel> searchMyContactModelList = new ArrayList<ContactMyContactModel>();
	private List<SearchTopicModel> searchTopicModelList = new ArrayList<SearchTopicModel>();
	private List<SearchGroupPurModel> searchGroupPurList = new ArrayList<SearchGroupPurModel>();
	private List<SearchMerModel> searchMerModelList = new ArrayList<SearchMerModel>();
	private List<SearchGoodsModel> searchMeallList = new ArrayList<SearchGoodsModel>();
	private List<MyCouponModel> searchCouponlList = new ArrayList<MyCouponModel>();

	/**
	 * The order matters: views must be found before initView and setListener use them, and init
	 * must bind the adapter to the list before any reply arrives. The first request is left to
	 * onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds the content, otherwise
		// Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_result);
		findViewById();
		initView();
		init();
		setListener();
	}

	/**
	 * Wires the title bar buttons and the list's pull and row-click listeners; row taps are
	 * handled by the anonymous listener below.
	 */
	private void setListener() {
		// 返回键
		back_img_btn.setOnClickListener(this);
		search_text.setOnClickListener(this);
		home_img_btn.setOnClickListener(this);

		// The list starts with no footer and with pulling turned off; sendRequest adds the footer
		// only when a reply reports more pages.
		exListView.removeFooterView();
        exListView.setPullLoadEnable(false);
        exListView.setPullRefreshEnable(false);
        exListView.setX2ExpandableListViewListener(this);
		exListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					// Turns the tapped row into the model or extras the target screen expects,
					// choosing the branch by the adapter's group type code for that group, then
					// starts the screen. Returning false leaves the click unconsumed.
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						Intent intent = new Intent();
						// The object's class depends on the group, and each case casts it to the
						// type held by that category's list.
						Object object = search_Result_Adapter.getChild( groupPosition, childPosition);
						search_Result_Adapter.groupType(groupPosition);
						switch (search_Result_Adapter.groupType(groupPosition)) {
						// 新闻
						case 1:
							intent.setClass(Search_Result_Activity.this,
									ComTrendsDetailsActivity.class);

							// News rows are copied field by field into a TrendsModel; the share
							// count goes into setSendOutCount.
							SearchNewsModle model1 = (SearchNewsModle) object;
							TrendsModel trendModel = new TrendsModel();
							trendModel.setCreateTime(model1.getCreateTime());
							trendModel.setDescription(model1.getDescription());
							trendModel.setDesImage(model1.getDesImage());
							trendModel.setFavCount(model1.getFavCount());
							trendModel.setNewsId(model1.getNewsId());
							trendModel.setNewsKind(model1.getNewsKind());
							trendModel.setNewsType(model1.getNewsType());
							trendModel.setRatingCount(model1.getRatingCount());
							trendModel.setTitle(model1.getTitle());
							trendModel.setSendOutCount(model1.getShareNum());
							trendModel.setSouceFrom(model1.getSouceFrom());
							trendModel.setFavState(model1.getFavState());
							intent.putExtra("CommodityDetails", trendModel);
							break;
						// 活动
						case 2:
							intent.setClass(Search_Result_Activity.this,
									ActivitiesDetails.class);
							SearchActivityModel model2 = (SearchActivityModel) object;
							// 活动至详情的model
							ActivitiesModel acitivityModel = new ActivitiesModel();
							acitivityModel.setaId(model2.getaId());
							acitivityModel.setActivityTitle(model2
									.getActivityTitle());
							acitivityModel.setActivityType(model2
									.getActivityType());
							acitivityModel.setShareNum(model2.getShareNum());
							acitivityModel.setMyLiker(model2.getMyLiker());
							acitivityModel.setMyJoiner(model2.getMyJoiner());
							acitivityModel
									.setActivityTime(model2.getActivityTime());
							acitivityModel.setActivityAddress(model2
									.getActivityAddress());
							acitivityModel.setLiker(model2.getLiker());
							acitivityModel.setJoiner(model2.getJoiner());
							acitivityModel.setActivityContent(model2
									.getActivityContent());
							acitivityModel.setSpendCount(model2.getSpendCount());
							ActivitiesPosterModel posterModle = new ActivitiesPosterModel();
							// The search result carries a single poster path, so it fills the
							// small, big and detail image paths alike.
							posterModle.setImgPath_little(model2
									.getActivityPoster());
							posterModle.setImgPath_Big(model2
									.getActivityPoster());
							posterModle.setImgPath_Detail(model2
									.getActivityPoster());
							acitivityModel.setActivitiesPosterModel(posterModle);
							intent.putExtra("ActivityDetail", acitivityModel);
							break;
						// 话题
						case 4:
							intent.setClass(Search_Result_Activity.this,
									NeighborTopicDetailActivity.class);
							SearchTopicModel model4 = (SearchTopicModel) object;
							NeighborTopicModel topicModel = new NeighborTopicModel();
							topicModel.setId(model4.getId());
							topicModel.setPortrait(model4.getPortrait());
							topicModel.setRealname(model4.getRealName());
							topicModel.setSignature(model4.getSignature());
							topicModel.setTalkcount(model4.getTalkCount());
							topicModel.setTopiccontent(model4.getTopicContent());
							topicModel.setTopictime(model4.getTopicTime());
							topicModel.setUserid(model4.getUserId());
							topicModel.setTopType(model4.getTopType());
							intent.putExtra("model", topicModel);
							break;
						// 优惠券
						case 5:
							intent.setClass(Search_Result_Activity.this,
									DiscountDetailsActivity.class);
							// The coupon row supplies its product id as pid and its oviId as the
							// store id.
							MyCouponModel model5 = (MyCouponModel) object;
							intent.putExtra("pid", model5.getProductId());
							intent.putExtra("storeid", model5.getOviId());
							break;
						// 团购
						case 6:
							// Group-buy, goods and meal rows all open GroupDetailsActivity; the
							// header text and the source of pid tell them apart. Goods and meals
							// always send isself as "0", while group-buy sends the row's own flag.
							intent.setClass(Search_Result_Activity.this,
									GroupDetailsActivity.class);
							SearchGroupPurModel model6 = (SearchGroupPurModel) object;
							intent.putExtra("header", "团购");
							intent.putExtra("pid", model6.getMerID());
							intent.putExtra("storeId", model6.getStoreId());
							intent.putExtra("isself", model6.getIsSelf());
							break;
						// 商品
						case 7:
							intent.setClass(Search_Result_Activity.this,
									GroupDetailsActivity.class);
							SearchGoodsModel model7 = (SearchGoodsModel) object;
							intent.putExtra("header", "商品");
							intent.putExtra("pid", model7.getProductId());
							intent.putExtra("storeId", model7.getOviId());
							intent.putExtra("isself", "0");
							break;
						// 套餐
						case 8:
							intent.setClass(Search_Result_Activity.this,
									GroupDetailsActivity.class);
							SearchGoodsModel model8 = (SearchGoodsModel) object;
							intent.putExtra("header", "套餐");
							intent.putExtra("pid", model8.getProductId());
							intent.putExtra("storeId", model8.getOviId());
							intent.putExtra("isself", "0");
							break;
						// 商家
						case 9:
							intent.setClass(Search_Result_Activity.this,
									DisStoreDetailsActivity.class);
							SearchMerModel model9 = (SearchMerModel) object;
							intent.putExtra("storeId", model9.getOviId());
							intent.putExtra("receiveUid",
									model9.getStoreUserID());
							intent.putExtra("header", model9.getOviStoreName());
							break;
						
						// Personal contacts already have the type the details screen reads, so the
						// row is passed unchanged under aContact.
						case 100:
							intent.setClass(Search_Result_Activity.this,
									My_Contact_DetailsActivity.class);
							ContactMyContactModel model30 = (ContactMyContactModel) object;
							intent.putExtra("aContact", model30);
							break;
						// Common contacts are rebuilt as ContactCommContact. commId, connectId and
						// isCertivity arrive as strings and are parsed to int, so a non-numeric
						// value throws NumberFormatException here.
						case 200:
							SearchCommContactModel searchCommContactModel = (SearchCommContactModel) object;
							ContactCommContact comModel = new ContactCommContact();
							comModel.setCommId(Integer
									.parseInt(searchCommContactModel
											.getCommId()));
							comModel.setConnectId(Integer
									.parseInt(searchCommContactModel
											.getConnectId()));
							comModel.setConnectName(searchCommContactModel
									.getConnectName());
							comModel.setConnectPhone(searchCommContactModel
									.getConnectPhone());
							// The single talk count from the search row fills both the personal
							// and the total talk count.
							comModel.setMytalkCount(searchCommContactModel
									.getTalkCount());
							comModel.setTalkCount(searchCommContactModel.getTalkCount());
							comModel.setPriceLevel(searchCommContactModel
									.getPriceLevel());
							comModel.setServiceLevel(searchCommContactModel
									.getServiceLevel());
							comModel.setIsCertivity(Integer
									.parseInt(searchCommContactModel
									.getIsCertivity()));
							comModel.setSpeedLevel(searchCommContactModel
									.getSpeedLevel());
							comModel.setStarLevel(searchCommContactModel
									.getStarLevel());
							comModel.setType(searchCommContactModel.getType());
							comModel.setConnectTypeName(searchCommContactModel.getConnectTypeName());
							if(comModel != null){
        						// The comparison is on the string: a talk count of exactly "0"
        						// opens the remarking screen, and any other value opens the
        						// remarked screen.
        						if(comModel.getMytalkCount().equals("0")){
        							intent.setClass(Search_Result_Activity.this, Contact_Remarking_Activity.class);
        						}else{
        							intent.setClass(Search_Result_Activity.this, Contact_Remarked_Activity.class);
        						}
        					}
							intent.putExtra("model", comModel);
							break;
						default:
							break;
						}

						Search_Result_Activity.this.startActivity(intent);

						return false;
					}

				});

	}

	/**
	 * Makes the title bar's back and home buttons visible and sets the title text.
	 */
	private void initView() {
		// 返回按钮
		back_img_btn.setVisibility(View.VISIBLE);
		// 标题
		title_text.setText("搜索结果");
		title_text.setVisibility(View.VISIBLE);
		// 返回主页按钮
		home_img_btn.setVisibility(View.VISIBLE);

	}

	/**
	 * Reads the search request from the intent and binds an adapter that wraps mapResult.
	 */
	private void init() {
		searchLogic = new SearchLogic();
		searchGoodsModelList = new ArrayList<SearchGoodsModel>();
		dialogUtils = new DialogUtils(this);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		SName = intent.getStringExtra("SName");
		search_Result_Adapter = new Search_Result_Adapter(this, mapResult);
		exListView.setAdapter(search_Result_Adapter);
		// Stores the pixel size Tools.dip2px gives for 70 dp in a static CommonDef field, where
		// other code can read it.
		CommonDef.Search_ImgWidth = Tools.dip2px(this, 70.0F);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A resume re-sends page 1, which replaces the lists, including a return from a details
		// screen. Once later pages are shown they stay as they are: sending the current page again
		// would append it a second time.
		if (pageIndex == 1) {
			sendRequest();
		}
	}

	/**
	 * Asks SearchLogic for page pageIndex of the current type and keyword, with a page size of
	 * "10". This activity is also passed as the progress listener, so the loading dialog follows
	 * the request. The reply decides how pageIndex, the lists and the footer change.
	 */
	private void sendRequest() {

		// The page size "10" matches the size test in addMapResult; a full page of 10 rows is what
		// allows isMore, so changing one without the other breaks the more-pages check.
		searchLogic.searchStrByModelType(type, SName, pageIndex + "", "10",
				new HttpDataListener() {

					@Override
					public void onResult(int action, Response response) {
						// Both the refresh and load-more indicators are stopped first, whatever
						// the outcome.
						onExWebEnd();
						switch (action) {
						// Action 200 is handled as success; any other code is treated as a failed
						// search.
						case 200:
							@SuppressWarnings("unchecked")
							Map<String, Object> mapResultTmp = (Map<String, Object>)response.getObj();
							// Only a reply with at least one key is merged. On page 1, mapResult
							// and every accumulator are cleared first, so a refresh or resume
							// replaces the rows instead of appending them.
							if(mapResultTmp!=null&&mapResultTmp.keySet().size()>0){
								if(pageIndex==1){
									mapResult.clear();
									searchGoodsModelsList.clear();
									searchNewsModleList.clear();
									searchActivityModelList.clear();
									searchCommContactModeList.clear();
									searchMyContactModelList.clear();
									searchTopicModelList.clear();
									searchGroupPurList.clear();
									searchMerModelList.clear();
									searchMeallList.clear();
									searchCouponlList.clear();
								}
								Map<String, Object> map = addMapResult(mapResultTmp);
								
								// The adapter rebuilds its view data from mapResult in initData,
								// setExpand opens the group if there is exactly one, and only then
								// is the list redrawn.
								search_Result_Adapter.SName = SName.trim();
								search_Result_Adapter.initData();
								setExpand();
								search_Result_Adapter.notifyDataSetChanged();
								
								
								// isMore takes precedence: if any category filled a page of 10 and
								// has pages left, the footer is added and no dialog shows, even if
								// another category returned nothing. Otherwise, a category with
								// zero rows raises the no-more-records dialog, and the footer is
								// removed.
								Boolean isMore = (Boolean)map.get("isMore");
								Boolean isNothing = (Boolean)map.get("isNothing");
								if(isMore){
									exListView.addFooterView();
								}else{
									if(isNothing){
										ZenrelixAlertDialog dialog = new ZenrelixAlertDialog(Search_Result_Activity.this);
										dialog.setTitle("无更多记录");
										dialog.setMessage("");
										dialog.show();
									}
									exListView.removeFooterView();
								}
								// An isempty value of "1" shows the no-results tip only when
								// nothing at all has been merged into mapResult, so an empty later
								// page after earlier results shows no tip.
								if(mapResultTmp.get("isempty").equals("1")){
									if(mapResult.size()<=0){
										dialogUtils.tipZenrelix("无搜索结果");
									}
								}
								
							}else if(pageIndex>1){
								pageIndex--;
							}
							break;
						default:
							// A failed load-more is undone the same way, e.g. a failed request for
							// page 3 puts pageIndex back to 2 before the failure tip.
							if(pageIndex>1){
								pageIndex--;
							}
							dialogUtils.tipZenrelix("搜索失败");
							break;
						}
					}
				},Search_Result_Activity.this);

		// 优化listView
		exListView.setCacheColorHint(0);
	}

	/**
	 * This no-argument overload sits beside Activity.findViewById(int) and calls it once for each
	 * title bar and list view.
	 */
	private void findViewById() {
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		title_text = (TextView) findViewById(R.id.title_tv);
		home_img_btn = (ImageButton) findViewById(R.id.home_btn);
		search_text = (TextView) findViewById(R.id.search_text);
		exListView = (X2ExpandableListView) findViewById(R.id.exListview);
	}

	/**
	 * The HomeActivity intent is built on every click but started only for the home button, which
	 * then also finishes this screen; back only finishes it. Any other view, search_text included,
	 * falls to the default branch and does nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(Search_Result_Activity.this,
				HomeActivity.class);
		switch (v.getId()) {
		case R.id.back_img_btn:
			finish();
			break;
		// 返回主页
		case R.id.home_btn:
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Pull-to-refresh goes back to page 1, so the reply clears every list before merging.
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		sendRequest();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		sendRequest();
	}
	
	/**
	 * Both indicators are stopped because the reply handler does not track whether a refresh or a
	 * load-more started the request.
	 */
	private void onExWebEnd(){
        exListView.stopLoadMore();
        exListView.stopRefresh();
	}
	
	/**
	 * Merges one reply into the accumulators and mapResult and returns the isMore and isNothing
	 * flags. For each category key present, it appends that page's rows to the matching list, sets
	 * the list back onto the new result model and stores that model in mapResult. A category with
	 * no rows on this page keeps whatever entry mapResult already had.
	 */
	private Map<String, Object> addMapResult(Map<String, Object> map){
		Map<String, Object> bMap = new HashMap<String, Object>();
		Boolean isMore = false;
		Boolean isNothing = false;
		
		// Both flags come back false for a null map; sendRequest calls this only with a non-null
		// map that has keys.
		if(map==null){
			bMap.put("isMore", isMore);
			bMap.put("isNothing", isNothing);
		}else{
				if (map.containsKey(CommonDef.Search_ModelType_NEWS)) {
					SearchNewsResultModel searchNewsResultModel = (SearchNewsResultModel) map
							.get(CommonDef.Search_ModelType_NEWS);
					List<SearchNewsModle> resultsList = searchNewsResultModel
							.getList();
					if(resultsList.size()>0){
						searchNewsModleList.addAll(resultsList);
						searchNewsResultModel.setList(searchNewsModleList);
						mapResult.put(CommonDef.Search_ModelType_NEWS, searchNewsResultModel);
					}
					
					
					// A full page of 10 rows counts as more only when pageIndex is below the
					// parsed totalPage. For example, page 2 with totalPage "3" sets isMore, and
					// page 3 with "3" does not. Fewer than 10 rows never sets isMore, and zero
					// rows sets isNothing.
					if(resultsList.size()>=10){
						if(pageIndex<Integer.parseInt(searchNewsResultModel.getTotalPage())){
							isMore = true;
						}
					}else{
						if(resultsList.size()<1){
							isNothing = true;
						}
					}
				}

				// Each later block repeats the news block for its own key, result model and list.
				// The flags are only ever set to true, so one category with more pages is enough
				// for isMore, and one empty category is enough for isNothing.
				if (map.containsKey(CommonDef.Search_ModelType_ACTIVITY)) {
					SearchActivityResultModel searchActivityResultModel = (SearchActivityResultModel) map
							.get(CommonDef.Search_ModelType_ACTIVITY);
					List<SearchActivityModel> resultsList = searchActivityResultModel
							.getList();
					if(resultsList.size()>0){
						searchActivityModelList.addAll(resultsList);
						
						searchActivityResultModel
								.setList(searchActivityModelList);
						mapResult.put(CommonDef.Search_ModelType_ACTIVITY,
								searchActivityResultModel);
					}
					
					if(resultsList.size()>=10){
						if(pageIndex<Integer.parseInt(searchActivityResultModel.getTotalPage())){
							isMore = true;
						}
					}else{
						if(resultsList.size()<1){
							isNothing = true;
						}
					}
				}

				if (map.containsKey(CommonDef.Search_ModelType_MY_CONTACTLIST)) {
					SearchMyContactResultModel searchMyContactResultModel = (SearchMyContactResultModel) map
							.get(CommonDef.Search_ModelType_MY_CONTACTLIST);
					List<ContactMyContactModel> resultsList = searchMyContactResultModel
							.getList();
					if(resultsList.size()>0){
						searchMyContactModelList.addAll(resultsList);
						searchMyContactResultModel.setList(searchMyContactModelList);
						mapResult.put(CommonDef.Search_ModelType_MY_CONTACTLIST, searchMyContactResultModel);
					}
					
					if(resultsList.size()>=10){
						if(pageIndex<Integer.parseInt(searchMyContactResultModel.getTotalPage())){
							isMore = true;
						}
					}else{
						if(resultsList.size()<1){
							isNothing = true;
						}
					}
				}

				if (map.containsKey(CommonDef.Search_ModelType_COM_CONTACTLIST)) {
					SearchComContactResultModel searchComContactResultModel = (SearchComContactResultModel) map
							.get(CommonDef.Search_ModelType_COM_CONTACTLIST);
					List<SearchCommContactModel> resultsList = searchComContactResultModel
							.getList();
					if(resultsList.size()>0){
						searchCommContactModeList.addAll(resultsList);
						searchComContactResultModel.setList(searchCommContactModeList);
						mapResult.put(CommonDef.Search_ModelType_COM_CONTACTLIST, searchComContactResultModel);
					}
					
					if(resultsList.size()>=10){
						if(pageIndex<Integer.parseInt(searchComContactResultModel.getTotalPage())){
							isMore = true;
						}
					}else{
						if(resultsList.size()<1){
							isNothing = true;
						}
					}
				}

				if (map.containsKey(CommonDef.Search_ModelType_TOPIC)) {
					SearchTopicResultModel searchTopicResultModel = (SearchTopicResultModel) map
							.get(CommonDef.Search_ModelType_TOPIC);
					List<SearchTopicModel> resultsList = searchTopicResultModel
							.getList();
					if(resultsList.size()>0){
						searchTopicModelList.addAll(resultsList);
						searchTopicResultModel.setList(searchTopicModelList);
						mapResult.put(CommonDef.Search_ModelType_TOPIC, searchTopicResultModel);
					}
					
					if(resultsList.size()>=10){
						if(pageIndex<Integer.parseInt(searchTopicResultModel.getTotalPage())){
							isMore = true;
						}
					}else{
						if(resultsList.size()<1){
							isNothing = true;
						}
					}
				}
				
				if (map.containsKey(CommonDef.Search_ModelType_COUPON)) {
					SearchCouponResultModel searchCouponResultModel = (SearchCouponResultModel) map
							.get(CommonDef.Search_ModelType_COUPON);
					List<MyCouponModel> resultsList = searchCouponResultModel
							.getList();
					if(resultsList.size()>0){
						searchCouponlList.addAll(resultsList);
						searchCouponResultModel.setList(searchCouponlList);
						mapResult.put(CommonDef.Search_ModelType_COUPON, searchCouponResultModel);
					}
					
					if(resultsList.size()>=10){
						if(pageIndex<Integer.parseInt(searchCouponResultModel.getTotalPage())){
							isMore = true;
						}
					}else{
						if(resultsList.size()<1){
							isNothing = true;
						}
					}
				}

				if (map.containsKey(CommonDef.Search_ModelType_GROUPPUR)) {
					SearchGroupPurResultModel searchGroupPurResultModel = (SearchGroupPurResultModel) map
							.get(CommonDef.Search_ModelType_GROUPPUR);
					List<SearchGroupPurModel> resultsList = searchGroupPurResultModel
							.getList();
					if(resultsList.size()>0){
						searchGroupPurList.addAll(resultsList);
						searchGroupPurResultModel.setList(searchGroupPurList);
						mapResult.put(CommonDef.Search_ModelType_GROUPPUR, searchGroupPurResultModel);
					}
					
					if(resultsList.size()>=10){
						if(pageIndex<Integer.parseInt(searchGroupPurResultModel.getTotalPage())){
							isMore = true;
						}
					}else{
						if(resultsList.size()<1){
							isNothing = true;
						}
					}
				}

				// resultsList is declared outside the blocks because goods and meal results both
				// come as SearchGoodsResultModle and reuse it, while their rows still go into
				// separate lists.
				List<SearchGoodsModel> resultsList;
				if (map.containsKey(CommonDef.Search_ModelType_GOODS)) {
					SearchGoodsResultModle searchGoodsResultModle = (SearchGoodsResultModle) map
							.get(CommonDef.Search_ModelType_GOODS);
					resultsList = searchGoodsResultModle.getList();
					if(resultsList.size()>0){
						searchGoodsModelsList.addAll(resultsList);
						
						searchGoodsResultModle.setList(searchGoodsModelsList);
						mapResult.put(CommonDef.Search_ModelType_GOODS,
								searchGoodsResultModle);
					}
					
					if(resultsList.size()>=10){
						if(pageIndex<Integer.parseInt(searchGoodsResultModle.getTotalPage())){
							isMore = true;
						}
					}else{
						if(resultsList.size()<1){
							isNothing = true;
						}
					}
				}

				if (map.containsKey(CommonDef.Search_ModelType_MEAL)) {
					SearchGoodsResultModle searchResultModle = (SearchGoodsResultModle) map
							.get(CommonDef.Search_ModelType_MEAL);
					resultsList = searchResultModle.getList();
					if(resultsList.size()>0){
						searchMeallList.addAll(resultsList);
						searchResultModle.setList(searchMeallList);
						mapResult.put(CommonDef.Search_ModelType_MEAL, searchResultModle);
					}
					
					if(resultsList.size()>=10){
						if(pageIndex<Integer.parseInt(searchResultModle.getTotalPage())){
							isMore = true;
						}
					}else{
						if(resultsList.size()<1){
							isNothing = true;
						}
					}
				}

				// Merchant results have their own row type, so they get their own list variable.
				if (map.containsKey(CommonDef.Search_ModelType_MER)) {

					SearchMerModelResult searchMerModelResult = (SearchMerModelResult) map
							.get(CommonDef.Search_ModelType_MER);
					List<SearchMerModel> resultsList4Mer = searchMerModelResult
							.getList();
					if(resultsList4Mer.size()>0){
						searchMerModelList.addAll(resultsList4Mer);
						searchMerModelResult.setList(searchMerModelList);
						mapResult.put(CommonDef.Search_ModelType_MER,
								searchMerModelResult);
					}
							
					
					if(resultsList4Mer.size()>=10){
						if(pageIndex<Integer.parseInt(searchMerModelResult.getTotalPage())){
							isMore = true;
						}
					}else{
						if(resultsList4Mer.size()<1){
							isNothing = true;
						}
					}
				}
			// The flags are stored as boxed Booleans under fixed keys, which sendRequest reads
			// back and unboxes.
			bMap.put("isMore", isMore);
			bMap.put("isNothing", isNothing);
		}
		
		return bMap;
	}
	
	/**
	 * Opens the group only when the adapter reports exactly one; with several groups, none is
	 * expanded here.
	 */
	private void setExpand(){
		int count = search_Result_Adapter.getGroupCount(); 
		if(1==count){
			exListView.expandGroup(0);
		}
	}
	
	//showLoading
	@Override
	public void onProgress(boolean isInProgress) {
		if(isInProgress){
			dialogUtils.showLoading();
		}else{
			dialogUtils.closeLoading();
		}
		
	}
	
	/**
	 * Percentage progress is ignored, because the loading dialog shows no percentage.
	 */
	@Override
	public void onProgress(double progressPercent) {
		
	}
}
