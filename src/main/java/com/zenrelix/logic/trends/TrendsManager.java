/*
 * Turns each trend action code into an HTTP request and a parsed model: getUrl, getBody,
 * getRequestMethod and handleData all switch on the same getAction() value, so a code has to be
 * handled consistently in each of them. URLs are built from CommonDef.BASEURL_NJ plus the current
 * user's community or user id, or the newsId field set beforehand. Bodies are the send-data map
 * serialised as JSON. Replies are JSON objects whose resultcode and resultinfo are copied into
 * every model, and for actions 3, 4, 5 and 138 the remaining fields are read only when the code is
 * 200.
 */
package com.zenrelix.logic.trends;

import android.util.Log;

import com.easy.component.net.http.HttpManager;
import com.easy.component.net.http.Request;
import com.zenrelix.common.CommonDef;
import com.zenrelix.pojo.CommentModel;
import com.zenrelix.pojo.CommodityModel;
import com.zenrelix.pojo.LocationModel;
import com.zenrelix.pojo.RatingModel;
import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.pojo.TrendsModel;
import com.zenrelix.pojo.trends.TrendListResult;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态消息
 */
public class TrendsManager extends HttpManager {
	   /**
	    * Used only by action 5 to fill the RatingList URL; if it was never set, String.format
	    * writes the text null into the path.
	    */
	   private String newsId;
    /**
     * Returns this so the id can be set inline before send, as getCommentList does.
     */
    public TrendsManager setNewsId(String newsId){
        this.newsId = newsId;
        return this;
    }
	@Override
	public String getUrl() {
		String url = null;
		switch (getAction()) {
		// For example, with a community id of 12 the path ends in /commNews/12/commNewsList.
		case 3:// 获取动态消息列表
			url = String.format(CommonDef.BASEURL_NJ + "/commNews/%s/commNewsList",
			        LifevaleApp.getCurUser().getCid());
			break;
		case 4:// 获取社区信息
			url = String.format(CommonDef.BASEURL_NJ + "/commNews/%s/communityinfo",
			        LifevaleApp.getCurUser().getCid());
			break;
		case 5:// 获取信息评论列表
			url = String.format(CommonDef.BASEURL_NJ + "/rating/%s/RatingList",
			        newsId);
			break;
		case 6:// 获取社区经纬度
			url = String.format(CommonDef.BASEURL_NJ + "/commNews/%s/commLatAndLon",
			        LifevaleApp.getCurUser().getCid());
			break;
		case 15:// 动态收藏
			url = CommonDef.BASEURL_NJ + "/faverites/AddFaverites";
			break;    
		// No placeholder here: the -1 segment is fixed, and the news id is sent in the JSON body
		// instead.
		case 138:
		    url = CommonDef.BASEURL_NJ + "/newpublicInfo/-1/commNewsDetail";
		    break;
		case 14:// 动态转发
			url = String.format(CommonDef.BASEURL_NJ + "/shareIssue/%s/share",
			        LifevaleApp.getCurUser().getUID());
			break; 
		default:
			break;

		}
		return url;
	}

	@Override
	public String getBody() {
		String strContent = null;
		Map<String, Object> map = getSendData();
		Log.d("", "getBody");
		if (map != null) {
			JSONObject jsonObject = new JSONObject();
			switch (getAction()) {
			case 3:
				jsonObject = new JSONObject(map);
				break;
			case 4:
				break;
			case 5:
				jsonObject = new JSONObject(map);
				break;
			case 6:
			    break;
			case 15:
				jsonObject = new JSONObject(map);
				break;
			case 14:
                jsonObject = new JSONObject(map);
                break;
			case 138:
			    jsonObject = new JSONObject(map);
			    break;
			default:
				jsonObject = new JSONObject(map);
				break;
			}

			strContent = jsonObject.toString();
		}
		return strContent;
	}

	@Override
	public List<NameValuePair> getRequestProperties() {
		return null;
	}

