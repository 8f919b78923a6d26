/*
 * Converts raw server replies for delivery, discount, group-buy, cart, order, consignee and
 * payment calls into model objects. Each static method turns its argument into text with ob + "",
 * parses it as a JSONObject and reads a status code, and reads the payload only when that code is
 * the string "200". The status key differs by method between "errorCode", "resultCode" and
 * "resultcode", so the method must match the endpoint's reply format. JSON errors are printed and
 * swallowed, so on bad input a method returns a default value rather than throwing a
 * JSONException, and callers detect failure through the success flag, an empty list or an empty
 * string. The methods share no state and can be called in any order.
 */
package com.zenrelix.logic.gjl.parse;

import android.util.Log;

import com.zenrelix.pojo.OviStoreTypeInfoModel;
import com.zenrelix.pojo.gjl.BuyModel;
import com.zenrelix.pojo.gjl.BuyerModel;
import com.zenrelix.pojo.gjl.CouponModel;
import com.zenrelix.pojo.gjl.DiscountDetailModel;
import com.zenrelix.pojo.gjl.DiscountListModel;
import com.zenrelix.pojo.gjl.GroupDetailModel;
import com.zenrelix.pojo.gjl.GroupListModel;
import com.zenrelix.pojo.gjl.GroupModel;
import com.zenrelix.pojo.gjl.OrderDetailModel;
import com.zenrelix.pojo.gjl.PayWayModel;
import com.zenrelix.pojo.gjl.ProductListModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.gjl.ShopCartModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送解析
 * 
 */
public class DistributeParse {

	/**
	 * 提交收货信息接口
	 * 
	 * @return
	 */
	public static ResultModel parseReceieInfo(Object ob) {
		// success is only switched to true once the code is "200", so a caller should test that
		// flag before trusting resultcode.
		ResultModel bo = new ResultModel();

		// Concatenating with "" gives the argument's toString text; a null argument becomes the
		// text "null", which is not a JSON object, so the parse throws and the model comes back
		// without success set.
		String json = ob + "";
		try {
			JSONObject jsonObject = new JSONObject(json);

			// 解析返回结果
			String error = jsonObject.getString("errorCode");
			// getString throws when a key is absent, so a reply without errorCode or errorMsg goes
			// straight to the catch before anything is stored.
			String errorMsg = jsonObject.getString("errorMsg");
			// resultinfo is filled for failed replies too, so it can carry the server's error text
			// to the caller.
			bo.setResultinfo(errorMsg);

			// Android's org.json getString returns a numeric value as its text, so both "200" and
			// 200 in the reply pass this check.
			if ("200".equals(error)) {

				bo.setSuccess(true);

				// 获得msg 返回结果
				JSONObject jsonObject2 = jsonObject.getJSONObject("msg");

				// Here msg is an object, and the receiveAddress string inside it is stored in
				// resultcode, so the caller reads the address from that field. setSuccess has
				// already run, so a reply lacking msg or receiveAddress still reports success with
				// resultcode unset.
				String msg = jsonObject2.getString("receiveAddress");
				bo.setResultcode(msg);

			}

		} catch (Exception e) {
			// The catch takes any Exception, not only JSONException, so this method does not
			// throw.
			e.printStackTrace();
		}
		return bo;

	}

