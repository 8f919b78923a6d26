/*
 * Builds the HTTP requests and parses the JSON replies for a user's personal-centre calls:
 * coupons, activities, saved favourites, orders, profile edits, certificate, portrait upload,
 * password change and the app version check. The inherited action code is the shared key. getUrl
 * picks the endpoint for a code, getBody serializes the inherited send-data map as JSON, and
 * handleData sends the reply text to the matching prase/parse method. The list parsers turn array
 * entries into model objects through the json2 helpers. Every parser catches JSONException itself
 * and returns whatever it had built, so callers get an empty or partial result instead of an
 * exception.
 */
package com.zenrelix.logic.personcenter;

import com.easy.component.net.http.HttpManager;
import com.easy.component.net.http.Request;
import com.zenrelix.common.CommonDef;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.pojo.personcenter.CheckVersionModel;
import com.zenrelix.pojo.personcenter.CollectCouponModel;
import com.zenrelix.pojo.personcenter.CollectGoodsModel;
import com.zenrelix.pojo.personcenter.CollectGroupPurModel;
import com.zenrelix.pojo.personcenter.CollectMerModel;
import com.zenrelix.pojo.personcenter.CollectMyNewModel;
import com.zenrelix.pojo.personcenter.MyActionModel;
import com.zenrelix.pojo.personcenter.MyCouponModel;
import com.zenrelix.pojo.personcenter.OrderModel;
import com.zenrelix.pojo.personcenter.PosterPictureModel;
import com.zenrelix.pojo.personcenter.UpdatePasswordModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getUrl, getBody and handleData switch on the same action codes, so a new code needs a case in
 * all three; getBody and handleData also need getUrl to return a non-empty URL.
 */
public class PersonCenterManager extends HttpManager {
	/**
	 * Only getUrl reads this, and only for action 70; no other action uses it.
	 */
	private String userId;

	/**
	 * Returns this so callers can set the id and keep configuring the manager in one expression.
	 */
	public PersonCenterManager setuserId(String userId) {
		this.userId = userId;
		return this;
	}

	@Override
	public String getUrl() {

		// An action with no case falls through to default and comes back as this empty string.
		String url = "";
		switch (this.getAction()) {
		// setuserId must be called before action 70 runs; otherwise String.format renders the null
		// field as the text null in the path.
		case 70:
			url = String.format(CommonDef.BASEURL_NJ + "/couponProduct/%s/usercoupon", userId);
			break;
		case 71:
			url = CommonDef.BASEURL_NJ + "/activity/GetUserActivityList";
			break;
		// Actions 74 to 78 post to the same endpoint, so whatever tells them apart travels in the
		// send-data map. Here they differ only in which parser handleData chooses.
		case 74:
			url = CommonDef.BASEURL_NJ + "/faverites/GetFaverites";
			break;
		case 75:
			url = CommonDef.BASEURL_NJ + "/faverites/GetFaverites";
			break;
		case 76:
			url = CommonDef.BASEURL_NJ + "/faverites/GetFaverites";
			break;
		case 77:
			url = CommonDef.BASEURL_NJ + "/faverites/GetFaverites";
			break;
		case 78:
			url = CommonDef.BASEURL_NJ + "/faverites/GetFaverites";
			break;
		case 79:
			url = CommonDef.BASEURL_NJ + "/faverites/GetGroupPurchaseFaverites";
			break;
		// Actions 73, 90, 92 and 600 all post to this one handler URL with the same query, so the
		// server can only tell them apart by the JSON body.
		case 73:
			url = CommonDef.BASEURL_NJ2 + "/UserHandler.ashx?terminal=30";
			break;
		case 90:
			url = CommonDef.BASEURL_NJ2 + "/UserHandler.ashx?terminal=30";
			break;
		case 91:
			// Action 91 takes the id from the current app user's getUID, not from the userId field
			// set through setuserId.
			url = String.format(CommonDef.BASEURL_NJ + "/userCertificate/%s/certificate", LifevaleApp.getCurUser().getUID());
			System.out.println("usercertificate in>>>PersonCenterManager");
			break;
		case 92:
			url = CommonDef.BASEURL_NJ2 + "/UserHandler.ashx?terminal=30";
			break;
		case 600:
			url = CommonDef.BASEURL_NJ2 + "/UserHandler.ashx?terminal=30";
			break;
		case 800:
			url = CommonDef.BASEURL_NJ + "/newpublicInfo/GetMobileVerdion";
			break;
		default:
			break;
		}
		return url;
	}

