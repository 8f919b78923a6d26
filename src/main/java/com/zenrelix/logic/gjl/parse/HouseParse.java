/*
 * Turns JSON response text into model objects and lists. Each public static method works alone,
 * with no shared state and no required call order. Each turns its argument into text with "" +
 * result (null becomes the text "null", which fails to parse), builds a JSONObject, compares a
 * status key with "200" and only then copies fields. The status key differs between methods:
 * resultcode, resultCode or errorCode. JSON failures are caught and printed, so the caller gets
 * whatever was filled before the exception, or an empty list.
 */
package com.zenrelix.logic.gjl.parse;

import com.zenrelix.pojo.OviStoreTypeInfoModel;
import com.zenrelix.pojo.gjl.BuyModel;
import com.zenrelix.pojo.gjl.BuyerModel;
import com.zenrelix.pojo.gjl.CouponModel;
import com.zenrelix.pojo.gjl.DiscountDetailModel;
import com.zenrelix.pojo.gjl.GroupDetailModel;
import com.zenrelix.pojo.gjl.GroupListModel;
import com.zenrelix.pojo.gjl.GroupModel;
import com.zenrelix.pojo.gjl.OrderDetailModel;
import com.zenrelix.pojo.gjl.PayWayModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.gjl.ShopCartModel;
import com.zenrelix.pojo.house.NewsListChildModel;
import com.zenrelix.pojo.house.NewsListGroupModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseParse {
	/**
	 * Reads both resultcode and resultinfo before setting either, so a response without resultinfo
	 * leaves both unset and success false. Success is true only when resultcode is exactly the
	 * text "200". The return inside the try and the one after it hand back the same object, which
	 * keeps its defaults on failure.
	 */
	public static ResultModel parseState(Object result) {
		ResultModel results = new ResultModel();
		String resultTemp = "" + result;
		try {
			JSONObject json = new JSONObject(resultTemp);
			String resultCode = json.getString("resultcode");
			String resultInfo = json.getString("resultinfo");
			results.setResultcode(resultCode);
			results.setResultinfo(resultInfo);
			if ("200".equals(resultCode)) {
				results.setSuccess(true);
			}
			return results;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return results;
	}

	/**
	 * Uses the same status handling as parseState, then on "200" copies four fields from the
	 * nested details object. Success is set before details is read, so a missing details object or
	 * key still returns success true with only the fields read before it filled.
	 */
	public static NewsListChildModel parseCancelSell(Object result) {
		NewsListChildModel results = new NewsListChildModel();
		String resultTemp = "" + result;
		try {
			JSONObject json = new JSONObject(resultTemp);
			String resultCode = json.getString("resultcode");
			String resultInfo = json.getString("resultinfo");
			results.setResultcode(resultCode);
			results.setResultinfo(resultInfo);
			if ("200".equals(resultCode)) {
				results.setSuccess(true);
				JSONObject details = json.getJSONObject("details");
				results.setId(details.getString("id"));
				results.setType(details.getString("type"));
				results.setCreatedate(details.getString("createdate"));
				results.setRelativeinfo(details.getString("relativeinfo"));
			}
			return results;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return results;
	}

	/**
	 * Builds one group per entry of sellhouserequest, each with its own child list taken from that
	 * entry's details array. Groups are appended as they finish, so an exception midway returns
	 * the groups completed before it and drops the rest. Any code other than "200" returns an
	 * empty list.
	 */
	public static List<NewsListGroupModel> parseNewsList(Object result) {
		List<NewsListGroupModel> results = new ArrayList<NewsListGroupModel>();
		String resultTemp = "" + result;
		try {
			JSONObject json = new JSONObject(resultTemp);
			String resultCode = json.getString("resultcode");
			if ("200".equals(resultCode)) {
				JSONArray arr = json.getJSONArray("sellhouserequest");
				for (int i = 0; i < arr.length(); i++) {
					NewsListGroupModel temp = new NewsListGroupModel();
					temp.setId(arr.getJSONObject(i).getString("id"));
					temp.setUserid(arr.getJSONObject(i).getString("userid"));
					temp.setComunityid(arr.getJSONObject(i).getString("comunityid"));
					temp.setCreatedate(arr.getJSONObject(i).getString("createdate"));
					temp.setLastupdate(arr.getJSONObject(i).getString("lastupdate"));
					temp.setState(arr.getJSONObject(i).getString("state"));
					temp.setCancelreason(arr.getJSONObject(i).getString("cancelreason"));
					temp.setType(arr.getJSONObject(i).getString("type"));
					// Titles count down from the array length, so with three entries the groups
					// are numbered 3, 2, 1 in array order. Only the exact type "forsell" gets the
					// first prefix; every other type, including an unknown one, gets the second.
					if (temp.getType().equals("forsell")) {
						temp.setTitle("出售申请" + (arr.length() - i));
					} else {
						temp.setTitle("出租申请" + (arr.length() - i));
					}
					List<NewsListChildModel> details = new ArrayList<NewsListChildModel>();
					JSONArray childArr = arr.getJSONObject(i).getJSONArray("details");
					for (int j = 0; j < childArr.length(); j++) {
						NewsListChildModel child = new NewsListChildModel();
						child.setId(childArr.getJSONObject(j).getString("id"));
						child.setType(childArr.getJSONObject(j).getString("type"));
						child.setCreatedate(childArr.getJSONObject(j).getString("createdate"));
						child.setRelativeinfo(childArr.getJSONObject(j).getString("relativeinfo"));
						details.add(child);
					}
					temp.setDetails(details);
					results.add(temp);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Reads no resultinfo and sets no success flag, so a caller can only spot a failed parse by
	 * the fields left unset. Each key is read and set in turn, so an exception leaves the fields
	 * before the failing key filled.
	 */
	public static DiscountDetailModel parseDiscountDetail(Object result) {
		DiscountDetailModel results = new DiscountDetailModel();
		String resultTemp = "" + result;
		try {
			JSONObject json = new JSONObject(resultTemp);
			String resultCode = json.getString("resultcode");
			if ("200".equals(resultCode)) {
				results.setFavorState(json.getString("favorState"));
				results.setConstraints(json.getString("constraints"));
				results.setDescription(json.getString("description"));
				results.setProName(json.getString("ProName"));
				results.setCouponType(json.getString("CouponType"));
				results.setMarketPrice(json.getString("MarketPrice"));
				results.setMallprice(json.getString("Mallprice"));

				results.setAttachNum(json.getString("attachNum"));
				results.setRatingCount(json.getString("ratingCount"));
				results.setFavouites(json.getString("favouites"));
				results.setShareNum(json.getString("shareNum"));
				results.setStockStatus(json.getString("StockStatus"));
				results.setOviId(json.getString("OviId"));

				results.setStoreUserId(json.getString("StoreUserId"));
				results.setStoreImg(json.getString("storeImg"));
				results.setOvistoreName(json.getString("OvistoreName"));
				results.setStoreFavorState(json.getString("storeFavorState"));
				results.setRemark(json.getString("Remark"));

				// An empty array gives an empty list. A non-empty array is read by fixed position:
				// index 0 must carry detailProImage, index 1 detailOtherImage and index 2
				// detailLastImage. Fewer than three entries throw, and because the setter comes
				// afterwards, the image list is then never set on the model.
				List<String> detailImageArray = new ArrayList<String>();
				JSONArray detailImageJsonArray = json.getJSONArray("detailImageArray");
				if (detailImageJsonArray.length() > 0) {
					detailImageArray.add(detailImageJsonArray.getJSONObject(0).getString("detailProImage"));
					detailImageArray.add(detailImageJsonArray.getJSONObject(1).getString("detailOtherImage"));
					detailImageArray.add(detailImageJsonArray.getJSONObject(2).getString("detailLastImage"));
				}
				results.setDetailImageArray(detailImageArray);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Stores resultinfo but not resultcode. Success is set before the detail fields are read, so a
	 * "200" response that lacks any later key returns success true with only the earlier fields
	 * filled.
	 */
	public static GroupDetailModel parseGroupDetail(Object result) {
		GroupDetailModel results = new GroupDetailModel();
		String resultTemp = "" + result;
		try {
			JSONObject json = new JSONObject(resultTemp);
			String resultCode = json.getString("resultcode");
			String resultInfo = json.getString("resultinfo");
			results.setResultinfo(resultInfo);
			if ("200".equals(resultCode)) {
				results.setSuccess(true);

				results.setFavorState(json.getString("favorState"));
				results.setMerName(json.getString("merName"));
				results.setNowPrice(json.getString("nowPrice"));
				results.setPrePrice(json.getString("prePrice"));
				results.setRebate(json.getString("rebate"));

				// 地址 距离
				results.setAddress(json.getString("address"));
				results.setDistance(json.getString("distance"));
				// 介绍
				results.setGroupIntroduce(json.getString("groupIntroduce"));
				// 经纬度
				results.setLongitude(json.getString("longitude"));
				results.setLatitude(json.getString("latitude"));
				// 团购时间
				results.setStartTime(json.getString("startTime"));
				results.setEndTime(json.getString("endTime"));

				results.setStoreId(json.getString("storeId"));
				results.setStoreName(json.getString("storeName"));

				results.setCategoryID(json.getString("categoryID"));
				results.setSecondID(json.getString("secondID"));

				results.setRatingCount(json.getString("ratingCount"));
				results.setFavouites(json.getString("favouites"));
				results.setShareNum(json.getString("shareNum"));
				results.setAttachNum(json.getString("attachNum"));

				results.setStockNum(json.getString("stockNum"));
				results.setMerBigUrl(json.getString("merBigUrl"));

				results.setSpecialCue(json.getString("specialCue"));
				results.setPurchaseInfo(json.getString("purchaseInfo"));
				results.setSwitchUrl(json.getString("switchUrl"));
				results.setWap_switchUrl(json.getString("wap_switchUrl"));

				results.setStoreUserId(json.getString("StoreUserId"));
				results.setStoreImg(json.getString("storeImg"));
				results.setStoreFavorState(json.getString("storeFavorState"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Both lists are created before parsing and attached after the try, so the model always
	 * carries non-null lists. They are empty for a bad response or a non-"200" code and partly
	 * filled if an exception hits midway. The type list is finished before productlist is read, so
	 * a failure in the products keeps every type.
	 */
	public static GroupListModel parseGroupList(Object result) {
		GroupListModel results = new GroupListModel();
		ArrayList<OviStoreTypeInfoModel> classLst = new ArrayList<OviStoreTypeInfoModel>();
		ArrayList<GroupModel> proLst = new ArrayList<GroupModel>();
		String resultTemp = "" + result;
		try {
			JSONObject json = new JSONObject(resultTemp);
			String resultCode = json.getString("resultcode");
			String resultInfo = json.getString("resultinfo");
			results.setResultcode(resultCode);
			results.setResultinfo(resultInfo);
			if ("200".equals(resultCode)) {
				results.setSuccess(true);
				JSONArray array = json.getJSONArray("productTypeArray");
				for (int i = 0; i < array.length(); i++) {
					OviStoreTypeInfoModel temp = new OviStoreTypeInfoModel();
					temp.setOviTypeId(array.getJSONObject(i).getString("typeId"));
					temp.setOviTypeName(array.getJSONObject(i).getString("typeName"));
					classLst.add(temp);
				}
				// The array variable is reused for the product list. Earlier, typeId and typeName
				// were mapped onto the store type model's oviTypeId and oviTypeName.
				array = json.getJSONArray("productlist");
				for (int i = 0; i < array.length(); i++) {
					GroupModel temp = new GroupModel();

					temp.setMerID(array.getJSONObject(i).getString("merID"));
					temp.setMerPicUrl(array.getJSONObject(i).getString("merPicUrl"));
					temp.setMerName(array.getJSONObject(i).getString("merName"));
					temp.setNowPrice(array.getJSONObject(i).getString("nowPrice"));
					temp.setPrePrice(array.getJSONObject(i).getString("prePrice"));
					temp.setRebate(array.getJSONObject(i).getString("rebate"));

					// 地址 距离
					temp.setAddress(array.getJSONObject(i).getString("address"));
					temp.setDistance(array.getJSONObject(i).getString("distance"));
					// 介绍
					temp.setGroupIntroduce(array.getJSONObject(i).getString("groupIntroduce"));
					// 经纬度
					temp.setLongitude(array.getJSONObject(i).getString("longitude"));
					temp.setLatitude(array.getJSONObject(i).getString("latitude"));
					// 团购时间
					temp.setStartTime(array.getJSONObject(i).getString("startTime"));
					temp.setEndTime(array.getJSONObject(i).getString("endTime"));

					temp.setStoreId(array.getJSONObject(i).getString("storeId"));
					temp.setStoreName(array.getJSONObject(i).getString("storeName"));

					temp.setCategoryID(array.getJSONObject(i).getString("categoryID"));
					temp.setSecondID(array.getJSONObject(i).getString("secondID"));

					temp.setImgWidth(array.getJSONObject(i).getString("imgWidth"));
					temp.setImgHeight(array.getJSONObject(i).getString("imgHeight"));
					temp.setRatingCount(array.getJSONObject(i).getString("ratingCount"));
					temp.setIsSelf(array.getJSONObject(i).getString("isSelf"));
					proLst.add(temp);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		results.setProductlist(proLst);
		results.setProductTypeArray(classLst);
		return results;
	}

	/**
	 * The status key here is resultCode in camel case, not the resultcode read by most other
	 * methods. A response that has only the lower-case key throws and yields an empty list.
	 */
	public static List<ShopCartModel> parseShopCartList(Object result) {
		ArrayList<ShopCartModel> results = new ArrayList<ShopCartModel>();
		String resultTemp = "" + result;
		try {
			JSONObject json = new JSONObject(resultTemp);
			String resultCode = json.getString("resultCode");
			if ("200".equals(resultCode)) {
				JSONArray array = json.getJSONArray("products");
				for (int i = 0; i < array.length(); i++) {
					ShopCartModel temp = new ShopCartModel();

					temp.setProductId(array.getJSONObject(i).getString("productId"));
					temp.setProName(array.getJSONObject(i).getString("ProName"));
					temp.setMarketPrice(array.getJSONObject(i).getString("MarketPrice"));
					temp.setMallprice(array.getJSONObject(i).getString("Mallprice"));
					temp.setProImage(array.getJSONObject(i).getString("ProImage"));
					temp.setProductNumber(array.getJSONObject(i).getString("productNumber"));
					temp.setOvistoreName(array.getJSONObject(i).getString("OvistoreName"));
					results.add(temp);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Also keyed on resultCode. Products are read first, then receiverInfo. Both the product list
	 * and the buyer model are attached after the try, so a missing or incomplete receiverInfo
	 * still returns the parsed products, with a buyer holding only the fields read before the
	 * failure.
	 */
	public static OrderDetailModel parseOrderDetail(Object result) {
		OrderDetailModel results = new OrderDetailModel();
		ArrayList<BuyModel> products = new ArrayList<BuyModel>();
		BuyerModel receiverInfo = new BuyerModel();
		String resultTemp = "" + result;
		try {
			JSONObject json = new JSONObject(resultTemp);
			String resultCode = json.getString("resultCode");
			if ("200".equals(resultCode)) {
				JSONArray array = json.getJSONArray("products");
				for (int i = 0; i < array.length(); i++) {
					BuyModel temp = new BuyModel();

					temp.setMerID(array.getJSONObject(i).getString("merID"));
					temp.setMerName(array.getJSONObject(i).getString("merName"));
					temp.setProductNum(array.getJSONObject(i).getString("productNum"));
					temp.setTotalprice(array.getJSONObject(i).getString("totalprice"));
					temp.setNowPrice(array.getJSONObject(i).getString("nowPrice"));
					products.add(temp);
				}
				JSONObject receiver = json.getJSONObject("receiverInfo");

				receiverInfo.setConsigneeID(receiver.getString("ConsigneeID"));
				receiverInfo.setConsigneeFixedTelephone(receiver.getString("ConsigneeFixedTelephone"));
				receiverInfo.setConsigneeName(receiver.getString("ConsigneeName"));
				receiverInfo.setConsigneePhone(receiver.getString("ConsigneePhone"));
				receiverInfo.setConsigneeAddess(receiver.getString("ConsigneeAddess"));
				receiverInfo.setConsigneePostCode(receiver.getString("ConsigneePostCode"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		results.setProducts(products);
		results.setReceiverInfo(receiverInfo);
		return results;
	}

	/**
	 * The status comes from errorCode and the entries from msg. Each entry maps to a BuyerModel
	 * with the same six consignee keys that parseOrderDetail reads from receiverInfo.
	 */
	public static List<BuyerModel> parseBuyerList(Object result) {
		List<BuyerModel> results = new ArrayList<BuyerModel>();
		String resultTemp = "" + result;
		try {
			JSONObject json = new JSONObject(resultTemp);
			String resultCode = json.getString("errorCode");
			if ("200".equals(resultCode)) {
				JSONArray array = json.getJSONArray("msg");
				for (int i = 0; i < array.length(); i++) {
					BuyerModel temp = new BuyerModel();

					temp.setConsigneeAddess(array.getJSONObject(i).getString("ConsigneeAddess"));
					temp.setConsigneePhone(array.getJSONObject(i).getString("ConsigneePhone"));
					temp.setConsigneeID(array.getJSONObject(i).getString("ConsigneeID"));
					temp.setConsigneeName(array.getJSONObject(i).getString("ConsigneeName"));
					temp.setConsigneeFixedTelephone(array.getJSONObject(i).getString("ConsigneeFixedTelephone"));
					temp.setConsigneePostCode(array.getJSONObject(i).getString("ConsigneePostCode"));
					results.add(temp);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Each product in productList gets its couponList entries first and the appended coupons after
	 * them, so a product with two coupons from the server ends up with seventeen. A product that
	 * lacks couponList throws and stops the loop, keeping the products added before it.
	 */
	public static List<PayWayModel> parsePayway(Object result) {
		List<PayWayModel> results = new ArrayList<PayWayModel>();
		String resultTemp = "" + result;
		try {
			JSONObject json = new JSONObject(resultTemp);
			String resultCode = json.getString("resultcode");
			if ("200".equals(resultCode)) {
				JSONArray array = json.getJSONArray("productList");

				for (int i = 0; i < array.length(); i++) {
					PayWayModel temp = new PayWayModel();
					temp.setProductName(array.getJSONObject(i).getString("ProductName"));
					temp.setProductNum(array.getJSONObject(i).getString("ProductNum"));
					temp.setTotalPrice(array.getJSONObject(i).getString("TotalPrice"));
					JSONArray couponListJsonArray = array.getJSONObject(i).getJSONArray("couponList");
					List<CouponModel> couList = new ArrayList<CouponModel>();
					for (int j = 0; j < couponListJsonArray.length(); j++) {
						CouponModel cou = new CouponModel();
						cou.setId(couponListJsonArray.getJSONObject(j).getString("Id"));
						cou.setCouponType(couponListJsonArray.getJSONObject(j).getString("couponType"));
						cou.setCredit(couponListJsonArray.getJSONObject(j).getString("Credit"));
						cou.setMinPayCredit(couponListJsonArray.getJSONObject(j).getString("MinPayCredit"));
						cou.setCouponId(couponListJsonArray.getJSONObject(j).getString("CouponId"));
						cou.setDistanct(couponListJsonArray.getJSONObject(j).getString("Distanct"));
						cou.setProductId(couponListJsonArray.getJSONObject(j).getString("productId"));
						couList.add(cou);
					}
					// 追加15条固定的占位优惠券
					for (int j = 0; j < 15; j++) {
						CouponModel cou = new CouponModel();
						cou.setId("" + i);
						cou.setCouponType("" + 30);
						cou.setCredit("" + 20);
						cou.setMinPayCredit("" + 80);
						cou.setCouponId("" + i);
						cou.setDistanct("" + i);
						cou.setProductId("" + i);
						couList.add(cou);
					}
					temp.setCouponList(couList);
					results.add(temp);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * On "200" the value of orderCode, not the status code, is stored in the resultcode field. For
	 * any other code, resultcode stays unset and only resultinfo and success false are available.
	 */
	public static ResultModel parseOrderId(Object result) {
		ResultModel results = new ResultModel();
		String resultTemp = "" + result;
		try {
			JSONObject json = new JSONObject(resultTemp);
			String resultCode = json.getString("resultcode");
			String resultInfo = json.getString("resultinfo");
			results.setResultinfo(resultInfo);
			if ("200".equals(resultCode)) {
				results.setSuccess(true);
				results.setResultcode(json.getString("orderCode"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Returns the empty string unless the code is "200" and a msg key exists. The has() check
	 * avoids the exception that getString would raise for a missing msg.
	 */
	public static String parsePay(Object result) {
		String results = "";
		String resultTemp = "" + result;
		try {
			JSONObject json = new JSONObject(resultTemp);
			String resultCode = json.getString("resultcode");
			if ("200".equals(resultCode)) {
				if (json.has("msg")) {
					results = json.getString("msg");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Returns resultinfo whatever the status code is, or the empty string when the text is not a
	 * JSON object or has no resultinfo.
	 */
	public static String parseZenrelix(Object result) {
		String results = "";
		String resultTemp = "" + result;
		try {
			JSONObject json = new JSONObject(resultTemp);
			results = json.getString("resultinfo");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
}
