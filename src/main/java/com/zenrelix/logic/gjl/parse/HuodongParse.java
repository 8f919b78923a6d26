/*
 * Turns an activity-detail JSON response into an ActiveDetailModel that pairs a ResultModel
 * holding the status with an ActivitiesModel holding one activity and its poster. The status is
 * read first. The activity is parsed only when resultcode is "200", and any exception is printed
 * and clears the success flag.
 */
package com.zenrelix.logic.gjl.parse;

import com.zenrelix.pojo.ActivitiesModel;
import com.zenrelix.pojo.ActivitiesPosterModel;
import com.zenrelix.pojo.gjl.ActiveDetailModel;
import com.zenrelix.pojo.gjl.ResultModel;

import org.json.JSONObject;

public class HuodongParse {
	public static ActiveDetailModel parseActiveDetail(Object result) {
		ActiveDetailModel results = new ActiveDetailModel();
		ResultModel resultModel = new ResultModel();
		// Created up front so the returned model has an activity object even when parsing fails or
		// the code is not "200".
		ActivitiesModel activitiesModel = new ActivitiesModel();
		try {
			JSONObject json = new JSONObject("" + result);
			String resultCode = json.getString("resultcode");
			String resultInfo = json.getString("resultinfo");
			resultModel.setResultcode(resultCode);
			resultModel.setResultinfo(resultInfo);
			// getString throws rather than returning null for a missing key, so equals is only
			// reached with a value.
			if (resultCode.equals("200")) {
				resultModel.setSuccess(true);
				// Only the first activity, and below it the first poster, are read. An empty array
				// throws, which clears success on the result model and leaves the activity only
				// partly filled.
				JSONObject tmpJson = json.getJSONArray("activityDetail")
						.getJSONObject(0);
				activitiesModel = new ActivitiesModel();
				activitiesModel.setaId(tmpJson.getString("aId"));
				activitiesModel.setActivityTitle(tmpJson
						.getString("activityTitle"));
				activitiesModel.setActivityTime(tmpJson
						.getString("activityTime"));
				activitiesModel.setActivityAddress(tmpJson
						.getString("activityAddress"));
				activitiesModel.setActivityState(tmpJson
						.getString("activityState"));
				activitiesModel.setLiker(tmpJson.getString("liker"));
				activitiesModel.setJoiner(tmpJson.getString("joiner"));
				activitiesModel.setMyLiker(tmpJson.getString("myLiker"));
				activitiesModel.setMyJoiner(tmpJson.getString("myJoiner"));
				activitiesModel.setSpendCount(tmpJson.getString("spendCount"));
				activitiesModel.setStyleId(tmpJson.getString("styleId"));
				activitiesModel
						.setActivityType(tmpJson.getString("activityType"));
				activitiesModel.setActivityContent(tmpJson
						.getString("activityContent"));
				activitiesModel.setShareNum(tmpJson.getString("shareNum"));
				// activityPoster must sit inside the activity object, not at the top level. The
				// poster model is attached only after all nine image keys have been read.
				JSONObject imgJson = tmpJson.getJSONArray("activityPoster")
						.getJSONObject(0);
				ActivitiesPosterModel postterModel = new ActivitiesPosterModel();
				postterModel.setImgPath_little(imgJson
						.getString("imgPath_little"));
				postterModel.setImgPath_little_width(imgJson
						.getString("imgPath_little_width"));
				postterModel.setImgPath_little_height(imgJson
						.getString("imgPath_little_height"));
				postterModel.setImgPath_Big(imgJson.getString("imgPath_Big"));
				postterModel.setImgPath_Big_width(imgJson
						.getString("imgPath_Big_width"));
				postterModel.setImgPath_Big_height(imgJson
						.getString("imgPath_Big_height"));
				postterModel.setImgPath_Detail(imgJson
						.getString("imgPath_Detail"));
				postterModel.setImgPath_Detail_width(imgJson
						.getString("imgPath_Detail_width"));
				postterModel.setImgPath_Detail_height(imgJson
						.getString("imgPath_Detail_height"));
				activitiesModel.setActivitiesPosterModel(postterModel);
			}
		} catch (Exception e1) {
			resultModel.setSuccess(false);
			e1.printStackTrace();
		}
		// Both sub-models are attached on every path.
		results.setResultModel(resultModel);
		results.setActivitiesModel(activitiesModel);
		return results;
	}

}