	@Override
	public String getBody() {
		// The map comes from the inherited send data, which callers fill before the request is
		// built.
		Map<String, Object> map = getSendData();
		String sendBody = "";
		// A null map gives a null body before any action is checked, so no case ever builds a
		// JSONObject from null.
		if (map == null) {
			return null;
		}
		// Every listed action serializes the map the same way, as one JSON object of its entries.
		// An unlisted action returns the empty string, not null.
		switch (getAction()) {
		case 70:
			JSONObject count = new JSONObject(map);
			sendBody = count.toString();
			break;
		case 71:
			JSONObject myCollectActivity = new JSONObject(map);
			sendBody = myCollectActivity.toString();
			break;
		case 74:
			JSONObject myCollectNew = new JSONObject(map);
			sendBody = myCollectNew.toString();
			break;
		case 75:
			JSONObject myCollectGood = new JSONObject(map);
			sendBody = myCollectGood.toString();
			break;
		case 76:
			JSONObject myCollectMeal = new JSONObject(map);
			sendBody = myCollectMeal.toString();
			break;
		case 77:
			JSONObject myCollectCoupon = new JSONObject(map);
			sendBody = myCollectCoupon.toString();
			break;
		case 78:
			JSONObject myCollectMer = new JSONObject(map);
			sendBody = myCollectMer.toString();
			break;
		case 79:
			JSONObject myCollectGroupPur = new JSONObject(map);
			sendBody = myCollectGroupPur.toString();
			break;
		case 73:
			JSONObject myOrderList = new JSONObject(map);
			sendBody = myOrderList.toString();
			break;
		case 90:
			JSONObject modifyProfile = new JSONObject(map);
			sendBody = modifyProfile.toString();
			break;
		case 91:
			JSONObject verify = new JSONObject(map);
			sendBody = verify.toString();
			break;
		case 92:
			JSONObject protrait = new JSONObject(map);
			sendBody = protrait.toString();
			break;
		case 600:
			JSONObject password = new JSONObject(map);
			sendBody = password.toString();
			break;
		case 800:
			JSONObject version = new JSONObject(map);
			sendBody = version.toString();
			break;
		default:
			break;
		}
		return sendBody;
	}

	@Override
	public List<NameValuePair> getRequestProperties() {
		// Returns null, so this manager supplies no extra header pairs of its own.
		return null;
	}

	@Override
	public Request.RequestMethod getRequestMethod() {
		// Every action is sent as POST, even the ones whose user id sits in the URL path.
		return Request.RequestMethod.POST;
	}

	@Override
	public Request.ContentType getContentType() {
		// Matches getBody, which always produces JSON object text.
		return Request.ContentType.JSON;
	}

	@Override
	public Object handleData(String data) {
		// Stays null for an action with no case, so callers must handle a null result as well as
		// the typed models.
		Object object = null;
		String responseStr = data;
		switch (this.getAction()) {
		case 70:
			object = praseMyCouponListResult(responseStr);
			break;
		case 71:
			object = praseMyActivityListResult(responseStr);
			break;
		case 74:
			object = praseMyNewListResult(responseStr);
			break;
		case 75:
			object = praseMyGoodsListResult(responseStr);
			break;
		// Action 76 uses the meal parser, which hands off to the goods parser, so 75 and 76 both
		// yield List of CollectGoodsModel.
		case 76:
			object = praseMyMealListResult(responseStr);
			break;
		case 77:
			object = praseMyCollectCouponListResult(responseStr);
			break;
		case 78:
			object = praseMyMerListResult(responseStr);
			break;
		case 79:
			object = praseMyGroupPurListResult(responseStr);
			break;
		case 73:
			object = praseOrderModelListResult(responseStr);
			break;
		case 90:
			object = praseMyModifyProfileResult(responseStr);
			break;
		case 91:
			object = praseVerifyResult(responseStr);
			break;
		case 92:
			object = praseUpdateProtriatResult(responseStr);
			break;
		case 600:
			object = prasePassWordResult(responseStr);
			break;
		case 800:
			object = parsecheckVersionResult(responseStr);
			break;
		default:
			break;
		}
		return object;
	}

