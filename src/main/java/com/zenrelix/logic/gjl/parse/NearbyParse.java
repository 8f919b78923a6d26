/*
 * Reads nearby-store server responses: a success check, a list of store categories and a list of
 * store search results. Each method turns its argument into text, parses it with org.json, and
 * reads entries only when "resultcode" is "200". A JSONException is printed, and whatever was
 * built before it is returned.
 */
package com.zenrelix.logic.gjl.parse;

import com.zenrelix.pojo.OviStoreInfo;
import com.zenrelix.pojo.OviStoreTypeInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyParse {
	
	/**
	 * Returns true only when the text parses and "resultcode" equals "200"; every exception is
	 * caught, so malformed input gives false.
	 */
	public static boolean parseState(Object obj) {
		boolean bo = false;
		String data = "" + obj;
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");
			if ("200".equals(resultcode)) {
				bo = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bo;
	}
	

	
	public static ArrayList<OviStoreTypeInfoModel > parseClassList(Object obj) {
		ArrayList<OviStoreTypeInfoModel> reModel = new ArrayList<OviStoreTypeInfoModel>();
		String data = "" + obj;
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");
			// "totalPage" is read before the code check, so a response without it ends in an empty
			// list even on success, and every category carries the same total.
			int totalSize = jsonObject.getInt("totalPage");
			if ("200".equals(resultcode)) {
				JSONArray array = jsonObject.getJSONArray("oviStoreTypeInfo");
				for (int i = 0; i < array.length(); i++) {
					OviStoreTypeInfoModel model = new OviStoreTypeInfoModel();
					model.setTotalSize(totalSize);
					model.setOviTypeId(array.getJSONObject(i).getString("oviTypeId"));
					model.setOviTypeName(array.getJSONObject(i).getString("oviTypeName"));
					reModel.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reModel;
	}
	
	public static List<OviStoreInfo> parseSearch(Object obj) {
		List<OviStoreInfo> reList = new ArrayList<OviStoreInfo>();
		String data = "" + obj;
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");

			if ("200".equals(resultcode)) {
				JSONArray array = jsonObject.getJSONArray("oviStoreInfo");
				// A missing field in element i stops the loop, and stores 0 to i-1 stay in the
				// returned list.
				for (int i = 0; i < array.length(); i++) {
					OviStoreInfo model = new OviStoreInfo();
					model.setOviTypeId(array.getJSONObject(i).getString("oviTypeId"));
					model.setOviTypeName(array.getJSONObject(i).getString("oviTypeName"));
					model.setOviAddress(array.getJSONObject(i).getString("oviAddress"));
					model.setOviId(array.getJSONObject(i).getString("oviId"));
					model.setOviStoreName(array.getJSONObject(i).getString("oviStoreName"));
					model.setOviLongitude(array.getJSONObject(i).getString("oviLongitude"));
					model.setOviLatitude(array.getJSONObject(i).getString("oviLatitude"));
					model.setOviLatitude(array.getJSONObject(i).getString("oviLatitude"));
					model.setStoreUserID(array.getJSONObject(i).getString("storeUserID"));
					reList.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reList;
	}
	
	
}
