/*
 * Turns JSON response text for the home-service feature into model objects: status results, a
 * two-level category tree, a list of service entries, and the main-page categories. Each method
 * turns its argument into a string, parses it with org.json, and reads the payload only when
 * "resultcode" equals "200". JSON errors are printed rather than thrown, and the method returns
 * whatever it had built: an unset ResultModel, a possibly partial list, or a model with empty
 * lists. Individual fields go through ParseJson.parseString, while structural keys use getString
 * or getJSONArray and end the parse when absent.
 */
package com.zenrelix.logic.gjl.parse;

import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.homemaking.FirstTypeModel;
import com.zenrelix.pojo.homemaking.HomeMainModel;
import com.zenrelix.pojo.homemaking.HouseInfoModel;
import com.zenrelix.pojo.homemaking.SecondTypeModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家政服务解析
 *
 */
public class HomeMakingParse {
	
	/**
	 * Both keys are read before any setter runs, so a missing "resultcode" or "resultinfo" leaves
	 * the model completely unset. Success becomes true only for the exact string "200". A null
	 * argument becomes the text "null", which does not parse as an object and lands in the catch.
	 */
	public static ResultModel parseState(Object data){
		ResultModel reModel = new ResultModel();
		String jsonString = data + "";
		try {
			JSONObject json = new JSONObject(jsonString);
			String resultcode = json.getString("resultcode");
			String resultinfo = json.getString("resultinfo");
			reModel.setResultcode(resultcode);
			reModel.setResultinfo(resultinfo);
			if("200".equals(resultcode)){
				reModel.setSuccess(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reModel;
	}
	/**
	 * Same steps as parseState, but "totalPage" is also required and is stored through setOther as
	 * a string. If that key is absent, nothing at all is set, even when the code and info are
	 * present.
	 */
	public static ResultModel parseState_total(Object data){
		ResultModel reModel = new ResultModel();
		String jsonString = data + "";
		try {
			JSONObject json = new JSONObject(jsonString);
			String resultcode = json.getString("resultcode");
			String resultinfo = json.getString("resultinfo");
			String totalPage = json.getString("totalPage");
			reModel.setResultcode(resultcode);
			reModel.setResultinfo(resultinfo);
			reModel.setOther(totalPage);
			if("200".equals(resultcode)){
				reModel.setSuccess(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return reModel;
	}
	/**
	 * 家政服务 分类
	 */
	public static List<FirstTypeModel> parseTypeList(Object data){
		// Builds one FirstTypeModel per entry of "houseTypeInfo". Each model gets a second-level
		// list that starts with a synthetic "全部" entry of id "-1", followed by the server's
		// entries; for example, two server subtypes give a list of three. A JSON error partway
		// through stops parsing but keeps the models already added.
		List<FirstTypeModel> results = new ArrayList<FirstTypeModel>();
		String jsonString = data + "";  
		JSONObject ob;
		try {
			ob = new JSONObject(jsonString);
			String ResultCode = ob.getString("resultcode");
			if("200".equals(ResultCode)){
				JSONArray ja = ob.getJSONArray("houseTypeInfo");
				for (int j= 0; j < ja.length(); j++) {
					FirstTypeModel model = new FirstTypeModel();
					JSONObject obb = ja.getJSONObject(j);
					model.setFirstId(ParseJson.parseString(obb, "firstId"));
					model.setFirstName(ParseJson.parseString(obb, "firstName"));
					model.setImgName(ParseJson.parseString(obb, "imgName"));
					
					JSONArray obbA = obb.getJSONArray("secondTypeInfo");
					List<SecondTypeModel> mList = new ArrayList<SecondTypeModel>();
					
					// The "-1" entry is added before the loop, so it is always first, even when
					// "secondTypeInfo" is empty.
					SecondTypeModel m_all = new SecondTypeModel();
					m_all.setId("-1");
					m_all.setName("全部");
					mList.add(m_all);
					
					for (int k = 0; k < obbA.length(); k++) {
						SecondTypeModel m2 = new SecondTypeModel();
						JSONObject obb2 = obbA.getJSONObject(k);
						m2.setId(ParseJson.parseString(obb2, "secondId"));
						m2.setName(ParseJson.parseString(obb2, "secondName"));
						mList.add(m2);
					}
					model.setSecondTypeInfo(mList);
					results.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
	/**
	 * 家政服务 
	 */
	public static List<HouseInfoModel> parseHomeMakingList(Object data){
		// Creates one HouseInfoModel per "houseInfo" entry, reading each field through
		// ParseJson.parseString. If a 200 response has no "houseInfo" array, or an element is not
		// an object, parsing ends and the entries collected so far are returned.
		List<HouseInfoModel> results = new ArrayList<HouseInfoModel>();
		String jsonString = data + "";  
		JSONObject ob;
		try {
			ob = new JSONObject(jsonString);
			String ResultCode = ob.getString("resultcode");
			if("200".equals(ResultCode)){
				JSONArray ja = ob.getJSONArray("houseInfo");
				for (int j= 0; j < ja.length(); j++) {
					HouseInfoModel model = new HouseInfoModel();
					JSONObject obb = ja.getJSONObject(j);
					model.setId(ParseJson.parseString(obb, "id"));
					model.setSecondId(ParseJson.parseString(obb, "secondId"));
					model.setSecondName(ParseJson.parseString(obb, "secondName"));
					model.setTitle(ParseJson.parseString(obb, "title"));
					model.setCompany(ParseJson.parseString(obb, "company"));
					model.setContent(ParseJson.parseString(obb, "content"));
					model.setServices(ParseJson.parseString(obb, "services"));
					model.setScope(ParseJson.parseString(obb, "scope"));
					model.setContact(ParseJson.parseString(obb, "contact"));
					model.setAddress(ParseJson.parseString(obb, "address"));
					model.setCoordinates(ParseJson.parseString(obb, "coordinates"));
					model.setBusiness_tm(ParseJson.parseString(obb, "business_tm"));
					model.setQq(ParseJson.parseString(obb, "qq"));
					model.setTelphone(ParseJson.parseString(obb, "telphone"));
					model.setTelphone_othe(ParseJson.parseString(obb, "telphone_other"));
					model.setWebsite(ParseJson.parseString(obb, "website"));
					model.setIsAuth(ParseJson.parseString(obb, "isAuth"));
					model.setIsSend(ParseJson.parseString(obb, "isSend"));
					model.setIsPreferential(ParseJson.parseString(obb, "isPreferential"));
					model.setCity(ParseJson.parseString(obb, "city"));
					model.setCreate_tm(ParseJson.parseString(obb, "create_tm"));
					results.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
	
	
	/**
	 * 家政服务 主页
	 */
	public static HomeMainModel parseHomeMakingMain(Object data){
		HomeMainModel results = new HomeMainModel();
		List<SecondTypeModel> serviceInfo = new ArrayList<SecondTypeModel>() ;
		List<FirstTypeModel> houseCategory = new ArrayList<FirstTypeModel>();
		List<SecondTypeModel> groupCategory = new ArrayList<SecondTypeModel>();
		// The lists are attached before parsing, so callers always get non-null lists, even on
		// failure. houseCategory and groupCategory are filled below; serviceInfo is not.
		results.setGroupCategory(groupCategory);
		results.setHouseCategory(houseCategory);
		results.setServiceInfo(serviceInfo);
		
		String jsonString = data + "";  
		JSONObject ob;
		try {
			ob = new JSONObject(jsonString);
			String ResultCode = ob.getString("resultcode");
			
			if("200".equals(ResultCode)){
				//分类
				 JSONArray ja2 = ob.getJSONArray("houseCategory");
				 // Unlike parseTypeList, the second-level lists here get no "全部" entry; each
				 // category keeps only the server's subtypes.
				 for (int i = 0; i < ja2.length(); i++) {
					 FirstTypeModel model = new FirstTypeModel();
					 List<SecondTypeModel> secondTypeInfo = new ArrayList<SecondTypeModel>();
					 JSONObject obb = ja2.getJSONObject(i);
					 model.setFirstId(ParseJson.parseString(obb, "firstId"));
					 model.setFirstName(ParseJson.parseString(obb, "firstName"));
					 model.setImgName(ParseJson.parseString(obb, "imgName"));
					 JSONArray ja20 = obb.getJSONArray("secondTypeInfo");
					 for (int j = 0; j < ja20.length() ; j++) {
					  SecondTypeModel mod = new SecondTypeModel();
					  JSONObject jsonObject20 = ja20.getJSONObject(j);
					  mod.setId(ParseJson.parseString(jsonObject20, "secondId"));
					  mod.setName(ParseJson.parseString(jsonObject20, "secondName"));
					  secondTypeInfo.add(mod);
					}
					 model.setSecondTypeInfo(secondTypeInfo);

					 houseCategory.add(model);
				}
				 //组合分类
				 JSONArray ja3 = ob.getJSONArray("groupCategory");
				 // "groupCategory" is read only after every house category has parsed. An error
				 // inside "houseCategory" therefore leaves groupCategory empty, while
				 // houseCategory keeps its completed entries.
				 for (int i = 0; i < ja3.length(); i++) {
					 SecondTypeModel mod = new SecondTypeModel();
					 // ja3.getJSONObject(i) is looked up once per field; both calls return the
					 // same element.
					 mod.setId(ParseJson.parseString(ja3.getJSONObject(i), "secondId"));
					 mod.setName(ParseJson.parseString(ja3.getJSONObject(i), "secondName"));
					 groupCategory.add(mod);
				 }
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return results;
	}
}
