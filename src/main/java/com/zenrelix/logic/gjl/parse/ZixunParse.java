/*
 * Turns JSON response text into model objects for a news detail and for a list of activity types.
 * Each method reads a status code and copies payload fields only when that code equals the string
 * "200". JSON errors are caught and printed, so the caller gets a result object back instead of an
 * exception.
 */
package com.zenrelix.logic.gjl.parse;

import com.zenrelix.pojo.TrendsModel;
import com.zenrelix.pojo.TypeModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.gjl.ZixunDetailModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZixunParse {
	
	// 活动详情
	public static ZixunDetailModel parseActiveDetail(Object data) {
		ZixunDetailModel results = new ZixunDetailModel();
		ResultModel resultModel = new ResultModel();
		// Built up front so the result still holds a trends model when the code is not 200 or
		// parsing fails.
		TrendsModel tendsModel = new TrendsModel();
		try {
			// Concatenating with an empty string turns a null data into the text "null", which
			// fails to parse and goes to the catch.
			JSONObject jsonObject = new JSONObject("" + data);
			String resultCode = jsonObject.getString("resultcode");
			String resultInfo = jsonObject.getString("resultinfo");
			resultModel.setResultcode(resultCode);
			resultModel.setResultinfo(resultInfo);
			if (resultCode.equals("200")) {
				resultModel.setSuccess(true);
				tendsModel = new TrendsModel();
				JSONArray jsonArray = jsonObject.getJSONArray("newsDetail");
				// Only the first array element is read. getString throws on a missing key, and any
				// fields copied before that stay set on the returned model.
				JSONObject obj = jsonArray.getJSONObject(0);
				tendsModel.setNewsKind(obj.getString("newsKind"));
				tendsModel.setNewsKindName(obj.getString("newsKindName"));
				tendsModel.setNewsType(obj.getString("newsType"));
				tendsModel.setNewsId(obj.getString("newsId"));
				tendsModel.setTitle(obj.getString("title"));
				tendsModel.setDescription(obj.getString("description"));
				tendsModel.setCreateTime(obj.getString("createTime"));
				tendsModel.setSouceFrom(obj.getString("souceFrom"));
				tendsModel.setDesImage(obj.getString("desImage"));
				tendsModel.setImgPath_Detail(obj.getString("imgPath_Detail"));
				tendsModel.setRatingCount(obj.getString("ratingCount"));
				tendsModel.setFavCount(obj.getString("favCount"));
				tendsModel.setSendOutCount(obj.getString("shareNum"));
				tendsModel.setFavState(obj.getString("favState"));
			}
		} catch (Exception e) {
			resultModel.setSuccess(false);
			e.printStackTrace();
		}
		results.setResultModel(resultModel);
		results.setTrendsModel(tendsModel);
		return results;
	}
	
	// 活动类型
	public static List<TypeModel> parseActivityType(Object data) {
		List<TypeModel> results = new ArrayList<TypeModel>();
		try {
			JSONObject jsonObject = new JSONObject("" + data);
			
			String resultCode = jsonObject.getString("errorCode");
			// Read before the code check, so a response without msg gives an empty list whatever
			// the code is.
			JSONArray msg = jsonObject.getJSONArray("msg");
			
			if (resultCode.equals("200")) {
				for (int i = 0; i < msg.length(); i++) {
					TypeModel t = new TypeModel();
					t.setTypeId(msg.getJSONObject(i).getString("typeId"));
					t.setTypeName(msg.getJSONObject(i).getString("typeName"));
					results.add(t);
				}
			}
		} catch (Exception e) {
			// Types added before a failing element are still returned.
			e.printStackTrace();
		}
		return results;
	}
}