	/**
	 * 获取版本检测结果
	 */
	private CheckVersionModel parsecheckVersionResult(String result) {
		// The model is created before parsing, so malformed text still returns a non-null model
		// with only the fields set before the failure.
		CheckVersionModel checkVersionModel = new CheckVersionModel();
		try {
			JSONObject modeljson = new JSONObject(result);
			// errorCode, errorMsg and versionId are required, read in that order. If versionId is
			// missing, the exception skips both optional reads below, so versionContent and
			// versionUrl stay unset.
			checkVersionModel.setResultCode(modeljson.getString("errorCode"));
			checkVersionModel.setErrorMsg(modeljson.getString("errorMsg"));
			checkVersionModel.setVersionId(modeljson.getString("versionId"));
			
			// These two keys are read through ParseJson.parseString with a default argument, not
			// getString.
			checkVersionModel.setVersionContent(ParseJson.parseString(modeljson, "versionContent",""));
			checkVersionModel.setVersionUrl(ParseJson.parseString(modeljson, "versionUrl",""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return checkVersionModel;
	}
	/**
	 * 获取修改密码结果
	 */
	private UpdatePasswordModel prasePassWordResult(String result) {
		// Reads only the code and message. A reply without errorMsg still returns the model with
		// its result code set.
		UpdatePasswordModel updatePasswordModel = new UpdatePasswordModel();
		try {
			JSONObject modeljson = new JSONObject(result);
			updatePasswordModel.setResultCode(modeljson.getString("errorCode"));
			updatePasswordModel.setErrorMsg(modeljson.getString("errorMsg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return updatePasswordModel;
	}

	/**
	 * 获取我的订单列表
	 */
	private List<OrderModel> praseOrderModelListResult(String result) {
		// Order replies use errorCode and a msg array, not the resultcode key the other list
		// parsers read.
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		List<OrderModel> list = new ArrayList<OrderModel>();

		try {
			JSONObject jsonobj = new JSONObject(result);
			resultCodeModel.setResultcode(jsonobj.getString("errorCode"));
			// The code is compared as the string 200. Any other code, or an absent key (which
			// throws first), returns an empty list.
			if ("200".equals(resultCodeModel.getResultcode())) {
				JSONArray commContactJSONArray = jsonobj.getJSONArray("msg");
				// A failing getJSONObject ends the loop through the catch. If entry 2 of 5 is not
				// an object, entries 0 and 1 are returned. Missing fields inside an entry do not
				// stop the loop, because json2OrderModel catches its own exceptions.
				for (int i = 0; i < commContactJSONArray.length(); i++) {
					JSONObject ob = commContactJSONArray.getJSONObject(i);
					OrderModel orderModel = json2OrderModel(ob);
					list.add(orderModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取我的活动列表
	 */
	private List<MyActionModel> praseMyActivityListResult(String result) {
		// Reads resultcode and entries under userActivityList. Each entry becomes a MyActionModel
		// with its poster list, and any failure outside the per-entry parser returns what was
		// collected so far.
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		List<MyActionModel> list = new ArrayList<MyActionModel>();

		try {
			JSONObject jsonobj = new JSONObject(result);
			resultCodeModel.setResultcode(jsonobj.getString("resultcode"));
			// throws when the response has no totalPage
			jsonobj.getString("totalPage");
			if ("200".equals(resultCodeModel.getResultcode())) {
				JSONArray commContactJSONArray = jsonobj.getJSONArray("userActivityList");
				for (int i = 0; i < commContactJSONArray.length(); i++) {
					JSONObject ob = commContactJSONArray.getJSONObject(i);
					MyActionModel collectMyActivityModel = json2MyActivityModel(ob);
					list.add(collectMyActivityModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取我的资讯列表
	 */
	private List<CollectMyNewModel> praseMyNewListResult(String result) {
		// Same shape as the activity parser, but the entries are under faverites and become
		// CollectMyNewModel.
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		List<CollectMyNewModel> list = new ArrayList<CollectMyNewModel>();

		try {
			JSONObject jsonobj = new JSONObject(result);
			resultCodeModel.setResultcode(jsonobj.getString("resultcode"));
			// The value is thrown away; the read only matters because a missing totalPage raises
			// JSONException and the method returns an empty list.
			jsonobj.getString("totalPage");
			if ("200".equals(resultCodeModel.getResultcode())) {
				JSONArray commContactJSONArray = jsonobj.getJSONArray("faverites");
				for (int i = 0; i < commContactJSONArray.length(); i++) {
					JSONObject ob = commContactJSONArray.getJSONObject(i);
					CollectMyNewModel collectMyNewModel = json2CollectMyNewModel(ob);
					list.add(collectMyNewModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取我收藏的商品列表
	 */
	private List<CollectGoodsModel> praseMyGoodsListResult(String result) {
		// Also serves action 76 through praseMyMealListResult, so a change here affects both
		// favourite goods and favourite meals.
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		List<CollectGoodsModel> list = new ArrayList<CollectGoodsModel>();

		try {
			JSONObject jsonobj = new JSONObject(result);
			resultCodeModel.setResultcode(jsonobj.getString("resultcode"));
			jsonobj.getString("totalPage");
			if ("200".equals(resultCodeModel.getResultcode())) {
				JSONArray commContactJSONArray = jsonobj.getJSONArray("faverites");
				for (int i = 0; i < commContactJSONArray.length(); i++) {
					JSONObject ob = commContactJSONArray.getJSONObject(i);
					CollectGoodsModel collectGoodsModel = json2CollectGoodsModel(ob);
					list.add(collectGoodsModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取我收藏的套餐列表
	 */
	private List<CollectGoodsModel> praseMyMealListResult(String result) {

		// Delegates without changes, so meal replies must use the goods field layout that
		// json2CollectGoodsModel reads.
		return praseMyGoodsListResult(result);
	}

	/**
	 * 获取我收藏的优惠券列表
	 */
	private List<CollectCouponModel> praseMyCollectCouponListResult(String result) {
		// Same flow as the goods parser but maps each faverites entry with
		// json2collectCouponModel.
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		List<CollectCouponModel> list = new ArrayList<CollectCouponModel>();

		try {
			JSONObject jsonobj = new JSONObject(result);
			resultCodeModel.setResultcode(jsonobj.getString("resultcode"));
			jsonobj.getString("totalPage");
			if ("200".equals(resultCodeModel.getResultcode())) {
				JSONArray commContactJSONArray = jsonobj.getJSONArray("faverites");
				for (int i = 0; i < commContactJSONArray.length(); i++) {
					JSONObject ob = commContactJSONArray.getJSONObject(i);
					CollectCouponModel collectCouponModel = json2collectCouponModel(ob);
					list.add(collectCouponModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取我收藏的商家列表
	 */
	private List<CollectMerModel> praseMyMerListResult(String result) {
		// Same flow again, mapping each faverites entry to CollectMerModel.
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		List<CollectMerModel> list = new ArrayList<CollectMerModel>();

		try {
			JSONObject jsonobj = new JSONObject(result);
			resultCodeModel.setResultcode(jsonobj.getString("resultcode"));
			jsonobj.getString("totalPage");
			if ("200".equals(resultCodeModel.getResultcode())) {
				JSONArray commContactJSONArray = jsonobj.getJSONArray("faverites");
				for (int i = 0; i < commContactJSONArray.length(); i++) {
					JSONObject ob = commContactJSONArray.getJSONObject(i);
					CollectMerModel collectMerModel = json2CollectMerModel(ob);
					list.add(collectMerModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取我收藏的团购列表
	 */
	private List<CollectGroupPurModel> praseMyGroupPurListResult(String result) {
		// Unlike the other faverites parsers, this one never reads totalPage, so a reply without
		// it can still produce a full list.
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		List<CollectGroupPurModel> list = new ArrayList<CollectGroupPurModel>();

		try {
			JSONObject jsonobj = new JSONObject(result);
			resultCodeModel.setResultcode(jsonobj.getString("resultcode"));
			if ("200".equals(resultCodeModel.getResultcode())) {
				JSONArray commContactJSONArray = jsonobj.getJSONArray("faverites");
				for (int i = 0; i < commContactJSONArray.length(); i++) {
					JSONObject ob = commContactJSONArray.getJSONObject(i);
					CollectGroupPurModel collectGroupPurModel = json2CollectGroupPurModel(ob);
					list.add(collectGroupPurModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取我的优惠券列表
	 */
	private List<MyCouponModel> praseMyCouponListResult(String result) {
		// My-coupon replies keep their entries under couponlist, not faverites, and still need
		// totalPage.
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		List<MyCouponModel> list = new ArrayList<MyCouponModel>();

		try {
			JSONObject jsonobj = new JSONObject(result);
			resultCodeModel.setResultcode(jsonobj.getString("resultcode"));
			jsonobj.getString("totalPage");
			if ("200".equals(resultCodeModel.getResultcode())) {
				JSONArray commContactJSONArray = jsonobj.getJSONArray("couponlist");
				for (int i = 0; i < commContactJSONArray.length(); i++) {
					JSONObject ob = commContactJSONArray.getJSONObject(i);
					MyCouponModel myCouponModel = json2MyCouponModel(ob);
					list.add(myCouponModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取修改个人信息结果
	 */
	private ResultCodeModel praseMyModifyProfileResult(String result) {
		// Stores errorMsg in resultinfo so callers read profile results through the same getters
		// as verify results.
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		try {
			JSONObject jsonobj = new JSONObject(result);
			resultCodeModel.setResultcode(jsonobj.getString("errorCode"));
			resultCodeModel.setResultinfo(jsonobj.getString("errorMsg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCodeModel;
	}

	/**
	 * 获取用户验证结果
	 */
	private ResultCodeModel praseVerifyResult(String result) {
		// Certificate replies use resultcode and resultinfo keys, unlike the errorCode/errorMsg
		// pair of the profile and portrait replies that share the ResultCodeModel type.
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		try {
			JSONObject jsonobj = new JSONObject(result);
			resultCodeModel.setResultcode(jsonobj.getString("resultcode"));
			resultCodeModel.setResultinfo(jsonobj.getString("resultinfo"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCodeModel;
	}

	/**
	 * 获取上传头像结果
	 */
	private ResultCodeModel praseUpdateProtriatResult(String result) {
		// msg is read last into resultTag. A reply without msg still returns code and info, with
		// the tag left unset.
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		try {
			JSONObject jsonobj = new JSONObject(result);
			resultCodeModel.setResultcode(jsonobj.getString("errorCode"));
			resultCodeModel.setResultinfo(jsonobj.getString("errorMsg"));
			resultCodeModel.setResultTag(jsonobj.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCodeModel;
	}

	/**
	 * Null input returns null, which the caller adds to its list unchanged.
	 */
	private OrderModel json2OrderModel(JSONObject jsonData) {
		if (jsonData == null) {
			return null;
		}
		OrderModel orderModel = new OrderModel();
		try {
			// Keys are read in order and the first missing one throws, so every later field stays
			// unset. A reply lacking payState keeps turnoverTime, goodsPicture and currentPrice
			// and loses the other eleven fields.
			orderModel.setTurnoverTime(jsonData.getString("turnoverTime"));
			orderModel.setGoodsPicture(jsonData.getString("goodsPicture"));
			orderModel.setCurrentPrice(jsonData.getString("currentPrice"));
			orderModel.setPayState(jsonData.getString("payState"));
			orderModel.setGoodsNum(jsonData.getString("goodsNum"));
			orderModel.setGoodsName(jsonData.getString("goodsName"));
			orderModel.setTotalPrice(jsonData.getString("totalPrice"));
			orderModel.setOrderId(jsonData.getString("orderId"));
			orderModel.setOrderSub(jsonData.getString("orderSub"));
			orderModel.setCommentState(jsonData.getString("commentState"));
			orderModel.setProductId(jsonData.getString("productId"));
			orderModel.setGoodsIntro(jsonData.getString("goodsIntro"));
			orderModel.setProKind(jsonData.getString("proKind"));
			orderModel.setOviId(jsonData.getString("oviId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderModel;
	}

	/**
	 * Fifteen required keys are read with getString, and the first missing one stops the rest.
	 */
	private CollectMyNewModel json2CollectMyNewModel(JSONObject jsonData) {
		if (jsonData == null) {
			return null;
		}
		CollectMyNewModel collectMyNewModel = new CollectMyNewModel();
		try {
			collectMyNewModel.setFid(jsonData.getString("fid"));
			collectMyNewModel.setNewsKind(jsonData.getString("newsKind"));
			collectMyNewModel.setNewsKindName(jsonData.getString("newsKindName"));
			collectMyNewModel.setNewsType(jsonData.getString("newsType"));
			collectMyNewModel.setNewsId(jsonData.getString("newsId"));
			collectMyNewModel.setTitle(jsonData.getString("title"));
			collectMyNewModel.setDescription(jsonData.getString("description"));
			collectMyNewModel.setCreateTime(jsonData.getString("createTime"));
			collectMyNewModel.setSouceFrom(jsonData.getString("souceFrom"));
			collectMyNewModel.setDesImage(jsonData.getString("desImage"));
			collectMyNewModel.setImgPath_Detail(jsonData.getString("imgPath_Detail"));
			collectMyNewModel.setRatingCount(jsonData.getString("ratingCount"));
			collectMyNewModel.setFavCount(jsonData.getString("favCount"));
			collectMyNewModel.setShareNum(jsonData.getString("shareNum"));
			collectMyNewModel.setFavState(jsonData.getString("favState"));
			// state is read last through the two-argument ParseJson.parseString instead of
			// getString.
			collectMyNewModel.setState(ParseJson.parseString(jsonData, "state"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return collectMyNewModel;
	}

	/**
	 * Scalar fields come first, then the activityPoster array. Each poster becomes a
	 * PosterPictureModel with three image paths and their widths and heights.
	 */
	private MyActionModel json2MyActivityModel(JSONObject jsonData) {
		if (jsonData == null) {
			return null;
		}
		MyActionModel collectMyActivityModel = new MyActionModel();
		try {
			collectMyActivityModel.setaId(jsonData.getString("aId"));
			collectMyActivityModel.setActivityTitle(jsonData.getString("activityTitle"));
			collectMyActivityModel.setActivityTime(jsonData.getString("activityTime"));
			collectMyActivityModel.setActivityAddress(jsonData.getString("activityAddress"));
			collectMyActivityModel.setActivityState(jsonData.getString("activityState"));
			collectMyActivityModel.setLiker(jsonData.getString("liker"));
			collectMyActivityModel.setJoiner(jsonData.getString("joiner"));
			collectMyActivityModel.setMyLiker(jsonData.getString("myLiker"));
			collectMyActivityModel.setMyJoiner(jsonData.getString("myJoiner"));
			collectMyActivityModel.setSpendCount(jsonData.getString("spendCount"));
			collectMyActivityModel.setStyleId(jsonData.getString("styleId"));
			collectMyActivityModel.setActivityType(jsonData.getString("activityType"));
			collectMyActivityModel.setActivityContent(jsonData.getString("activityContent"));
			collectMyActivityModel.setShareNum(jsonData.getString("shareNum"));
			// A missing activityPoster key, or any poster missing one of its nine keys, throws
			// before the list is attached below, so the model keeps its scalar fields but gets no
			// poster list.
			JSONArray posterArray = jsonData.getJSONArray("activityPoster");
			List<PosterPictureModel> posterList = new ArrayList<PosterPictureModel>();
			for (int i = 0; i < posterArray.length(); i++) {
				PosterPictureModel posterPicture = new PosterPictureModel();
				JSONObject jsonPic = posterArray.getJSONObject(i);
				posterPicture.setImgPath_little(jsonPic.getString("imgPath_little"));
				posterPicture.setImgPath_little_width(jsonPic.getString("imgPath_little_width"));
				posterPicture.setImgPath_little_height(jsonPic.getString("imgPath_little_height"));
				posterPicture.setImgPath_Big(jsonPic.getString("imgPath_Big"));
				posterPicture.setImgPath_Big_width(jsonPic.getString("imgPath_Big_width"));
				posterPicture.setImgPath_Big_height(jsonPic.getString("imgPath_Big_height"));
				posterPicture.setImgPath_Detail(jsonPic.getString("imgPath_Detail"));
				posterPicture.setImgPath_Detail_width(jsonPic.getString("imgPath_Detail_width"));
				posterPicture.setImgPath_Detail_height(jsonPic.getString("imgPath_Detail_height"));
				posterList.add(posterPicture);
			}
			// The list is attached only after every poster has parsed.
			collectMyActivityModel.setActivityPosterList(posterList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return collectMyActivityModel;
	}

	/**
	 * Field keys mix case (ProName, MarketPrice, OviId next to fid and productId), so the keys
	 * must match the server's spelling exactly.
	 */
	private CollectGoodsModel json2CollectGoodsModel(JSONObject jsonData) {
		if (jsonData == null) {
			return null;
		}
		CollectGoodsModel collectGoodsModel = new CollectGoodsModel();
		try {
			collectGoodsModel.setFid(jsonData.getString("fid"));
			collectGoodsModel.setProductId(jsonData.getString("productId"));
			collectGoodsModel.setProName(jsonData.getString("ProName"));
			collectGoodsModel.setProImage(jsonData.getString("ProImage"));
			collectGoodsModel.setMarketPrice(jsonData.getString("MarketPrice"));
			collectGoodsModel.setMallprice(jsonData.getString("Mallprice"));
			collectGoodsModel.setAttachNum(jsonData.getString("attachNum"));
			collectGoodsModel.setRatingCount(jsonData.getString("ratingCount"));
			collectGoodsModel.setFavorNum(jsonData.getString("favorNum"));
			collectGoodsModel.setShareNum(jsonData.getString("shareNum"));
			collectGoodsModel.setOvistoreName(jsonData.getString("OvistoreName"));
			collectGoodsModel.setStockStatus(jsonData.getString("StockStatus"));
			collectGoodsModel.setOviId(jsonData.getString("OviId"));
			collectGoodsModel.setRemark(jsonData.getString("Remark"));
			collectGoodsModel.setCommentNum(jsonData.getString("commentNum"));
			if (jsonData.has("state")) {
				collectGoodsModel.setState(jsonData.getString("state"));
			}
			collectGoodsModel.setState(jsonData.getString("State"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return collectGoodsModel;

	}

	/**
	 * Twenty-two required keys are read in order, ending with state. One missing key leaves every
	 * later field unset, and the partial model is still returned.
	 */
	private CollectCouponModel json2collectCouponModel(JSONObject jsonData) {
		if (jsonData == null) {
			return null;
		}
		CollectCouponModel collectCouponModel = new CollectCouponModel();
		try {
			collectCouponModel.setFid(jsonData.getString("fid"));
			collectCouponModel.setCouponId(jsonData.getString("couponId"));
			collectCouponModel.setCouponName(jsonData.getString("couponName"));
			collectCouponModel.setCouponPic(jsonData.getString("couponPic"));
			collectCouponModel.setMarketPrice(jsonData.getString("MarketPrice"));
			collectCouponModel.setMallprice(jsonData.getString("Mallprice"));
			collectCouponModel.setAttachNum(jsonData.getString("attachNum"));
			collectCouponModel.setRatingCount(jsonData.getString("ratingCount"));
			collectCouponModel.setShareNum(jsonData.getString("shareNum"));
			collectCouponModel.setCouponDetailPic(jsonData.getString("couponDetailPic"));
			collectCouponModel.setCouponContent(jsonData.getString("couponContent"));
			collectCouponModel.setUsedNum(jsonData.getString("usedNum"));
			collectCouponModel.setCollectNum(jsonData.getString("collectNum"));
			collectCouponModel.setStoreId(jsonData.getString("storeId"));
			collectCouponModel.setDetailwidth(jsonData.getString("detailwidth"));
			collectCouponModel.setDetailheight(jsonData.getString("detailheight"));
			collectCouponModel.setStoreName(jsonData.getString("storeName"));
			collectCouponModel.setConstraints(jsonData.getString("constraints"));
			collectCouponModel.setDescription(jsonData.getString("description"));
			collectCouponModel.setFlag(jsonData.getString("flag"));
			collectCouponModel.setFavorState(jsonData.getString("favorState"));
			collectCouponModel.setState(jsonData.getString("state"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return collectCouponModel;

	}

	/**
	 * Reads the store identity, name, picture, address and owner id, then the state.
	 */
	private CollectMerModel json2CollectMerModel(JSONObject jsonData) {
		if (jsonData == null) {
			return null;
		}
		CollectMerModel collectMerModel = new CollectMerModel();
		try {
			collectMerModel.setFid(jsonData.getString("fid"));
			collectMerModel.setStoreId(jsonData.getString("storeId"));
			collectMerModel.setStoreName(jsonData.getString("storeName"));
			collectMerModel.setStorePic(jsonData.getString("storePic"));
			collectMerModel.setStoreAddr(jsonData.getString("storeAddr"));
			collectMerModel.setStoreAddr(jsonData.getString("storeAddr"));
			collectMerModel.setStoreUserId(jsonData.getString("storeUserId"));
			// The lowercase state is read first, then State overwrites it when present, so a reply
			// carrying both keys leaves State's value on the model.
			collectMerModel.setState(ParseJson.parseString(jsonData, "state"));
			if (jsonData.has("State")) {
				collectMerModel.setState(ParseJson.parseString(jsonData, "State"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return collectMerModel;

	}

	/**
	 * Goods-like layout plus isSelf. Every key is required, so a missing early key such as
	 * productId leaves everything after it unset.
	 */
	private CollectGroupPurModel json2CollectGroupPurModel(JSONObject jsonData) {
		if (jsonData == null) {
			return null;
		}
		CollectGroupPurModel collectGroupPurModel = new CollectGroupPurModel();
		try {
			collectGroupPurModel.setFid(jsonData.getString("fid"));
			collectGroupPurModel.setProductId(jsonData.getString("productId"));
			collectGroupPurModel.setProName(jsonData.getString("ProName"));
			collectGroupPurModel.setProImage(jsonData.getString("ProImage"));
			collectGroupPurModel.setMarketPrice(jsonData.getString("MarketPrice"));
			collectGroupPurModel.setMallprice(jsonData.getString("Mallprice"));
			collectGroupPurModel.setAttachNum(jsonData.getString("attachNum"));
			collectGroupPurModel.setRatingCount(jsonData.getString("ratingCount"));
			collectGroupPurModel.setFavorNum(jsonData.getString("favorNum"));
			collectGroupPurModel.setShareNum(jsonData.getString("shareNum"));
			collectGroupPurModel.setOvistoreName(jsonData.getString("OvistoreName"));
			collectGroupPurModel.setStockStatus(jsonData.getString("StockStatus"));
			collectGroupPurModel.setOviId(jsonData.getString("OviId"));
			collectGroupPurModel.setRemark(jsonData.getString("Remark"));
			collectGroupPurModel.setIsSelf(jsonData.getString("isSelf"));
			collectGroupPurModel.setState(jsonData.getString("state"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return collectGroupPurModel;

	}

	/**
	 * Maps a user-held coupon, including OrderCode, Random, ReceiveNum and ReceiveTime. The key
	 * spellings must match the reply exactly (for example favouites), or that field and all later
	 * ones are skipped.
	 */
	private MyCouponModel json2MyCouponModel(JSONObject jsonData) {
		if (jsonData == null) {
			return null;
		}
		MyCouponModel myCouponModel = new MyCouponModel();
		try {
			myCouponModel.setProductId(jsonData.getString("productId"));
			myCouponModel.setProName(jsonData.getString("ProName"));
			myCouponModel.setCouponType(jsonData.getString("CouponType"));
			myCouponModel.setCouponState(jsonData.getString("CouponState"));
			myCouponModel.setProImage(jsonData.getString("ProImage"));
			myCouponModel.setMarketPrice(jsonData.getString("MarketPrice"));
			myCouponModel.setMallprice(jsonData.getString("Mallprice"));
			myCouponModel.setAttachNum(jsonData.getString("attachNum"));
			myCouponModel.setRatingCount(jsonData.getString("ratingCount"));
			myCouponModel.setFavouites(jsonData.getString("favouites"));
			myCouponModel.setShareNum(jsonData.getString("shareNum"));
			myCouponModel.setOvistoreName(jsonData.getString("OvistoreName"));
			myCouponModel.setStockStatus(jsonData.getString("StockStatus"));
			myCouponModel.setOviId(jsonData.getString("OviId"));
			myCouponModel.setRemark(jsonData.getString("Remark"));
			myCouponModel.setOrderCode(jsonData.getString("OrderCode"));
			myCouponModel.setRandom(jsonData.getString("Random"));
			myCouponModel.setReceiveNum(jsonData.getString("ReceiveNum"));
			myCouponModel.setReceiveTime(jsonData.getString("ReceiveTime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myCouponModel;

	}
}
