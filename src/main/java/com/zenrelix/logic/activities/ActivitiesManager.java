/*
 * Builds and decodes the HTTP calls for the activity features. The action code held by the base
 * HttpManager selects the endpoint under CommonDef.BASEURL_NJ in getUrl, and it selects how the
 * JSON reply becomes model objects in handleData. Before the call, activityId must be set through
 * its chained setter for actions 8, 11 and 135, and pid for actions 10 and 136, because their URLs
 * embed them. Every action is sent as a POST. The body is the send data as a JSON object of
 * strings, and it is left empty for action 6.
 */
package com.zenrelix.logic.activities;

import android.util.Log;

import com.easy.component.net.http.HttpManager;
import com.easy.component.net.http.Request;
import com.zenrelix.common.CommonDef;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.pojo.ActivitiesModel;
import com.zenrelix.pojo.ActivitiesPosterModel;
import com.zenrelix.pojo.ActivityPicModel;
import com.zenrelix.pojo.CommentModel;
import com.zenrelix.pojo.JoinerModel;
import com.zenrelix.pojo.RatingModel;
import com.zenrelix.pojo.TypeModel;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.house.ResultCodeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesManager extends HttpManager {
	/**
	 * Path segment for actions 8, 11 and 135. If the setter is not called, String.format writes it
	 * as the text "null".
	 */
	private String activityId;
	/**
	 * Path segment for actions 10 and 136, with the same "null" result when it is not set.
	 */
	private String pid;

	/**
	 * Returns this so the call can chain straight into send.
	 */
	public ActivitiesManager setActivityId(String activityId) {
		this.activityId = activityId;
		return this;
	}
	public ActivitiesManager setPid(String pid) {
		this.pid = pid;
		return this;
	}

	@Override
	public String getUrl() {
		// Action codes with no case fall to default and return this null.
		String url = null;
		switch (getAction()) {
		// 活动列表接口
		case 7:
			String areaId = "";
			// A user id of "-1" takes the area id from saved preferences under "areaId". Any other
			// user supplies it through getCid.
			if ((LifevaleApp.getCurUser().getUID().equals("-1"))) {
				areaId = SharePre.getInstance(LifevaleApp.get()).getString(
						"areaId", "");
			} else {
				areaId = LifevaleApp.getCurUser().getCid();
			}
			url = String.format(CommonDef.BASEURL_NJ+"/activity/%s/activityList",areaId);
			break;
		// 活动成员列表接口
		case 8:
			url = String.format(CommonDef.BASEURL_NJ+"/activity/%s/joinActivityList",activityId);
			break;
		case 9:
			url = CommonDef.BASEURL_NJ+"/activity/addActivity";		
			break;
		case 10:
			url = String.format(CommonDef.BASEURL_NJ+"/rating/%s/RatingList",pid);
			break;
		case 11:
			url = String.format(CommonDef.BASEURL_NJ+"/activity/%s/ActivityUserImgList", activityId);
			break;
		case 133:
			url = CommonDef.BASEURL_NJ+"/activity/checkJoinActivity";
			break;
		// 134 and 137 share one endpoint, and only handleData treats their replies differently.
		case 134:
		case 137:
			url = CommonDef.BASEURL_NJ+"/activity/joinActivity";
			break;
		case 135:
			url = String.format(CommonDef.BASEURL_NJ+"/activity/%s/AddActivityUserImg",activityId);
			break;
		case 136:
			url = String.format(CommonDef.BASEURL_NJ+"/activity/%s/ActivityImageDetail",pid);
			// 136 places pid, not activityId, into the /activity/%s path.
			break;
		default:
			break;
		}
		return url;
	}

	@Override
	public String getBody() {
		Map<String, Object> kv = getSendData();
		Log.d("", "getBody");
		// No send data means no body at all, rather than an empty JSON object.
		if (kv == null) {
			return null;
		} else {
			JSONObject obj = new JSONObject();
			// Every value in the send data must be a String. Otherwise the cast below throws
			// ClassCastException, which the JSONException catch does not handle.
			String keys[] = kv.keySet().toArray(new String[0]);
			try {
				switch (getAction()) {
				// Action 6 yields "{}" even when send data is present.
				case 6:
					break;
				default:
					for (String key : keys) {
						obj.put(key, (String) kv.get(key));
					}
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return obj.toString();
		}

	}

	@Override
	public List<NameValuePair> getRequestProperties() {
		// No extra request headers are added for any action.
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		return result;
	}

	@Override
	public Object handleData(String data) {
		Log.d("Lumen",data);
		try {
			// resultcode and resultinfo must be present in every reply. If either is missing,
			// getString throws and the method returns null, even for actions that never use them.
			JSONObject json = new JSONObject(data);	
			String resultcode=json.getString("resultcode");
			String resultinfo=json.getString("resultinfo");	
			switch (getAction()) {
			// Returns a two-element list: index 0 holds the List<ActivitiesModel> and index 1 the
			// List<TypeModel> read from "acitivityTypeArray".
			case 7:
				List<ActivitiesModel> activities = new ArrayList<ActivitiesModel>();
				List<Object> activityList=new ArrayList<Object>();
				JSONArray activiiesJson = json.getJSONArray("activityList");
				for (int i = 0; i < activiiesJson.length(); i++) {
					ActivitiesModel activitiesModel=new ActivitiesModel();
					activitiesModel.setActivityAddress(activiiesJson.getJSONObject(i).getString("activityAddress"));
					activitiesModel.setActivityState(activiiesJson.getJSONObject(i).getString("activityState"));
					activitiesModel.setActivityTime(activiiesJson.getJSONObject(i).getString("activityTime"));
					activitiesModel.setActivityTitle(activiiesJson.getJSONObject(i).getString("activityTitle"));
					activitiesModel.setaId(activiiesJson.getJSONObject(i).getString("aId"));
					activitiesModel.setJoiner(activiiesJson.getJSONObject(i).getString("joiner"));
					activitiesModel.setLiker(activiiesJson.getJSONObject(i).getString("liker"));
					activitiesModel.setMyJoiner(activiiesJson.getJSONObject(i).getString("myJoiner"));
					activitiesModel.setMyLiker(activiiesJson.getJSONObject(i).getString("myLiker"));
					activitiesModel.setShareNum(activiiesJson.getJSONObject(i).getString("shareNum"));
					activitiesModel.setSpendCount(activiiesJson.getJSONObject(i).getString("spendCount"));
					activitiesModel.setStyleId(activiiesJson.getJSONObject(i).getString("styleId"));
					activitiesModel.setActivityType(activiiesJson.getJSONObject(i).getString("activityType"));
					activitiesModel.setActivityContent(activiiesJson.getJSONObject(i).getString("activityContent"));
					activitiesModel.setBeginDate(activiiesJson.getJSONObject(i).getString("beginDate"));
					ActivitiesPosterModel activitiesPosterModel=new ActivitiesPosterModel();
					// With an empty activityPoster array, the activity gets a poster model whose
					// nine image fields are all empty strings. Adding it to the list before
					// filling those fields still works, because the same object is filled in
					// afterwards. continue then skips the branch below.
					if (activiiesJson.getJSONObject(i).getJSONArray("activityPoster").length()<1) {
						activities.add(activitiesModel);
						activitiesPosterModel.setImgPath_Big("");
						activitiesPosterModel.setImgPath_Big_height("");
						activitiesPosterModel.setImgPath_Big_width("");
						activitiesPosterModel.setImgPath_Detail("");
						activitiesPosterModel.setImgPath_Detail_height("");
						activitiesPosterModel.setImgPath_Detail_width("");
						activitiesPosterModel.setImgPath_little("");
						activitiesPosterModel.setImgPath_little_height("");
						activitiesPosterModel.setImgPath_little_width("");
						activitiesModel.setActivitiesPosterModel(activitiesPosterModel);
						continue;
					}
					// Only the first poster is read, and any further entries are ignored.
					JSONObject activitiesPoster=activiiesJson.getJSONObject(i).getJSONArray("activityPoster").getJSONObject(0);
					activitiesPosterModel.setImgPath_Big(activitiesPoster.getString("imgPath_Big"));
					activitiesPosterModel.setImgPath_Big_height(activitiesPoster.getString("imgPath_Big_height"));
					activitiesPosterModel.setImgPath_Big_width(activitiesPoster.getString("imgPath_Big_width"));
					activitiesPosterModel.setImgPath_Detail(activitiesPoster.getString("imgPath_Detail"));
					activitiesPosterModel.setImgPath_Detail_height(activitiesPoster.getString("imgPath_Detail_height"));
					activitiesPosterModel.setImgPath_Detail_width(activitiesPoster.getString("imgPath_Detail_width"));
					activitiesPosterModel.setImgPath_little(activitiesPoster.getString("imgPath_little"));
					activitiesPosterModel.setImgPath_little_height(activitiesPoster.getString("imgPath_little_height"));
					activitiesPosterModel.setImgPath_little_width(activitiesPoster.getString("imgPath_little_width"));
					activitiesModel.setActivitiesPosterModel(activitiesPosterModel);
					activities.add(activitiesModel);
				}
				activityList.add(activities);
				
				List<TypeModel> acitivityTypes=new ArrayList<TypeModel>();
				JSONArray typeJson = json.getJSONArray("acitivityTypeArray");
				for (int i = 0; i < typeJson.length(); i++) {
					TypeModel activitiesTypeModel=new TypeModel();
					activitiesTypeModel.setTypeId(typeJson.getJSONObject(i).getString("typeId"));
					activitiesTypeModel.setTypeName(typeJson.getJSONObject(i).getString("typeName"));
					acitivityTypes.add(activitiesTypeModel);
				}
				activityList.add(acitivityTypes);
				return activityList;
			case 8:
				List<JoinerModel > joiners=new ArrayList<JoinerModel>();
				// Joiners are read from the same "activityList" key that action 7 uses.
				JSONArray joinerJson = json.getJSONArray("activityList");
				for (int i = 0; i < joinerJson.length(); i++) {
					JoinerModel joinerModel=new JoinerModel ();
					joinerModel.setuId(joinerJson.getJSONObject(i).getString("uId"));
					joinerModel.setRealName(joinerJson.getJSONObject(i).getString("RealName"));
					joinerModel.setJoinTime(joinerJson.getJSONObject(i).getString("JoinTime"));
					joiners.add(joinerModel);
				}
				
				return joiners;
			case 9:
				// The add-activity reply is reduced to its result code and info.
				ResultCodeModel codeModel=new ResultCodeModel();
				codeModel.setResultcode(resultcode);
				codeModel.setResultinfo(resultinfo);
				
				return codeModel;
			case 10:
				CommentModel commentModel=new CommentModel();
				List<RatingModel> ratingModels=new ArrayList<RatingModel>();
				commentModel.setPriceLevel(json.getString("priceLevel"));
				commentModel.setRatingCount(json.getString("ratingCount"));
				commentModel.setResultcode(resultcode);
				commentModel.setResultinfo(resultinfo);
				commentModel.setServiceLevel(json.getString("serviceLevel"));
				commentModel.setSpeedLevel(json.getString("speedLevel"));
				commentModel.setStarLevel(json.getString("starLevel"));
				commentModel.setTalkCount(json.getString("talkCount"));
				commentModel.setTotalPage(json.getString("totalPage"));
				// An array key missing here, as in the other cases, throws and makes the whole
				// parse return null.
				JSONArray ratingList = json.getJSONArray("connectRatingList");
				for (int i = 0; i < ratingList.length(); i++) {
					RatingModel ratingModel=new RatingModel();
					ratingModel.setAddTime(ratingList.getJSONObject(i).getString("addTime"));
					ratingModel.setContent(ratingList.getJSONObject(i).getString("content"));
					ratingModel.setId(ratingList.getJSONObject(i).getString("Id"));
					ratingModel.setNickName(ratingList.getJSONObject(i).getString("NickName"));
					ratingModel.setPortrait(ratingList.getJSONObject(i).getString("portrait"));
					ratingModel.setuId(ratingList.getJSONObject(i).getString("uId"));
					ratingModels.add(ratingModel);
				}
				commentModel.setRatingModel(ratingModels);
				
				return commentModel;
			case 11:
				List<ActivityPicModel> activityPicModels=new LinkedList<ActivityPicModel>();
				JSONArray picJson = json.getJSONArray("activityUserImgList");
				for (int i = 0; i < picJson.length(); i++) {
					ActivityPicModel activityPicModel=new ActivityPicModel();
					activityPicModel.setActivityId(picJson.getJSONObject(i).getString("activityId"));
					activityPicModel.setHeight(picJson.getJSONObject(i).getString("imgPath_height"));
					activityPicModel.setpId(picJson.getJSONObject(i).getString("pId"));
					activityPicModel.setUrl(picJson.getJSONObject(i).getString("imgPath"));
					activityPicModel.setWidth(picJson.getJSONObject(i).getString("imgPath_width"));
					// totalCount is read from the top level of the reply and copied into each
					// picture. An empty list never reads it, so it may be absent then.
					activityPicModel.setTotalCount(json.getString("totalCount"));
					activityPicModels.add(activityPicModel);
				}
				return activityPicModels;
			case 133:
				// The check reply is returned as the raw "state" string.
				String state = json.getString("state");
				return state;
			case 134:
				HashMap<String, Object> activityState=new HashMap<String, Object>();
				// Read through ParseJson.parseString with a default, while action 137 uses
				// getString, which throws when "states" is missing.
				activityState.put("state", ParseJson.parseString(json, "states", ""));
				activityState.put("info", resultinfo);
				return activityState;
			case 135:
				// The upload reply's own fields are not inspected: any reply that holds resultcode
				// and resultinfo yields true.
				return true;
			case 136:
				RatingModel ratingModel=new RatingModel();
				ratingModel.setContent(json.getString("content"));
				ratingModel.setuId(json.getString("uId"));
				ratingModel.setPortrait(json.getString("portrait"));
				ratingModel.setActivityUserImg(json.getString("activityUserImg"));
				// The reply's "addedTime" key feeds the model's add time.
				ratingModel.setAddTime(json.getString("addedTime"));
				ratingModel.setNickName(json.getString("nickName"));
				return ratingModel;
			case 137:
				String states=json.getString("states");
				return states;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Also reached for action codes with no case above.
		return null;
	}

	@Override
	public Request.RequestMethod getRequestMethod() {
		// Every action code, listed or not, is sent as POST.
		switch (getAction()) {

		default:
			return Request.RequestMethod.POST;
		}
	}
}
