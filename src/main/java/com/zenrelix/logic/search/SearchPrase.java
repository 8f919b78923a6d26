/*
 * Turns single JSON objects from search, contact, coupon and merchant responses into model
 * objects, one method per model type. Each method takes one JSONObject and returns null when it is
 * null. Otherwise it creates a fresh model and copies fields through its setters in a fixed order,
 * mostly as strings read with getString. The methods share no state and need no call order; the
 * only field is the lazily created instance handed out by getIntance. A missing key makes
 * getString throw JSONException, which is caught and printed, so the caller still receives the
 * model with only the fields set before that key.
 */
package com.zenrelix.logic.search;

import com.zenrelix.pojo.ContactMyContactModel;
import com.zenrelix.pojo.personcenter.MyCouponModel;
import com.zenrelix.pojo.search.SearchActivityModel;
import com.zenrelix.pojo.search.SearchCommContactModel;
import com.zenrelix.pojo.search.SearchGoodsModel;
import com.zenrelix.pojo.search.SearchGroupPurModel;
import com.zenrelix.pojo.search.SearchMerModel;
import com.zenrelix.pojo.search.SearchNewsModle;
import com.zenrelix.pojo.search.SearchTopicModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPrase {
	 /**
	  * Holds the one instance handed out by getIntance; it stays null until the first call.
	  */
	 private static SearchPrase searchPrase = null;
	 
	 /**
	  * Creates the instance on the first call and returns that same object on every later call. No
	  * constructor is declared, so the implicit public one still lets other code build separate
	  * instances.
	  */
	 public static SearchPrase getIntance() {
		 if (searchPrase == null) {
			 searchPrase = new SearchPrase();
		}
		 return searchPrase;
	}
	 
	/**
	 * Package-private, so only classes in this package can call it; it copies thirteen keys into a
	 * SearchNewsModle.
	 */
	SearchNewsModle json2SearchNewsModle(JSONObject ob) { 
		SearchNewsModle searchNewsModle = null;
		// A null input skips all parsing and the method returns null, so callers must check the
		// result before using it.
		if (ob == null) {
			
		} else {
			searchNewsModle = new SearchNewsModle();
			// The setters run in order, so if, for example, "title" is absent, newsKind,
			// newsKindName, newsType and newsId are already set, while title and the seven fields
			// after it are never set.
			try {
				searchNewsModle.setNewsKind(ob.getString("newsKind"));
				searchNewsModle.setNewsKindName(ob.getString("newsKindName"));
				searchNewsModle.setNewsType(ob.getString("newsType"));
				searchNewsModle.setNewsId(ob.getString("newsId"));
				searchNewsModle.setTitle(ob.getString("title"));
				searchNewsModle.setDescription(ob.getString("description"));
				searchNewsModle.setCreateTime(ob.getString("createTime"));
				searchNewsModle.setSouceFrom(ob.getString("souceFrom"));
				searchNewsModle.setDesImage(ob.getString("desImage"));
				searchNewsModle.setRatingCount(ob.getString("ratingCount"));
				searchNewsModle.setFavCount(ob.getString("favCount"));
				searchNewsModle.setShareNum(ob.getString("shareNum"));
				searchNewsModle.setFavState(ob.getString("favState"));
			} catch (JSONException e) {
				// The exception is only printed; the partly filled model is still returned rather
				// than null.
				e.printStackTrace();
			}
		}
		
		return searchNewsModle;
	}
	
	/**
	 * Builds a SearchActivityModel from fifteen keys, with the same null handling and
	 * partial-result behaviour as the news method.
	 */
	public SearchActivityModel json2SearchActivityModel(JSONObject jsonData)
	{
		SearchActivityModel searchNewsModle = null;
		if (jsonData == null) {
			
		} else {
			searchNewsModle = new SearchActivityModel();
			try {
				// JSONObject keys are case-sensitive, so the payload must carry "aId" exactly as
				// written for this first step to succeed; if it fails, nothing at all is set on
				// the returned model.
				searchNewsModle.setaId(jsonData.getString("aId"));
				searchNewsModle.setActivityTitle(jsonData.getString("activityTitle"));
				searchNewsModle.setActivityTime(jsonData.getString("activityTime"));
				searchNewsModle.setActivityAddress(jsonData.getString("activityAddress"));
				searchNewsModle.setActivityState(jsonData.getString("activityState"));
				searchNewsModle.setLiker(jsonData.getString("liker"));
				searchNewsModle.setJoiner(jsonData.getString("joiner"));
				searchNewsModle.setMyLiker(jsonData.getString("myLiker"));
				searchNewsModle.setMyJoiner(jsonData.getString("myJoiner"));
				searchNewsModle.setSpendCount(jsonData.getString("spendCount"));
				searchNewsModle.setStyleId(jsonData.getString("styleId"));
				searchNewsModle.setActivityType(jsonData.getString("activityType"));
				searchNewsModle.setActivityContent(jsonData.getString("activityContent"));
				searchNewsModle.setShareNum(jsonData.getString("shareNum"));
				searchNewsModle.setActivityPoster(jsonData.getString("activityPoster"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return searchNewsModle;
	}
	/**
	 * 联系人-我的联系人
	 * @param jsonData
	 * @return
	 */
	public ContactMyContactModel json2MyContactModel(JSONObject jsonData) {
		// Fills only four contact fields, so a failure on any key leaves at most three of them
		// set.
		ContactMyContactModel searchModle = null;
		if (jsonData == null) {
			
		} else {
			searchModle = new ContactMyContactModel();
			try {
				// The contact id comes from the generic key "id", whereas json2CommContactModel
				// reads its id from "connectId", so the two contact payloads are not
				// interchangeable.
				searchModle.setConnectId(jsonData.getString("id"));
				searchModle.setConnectName(jsonData.getString("connectName"));
				searchModle.setConnectNumber(jsonData.getString("connectNumber"));
				searchModle.setConnectRemark(jsonData.getString("connectRemark"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return searchModle;
	}
	/**
	 * 解析-联系人-社区联系人
	 * @param jsonData
	 * @return
	 */
	public SearchCommContactModel json2CommContactModel(JSONObject jsonData) {
		// Reads fourteen keys for a community contact. The four level values (star, speed, price
		// and service) are kept as strings, so a caller that compares or sorts them must parse
		// them first.
		SearchCommContactModel searchModle = null;
		if (jsonData == null) {
			
		} else {
			searchModle = new SearchCommContactModel();
			try {
				searchModle.setConnectId(jsonData.getString("connectId"));
				// The key read here must match the payload's spelling exactly; if it differs,
				// parsing stops after the id and every later field stays unset.
				searchModle.setConnectName(jsonData.getString("connectNanme"));
				searchModle.setConnectPhone(jsonData.getString("connectPhone"));
				searchModle.setCommId(jsonData.getString("commId"));
				searchModle.setIsCertivity(jsonData.getString("isCertivity"));
				searchModle.setType(jsonData.getString("type"));
				searchModle.setConnectType(jsonData.getString("connectType"));
				searchModle.setConnectTypeName(jsonData.getString("connectTypeName"));
				searchModle.setConnectTypeId(jsonData.getString("connectTypeId"));
				searchModle.setTalkCount(jsonData.getString("talkCount"));
				searchModle.setStarLevel(jsonData.getString("starLevel"));
				searchModle.setSpeedLevel(jsonData.getString("speedLevel"));
				searchModle.setPriceLevel(jsonData.getString("priceLevel"));
				searchModle.setServiceLevel(jsonData.getString("serviceLevel"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return searchModle;
	}
	/**
	 * 解析-人脉-话题
	 * @param jsonData
	 * @return
	 */
	public SearchTopicModel json2SearchTopicModel(JSONObject jsonData) {
		// Builds a SearchTopicModel from nine keys covering the poster (userId, realName,
		// signature, portrait) and the topic itself (content, time, type).
		SearchTopicModel searchModle = null;
		if (jsonData == null) {
			
		} else {
			searchModle = new SearchTopicModel();
			try {
				searchModle.setId(jsonData.getString("id"));
				searchModle.setUserId(jsonData.getString("userId"));
				searchModle.setRealName(jsonData.getString("realName"));
				searchModle.setSignature(jsonData.getString("signature"));
				searchModle.setTalkCount(jsonData.getString("talkCount"));
				searchModle.setPortrait(jsonData.getString("portrait"));
				searchModle.setTopicContent(jsonData.getString("topicContent"));
				searchModle.setTopicTime(jsonData.getString("topicTime"));
				searchModle.setTopType(jsonData.getString("topType"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return searchModle;
	}
	/**
	 *我的  优惠券
	 * @param jsonData
	 * @return
	 */
	public MyCouponModel json2MyCouponModel(JSONObject jsonData){
		// Reads the same product keys as json2SearchGoodsModel plus "couponType". Note that
		// "mallPrice" feeds setMallprice and "oviStoreName" feeds setOvistoreName, so the key
		// casing differs from the setter names.
		MyCouponModel searchModle = null;
		if (jsonData == null) {
			
		} else {
			searchModle = new MyCouponModel();
			try {
				searchModle.setProductId(jsonData.getString("productId"));
				searchModle.setProName(jsonData.getString("proName"));
				searchModle.setCouponType(jsonData.getString("couponType"));
				searchModle.setProImage(jsonData.getString("proImage"));
				searchModle.setMarketPrice(jsonData.getString("marketPrice"));
				searchModle.setMallprice(jsonData.getString("mallPrice"));
				searchModle.setAttachNum(jsonData.getString("attachNum"));
				searchModle.setRatingCount(jsonData.getString("ratingCount"));
				searchModle.setFavouites(jsonData.getString("favouites"));
				searchModle.setShareNum(jsonData.getString("shareNum"));
				searchModle.setOvistoreName(jsonData.getString("oviStoreName"));
				searchModle.setStockStatus(jsonData.getString("stockStatus"));
				searchModle.setOviId(jsonData.getString("oviId"));
				searchModle.setRemark(jsonData.getString("remark"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return searchModle;
	}
	/**
	 * 解析-商品-商品搜索
	 * @param jsonData
	 * @return
	 */
	public SearchGoodsModel json2SearchGoodsModel(JSONObject jsonData) {
		// Copies thirteen product keys into a SearchGoodsModel. The prices, counts and stock
		// status all stay strings.
		SearchGoodsModel searchModle = null;
		if (jsonData == null) {
			
		} else {
			searchModle = new SearchGoodsModel();
			try {
				searchModle.setProductId(jsonData.getString("productId"));
				searchModle.setProName(jsonData.getString("proName"));
				searchModle.setProImage(jsonData.getString("proImage"));
				searchModle.setMarketPrice(jsonData.getString("marketPrice"));
				searchModle.setMallPrice(jsonData.getString("mallPrice"));
				searchModle.setAttachNum(jsonData.getString("attachNum"));
				searchModle.setRatingCount(jsonData.getString("ratingCount"));
				searchModle.setFavouites(jsonData.getString("favouites"));
				searchModle.setShareNum(jsonData.getString("shareNum"));
				searchModle.setOviStoreName(jsonData.getString("oviStoreName"));
				searchModle.setStockStatus(jsonData.getString("stockStatus"));
				searchModle.setOviId(jsonData.getString("oviId"));
				searchModle.setRemark(jsonData.getString("remark"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return searchModle;
	}
	/**
	 * 解析-商品-商品-团购搜索
	 * @param jsonData
	 * @return
	 */
	public SearchGoodsModel json2SearchGroupModel(JSONObject jsonData) {
		// Returns the same SearchGoodsModel type as json2SearchGoodsModel and reads the same
		// thirteen keys, except that the store name comes from "ovistoreName". A payload carrying
		// only "oviStoreName" would therefore throw at that step, leaving stockStatus, oviId and
		// remark unset.
		SearchGoodsModel searchModle = null;
		if (jsonData == null) {
			
		} else {
			searchModle = new SearchGoodsModel();
			try {
				searchModle.setProductId(jsonData.getString("productId"));
				searchModle.setProName(jsonData.getString("proName"));
				searchModle.setProImage(jsonData.getString("proImage"));
				searchModle.setMarketPrice(jsonData.getString("marketPrice"));
				searchModle.setMallPrice(jsonData.getString("mallPrice"));
				searchModle.setAttachNum(jsonData.getString("attachNum"));
				searchModle.setRatingCount(jsonData.getString("ratingCount"));
				searchModle.setFavouites(jsonData.getString("favouites"));
				searchModle.setShareNum(jsonData.getString("shareNum"));
				searchModle.setOviStoreName(jsonData.getString("ovistoreName"));
				searchModle.setStockStatus(jsonData.getString("stockStatus"));
				searchModle.setOviId(jsonData.getString("oviId"));
				searchModle.setRemark(jsonData.getString("remark"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return searchModle;
	}
	/**
	 * 解析-商品-商家
	 * @param jsonData
	 * @return
	 */
	public SearchMerModel json2SearchMerModel(JSONObject jsonData) {
		// Copies nine scalar merchant keys, then collects the picture URLs from a nested array
		// into a list of strings.
		SearchMerModel searchModle = null;
		if (jsonData == null) {
			
		} else {
			searchModle = new SearchMerModel();
			try {
				searchModle.setOviId(jsonData.getString("oviId"));
				searchModle.setOviStoreName(jsonData.getString("oviStoreName"));
				searchModle.setOviStoreMan(jsonData.getString("oviStoreMan"));
				searchModle.setOviStoreTouWay(jsonData.getString("oviStoreTouWay"));
				searchModle.setOviStoreAddress(jsonData.getString("oviStoreAddress"));
				searchModle.setOviEspec(jsonData.getString("oviEspec"));
				searchModle.setOviDespec(jsonData.getString("oviDespec"));
				searchModle.setTypeId(jsonData.getString("typeId"));
				searchModle.setStoreUserID(jsonData.getString("storeUserID"));
				// If "pictureArray" is missing or is not an array, getJSONArray throws here, and
				// the model is returned without a picture list.
				JSONArray obArray = jsonData.getJSONArray("pictureArray");
				List<String> list = new ArrayList<String>();
				// Each element must be an object with a "pic" string. For
				// [{"pic":"a"},{"pic":"b"}] the list becomes ["a","b"] in array order, and an
				// empty array yields an empty list.
				for (int i = 0; i < obArray.length(); i++) {
					String picUrl = obArray.getJSONObject(i).getString("pic");
					list.add(picUrl);
				}
				// The list is attached only after the whole loop succeeds, so a bad element at any
				// index discards every URL gathered so far.
				searchModle.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return searchModle;
	}
	/**
	 * 解析-商品-团购
	 * @param jsonData
	 * @return
	 */
	public SearchGroupPurModel json2SearchGroupPurModel(JSONObject jsonData) {
		// Builds a SearchGroupPurModel from twenty-four keys, the largest mapping in the class.
		// Any one missing key cuts off all the fields after it.
		SearchGroupPurModel searchModle = null;
		if (jsonData == null) {
			
		} else {
			searchModle = new SearchGroupPurModel();
			try {
				searchModle.setMerID(jsonData.getString("merID"));
				searchModle.setMerPicUrl(jsonData.getString("merPicUrl"));
				searchModle.setMerName(jsonData.getString("merName"));
				// The current and previous prices and the rebate are stored as strings as
				// received; nothing here checks that nowPrice is below prePrice or recomputes the
				// rebate.
				searchModle.setNowPrice(jsonData.getString("nowPrice"));
				searchModle.setPrePrice(jsonData.getString("prePrice"));
				searchModle.setRebate(jsonData.getString("rebate"));
				searchModle.setAddress(jsonData.getString("address"));
				searchModle.setDistance(jsonData.getString("distance"));
				searchModle.setGroupIntroduce(jsonData.getString("groupIntroduce"));
				// Longitude and latitude are kept as strings, so any map or distance code must
				// parse them; the separate "distance" field is taken from the payload, not
				// computed here.
				searchModle.setLongitude(jsonData.getString("longitude"));
				searchModle.setLatitude(jsonData.getString("latitude"));
				searchModle.setStartTime(jsonData.getString("startTime"));
				searchModle.setEndTime(jsonData.getString("endTime"));
				searchModle.setStoreId(jsonData.getString("storeId"));
				searchModle.setStoreName(jsonData.getString("storeName"));
				searchModle.setCategoryID(jsonData.getString("categoryID"));
				searchModle.setSecondID(jsonData.getString("secondID"));
				// Image width and height are also kept as strings, for callers that size the
				// merchant picture before it loads.
				searchModle.setImgWidth(jsonData.getString("imgWidth"));
				searchModle.setImgHeight(jsonData.getString("imgHeight"));
				searchModle.setRatingCount(jsonData.getString("ratingCount"));
				searchModle.setFavouites(jsonData.getString("favouites"));
				searchModle.setShareNum(jsonData.getString("shareNum"));
				searchModle.setAttachNum(jsonData.getString("attachNum"));
				// This is the last key read, so a model with isSelf set shows that every earlier
				// key in this method was present.
				searchModle.setIsSelf(jsonData.getString("isSelf"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return searchModle;
	}
}