	@Override
	public Object handleData(String data) {
		Object result = null;
		Log.d("", "HANDLER DATA");
		try {
			JSONObject jsonObject = new JSONObject(data);
			String code = jsonObject.getString("resultcode");
			String codeinfo = jsonObject.getString("resultinfo");

			switch (getAction()) {
			case 3:// 获取动态消息列表
				TrendListResult loginResult = new TrendListResult();
				loginResult.setResultcode(code);
				loginResult.setResultinfo(codeinfo);
				result = loginResult;
				// Items are read only when resultcode is the string 200; any other code yields a
				// TrendListResult with just code and info and no list set.
				if (code.equals("200")) {
					List<TrendsModel> list = new ArrayList<TrendsModel>();
					JSONArray jsonArray = jsonObject.getJSONArray("newsList");
					// getString throws for a missing key, so a single item lacking, say, favState
					// makes the whole call return null rather than a shorter list.
					for (int i = 0; i < jsonArray.length(); i++) {
						TrendsModel trendsModel = new TrendsModel();
						trendsModel.setCreateTime(jsonArray.getJSONObject(i)
								.getString("createTime"));
						trendsModel.setDescription(jsonArray.getJSONObject(i)
								.getString("description"));
						trendsModel.setDesImage(jsonArray.getJSONObject(i)
								.getString("desImage"));
						trendsModel.setFavCount(jsonArray.getJSONObject(i)
								.getString("favCount"));
						trendsModel.setImgPath_Detail(jsonArray
								.getJSONObject(i)
								.getString("imgPath_Detail"));
						trendsModel.setNewsId(jsonArray.getJSONObject(i)
								.getString("newsId"));
						trendsModel.setNewsKind(jsonArray.getJSONObject(i)
								.getString("newsKind"));
						trendsModel.setNewsKindName(jsonArray.getJSONObject(i)
								.getString("newsKindName"));
						trendsModel.setNewsType(jsonArray.getJSONObject(i)
								.getString("newsType"));
						trendsModel.setRatingCount(jsonArray.getJSONObject(i)
								.getString("ratingCount"));
						// The server's shareNum field is stored as the send-out count.
						trendsModel.setSendOutCount(jsonArray.getJSONObject(i)
								.getString("shareNum"));
						trendsModel.setSouceFrom(jsonArray.getJSONObject(i)
								.getString("souceFrom"));
						trendsModel.setTitle(jsonArray.getJSONObject(i)
								.getString("title"));
						trendsModel.setFavState(jsonArray.getJSONObject(i)
						        .getString("favState"));
						list.add(trendsModel);
					}
					loginResult.setList(list);
					
				}
				break;
			case 4:// 获取社区信息
				CommodityModel commodityModel = new CommodityModel();
				commodityModel.setResultcode(code);
				commodityModel.setResultinfo(codeinfo);
				if (code.equals("200")) {
					JSONArray jsonArray = jsonObject
							.getJSONArray("communityinfo");
					// An empty communityinfo array returns code and info only; otherwise just the
					// first element is read and any further elements are ignored.
					if (jsonArray.length() == 0) {
						return commodityModel;
					}
					commodityModel.setBank(jsonArray.getJSONObject(0)
							.getString("bank"));
					commodityModel.setBuildTime(jsonArray.getJSONObject(0)
							.getString("buildTime"));
					commodityModel
							.setBus(jsonArray.getJSONObject(0).getString("bus"));
					commodityModel.setCommunityAddress(jsonArray
							.getJSONObject(0).getString("communityAddress"));
					commodityModel.setCommunityDevloper(jsonArray
							.getJSONObject(0).getString("communityDevloper"));
					commodityModel.setCommunityManager(jsonArray
							.getJSONObject(0).getString("communityManager"));
					commodityModel
							.setCommunityName(jsonArray.getJSONObject(0)
									.getString("communityName"));
					commodityModel.setCubage(jsonArray.getJSONObject(0)
							.getString("cubage"));
					commodityModel.setFitment(jsonArray.getJSONObject(0)
							.getString("fitment"));
					commodityModel.setHeating(jsonArray.getJSONObject(0)
							.getString("heating"));
					commodityModel.setIntroduce(jsonArray.getJSONObject(0)
							.getString("introduce"));
					commodityModel.setKindergarten(jsonArray.getJSONObject(0)
							.getString("kindergarten"));
					commodityModel.setManagerCost(jsonArray.getJSONObject(0)
							.getString("managerCost"));
					commodityModel.setOther(jsonArray.getJSONObject(0)
							.getString("other"));
					commodityModel.setOverTime(jsonArray.getJSONObject(0)
							.getString("overTime"));
					commodityModel.setParkInfo(jsonArray.getJSONObject(0)
							.getString("parkInfo"));
					commodityModel.setPostOffice(jsonArray.getJSONObject(0)
							.getString("postOffice"));
					commodityModel.setResultcode(code);
					commodityModel.setResultinfo(codeinfo);
					commodityModel.setSchool(jsonArray.getJSONObject(0)
							.getString("school"));
					commodityModel.setType(jsonArray.getJSONObject(0)
							.getString("type"));
					commodityModel.setViresence(jsonArray.getJSONObject(0)
							.getString("viresence"));
					commodityModel.setCommunityNumber(jsonArray
                            .getJSONObject(0)
                            .getString("communityNumber"));
				}
				result = commodityModel;
				break;
			case 5:// 信息评论的列表
				CommentModel commentModel = new CommentModel();
				commentModel.setResultcode(code);
				commentModel.setResultinfo(codeinfo);
				result = commentModel;
				if (code.equals("200")) {
					List<RatingModel> ratingList = new ArrayList<RatingModel>();
					// Summary ratings and paging come from the top level of the reply, while the
					// individual comments come from connectRatingList.
					commentModel.setPriceLevel(jsonObject
							.getString("priceLevel"));
					commentModel.setRatingCount(jsonObject
							.getString("ratingCount"));
					commentModel.setResultcode(code);
					commentModel.setResultinfo(codeinfo);
					commentModel.setServiceLevel(jsonObject
							.getString("serviceLevel"));
					commentModel.setSpeedLevel(jsonObject
							.getString("speedLevel"));
					commentModel.setStarLevel(jsonObject
							.getString("starLevel"));
					commentModel.setTalkCount(jsonObject
							.getString("talkCount"));
					commentModel.setTotalPage(jsonObject
							.getString("totalPage"));

					JSONArray jsonArray = jsonObject
							.getJSONArray("connectRatingList");
					for (int i = 0; i < jsonArray.length(); i++) {
						RatingModel model = new RatingModel();
						model.setAddTime(jsonArray.getJSONObject(i).getString(
								"addTime"));
						model.setContent(jsonArray.getJSONObject(i).getString(
								"content"));
						// Keys are case-sensitive: Id and NickName are capitalised, unlike the
						// other fields.
						model.setId(jsonArray.getJSONObject(i).getString("Id"));
						model.setNickName(jsonArray.getJSONObject(i)
								.getString("NickName"));
						model.setPortrait(jsonArray.getJSONObject(i)
								.getString("portrait"));
						model.setuId(jsonArray.getJSONObject(i).getString(
								"uId"));
						ratingList.add(model);
					}
					commentModel.setRatingModel(ratingList);

				}
				break;
			case 6:
				LocationModel locationMedel = new LocationModel();
				locationMedel.setResultcode(code);
                locationMedel.setResultinfo(codeinfo);
                // Read whatever resultcode says, so a reply without commlatlon, or with an empty
                // array, ends in the catch and yields null; only element 0 is used.
                locationMedel.setLat(jsonObject.getJSONArray("commlatlon")
                        .getJSONObject(0).getString("latitude"));
                locationMedel.setLon(jsonObject.getJSONArray("commlatlon")
                        .getJSONObject(0).getString("longitude"));
				result = locationMedel;
			    break;
			case 15:
				ResultCodeModel reslut = new ResultCodeModel();
				reslut.setResultcode(code);
				reslut.setResultinfo(codeinfo);
				result = reslut;
				// favorState is required: if it is absent the method returns null, even though
				// code and info were already set on the model.
				reslut.setResultTag(jsonObject.getString("favorState"));
				break;
			case 138:
			    TrendListResult trendListResult = new TrendListResult();
			    trendListResult.setResultcode(code);
			    trendListResult.setResultinfo(codeinfo);
			    result = trendListResult;
			    if (code.equals("200")) {
                    List<TrendsModel> list = new ArrayList<TrendsModel>();
                    // Same per-item mapping as action 3 but taken from the newsDetail array, so
                    // detail replies reuse TrendListResult and TrendsModel.
                    JSONArray jsonArray = jsonObject.getJSONArray("newsDetail");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TrendsModel trendsModel = new TrendsModel();
                        trendsModel.setCreateTime(jsonArray.getJSONObject(i)
                                .getString("createTime"));
                        trendsModel.setDescription(jsonArray.getJSONObject(i)
                                .getString("description"));
                        trendsModel.setDesImage(jsonArray.getJSONObject(i)
                                .getString("desImage"));
                        trendsModel.setFavCount(jsonArray.getJSONObject(i)
                                .getString("favCount"));
                        trendsModel.setImgPath_Detail(jsonArray
                                .getJSONObject(i)
                                .getString("imgPath_Detail"));
                        trendsModel.setNewsId(jsonArray.getJSONObject(i)
                                .getString("newsId"));
                        trendsModel.setNewsKind(jsonArray.getJSONObject(i)
                                .getString("newsKind"));
                        trendsModel.setNewsKindName(jsonArray.getJSONObject(i)
                                .getString("newsKindName"));
                        trendsModel.setNewsType(jsonArray.getJSONObject(i)
                                .getString("newsType"));
                        trendsModel.setRatingCount(jsonArray.getJSONObject(i)
                                .getString("ratingCount"));
                        trendsModel.setSendOutCount(jsonArray.getJSONObject(i)
                                .getString("shareNum"));
                        trendsModel.setSouceFrom(jsonArray.getJSONObject(i)
                                .getString("souceFrom"));
                        trendsModel.setTitle(jsonArray.getJSONObject(i)
                                .getString("title"));
                        trendsModel.setFavState(jsonArray.getJSONObject(i)
                                .getString("favState"));
                        list.add(trendsModel);
                    }
                    trendListResult.setList(list);
                }
			    break;
            case 14:
                // A share reply contributes only its code and info.
                ResultCodeModel reslut2 = new ResultCodeModel();
                reslut2.setResultcode(code);
                reslut2.setResultinfo(codeinfo);
                result = reslut2;
                break;
			// An unknown action parses the JSON but returns null.
			default:
				break;
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Request.RequestMethod getRequestMethod() {
		Request.RequestMethod requestMethod = Request.RequestMethod.POST;
		switch (getAction()) {
		case 4:// 获取社区信息
		case 6:// 获取社区经纬度
			requestMethod = Request.RequestMethod.GET;
			break;
		default:
			requestMethod = Request.RequestMethod.POST;
		}
		return requestMethod;
	}

}