	/**
	 * 提交收货信息接口
	 * 
	 * @return
	 */
	public static ResultModel parseBuyerNew(Object ob) {
		// Same flow as parseReceieInfo, except that msg is read as a plain string and copied whole
		// into resultcode.
		ResultModel bo = new ResultModel();

		String json = ob + "";
		try {
			JSONObject jsonObject = new JSONObject(json);

			// 解析返回结果
			String error = jsonObject.getString("errorCode");
			String errorMsg = jsonObject.getString("errorMsg");
			bo.setResultinfo(errorMsg);

			if ("200".equals(error)) {

				bo.setSuccess(true);

				// 获得msg 返回结果
				String msg = jsonObject.getString("msg");
				bo.setResultcode(msg);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bo;

	}

	/**
	 * 解析接口状态(供旧接口使用)
	 * 
	 * @param ob
	 * @return
	 */
	public static boolean parseStateOld2(Object ob) {
		// Reports only whether errorCode equals "200"; errorMsg is never read, and null input or
		// any parse failure yields false.
		boolean flag = false;

		String json = ob + "";
		try {

			JSONObject jsonObject = new JSONObject(json);

			String error = jsonObject.getString("errorCode");

			if ("200".equals(error)) {
				flag = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;

	}

	/**
	 * 解析接口状态(供旧接口使用)
	 * 
	 * @param ob
	 * @return
	 */
	public static ResultModel parseStateOld(Object ob) {
		// Reads the code from "resultCode" with a capital C but the message from "errorMsg", and
		// copies both before the check, so a failed reply still reports its own code and message.
		ResultModel bo = new ResultModel();

		String json = ob + "";
		try {

			JSONObject jsonObject = new JSONObject(json);

			String resultcode = jsonObject.getString("resultCode");
			String resultinfo = jsonObject.getString("errorMsg");
			// Neither setter runs unless both keys exist, because a missing errorMsg throws before
			// resultcode is stored.
			bo.setResultcode(resultcode);
			bo.setResultinfo(resultinfo);

			if ("200".equals(resultcode)) {
				bo.setSuccess(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bo;

	}

	
	/**
	 * 解析接口状态(供旧接口使用)
	 * 
	 * @param ob
	 * @return
	 */
	public static ResultModel parseStateOldOrder(Object ob) {
		// Same as parseStateOld except that the code comes from "errorCode", for replies that pair
		// errorCode with errorMsg.
		ResultModel bo = new ResultModel();

		String json = ob + "";
		try {

			JSONObject jsonObject = new JSONObject(json);

			String resultcode = jsonObject.getString("errorCode");
			String resultinfo = jsonObject.getString("errorMsg");
			bo.setResultcode(resultcode);
			bo.setResultinfo(resultinfo);

			if ("200".equals(resultcode)) {
				bo.setSuccess(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bo;

	}
	
	
	/**
	 * 解析接口状态(供新版接口使用)
	 * 
	 * @param ob
	 * @return
	 */
	public static ResultModel parseState(Object ob) {
		// Reads the lowercase "resultcode" and "resultinfo" pair, the same keys most of the list
		// and detail parsers below check.
		ResultModel bo = new ResultModel();

		String json = ob + "";
		try {

			JSONObject jsonObject = new JSONObject(json);

			String resultcode = jsonObject.getString("resultcode");
			String resultinfo = jsonObject.getString("resultinfo");
			bo.setResultcode(resultcode);
			bo.setResultinfo(resultinfo);

			if ("200".equals(resultcode)) {
				bo.setSuccess(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bo;

	}// parseState结束

	/**
	 * 解析返回结果（优惠商品列表）
	 * 
	 * @param ob
	 * @return
	 */
	public static DiscountListModel parseDiscountList(Object ob) {

		// Both lists are created before the try and attached after it, so the returned model
		// always holds non-null lists, empty when the code is not "200" or parsing fails before
		// the loops.
		DiscountListModel bo = new DiscountListModel();// 返回结果

		ArrayList<OviStoreTypeInfoModel> classLst = new ArrayList<OviStoreTypeInfoModel>();// 分类列表
		ArrayList<ProductListModel> proLst = new ArrayList<ProductListModel>();// 优惠商品列表

		String json = ob + "";
		try {

			JSONObject jsonObject = new JSONObject(json);

			// 解析返回结果
			String resultcode = jsonObject.getString("resultcode");
			String resultinfo = jsonObject.getString("resultinfo");
			String other = ParseJson.parseString(jsonObject, "totalCount", "");// 总数目
			bo.setResultinfo(resultinfo);
			// totalCount goes into other whatever the status, so a failed reply may still carry a
			// count.
			bo.setOther(other);

			if ("200".equals(resultcode)) {

				// success is set before the arrays are read, so a JSONException partway through
				// leaves success true and the lists holding only what was parsed before it. For
				// example, if the third product lacks "Remark", the exception is thrown before
				// that item is added, so two products are returned.
				bo.setSuccess(true);

				// 获取优惠分类列表
				JSONArray jsonArray1 = jsonObject
						.getJSONArray("productTypeArray");
				// Each category entry needs typeId and typeName; an entry missing either ends the
				// category loop and skips the product loop entirely.
				for (int i = 0; i < jsonArray1.length(); i++) {

					OviStoreTypeInfoModel item = new OviStoreTypeInfoModel();
					item.setOviTypeId(jsonArray1.getJSONObject(i).getString(
							"typeId"));
					item.setOviTypeName(jsonArray1.getJSONObject(i).getString(
							"typeName"));

					classLst.add(item);
				}

				// 获取优惠商品列表
				jsonArray1 = jsonObject.getJSONArray("productlist");
				// Keys read with getString are required on every product, while CouponType,
				// imgWidth and imgHeight are read through ParseJson.parseString.
				for (int i = 0; i < jsonArray1.length(); i++) {

					ProductListModel proitem = new ProductListModel();
					proitem.setProductId(jsonArray1.getJSONObject(i).getString(
							"productId"));
					proitem.setProName(jsonArray1.getJSONObject(i).getString(
							"ProName"));
					proitem.setCouponType(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "CouponType"));
					proitem.setProImage(jsonArray1.getJSONObject(i).getString(
							"ProImage"));
					proitem.setMarketPrice(jsonArray1.getJSONObject(i)
							.getString("MarketPrice"));
					proitem.setMallprice(jsonArray1.getJSONObject(i).getString(
							"Mallprice"));
					proitem.setAttachNum(jsonArray1.getJSONObject(i).getString(
							"attachNum"));
					proitem.setRatingCount(jsonArray1.getJSONObject(i)
							.getString("ratingCount"));
					proitem.setFavouites(jsonArray1.getJSONObject(i).getString(
							"favouites"));
					proitem.setShareNum(jsonArray1.getJSONObject(i).getString(
							"shareNum"));
					proitem.setOvistoreName(jsonArray1.getJSONObject(i)
							.getString("OvistoreName"));
					proitem.setStockStatus(jsonArray1.getJSONObject(i)
							.getString("StockStatus"));
					proitem.setOviId(jsonArray1.getJSONObject(i).getString(
							"OviId"));
					proitem.setImgWidth(ParseJson.parseString(jsonArray1.getJSONObject(i), "imgWidth"));
					proitem.setImgHeight(ParseJson.parseString(jsonArray1.getJSONObject(i), "imgHeight"));
					proitem.setRemark(jsonArray1.getJSONObject(i).getString(
							"Remark"));
					proLst.add(proitem);
				}

			}

		} catch (JSONException e) {
			// Only JSONException is caught in this method, so any other runtime exception reaches
			// the caller instead of giving a default model.
			e.printStackTrace();

		}
		// These run outside the try, so the lists are attached even after the catch ran.
		bo.setProductlist(proLst);
		bo.setProductTypeArray(classLst);

		return bo;
	}

	/**
	 * 解析返回结果（优惠商品详情）
	 * 
	 * @param ob
	 * @return
	 */
	public static DiscountDetailModel parseDiscountDetail(Object ob) {

		// Unlike the list parser, resultcode is stored as well. Every scalar field is read with
		// getString, so the first missing key stops parsing with success already true and every
		// later field left unset.
		DiscountDetailModel bo = new DiscountDetailModel();

		String json = ob + "";
		try {

			JSONObject jsonObject = new JSONObject(json);

			// 解析返回结果
			String resultcode = jsonObject.getString("resultcode");
			String resultinfo = jsonObject.getString("resultinfo");
			bo.setResultcode(resultcode);
			bo.setResultinfo(resultinfo);

			if ("200".equals(resultcode)) {

				bo.setSuccess(true);

				bo.setFavorState(jsonObject.getString("favorState"));// 收藏的状态

				// 优惠信息
				bo.setConstraints(jsonObject.getString("constraints"));
				bo.setDescription(jsonObject.getString("description"));

				// 商品信息
				bo.setProName(jsonObject.getString("ProName"));
				bo.setCouponType(jsonObject.getString("CouponType"));
				bo.setMarketPrice(jsonObject.getString("MarketPrice"));
				bo.setMallprice(jsonObject.getString("Mallprice"));
				bo.setAttachNum(jsonObject.getString("attachNum"));
				bo.setRatingCount(jsonObject.getString("ratingCount"));
				bo.setFavouites(jsonObject.getString("favouites"));
				bo.setShareNum(jsonObject.getString("shareNum"));
				bo.setStockStatus(jsonObject.getString("StockStatus"));

				// 商铺信息
				bo.setOviId(jsonObject.getString("OviId"));
				bo.setStoreUserId(jsonObject.getString("StoreUserId"));
				bo.setStoreImg(jsonObject.getString("storeImg"));
				bo.setOvistoreName(jsonObject.getString("OvistoreName"));
				bo.setStoreFavorState(jsonObject.getString("storeFavorState"));

				bo.setRemark(jsonObject.getString("Remark"));

				// 大图
				List<String> bigImgLst = new ArrayList<String>();
				JSONArray jsonArray2 = jsonObject.getJSONArray("detailImageArray");
				// A non-empty array is read by position, up to three objects, each under a
				// different key. An empty array still gives a list with one empty string.
				if (jsonArray2.length() > 0) {

					bigImgLst.add(jsonArray2.getJSONObject(0).getString(
							"detailProImage"));
					// For example, with two entries the list gets detailProImage from the first
					// and detailOtherImage from the second and has size two; entries past the
					// third are ignored.
					if (jsonArray2.length() > 1) bigImgLst.add(jsonArray2.getJSONObject(1).getString(
					"detailOtherImage"));					
					if (jsonArray2.length() > 2) bigImgLst.add(jsonArray2.getJSONObject(2).getString(
					"detailLastImage"));

				} else {
					bigImgLst.add("");
				}
				bo.setDetailImageArray(bigImgLst);

				// 搭配套餐列表
				List<ProductListModel> proList = new ArrayList<ProductListModel>();
				// setAdaptProductlist runs only after the whole array is read, so if any entry
				// fails, no partial combo list reaches the model.
				JSONArray jsonArray3 = jsonObject
						.getJSONArray("adaptProductlist");
				for (int i = 0; i < jsonArray3.length(); i++) {

					ProductListModel proitem = new ProductListModel();
					proitem.setProductId(jsonArray3.getJSONObject(i).getString(
							"productId"));
					proitem.setProName(jsonArray3.getJSONObject(i).getString(
							"ProName"));
					proitem.setProImage(jsonArray3.getJSONObject(i).getString(
							"ProImage"));
					proitem.setMarketPrice(jsonArray3.getJSONObject(i)
							.getString("MarketPrice"));
					proitem.setMallprice(jsonArray3.getJSONObject(i).getString(
							"Mallprice"));
					proitem.setAttachNum(jsonArray3.getJSONObject(i).getString(
							"attachNum"));
					proitem.setRatingCount(jsonArray3.getJSONObject(i)
							.getString("ratingCount"));
					proitem.setFavouites(jsonArray3.getJSONObject(i).getString(
							"favouites"));
					proitem.setShareNum(jsonArray3.getJSONObject(i).getString(
							"shareNum"));
					proitem.setOvistoreName(jsonArray3.getJSONObject(i)
							.getString("OvistoreName"));
					proitem.setStockStatus(jsonArray3.getJSONObject(i)
							.getString("StockStatus"));
					proitem.setOviId(jsonArray3.getJSONObject(i).getString(
							"OviId"));
					proitem.setRemark(jsonArray3.getJSONObject(i).getString(
							"Remark"));
					proList.add(proitem);

				}
				bo.setAdaptProductlist(proList);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bo;
	}

	/**
	 * 解析返回结果（团购商品详情）
	 * 
	 * @param ob
	 * @return
	 */
	public static GroupDetailModel parseGroupDetail(Object ob) {

		// Only resultinfo is copied before the check. On success the reply is read in one of three
		// layouts, each with its own keys, and then a shared block fills fields common to all of
		// them.
		GroupDetailModel bo = new GroupDetailModel();

		String json = ob + "";
		try {

			JSONObject jsonObject = new JSONObject(json);

			// 解析返回结果
			String resultcode = jsonObject.getString("resultcode");
			String resultinfo = jsonObject.getString("resultinfo");

			bo.setResultinfo(resultinfo);

			if ("200".equals(resultcode)) {

				bo.setSuccess(true);

				// The layout is chosen by key presence: merName first, then
				// interestsProductsArray, else the third layout. A reply carrying both merName and
				// interestsProductsArray is read as the first layout, and its product array is
				// ignored.
				if (jsonObject.has("merName")) {

					// 商品信息
					bo.setMerName(jsonObject.getString("merName"));
					bo.setNowPrice(jsonObject.getString("nowPrice"));
					bo.setPrePrice(jsonObject.getString("prePrice"));

					// 商铺信息
					bo.setStoreId(jsonObject.getString("storeId"));
					bo.setStoreImg(jsonObject.getString("storeImg"));
					bo.setStoreName(jsonObject.getString("storeName"));
					bo.setStockNum(ParseJson
							.parseString(jsonObject, "stockNum"));
					bo.setStoreFavorState(jsonObject.getString("storeFavorState"));

					// In this layout specialCue and purchaseInfo also fill constraints and
					// description; the shared block below reads the same two keys again into
					// specialCue and purchaseInfo.
					bo.setMerBigUrl(ParseJson.parseString(jsonObject,
							"merBigUrl"));
					bo.setConstraints(ParseJson.parseString(jsonObject,
							"specialCue"));
					bo.setDescription(ParseJson.parseString(jsonObject,
							"purchaseInfo"));

				} else if (jsonObject.has("interestsProductsArray")) {

					// 商品信息
					bo.setMerName(jsonObject.getString("ProName"));
					bo.setNowPrice(jsonObject.getString("Mallprice"));
					bo.setPrePrice(jsonObject.getString("MarketPrice"));

					// 商铺信息
					bo.setStoreId(jsonObject.getString("OviId"));
					bo.setStoreImg(jsonObject.getString("oviStoreImg"));
					bo.setStoreName(jsonObject.getString("OvistoreName"));
					bo.setDetailUrl(ParseJson.parseString(jsonObject, "detailUrl", ""));
					bo.setStockNum(ParseJson.parseString(jsonObject,
							"StockStatus"));
					bo.setStoreFavorState(jsonObject.getString("oviFavorState"));

					bo.setConstraints(ParseJson.parseString(jsonObject,
							"purchaseNotificationDetail"));
					bo.setDescription(ParseJson.parseString(jsonObject,
							"groupMealDetail"));

					// 大图
					JSONArray jsonArray2 = jsonObject.getJSONArray("detailImageArray");
					// An empty image array sets merBigUrl to "" here, while the third layout
					// leaves merBigUrl untouched when its array is empty.
					if (jsonArray2.length() > 0) {

						bo.setMerBigUrl(ParseJson.parseString(
								jsonArray2.getJSONObject(0),
								"detailProImage"));

					} else {
						bo.setMerBigUrl("");
					}

					// 搭配套餐列表 interestsProductsArray
					List<ProductListModel> adaptProductlist = new ArrayList<ProductListModel>();
					// Items in interestsProductsArray make up the whole combo list for this
					// layout; no gift list is read here.
					JSONArray jsonArray3 = jsonObject.getJSONArray("interestsProductsArray");
					for (int i = 0; i < jsonArray3.length(); i++) {

						ProductListModel proitem = new ProductListModel();
						proitem.setProductId(jsonArray3.getJSONObject(i).getString("productId"));
						proitem.setProName(jsonArray3.getJSONObject(i).getString("ProName"));
						proitem.setProImage(jsonArray3.getJSONObject(i).getString("ProImage"));
						proitem.setMarketPrice(jsonArray3.getJSONObject(i).getString("MarketPrice"));
						proitem.setMallprice(jsonArray3.getJSONObject(i).getString("Mallprice"));
						proitem.setAttachNum(jsonArray3.getJSONObject(i).getString("attachNum"));
						proitem.setRatingCount(jsonArray3.getJSONObject(i).getString("ratingCount"));
						proitem.setFavouites(jsonArray3.getJSONObject(i).getString("favouites"));
						proitem.setShareNum(jsonArray3.getJSONObject(i).getString("shareNum"));
						proitem.setOvistoreName(jsonArray3.getJSONObject(i).getString("OvistoreName"));
						proitem.setStockStatus(jsonArray3.getJSONObject(i).getString("StockStatus"));
						proitem.setOviId(jsonArray3.getJSONObject(i).getString("OviId"));
						proitem.setRemark(jsonArray3.getJSONObject(i).getString("Remark"));
						adaptProductlist.add(proitem);

					}
					bo.setAdaptProductlist(adaptProductlist);

				} else {

					// 商品信息
					bo.setMerName(jsonObject.getString("ProName"));
					bo.setNowPrice(jsonObject.getString("Mallprice"));
					bo.setPrePrice(jsonObject.getString("MarketPrice"));

					// 商铺信息
					bo.setStoreId(jsonObject.getString("OviId"));
					bo.setStoreImg(jsonObject.getString("storeImg"));
					bo.setStoreName(jsonObject.getString("OvistoreName"));
					bo.setStockNum(ParseJson.parseString(jsonObject,
							"StockStatus"));
					bo.setStoreFavorState(jsonObject.getString("storeFavorState"));

					bo.setConstraints(ParseJson.parseString(jsonObject,
							"purchaseNotificationDetail"));
					bo.setDescription(ParseJson.parseString(jsonObject,
							"groupMealDetail"));

					bo.setDetailUrl(ParseJson.parseString(jsonObject, "detailUrl", ""));
					// 大图
					JSONArray jsonArray2 = jsonObject
							.getJSONArray("detailImageArray");
					if (jsonArray2.length() > 0) {

						bo.setMerBigUrl(ParseJson.parseString(
								jsonArray2.getJSONObject(0),
								"detailProImage"));

					}

					// 搭配套餐列表
					List<ProductListModel> adaptProductlist = new ArrayList<ProductListModel>();
					// Both combinationlist and giftCouponlist are required in this layout;
					// getJSONArray throws if either is missing, and then no combo list is set.
					JSONArray jsonArray3 = jsonObject.getJSONArray("combinationlist");
					for (int i = 0; i < jsonArray3.length(); i++) {

						ProductListModel proitem = new ProductListModel();
						proitem.setProductId(jsonArray3.getJSONObject(i).getString("productId"));
						proitem.setProName(jsonArray3.getJSONObject(i).getString("ProName"));
						proitem.setProImage(jsonArray3.getJSONObject(i).getString("ProImage"));
						proitem.setMarketPrice(jsonArray3.getJSONObject(i).getString("MarketPrice"));
						proitem.setMallprice(jsonArray3.getJSONObject(i).getString("Mallprice"));
						proitem.setAttachNum(jsonArray3.getJSONObject(i).getString("attachNum"));
						proitem.setRatingCount(jsonArray3.getJSONObject(i).getString("ratingCount"));
						proitem.setFavouites(jsonArray3.getJSONObject(i).getString("favouites"));
						proitem.setShareNum(jsonArray3.getJSONObject(i).getString("shareNum"));
						proitem.setOvistoreName(jsonArray3.getJSONObject(i).getString("OvistoreName"));
						proitem.setStockStatus(jsonArray3.getJSONObject(i).getString("StockStatus"));
						proitem.setOviId(jsonArray3.getJSONObject(i).getString("OviId"));
						proitem.setRemark(jsonArray3.getJSONObject(i).getString("Remark"));
						adaptProductlist.add(proitem);

					}
					// 搭配优惠列表
					JSONArray jsonArray4 = jsonObject.getJSONArray("giftCouponlist");
					for (int i = 0; i < jsonArray4.length(); i++) {

						ProductListModel proitem = new ProductListModel();
						proitem.setProductId(jsonArray4.getJSONObject(i).getString("productId"));
						proitem.setProName(jsonArray4.getJSONObject(i).getString("ProName"));
						proitem.setProImage(jsonArray4.getJSONObject(i).getString("ProImage"));
						proitem.setMarketPrice(jsonArray4.getJSONObject(i).getString("MarketPrice"));
						proitem.setMallprice(jsonArray4.getJSONObject(i).getString("Mallprice"));
						proitem.setAttachNum(jsonArray4.getJSONObject(i).getString("attachNum"));
						proitem.setRatingCount(jsonArray4.getJSONObject(i).getString("ratingCount"));
						proitem.setFavouites(jsonArray4.getJSONObject(i).getString("favouites"));
						proitem.setShareNum(jsonArray4.getJSONObject(i).getString("shareNum"));
						proitem.setOvistoreName(jsonArray4.getJSONObject(i).getString("OvistoreName"));
						proitem.setStockStatus(jsonArray4.getJSONObject(i).getString("StockStatus"));
						proitem.setOviId(jsonArray4.getJSONObject(i).getString("OviId"));
						proitem.setRemark(jsonArray4.getJSONObject(i).getString("Remark"));
						adaptProductlist.add(proitem);

					}// for循环结束
					bo.setAdaptProductlist(adaptProductlist);
				}

				// 公共信息
				bo.setFavorState(jsonObject.getString("favorState"));
				
				// favorState, read with getString just above, is required in all three layouts; if
				// it is missing, this shared block is skipped while success stays true. The rest
				// of the block is read through ParseJson.parseString.
				bo.setRebate(ParseJson.parseString(jsonObject, "rebate"));// rebate
				bo.setAddress(ParseJson.parseString(jsonObject, "address"));
				bo.setDistance(ParseJson.parseString(jsonObject, "distance"));
				bo.setGroupIntroduce(ParseJson.parseString(jsonObject,
						"groupIntroduce"));
				bo.setLongitude(ParseJson.parseString(jsonObject, "longitude"));
				bo.setLatitude(ParseJson.parseString(jsonObject, "latitude"));
				bo.setStartTime(ParseJson.parseString(jsonObject, "startTime"));
				bo.setEndTime(ParseJson.parseString(jsonObject, "endTime"));
				bo.setCategoryID(ParseJson
						.parseString(jsonObject, "categoryID"));
				bo.setSecondID(ParseJson.parseString(jsonObject, "secondID"));
				bo.setRatingCount(ParseJson.parseString(jsonObject,
						"ratingCount"));
				bo.setFavouites(ParseJson.parseString(jsonObject, "favouites"));
				bo.setShareNum(ParseJson.parseString(jsonObject, "shareNum"));
				bo.setAttachNum(ParseJson.parseString(jsonObject, "attachNum"));

				bo.setSpecialCue(ParseJson.parseString(jsonObject,
						"specialCue"));
				bo.setPurchaseInfo(ParseJson.parseString(jsonObject,
						"purchaseInfo"));
				bo.setSwitchUrl(ParseJson.parseString(jsonObject,
						"switchUrl"));
				bo.setWap_switchUrl(ParseJson.parseString(jsonObject,
						"wap_switchUrl"));
				bo.setStoreUserId(ParseJson.parseString(jsonObject,
						"StoreUserId"));
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bo;
	}

	/**
	 * 解析返回结果（团购商品列表）
	 * 
	 * @param ob
	 * @return
	 */
	public static GroupListModel parseGroupList(Object ob) {

		// Built like parseDiscountList, with lists attached after the try, but resultcode is
		// stored here too.
		GroupListModel bo = new GroupListModel();// 返回结果

		ArrayList<OviStoreTypeInfoModel> classLst = new ArrayList<OviStoreTypeInfoModel>();// 分类列表
		ArrayList<GroupModel> proLst = new ArrayList<GroupModel>();// 团购商品列表

		String json = ob + "";
		// The whole reply text is written to the debug log under the tag "tag" before parsing,
		// even when it is not valid JSON.
		Log.d("tag", json);
		try {

			JSONObject jsonObject = new JSONObject(json);

			// 解析返回结果
			String resultcode = jsonObject.getString("resultcode");
			String resultinfo = jsonObject.getString("resultinfo");
			String other = ParseJson.parseString(jsonObject, "totalCount", "");// 总数目

			bo.setResultcode(resultcode);
			bo.setResultinfo(resultinfo);
			bo.setOther(other);
			if ("200".equals(resultcode)) {

				bo.setSuccess(true);

				// 获取团购分类列表
				JSONArray jsonArray1 = jsonObject
						.getJSONArray("productTypeArray");
				for (int i = 0; i < jsonArray1.length(); i++) {

					OviStoreTypeInfoModel item = new OviStoreTypeInfoModel();
					item.setOviTypeId(jsonArray1.getJSONObject(i).getString(
							"typeId"));
					item.setOviTypeName(jsonArray1.getJSONObject(i).getString(
							"typeName"));

					classLst.add(item);
				}

				// 获取团购商品列表
				jsonArray1 = jsonObject.getJSONArray("productlist");
				// Every product field goes through ParseJson.parseString, while the category loop
				// above uses getString, so only the categories require their keys.
				for (int i = 0; i < jsonArray1.length(); i++) {

					GroupModel proitem = new GroupModel();
					proitem.setMerID(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "merID"));
					proitem.setMerPicUrl(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "merPicUrl"));
					proitem.setMerName(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "merName"));
					proitem.setNowPrice(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "nowPrice"));
					proitem.setPrePrice(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "prePrice"));
					proitem.setRebate(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "rebate"));// rebate
					proitem.setAddress(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "address"));
					proitem.setDistance(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "distance"));
					proitem.setGroupIntroduce(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "groupIntroduce"));
					proitem.setLongitude(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "longitude"));
					proitem.setLatitude(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "latitude"));
					proitem.setStartTime(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "startTime"));
					proitem.setEndTime(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "endTime"));
					proitem.setStoreId(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "storeId"));
					proitem.setStoreName(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "storeName"));
					proitem.setCategoryID(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "categoryID"));
					proitem.setSecondID(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "secondID"));
					proitem.setImgWidth(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "imgWidth"));
					proitem.setImgHeight(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "imgHeight"));
					proitem.setRatingCount(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "ratingCount"));
					
