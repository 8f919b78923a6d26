/*
 * Backs an expandable search-results list. The constructor takes a map from search-type strings to
 * result models, and initData turns each non-empty result into one group. Each group is identified
 * by the integer parsed from its type string and kept in flagIneger, in the fixed order initData
 * checks the types; modelTotal keeps each group's total under the same string key. The child and
 * count methods switch on that integer code to pick the matching list and row layout. getGroupView
 * builds a header from SName, a label from Search_Init_Data and the total.
 */
package com.zenrelix.wuye.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.ContactMyContactModel;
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
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.view.gjl.widget.TextViewUnderline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Search_Result_Adapter extends BaseExpandableListAdapter {

	/**
	 * Character budget for news titles in getChildView: a longer title keeps its first 7
	 * characters plus "...", so a 12-character title is shown as 10 characters.
	 */
	public static final int Title_Legth =10;
	/**
	 * Number of groups shown. initData keeps it equal to flagIneger.size() and getGroupCount
	 * returns it, so the two must always change together.
	 */
	public int group_number = 0;
	/**
	 * Search keyword quoted in each group header. It is set by the caller after construction; with
	 * the default empty string the header starts with two quote marks and nothing between them.
	 */
	public String SName="";
	Context context;
	/** 圈子**/
	private List<SearchTopicModel> searchTopicModelList;
	/** 新闻资讯**/
	private List<SearchNewsModle> searchNewsModleList;
	/**
	 * 团购
	 */
	private List<SearchGroupPurModel> searchGroupPurList;
	/**
	 * 优惠券
	 */
	private List<MyCouponModel> searchCouponlList;
	/** 活动 **/
	private List<SearchActivityModel> searchActivityModelList;
	/** 菜品 **/
	private List<SearchGoodsModel> searchGoodsModelsList;
	/** 套餐 **/
	private List<SearchGoodsModel> searchMeallList;
	/** 店铺 **/
	private List<SearchMerModel> searchMerModelList;
	// 我的电话
	private List<ContactMyContactModel> searchMyContactModelList;
	// 社区电话
	private List<SearchCommContactModel> searchCommContactModeList;


	
	/**
	 * Total match count per type, keyed by the same type string used in mapResult. getGroupView
	 * looks it up with String.valueOf of the parsed code, so a type string only matches if it is
	 * the plain decimal form of its number, with no leading zeros or spaces.
	 */
	private Map<String , String> modelTotal;
	/**
	 * Raw results keyed by type string. Each value must be of the result model class that initData
	 * casts it to for that key, or the cast throws ClassCastException.
	 */
	private Map<String, Object> mapResult;

	private ImageFetcher mImageFetcher;
	LayoutInflater layoutContainer;
	/**
	 * Type code of each visible group, indexed by group position. Every switch in this adapter
	 * dispatches on these values, so a new type needs an entry here and a case in getChild,
	 * getChildView and getChildrenCount.
	 */
	public ArrayList<Integer> flagIneger;
	
	public
	Search_Init_Data initData;

	/**
	 * A null map is accepted and yields an adapter with no groups.
	 */
	public Search_Result_Adapter(Context context,
			Map<String, Object> mapResult
			) {
		this.context = context;
		// One inflater built from the supplied context is shared by every child and group view.
		layoutContainer = LayoutInflater.from(context);
		initData= new   Search_Init_Data();

		// Images are requested at CommonDef.Search_ImgWidth and show none_fresh_house while
		// loading.
		mImageFetcher = new ImageFetcher(this.context,CommonDef.Search_ImgWidth);
		mImageFetcher.setLoadingImage(R.drawable.none_fresh_house);

		this.mapResult = mapResult;
		
		
		
		// Groups are computed once here; if mapResult is changed later, initData must run again
		// for the groups to reflect it.
		initData();
	}

	/**
	 * Rebuilds the group index from mapResult and can be called again. It resets the counter and
	 * both collections, but the lists of types now absent keep their old contents, because only
	 * present keys reassign them.
	 */
	public void initData() {


		modelTotal=new HashMap<String, String>();
		
		flagIneger=new ArrayList<Integer>();
		group_number=0;
		
		// With a null map no group is added, so getGroupCount returns 0.
		if(mapResult!=null){
			
		
		// Each block below follows one pattern: cast the value, keep its list, and register a
		// group only if the list is non-empty, so no group is ever empty. getList() must return
		// non-null because size() is called on it. The order of the blocks fixes the on-screen
		// group order.
		if(mapResult.containsKey(CommonDef.Search_ModelType_NEWS)){
			SearchNewsResultModel searchNewsResultModel = (SearchNewsResultModel) mapResult.get(CommonDef.Search_ModelType_NEWS);
			searchNewsModleList=searchNewsResultModel.getList();
			if(searchNewsModleList.size()>0){
				group_number++;
				// parseInt throws NumberFormatException if a type constant is not a decimal
				// number. The parsed value is the code that the switches in the view methods
				// match.
				Integer group = Integer.parseInt(CommonDef.Search_ModelType_NEWS);
				flagIneger.add(group);
				modelTotal.put(CommonDef.Search_ModelType_NEWS, searchNewsResultModel.getTotalCount());
			
			}
		}
		if(mapResult.containsKey(CommonDef.Search_ModelType_ACTIVITY)){
			SearchActivityResultModel searchActivityResultModel = (SearchActivityResultModel) mapResult.get(CommonDef.Search_ModelType_ACTIVITY);
			searchActivityModelList=searchActivityResultModel.getList();
			if(searchActivityModelList.size()>0){
				group_number++;
				Integer group = Integer.parseInt(CommonDef.Search_ModelType_ACTIVITY);
				flagIneger.add(group);
				modelTotal.put(CommonDef.Search_ModelType_ACTIVITY, searchActivityResultModel.getTotalCount());
				
			}
		}
		if(mapResult.containsKey(CommonDef.Search_ModelType_MY_CONTACTLIST)){
			SearchMyContactResultModel searchMyContactResultModel = (SearchMyContactResultModel)mapResult.get(CommonDef.Search_ModelType_MY_CONTACTLIST);
			searchMyContactModelList=searchMyContactResultModel.getList();
			if(searchMyContactModelList.size()>0){
				group_number++;
				Integer group = Integer.parseInt(CommonDef.Search_ModelType_MY_CONTACTLIST);
				flagIneger.add(group);
				modelTotal.put(CommonDef.Search_ModelType_MY_CONTACTLIST, searchMyContactResultModel.getTotalCount());
				
			}
		}
		if(mapResult.containsKey(CommonDef.Search_ModelType_COM_CONTACTLIST)){
			SearchComContactResultModel searchComContactResultModel = (SearchComContactResultModel) mapResult.get(CommonDef.Search_ModelType_COM_CONTACTLIST);
			searchCommContactModeList=searchComContactResultModel.getList();
			if(searchCommContactModeList.size()>0){
				group_number++;
				Integer group = Integer.parseInt(CommonDef.Search_ModelType_COM_CONTACTLIST);
				flagIneger.add(group);
				modelTotal.put(CommonDef.Search_ModelType_COM_CONTACTLIST, searchComContactResultModel.getTotalCount());
				
			}
		}
		if(mapResult.containsKey(CommonDef.Search_ModelType_TOPIC)){
			SearchTopicResultModel searchTopicResultModel = (SearchTopicResultModel) mapResult.get(CommonDef.Search_ModelType_TOPIC);
			searchTopicModelList=searchTopicResultModel.getList();
			if(searchTopicModelList.size()>0){
				group_number++;
				Integer group = Integer.parseInt(CommonDef.Search_ModelType_TOPIC);
				flagIneger.add(group);
				modelTotal.put(CommonDef.Search_ModelType_TOPIC, searchTopicResultModel.getTotalCount());
				
			}
		}

		if(mapResult.containsKey(CommonDef.Search_ModelType_COUPON)){
			SearchCouponResultModel searchCouponResultModel = (SearchCouponResultModel) mapResult.get(CommonDef.Search_ModelType_COUPON);
			searchCouponlList=searchCouponResultModel.getList();
			if(searchCouponlList.size()>0){
				group_number++;
				Integer group = Integer.parseInt(CommonDef.Search_ModelType_COUPON);
				flagIneger.add(group);
				modelTotal.put(CommonDef.Search_ModelType_COUPON, searchCouponResultModel.getTotalCount());
				
			}
		}	
		if(mapResult.containsKey(CommonDef.Search_ModelType_GROUPPUR)){
			SearchGroupPurResultModel searchGroupPurResultModel = (SearchGroupPurResultModel) mapResult
					.get(CommonDef.Search_ModelType_GROUPPUR);
			searchGroupPurList=searchGroupPurResultModel.getList();
			if(searchGroupPurList.size()>0){
				group_number++;
				Integer group = Integer.parseInt(CommonDef.Search_ModelType_GROUPPUR);
				flagIneger.add(group);
				modelTotal.put(CommonDef.Search_ModelType_GROUPPUR, searchGroupPurResultModel.getTotalCount());

			}
		}
		if(mapResult.containsKey(CommonDef.Search_ModelType_GOODS)){
			SearchGoodsResultModle searchGoodsResultModle = (SearchGoodsResultModle) mapResult
					.get(CommonDef.Search_ModelType_GOODS);
			searchGoodsModelsList=searchGoodsResultModle.getList();
			if(searchGoodsModelsList.size()>0){
				group_number++;
				Integer group = Integer.parseInt(CommonDef.Search_ModelType_GOODS);
				flagIneger.add(group);
				modelTotal.put(CommonDef.Search_ModelType_GOODS, searchGoodsResultModle.getTotalCount());
				
			}
		}
		// 套餐
		if(mapResult.containsKey(CommonDef.Search_ModelType_MEAL)){
			// Meal results reuse SearchGoodsResultModle, so goods and meals share one model class
			// but are kept in separate lists and groups.
			SearchGoodsResultModle  searchResultModle=(SearchGoodsResultModle)mapResult.get(CommonDef.Search_ModelType_MEAL);
			searchMeallList=searchResultModle.getList();
			if(searchMeallList.size()>0){
				group_number++;
				Integer gro = Integer.parseInt(CommonDef.Search_ModelType_MEAL);
				flagIneger.add(gro);
				modelTotal.put(CommonDef.Search_ModelType_MEAL, searchResultModle.getTotalCount());
				
			}
		}
		if(mapResult.containsKey(CommonDef.Search_ModelType_MER)){
			SearchMerModelResult searchMerModelResult = (SearchMerModelResult) mapResult
					.get(CommonDef.Search_ModelType_MER);
			searchMerModelList=searchMerModelResult.getList();
			if(searchMerModelList.size()>0){
				group_number++;
				Integer group = Integer.parseInt(CommonDef.Search_ModelType_MER);
				flagIneger.add(group);
				modelTotal.put(CommonDef.Search_ModelType_MER, searchMerModelResult.getTotalCount());
				
			}
		}
		
		}
		
	}


	

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the model at childPosition for the group's type, or null for a code without a
		// case. The size checks only guard against empty lists, so a childPosition past the end
		// still throws IndexOutOfBoundsException.
		Object obj = null;
		// groupPosition must be below flagIneger.size(), or get throws.
		Integer group= flagIneger.get(groupPosition);
		// The Integer is unboxed for the switch. Codes such as 3 and 10 have no case and fall
		// through to a null result.
		switch(group) {
		case 1:
			// 新闻资讯
			if (searchNewsModleList.size() > 0) {
				obj = searchNewsModleList.get(childPosition);
			}
			break;
		case 2:
			// 活动
			if (searchActivityModelList.size() > 0) {
				obj = searchActivityModelList.get(childPosition);
			}
			break;
		case 4:
			// 圈子
			if (searchTopicModelList.size() > 0) {
				obj = searchTopicModelList.get(childPosition);
			}
			break;
		case 5:	
			// 优惠券
			if (searchCouponlList.size() > 0) {
				obj = searchCouponlList.get(childPosition);
			}
			break;
		case 6:
			// 团购
			if (searchGroupPurList.size() > 0) {
				obj = searchGroupPurList.get(childPosition);
			}
			break;
		
		case 7:	
			// 商品
			if (searchGoodsModelsList.size() > 0) {
				obj = searchGoodsModelsList.get(childPosition);
			}
			break;
			
		case 8:	
			// 套餐
			if (searchMeallList.size() > 0) {
				obj = searchMeallList.get(childPosition);
			}
			break;
		case 9:	
			// 店铺
			if (searchMerModelList.size() > 0) {
				obj = searchMerModelList.get(childPosition);
			}
			break;
			
			
		case 100:

			// 我的通讯录
			if (searchMyContactModelList.size() > 0) {
				obj = searchMyContactModelList.get(childPosition);
			}
			break;
		case 200:
			// 社区电话
			if (searchCommContactModeList.size() > 0) {
				obj = searchCommContactModeList.get(childPosition);
			}

			break;

		}

		
	return obj;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions only, unique just within one group, which matches hasStableIds
		// returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is never reused: every call inflates a fresh row, and view stays null for a
		// code without a case.
		View view = null;
		Integer group= flagIneger.get(groupPosition);
		
		
		switch(group) {
		case 1:
			// 新闻资讯
			
				view = layoutContainer.inflate(R.layout.result_two, null);
				TextView tv_title = (TextView) view.findViewById(R.id.text1);
				TextView tv_time = (TextView) view.findViewById(R.id.text2);

				String title = searchNewsModleList
						.get(childPosition).getTitle();
				String news_ctime =searchNewsModleList.get(childPosition).getCreateTime();
				// Example with Title_Legth 10: a 15-character title becomes its first 7 characters
				// plus "...", 10 characters in total. A title of exactly 10 is left as is. The
				// title must be non-null.
				if (title.length() > Title_Legth) {
					title=title.substring(0, Title_Legth-3)+"...";
				} else {
					title = title;
				}
				
				tv_time.setText(news_ctime);
				tv_title.setText(title);

				
			
			break;
		case 2:
			
			// 活动
			
				view = layoutContainer.inflate(R.layout.search_all_action, null);
				ImageView imgView = (ImageView) view
						.findViewById(R.id.seacher_activty_item_icon);
				TextView message = (TextView) view
						.findViewById(R.id.seacher_activty_item_time);
				TextView address = (TextView) view
						.findViewById(R.id.seacher_activty_item_addr);
				TextView name = (TextView) view
						.findViewById(R.id.seacher_activty_item_title);

				String acTilte = searchActivityModelList
						.get(childPosition).getActivityTitle();
				String imgURL = searchActivityModelList.get(childPosition).
						getActivityPoster();
				
				// A null or empty poster URL shows the f_static_131_ placeholder instead of
				// starting a fetch.
				if (imgURL != null && imgURL.length() > 0) {
					mImageFetcher.loadImage(imgURL, imgView);
				} else {
					imgView.setImageResource(R.drawable.f_static_131_);
				}
				
				
				String acTime = searchActivityModelList
						.get(childPosition).getActivityTime();
				String acAddr = searchActivityModelList.get(childPosition).getActivityAddress();
				String namestr = "";
				// Titles over 12 characters keep 9 plus "...", giving 12; a null title passes to
				// setText unchanged.
				if (acTilte != null && acTilte.length() > 12) {
					namestr = acTilte.substring(0, 9) + "...";
				} else {
					namestr = acTilte;
				}
				name.setText(namestr);
				address.setText(acAddr);
				message.setText(acTime);
				
			
			break;
		case 4:
			// 圈子
			
				view = layoutContainer.inflate(R.layout.search_topic, null);
				ImageView iconimg = (ImageView) view
						.findViewById(R.id.seacher_topic_item_icon);
				TextView nameText = (TextView) view
						.findViewById(R.id.seacher_topic_item_name);

				TextView timeText = (TextView) view
						.findViewById(R.id.seacher_topic_item_time);
				TextView contentText = (TextView) view
						.findViewById(R.id.seacher_topic_item_content);
				TextView msgnumText = (TextView) view
						.findViewById(R.id.seacher_topic_item_msgnum);
				
				TextView topicType=(TextView) view
						.findViewById(R.id.seacher_topic_item_type);
				
				String imgURL_icon = searchTopicModelList
						.get(childPosition).getPortrait();
				
				// Without a portrait the placeholder is set as the background, not as the image
				// resource, so it sits behind whatever the ImageView draws.
				if (imgURL_icon != null && imgURL_icon.length() > 0) {
					mImageFetcher.loadImage(imgURL_icon, iconimg);
				} else {
					iconimg.setBackgroundResource(R.drawable.f_static_108_);
				}

				String name_text = searchTopicModelList.get(childPosition).getRealName();
				String topicTime_text = searchTopicModelList.get(childPosition).getTopicTime();
				String content_txt = searchTopicModelList.get(childPosition).getTopicContent();
			    String msgnum_txt = searchTopicModelList.get(childPosition).getTalkCount();
			    String topType = searchTopicModelList.get(childPosition).getTopType();
				
				// A name of 7 or more characters becomes 5 characters plus "...", 8 in all. The
				// name must be non-null.
				if (name_text.length() > 6) {
					name_text = name_text.substring(0, 5) + "...";
				} else {
					name_text = name_text;
				}
				// topType must be a numeric string, because getStrByTopType parses it without
				// catching errors.
				topicType.setText(getStrByTopType(topType)); 
				nameText.setText(name_text);

				// Content over 18 characters keeps 15 plus "...", so the shown text is at most 18
				// characters.
				if (content_txt.length() > 18) {
					content_txt = content_txt.substring(0, 15) + "...";
				} else {
					content_txt = content_txt;
				}
				String dateStr = DateTools.customeTimeFormat(topicTime_text);
				
				timeText.setText(dateStr);
				contentText.setText(content_txt);
				// The 留言 label is appended after the talk count; a null count shows as the text
				// null.
				msgnumText.setText(msgnum_txt+" 留言");
			

			break;
		case 5:
			// 优惠券

				view = layoutContainer.inflate(R.layout.order_list_item_two, null);

				ImageView imageview = (ImageView) view
						.findViewById(R.id.first_img);

				TextView goodsName = (TextView) view
						.findViewById(R.id.new_text);
				ImageView image_free = (ImageView) view
						.findViewById(R.id.free_img);

				TextView mallPrice = (TextView) view
						.findViewById(R.id.zero_text);
				TextViewUnderline marketPrice = (TextViewUnderline) view
						.findViewById(R.id.price_text);

				 // This reuses the imgURL local declared in the activity case. The whole switch
				 // body is one scope, so the name is visible here, and it is assigned before use.
				 imgURL = searchCouponlList.get(
						childPosition).getProImage();
				
				
				// Only null falls back to the placeholder here; an empty URL is still passed to
				// the fetcher.
				if (imgURL == null) {
					imageview.setImageResource(R.drawable.none_fresh_house);
				} else {
					mImageFetcher.loadImage(imgURL, imageview);
				}
				    
				String couponType=searchCouponlList.get(childPosition).getCouponType();
				getIconByCouponType(image_free,couponType);
				
				
				
				String name1 = searchCouponlList.get(childPosition).getProName();
				String price1 = searchCouponlList.get(childPosition).getMarketPrice();
				String mall1 = searchCouponlList.get(childPosition)
						.getMallprice();

				// Names of 10 or more characters keep the first 10 plus "...", so a 10-character
				// name grows to 13.
				if (name1.length() >= 10) {
					name1 = name1.substring(0, 10) + "...";
				} else {
					name1 = name1;
				}

				goodsName.setText(name1);
				// The mall price goes in zero_text and the market price in the underlined
				// price_text view.
				mallPrice.setText(mall1);
				marketPrice.setText(price1);
			

		     break;
		
		case 6:
			// 团购
			
				view = layoutContainer.inflate(R.layout.order_list_item_two, null);

				ImageView imageViewtuan = (ImageView) view
						.findViewById(R.id.first_img);

				TextView goodsNametuan = (TextView) view
						.findViewById(R.id.new_text);
				ImageView image_freetuan = (ImageView) view
						.findViewById(R.id.free_img);

				TextView mallPricetuan = (TextView) view
						.findViewById(R.id.zero_text);
				TextViewUnderline marketPricetuan = (TextViewUnderline) view
						.findViewById(R.id.price_text);

				 imgURL = searchGroupPurList.get(
						childPosition).getMerPicUrl();
				
				
				// There is no else branch, so a null group-purchase picture leaves whatever image
				// the layout inflates with.
				if (imgURL != null) {
					mImageFetcher.loadImage(imgURL, imageViewtuan);
				
				}
				
				String merName = searchGroupPurList.get(
						childPosition).getMerName();
				String prePrice = searchGroupPurList.get(
						childPosition).getPrePrice();
				String nowPrice = searchGroupPurList.get(
						childPosition).getNowPrice();
				
				if (merName.length() >= 10) {
					merName = merName.substring(0, 10) + "...";
				} else {
					merName = merName;
				}

				goodsNametuan.setText(merName);
				// nowPrice fills the plain price view and prePrice the underlined one, in the same
				// slots the coupon rows use.
				mallPricetuan.setText(nowPrice);
				marketPricetuan.setText(prePrice);
			

		     break;
		
		
		case 7:
			// 商品
			
				view = layoutContainer.inflate(R.layout.order_list_item_two, null);

				ImageView imageview_goods = (ImageView) view
						.findViewById(R.id.first_img);

				TextView goodsName_goods = (TextView) view
						.findViewById(R.id.new_text);
				ImageView image_free_goods = (ImageView) view
						.findViewById(R.id.free_img);

				TextView mallPrice_goods = (TextView) view
						.findViewById(R.id.zero_text);
				TextViewUnderline marketPrice_goods = (TextViewUnderline) view
						.findViewById(R.id.price_text);

				 imgURL = searchGoodsModelsList.get(
						childPosition).getProImage();
				
				
				if (imgURL == null) {
					imageview_goods.setImageResource(R.drawable.none_fresh_house);
				} else {
					mImageFetcher.loadImage(imgURL, imageview_goods);
				}
				String proName_goods = searchGoodsModelsList
						.get(childPosition).getProName();
				String marketPrice_goodStr = searchGoodsModelsList.get(
						childPosition).getMarketPrice();
				String proPrice_goodStr = searchGoodsModelsList.get(
						childPosition).getMallPrice();

				// Goods names of 20 or more characters keep 17 plus "...", so a 25-character name
				// shows as 20 characters.
				if (proName_goods.length() >= 20) {
					proName_goods = proName_goods.substring(0, 17) + "...";
				} else {
					proName_goods = proName_goods;
				}

				goodsName_goods.setText(proName_goods );
				mallPrice_goods.setText(proPrice_goodStr );
				marketPrice_goods.setText(marketPrice_goodStr);
			    


		     break;
		case 8:
			// 套餐
			
				view = layoutContainer.inflate(R.layout.order_list_item_two, null);

				ImageView imageview_goods_m = (ImageView) view
						.findViewById(R.id.first_img);

				TextView goodsName_goods_m = (TextView) view
						.findViewById(R.id.new_text);
				ImageView image_free_goods_m = (ImageView) view
						.findViewById(R.id.free_img);

				TextView mallPrice_goods_m = (TextView) view
						.findViewById(R.id.zero_text);
				TextViewUnderline marketPrice_goods_m = (TextViewUnderline) view
						.findViewById(R.id.price_text);

				 imgURL = searchMeallList.get(
						childPosition).getProImage();
				
				
				if (imgURL == null) {
					imageview_goods_m.setImageResource(R.drawable.none_fresh_house);
				} else {
					mImageFetcher.loadImage(imgURL, imageview_goods_m);
				}
				
				String proName_goods_m = searchMeallList
						.get(childPosition).getProName();
				String marketPrice_goodStr_m = searchMeallList.get(
						childPosition).getMarketPrice();
				String proPrice_goodStr_m = searchMeallList.get(
						childPosition).getMallPrice();

				// Meal names follow the coupon rule, not the goods rule: 10 or more characters
				// keep 10 plus "...".
				if (proName_goods_m.length() >= 10) {
					proName_goods_m = proName_goods_m.substring(0, 10) + "...";
				} else {
					proName_goods_m = proName_goods_m;
				}

				goodsName_goods_m.setText(proName_goods_m );
				mallPrice_goods_m.setText(proPrice_goodStr_m );
				marketPrice_goods_m.setText(marketPrice_goodStr_m);
			    


		     break;
			
		case 9:
		// 店铺
				view = layoutContainer.inflate(R.layout.order_list_item_two, null);
				// 店铺的头像
				ImageView img_shop = (ImageView) view
						.findViewById(R.id.first_img);
				// 店铺的名字
				TextView name_shop = (TextView) view
						.findViewById(R.id.new_text);
				
				// The shared order_list_item_two row carries price views. Merchant rows hide all
				// five price-related views, so only the logo and the store name remain.
				View origannText=view.findViewById(R.id.org_price_txt);
				origannText.setVisibility(View.GONE);
				View origannMoneyText=view.findViewById(R.id.price_text);
				origannMoneyText.setVisibility(View.GONE);
				View modoneyTxt=view.findViewById(R.id.RMB);
				modoneyTxt.setVisibility(View.GONE);
				View realMoney=view.findViewById(R.id.zero_text);
				realMoney.setVisibility(View.GONE);
				View realMoneyType=view.findViewById(R.id.money);
				realMoneyType.setVisibility(View.GONE);
				
				// The first entry of the merchant's list is used as the logo. That list must hold
				// at least one element or get(0) throws; a null or empty logo falls back to the
				// placeholder.
				String logo=(String) searchMerModelList.get(childPosition).getList().get(0);
				if(logo==null||logo.length()<=0){
					
					img_shop.setImageResource(R.drawable.none_fresh_house);
				}else{
					
					mImageFetcher.loadImage(
							logo
							, img_shop
							);
					
					
				}
				String shpname=searchMerModelList.get(childPosition).getOviStoreName();
				name_shop.setText(shpname);
				
			
			break;
	
		case 100:
			// 我的电话
			
				view = layoutContainer.inflate(R.layout.result_two, null);
				TextView tv_tname = (TextView) view.findViewById(R.id.text1);
				TextView textphone = (TextView) view.findViewById(R.id.text2);
				
				String tphone = searchMyContactModelList
						.get(childPosition).getConnectNumber();
				
				String tname = searchMyContactModelList.get(childPosition).getConnectName();
				String namestr_t = "";
				// Contact names over 9 characters keep 6 plus "...", so a 10-character name
				// becomes 9.
				if (tname.length() > 9) {
					namestr_t = tname.substring(0, 6) + "...";
				} else {
					namestr_t = tname;
				}
				tv_tname.setText(namestr_t);
				textphone.setText(tphone);
				
				
		
			break;
			
		case 200:
			// 社区电话
			
			view = layoutContainer.inflate(R.layout.result_two, null);
			TextView tv_cname = (TextView) view.findViewById(R.id.text1);
			TextView textcphone = (TextView) view.findViewById(R.id.text2);
			
			// Community contacts read getConnectPhone while personal contacts read
			// getConnectNumber; both fill text2 of result_two.
			String cphone = searchCommContactModeList
					.get(childPosition).getConnectPhone();
			String cname = searchCommContactModeList
					.get(childPosition).getConnectName();
			
			
			String cnamestr = "";
			if (cname.length() > 9) {
				 cnamestr = cname.substring(0, 6) + "...";
			} else {
				 cnamestr = cname;
			}
			tv_cname.setText(cnamestr);
			textcphone.setText(cphone);
	
			
	
	    break;

		}
		
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// Returns the size of the list behind the group's type code; a code without a case returns
		// 0.
		int  number=0;

		// groupPosition must be a valid index into flagIneger, the same as in getChild.
		Integer group= flagIneger.get(groupPosition);
		
		switch(group) {
		case 1:
			// 新闻资讯
			
			number = searchNewsModleList
					.size();
		
			break;
		case 2:
			
			// 活动
			
			number = searchActivityModelList
					.size();
		
			break;
		case 4:
			
			// 圈子
			
			number = searchTopicModelList
					.size();
		
			break;
		
		
			
		case 5:
			
			// 优惠券
			
			number = searchCouponlList
					.size();
		
			break;
		
	
		
		
		case 6:
			
			// 团购
			
			number = searchGroupPurList
					.size();
		
			break;
		
		
		
		case 7:
			
			// 商品
			
			number = searchGoodsModelsList
					.size();
		
			break;
			
		case 8:
			
			// 套餐
			
			number = searchMeallList
					.size();
		
			break;
		case 9:
			
			// 店铺
			
			number = searchMerModelList
					.size();
		
			break;
		
			
		case 100:

			
			// 我的电话
			
			number = searchMyContactModelList
					.size();
		
			break;
			
		case 200:
			// 社区电话
			
			number = searchCommContactModeList
					.size();
		

	    break;

		}

		
	
		return number;
	}

	@Override
	public Object getGroup(int groupPosition) {
		Object obj=null;
		// With no groups it returns null instead of calling get, which would throw on an empty
		// list.
		if(flagIneger==null||flagIneger.size()==0){
			return null;
		}else{
		 // The group object is the Integer type code itself.
		 obj = flagIneger.get(groupPosition);
		}
			
		
		return obj;
	}

	@Override
	public int getGroupCount() {
		return group_number;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		// Like the child rows, the header is inflated anew on every call and convertView is
		// ignored.
		View view = layoutContainer.inflate(R.layout.result_group, null);
		TextView textOne = (TextView) view.findViewById(R.id.textgroup);
		ImageView image = (ImageView) view.findViewById(R.id.imagegroup);
		// The arrow points up when the group is expanded and down when it is collapsed.
		if (isExpanded) {
			image.setBackgroundResource(R.drawable.up);
		} else
			image.setBackgroundResource(R.drawable.down);

		// Making the arrow non-focusable keeps it from taking focus from the group row.
		image.setFocusable(false);
			
		int index = flagIneger.get(groupPosition);
		// The count lookup uses the code before remapping, which matches the keys initData put
		// into modelTotal.
		String matchCount = modelTotal.get(String.valueOf(index));
		// contact types map onto positions 3 and 10 of the search item names
		if(index==100){
			index=3;
			
		}else if(index==200){
			index=10;
		
		}
		// Codes are 1-based, so subtracting one gives the array index: code 7 reads
		// getSearch_Item()[6], 100 reads [2] and 200 reads [9]. The array must have at least 10
		// entries whenever a code-200 group is present.
		index=index-1;
		
		
		// Example: with SName 菜 and a total of 12, this reads "菜"   在 followed by the label and
		// 的搜索结果如下(12). A missing total shows as null.
		textOne.setText("\"" +SName+"\"   在" 	+initData.getSearch_Item()[index]+"的搜索结果如下("+matchCount+")" );
		// Size 15 is in scaled pixels, the unit setTextSize(float) uses.
		textOne.setTextSize(15);
		

		

		return view;
		
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row accepts selection.
		return true;
	}

	/**
	 * Exposes the type code at a group position, so callers can tell which list a row belongs to
	 * without knowing the group order.
	 */
	public int groupType(int groupPosition) {
		Integer index = flagIneger.get(groupPosition);
		return index;
	}
	/**
	 * Maps a numeric share type to a label suffix. Codes 10 through 70 and 90 give a label, while
	 * 80 and any unlisted number give an empty string. A null or non-numeric topType throws
	 * NumberFormatException, because parseInt is not wrapped here.
	 */
	public String  getStrByTopType(String topType){
		String titleLb="";
		switch(Integer.parseInt(topType)){
		
		// Each label is appended to the empty titleLb, so the result is exactly one suffix with
		// its two leading spaces.
		case 10:titleLb=titleLb+"  分享了一个套餐";
		break;
		case 20:titleLb=titleLb+"  分享了一个优惠券";
		break;
		case 30:titleLb=titleLb+"  分享了一个团购";
		break;
		case  40:titleLb=titleLb+"  分享了一个商品";
		break;
		case  50:titleLb=titleLb+"  分享了一个购物清单";
		break;
		
		case  60:titleLb=titleLb+"  分享了一个活动";
		break;
		
		case  70:titleLb=titleLb+"  分享了一个资讯";
		break;
		
		case  80:titleLb=titleLb+"";
		break;
		case  90:titleLb=titleLb+"  分享了一个购物清单";
		break;
		}
		
		
		return titleLb;
		
		
	}
	
	/**
	 * Shows the coupon badge for types 10, 20 and 30 and hides the ImageView for any other value.
	 */
	public void getIconByCouponType(ImageView image_free,String couponType){
		int couponTypeInt=-1;
		try{
			// A null or non-numeric type is caught and leaves -1, which reaches the default case
			// and hides the badge.
			couponTypeInt=	Integer.parseInt(couponType);	
		}catch(Exception e){
			e.printStackTrace();
			
		}
		
		// Visibility is set before the switch, so the default branch is the only path that hides
		// the badge.
		image_free.setVisibility(View.VISIBLE);
		switch(couponTypeInt){
		
		case 10:
			//免费
			
			image_free.setImageResource(R.drawable.free);
			break;
		case 20:
			image_free.setImageResource(R.drawable.paperuse);
			break;
		case 30:
			//划算
			image_free.setImageResource(R.drawable.cheap);
			break;
		default:
			image_free.setVisibility(View.GONE);
			break;
		}
		
	}

}
