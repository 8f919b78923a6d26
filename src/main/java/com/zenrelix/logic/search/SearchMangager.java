/*
 * Carries out the search request and parses its reply. The caller must first set the user and
 * community ids with setUserID_CommID, then call send with action 200. getUrl places those ids in
 * the path, getBody turns the send-data map into a JSON POST body, and handleData turns the reply
 * into a map with one result model per module type. Every switch here handles only action 200: any
 * other action gets an empty URL and body and a null parse result.
 */
package com.zenrelix.logic.search;

import com.easy.component.net.http.HttpManager;
import com.easy.component.net.http.Request;
import com.zenrelix.common.CommonDef;
import com.zenrelix.pojo.ContactMyContactModel;
import com.zenrelix.pojo.ResultCodeModel;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMangager extends HttpManager {

	/**
	 * If setUserID_CommID is not called first, String.format writes "null" into the URL path.
	 */
	private String userId, CommId;

	/**
	 * Returns this so the call can be chained right after the constructor.
	 */
	public SearchMangager setUserID_CommID(String userId, String CommId) {
		this.userId = userId;
		this.CommId = CommId;
		return this;
	}

	@Override
	public String getUrl() {
		String url = "";
		switch (this.getAction()) {
		case 200:
			// For example, ids "u1" and "c9" give BASEURL_NJ + "/searchInfo/u1/c9/SearchByType".
			url = String.format(CommonDef.BASEURL_NJ
					+ "/searchInfo/%s/%s/SearchByType", userId, CommId);
			break;

		default:
			break;
		}
		return url;
	}

	@Override
	public String getBody() {
		String sendBody = "";
		Map<String, Object> map = this.getSendData();
		switch (this.getAction()) {
		case 200:
			// The whole send-data map becomes one JSON object, for example
			// {"currentPage":"1","pageSize":"10","type":...}.
			JSONObject object = new JSONObject(map);
			sendBody = object.toString();
			break;
		}
		return sendBody;
	}

	@Override
	public Request.RequestMethod getRequestMethod() {

		return Request.RequestMethod.POST;
	}

	@Override
	public Request.ContentType getContentType() {

		return Request.ContentType.JSON;
	}

	@Override
	public List<NameValuePair> getRequestProperties() {

		// No extra request properties are supplied.
		return null;
	}

	@Override
	public Object handleData(String data) {
		String responseStr = data;
		Object object = null;
		switch (this.getAction()) {
		case 200:
			object = praseSearchResult(responseStr);
			break;
		}
		return object;
	}

	/**
	 * Returns a map keyed by moduleType, each value being that module's result model, plus the key
	 * "isempty". If resultcode is not "200", the map comes back empty, with no "isempty" key. If
	 * any JSON read fails, parsing stops, and the map holds only what was added before the
	 * failure.
	 */
	public Object praseSearchResult(String result) {

		ResultCodeModel resultCodeModel = new ResultCodeModel();
		Map<String, Object> map = new HashMap<String, Object>();

		try {
			JSONObject object = new JSONObject(result);
			// A missing resultcode throws here, so the caller gets an empty map.
			resultCodeModel.setResultcode(object.getString("resultcode"));
			if ("200".equals(resultCodeModel.getResultcode())) {

				JSONArray JsonDataArray = object.getJSONArray("moduleList");
				// The flag counts modules, not items. A reply whose only module has an empty list
				// still gets "0".
				if (JsonDataArray.length() == 0) {
					map.put("isempty", "1");
				} else {
					map.put("isempty", "0");
				}

				for (int i = 0; i < JsonDataArray.length(); i++) {
					JSONObject ob = JsonDataArray.getJSONObject(i);

					// Each module object needs moduleType, list, totalPage and totalCount. If one
					// is missing, an exception is thrown and every later module is dropped.
					String moduleType = ob.getString("moduleType");
					JSONArray dataArray = ob.getJSONArray("list");
					// Modules are matched by string equality with the CommonDef constants. An
					// unknown type is skipped silently, and a repeated type replaces the earlier
					// entry in the map.
					if (moduleType.equals(CommonDef.Search_ModelType_NEWS)) {
						SearchNewsResultModel searchResultModel = new SearchNewsResultModel();
						searchResultModel.setTotalPage(ob
								.getString("totalPage"));
						searchResultModel.setModuleType(moduleType);
						searchResultModel.setTotalCount(ob
								.getString("totalCount"));

						List<SearchNewsModle> list = new ArrayList<SearchNewsModle>();
						for (int j = 0; j < dataArray.length(); j++) {
							JSONObject js = dataArray.getJSONObject(j);
							SearchNewsModle searchNewsModle = SearchPrase
									.getIntance().json2SearchNewsModle(js);
							list.add(searchNewsModle);
						}
						searchResultModel.setList(list);
						map.put(moduleType, searchResultModel);

					} else if (moduleType
							.equals(CommonDef.Search_ModelType_ACTIVITY)) {

						SearchActivityResultModel searchResultModel = new SearchActivityResultModel();
						searchResultModel.setTotalPage(ob
								.getString("totalPage"));
						searchResultModel.setModuleType(moduleType);
						searchResultModel.setTotalCount(ob
								.getString("totalCount"));

						List<SearchActivityModel> list = new ArrayList<SearchActivityModel>();
						for (int j = 0; j < dataArray.length(); j++) {
							JSONObject js = dataArray.getJSONObject(j);
							SearchActivityModel searchModle = SearchPrase
									.getIntance()
									.json2SearchActivityModel(js);
							list.add(searchModle);
						}
						searchResultModel.setList(list);
						map.put(moduleType, searchResultModel);

					} else if (moduleType
							.equals(CommonDef.Search_ModelType_MY_CONTACTLIST)) {

						SearchMyContactResultModel searchResultModel = new SearchMyContactResultModel();
						searchResultModel.setTotalPage(ob
								.getString("totalPage"));
						searchResultModel.setModuleType(moduleType);
						searchResultModel.setTotalCount(ob
								.getString("totalCount"));

						List<ContactMyContactModel> list = new ArrayList<ContactMyContactModel>();
						for (int j = 0; j < dataArray.length(); j++) {
							JSONObject js = dataArray.getJSONObject(j);
							ContactMyContactModel searchModle = SearchPrase
									.getIntance().json2MyContactModel(js);
							list.add(searchModle);
						}
						searchResultModel.setList(list);
						map.put(moduleType, searchResultModel);

					} else if (moduleType
							.equals(CommonDef.Search_ModelType_COM_CONTACTLIST)) {

						SearchComContactResultModel searchResultModel = new SearchComContactResultModel();
						searchResultModel.setTotalPage(ob
								.getString("totalPage"));
						searchResultModel.setModuleType(moduleType);
						searchResultModel.setTotalCount(ob
								.getString("totalCount"));

						List<SearchCommContactModel> list = new ArrayList<SearchCommContactModel>();
						for (int j = 0; j < dataArray.length(); j++) {
							JSONObject js = dataArray.getJSONObject(j);
							SearchCommContactModel searchModle = SearchPrase
									.getIntance().json2CommContactModel(js);
							list.add(searchModle);
						}
						searchResultModel.setList(list);
						map.put(moduleType, searchResultModel);

					} else if (moduleType
							.equals(CommonDef.Search_ModelType_TOPIC)) {

						SearchTopicResultModel searchResultModel = new SearchTopicResultModel();
						searchResultModel.setTotalPage(ob
								.getString("totalPage"));
						searchResultModel.setModuleType(moduleType);
						searchResultModel.setTotalCount(ob
								.getString("totalCount"));

						List<SearchTopicModel> list = new ArrayList<SearchTopicModel>();
						for (int j = 0; j < dataArray.length(); j++) {
							JSONObject js = dataArray.getJSONObject(j);
							SearchTopicModel searchModle = SearchPrase
									.getIntance().json2SearchTopicModel(js);
							list.add(searchModle);
						}
						searchResultModel.setList(list);
						map.put(moduleType, searchResultModel);

					} else if (moduleType.equals("5")) {

						SearchCouponResultModel searchResultModel = new SearchCouponResultModel();
						searchResultModel.setTotalPage(ob
								.getString("totalPage"));
						searchResultModel.setModuleType(moduleType);
						searchResultModel.setTotalCount(ob
								.getString("totalCount"));

						List<MyCouponModel> list = new ArrayList<MyCouponModel>();
						for (int j = 0; j < dataArray.length(); j++) {
							JSONObject js = dataArray.getJSONObject(j);
							MyCouponModel searchModle = SearchPrase
									.getIntance().json2MyCouponModel(js);
							list.add(searchModle);
						}
						searchResultModel.setList(list);
						map.put(moduleType, searchResultModel);

					} else if (moduleType
							.equals(CommonDef.Search_ModelType_GROUPPUR)) {

						SearchGroupPurResultModel searchResultModel = new SearchGroupPurResultModel();
						searchResultModel.setTotalPage(ob
								.getString("totalPage"));
						searchResultModel.setModuleType(moduleType);
						searchResultModel.setTotalCount(ob
								.getString("totalCount"));

						List<SearchGroupPurModel> list = new ArrayList<SearchGroupPurModel>();
						for (int j = 0; j < dataArray.length(); j++) {
							JSONObject js = dataArray.getJSONObject(j);
							SearchGroupPurModel searchModle = SearchPrase
									.getIntance().json2SearchGroupPurModel(js);
							list.add(searchModle);
						}
						searchResultModel.setList(list);
						map.put(moduleType, searchResultModel);

					} else if (moduleType
							.equals(CommonDef.Search_ModelType_GOODS)) {

						SearchGoodsResultModle searchResultModel = new SearchGoodsResultModle();
						searchResultModel.setTotalPage(ob
								.getString("totalPage"));
						searchResultModel.setModuleType(moduleType);
						searchResultModel.setTotalCount(ob
								.getString("totalCount"));

						List<SearchGoodsModel> list = new ArrayList<SearchGoodsModel>();
						for (int j = 0; j < dataArray.length(); j++) {
							JSONObject js = dataArray.getJSONObject(j);
							SearchGoodsModel searchModle = SearchPrase
									.getIntance().json2SearchGoodsModel(js);
							list.add(searchModle);
						}
						searchResultModel.setList(list);
						map.put(moduleType, searchResultModel);

					} else if (moduleType
							.equals(CommonDef.Search_ModelType_MEAL)) {

						// Meal results reuse the goods result and item classes but are parsed with
						// json2SearchGroupModel, so callers read them as goods-type entries.
						SearchGoodsResultModle searchResultModel = new SearchGoodsResultModle();
						searchResultModel.setTotalPage(ob
								.getString("totalPage"));
						searchResultModel.setModuleType(moduleType);
						searchResultModel.setTotalCount(ob
								.getString("totalCount"));

						List<SearchGoodsModel> list = new ArrayList<SearchGoodsModel>();
						for (int j = 0; j < dataArray.length(); j++) {
							JSONObject js = dataArray.getJSONObject(j);
							SearchGoodsModel searchModle = SearchPrase
									.getIntance().json2SearchGroupModel(js);
							list.add(searchModle);
						}
						searchResultModel.setList(list);
						map.put(moduleType, searchResultModel);

					} else if (moduleType.equals(CommonDef.Search_ModelType_MER)) {

						SearchMerModelResult searchResultModel = new SearchMerModelResult();
						searchResultModel.setTotalPage(ob
								.getString("totalPage"));
						searchResultModel.setModuleType(moduleType);
						searchResultModel.setTotalCount(ob
								.getString("totalCount"));

						List<SearchMerModel> list = new ArrayList<SearchMerModel>();
						for (int j = 0; j < dataArray.length(); j++) {
							JSONObject js = dataArray.getJSONObject(j);
							SearchMerModel searchModle = SearchPrase
									.getIntance().json2SearchMerModel(js);
							list.add(searchModle);
						}
						searchResultModel.setList(list);
						map.put(moduleType, searchResultModel);

					}
				}
				return map;
			}
		} catch (JSONException e) {
			// The exception is only printed. The caller receives the partly filled map and cannot
			// tell it apart from a short reply.
			e.printStackTrace();
		}
		return map;

	}
}