					proitem.setIsSelf(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "isSelf"));
					proitem.setWap_switchUrl(ParseJson.parseString(
							jsonArray1.getJSONObject(i), "wap_switchUrl"));
					
					proLst.add(proitem);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
		bo.setProductlist(proLst);
		bo.setProductTypeArray(classLst);

		return bo;
	}

	/**
	 * 解析购物车的商品列表
	 * 
	 * @param ob
	 * @return
	 */
	public static List<ShopCartModel> parseShopCartList(Object ob) {

		// Only the products are returned, so a non-"200" code, a parse failure and an empty cart
		// all look alike to the caller: an empty list, or the items read before a failing entry.
		ArrayList<ShopCartModel> resultLst = new ArrayList<ShopCartModel>();// 返回结果

		String json = ob + "";
		try {

			JSONObject jsonObject = new JSONObject(json);
			// 解析返回结果
			String error = jsonObject.getString("resultCode");

			if ("200".equals(error)) {

				// 获取购物车商品列表
				JSONArray jsonArray1 = jsonObject.getJSONArray("products");
				for (int i = 0; i < jsonArray1.length(); i++) {

					ShopCartModel proitem = new ShopCartModel();
					proitem.setProductId(jsonArray1.getJSONObject(i).getString(
							"productId"));
					proitem.setProName(jsonArray1.getJSONObject(i).getString(
							"ProName"));
					proitem.setMarketPrice(jsonArray1.getJSONObject(i)
							.getString("MarketPrice"));
					proitem.setMallprice(jsonArray1.getJSONObject(i).getString(
							"Mallprice"));
					proitem.setProImage(jsonArray1.getJSONObject(i).getString(
							"ProImage"));
					proitem.setProductNumber(jsonArray1.getJSONObject(i)
							.getString("productNumber"));
					proitem.setOvistoreName(jsonArray1.getJSONObject(i)
							.getString("OvistoreName"));
					proitem.setOviId(jsonArray1.getJSONObject(i).getString(
							"OviId"));

					resultLst.add(proitem);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
		return resultLst;
	}

	/**
	 * 解析订单详情
	 * 
	 * @param ob
	 * @return
	 */
	public static OrderDetailModel parseOrderDetail(Object ob) {

		OrderDetailModel bo = new OrderDetailModel();// 返回结果

		ArrayList<BuyModel> proLst = new ArrayList<BuyModel>();// 商品列表

		// The receiver is created before the try and attached after it, so the order model gets a
		// non-null receiver even when the reply cannot be parsed.
		BuyerModel item = new BuyerModel();

		String json = ob + "";
		try {

			JSONObject jsonObject = new JSONObject(json);

			// 解析返回结果
			String resultcode = jsonObject.getString("resultCode");
			String resultinfo = jsonObject.getString("errorMsg");
			bo.setResultinfo(resultinfo);
			if ("200".equals(resultcode)) {

				bo.setSuccess(true);

				// 获取商品列表
				JSONArray jsonArray1 = jsonObject.getJSONArray("products");
				for (int i = 0; i < jsonArray1.length(); i++) {

					BuyModel proitem = new BuyModel();

					proitem.setMerID(jsonArray1.getJSONObject(i).getString(
							"merID"));
					proitem.setMerName(jsonArray1.getJSONObject(i).getString(
							"merName"));
					proitem.setProductNum(jsonArray1.getJSONObject(i).getString(
							"productNum"));
					proitem.setTotalprice(jsonArray1.getJSONObject(i).getString(
							"totalprice"));
					proitem.setNowPrice(jsonArray1.getJSONObject(i).getString(
							"nowPrice"));

					proLst.add(proitem);
				}

				// The receiver is parsed in its own try that catches any Exception, so a missing
				// or incomplete receiverInfo still keeps the product list already read.
				try {

					// 获取收货人信息
					JSONObject jsonBuyer = jsonObject
							.getJSONObject("receiverInfo");

					item.setConsigneeID(jsonBuyer.getString("ConsigneeID"));
					item.setConsigneeFixedTelephone(jsonBuyer
							.getString("ConsigneeFixedTelephone"));
					item.setConsigneeName(jsonBuyer.getString("ConsigneeName"));
					item.setConsigneePhone(jsonBuyer.getString("ConsigneePhone"));
					item.setConsigneeAddess(jsonBuyer
							.getString("ConsigneeAddess"));
					item.setConsigneePostCode(jsonBuyer
							.getString("ConsigneePostCode"));

				} catch (Exception e) {

					e.printStackTrace();

					// All six fields are reset to "", overwriting any set before the failing key;
					// a receiver that has ConsigneeName but lacks ConsigneePhone thus ends up with
					// every field empty.
					item.setConsigneeID("");
					item.setConsigneeFixedTelephone("");
					item.setConsigneeName("");
					item.setConsigneePhone("");
					item.setConsigneeAddess("");
					item.setConsigneePostCode("");
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
		bo.setProducts(proLst);
		bo.setReceiverInfo(item);

		return bo;
	}

	/**
	 * 解析收货人列表
	 * 
	 * @param ob
	 * @return
	 */
	public static List<BuyerModel> parseBuyerList(Object ob) {

		// Here msg holds an array of receivers, unlike parseBuyerNew where msg is a single string.
		List<BuyerModel> resultLst = new ArrayList<BuyerModel>();// 返回结果

		String json = ob + "";
		try {

			JSONObject jsonObject = new JSONObject(json);
			// 解析返回结果
			String error = jsonObject.getString("errorCode");

			if ("200".equals(error)) {

				// 获取列表
				JSONArray jsonArray1 = jsonObject.getJSONArray("msg");
				// Each entry needs all six consignee keys; the first entry missing one ends the
				// loop, and only the entries before it are returned.
				for (int i = 0; i < jsonArray1.length(); i++) {

					BuyerModel proitem = new BuyerModel();
					proitem.setConsigneeAddess(jsonArray1.getJSONObject(i)
							.getString("ConsigneeAddess"));
					proitem.setConsigneePhone(jsonArray1.getJSONObject(i)
							.getString("ConsigneePhone"));
					proitem.setConsigneeID(jsonArray1.getJSONObject(i)
							.getString("ConsigneeID"));
					proitem.setConsigneeName(jsonArray1.getJSONObject(i)
							.getString("ConsigneeName"));
					proitem.setConsigneeFixedTelephone(jsonArray1
							.getJSONObject(i).getString(
									"ConsigneeFixedTelephone"));
					proitem.setConsigneePostCode(jsonArray1.getJSONObject(i)
							.getString("ConsigneePostCode"));

					resultLst.add(proitem);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
		return resultLst;
	}

	/**
	 * 解析支付方式
	 * 
	 * @param ob
	 * @return
	 */
	public static List<PayWayModel> parsePayway(Object ob) {

		// Reads the "productList" key, with a capital L, unlike the lowercase productlist used by
		// the list parsers above.
		List<PayWayModel> resultLst = new ArrayList<PayWayModel>();// 返回结果

		String json = ob + "";
		try {

			JSONObject jsonObject = new JSONObject(json);
			// 解析返回结果
			String error = jsonObject.getString("resultcode");

			if ("200".equals(error)) {

				// 获取支付列表
				JSONArray jsonArray1 = jsonObject.getJSONArray("productList");
				for (int i = 0; i < jsonArray1.length(); i++) {

					PayWayModel item = new PayWayModel();
					item.setProductName(jsonArray1.getJSONObject(i).getString(
							"ProductName"));
					item.setProductNum(jsonArray1.getJSONObject(i).getString(
							"ProductNum"));
					item.setTotalPrice(jsonArray1.getJSONObject(i).getString(
							"TotalPrice"));

					// 优惠码列表
					JSONArray jsonArray2 = jsonArray1.getJSONObject(i)
							.getJSONArray("couponList");
					// A new list per product keeps coupons apart, and an empty couponList gives an
					// empty, non-null list.
					List<CouponModel> couList = new ArrayList<CouponModel>();

					for (int j = 0; j < jsonArray2.length(); j++) {

						CouponModel coitem = new CouponModel();

						coitem.setId(jsonArray2.getJSONObject(j).getString(
								"Id"));
						coitem.setCouponType(jsonArray2.getJSONObject(j)
								.getString("couponType"));
						coitem.setCredit(jsonArray2.getJSONObject(j).getString(
								"Credit"));
						coitem.setMinPayCredit(jsonArray2.getJSONObject(j)
								.getString("MinPayCredit"));
						coitem.setCouponId(jsonArray2.getJSONObject(j)
								.getString("CouponId"));
						coitem.setDistanct(jsonArray2.getJSONObject(j)
								.getString("Distanct"));
						coitem.setProductId(jsonArray2.getJSONObject(j)
								.getString("productId"));
						coitem.setOrderCode(jsonArray2.getJSONObject(j)
								.getString("orderCode"));

						couList.add(coitem);
					}

					item.setCouponList(couList);

					resultLst.add(item);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
		return resultLst;
	}

	/**
	 * 解析生成的订单id
	 * 
	 * @param ob
	 * @return
	 */
	public static ResultModel parseOrderId(Object ob) {

		// On success resultcode holds the generated order code, not the server's status code,
		// which is only compared with "200".
		ResultModel item = new ResultModel();// 返回结果

		String json = ob + "";
		try {

			JSONObject jsonObject = new JSONObject(json);
			// 解析返回结果
			String resultcode = jsonObject.getString("resultcode");
			String resultinfo = jsonObject.getString("resultinfo");
			// resultinfo is stored before the check, so a failed reply still passes its message to
			// the caller.
			item.setResultinfo(resultinfo);

			if ("200".equals(resultcode)) {

				item.setSuccess(true);

				// 获取订单id
				String orderCode = jsonObject.getString("orderCode");
				item.setResultcode(orderCode);
			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
		return item;
	}

	/**
	 * 解析支付链接
	 * 
	 * @param ob
	 * @return
	 */
	public static String parsePay(Object ob) {

		// Stays "" unless the code is "200" and a msg key exists, so an empty string means no link
		// whatever the cause.
		String msg = "";// 返回结果

		String json = ob + "";
		try {

			JSONObject jsonObject = new JSONObject(json);
			// 解析返回结果
			String resultcode = jsonObject.getString("resultcode");

			if ("200".equals(resultcode)) {
				// 获取消息
				if (jsonObject.has("msg")) {
					// has guards the read, so a successful reply without msg returns "" instead of
					// throwing; a non-string msg comes back as its JSON text.
					msg = jsonObject.getString("msg");
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return msg;
	}

	
	
	
	
}
