/*
 * Turns a JSON response text into a list of life-module type entries, one per element of the
 * response's type array, and leaves the list empty unless "resultcode" is "200".
 */
package com.zenrelix.logic.gjl.parse;

import com.zenrelix.pojo.gjl.LifeModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realse for Life Module<br>
 * 
 */
public class LifeParse {

	/**
	 * 解析生活模块类型列表
	 */
	public static List<LifeModel> parseNewsList(Object obj) {
		List<LifeModel> reList = new ArrayList<LifeModel>();
		// Concatenation turns null into the text "null", which the JSONObject constructor rejects,
		// so a null input yields an empty list rather than an exception.
		String data = "" + obj;
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");
			if ("200".equals(resultcode)) {
				JSONArray array = jsonObject.getJSONArray("modelTypeypeList");
				for (int i = 0; i < array.length(); i++) {
					LifeModel model = new LifeModel();
					model.setTypeId(array.getJSONObject(i).getString("typeId"));
					model.setTypeName(array.getJSONObject(i).getString("typeName"));
					model.setTypeImage(array.getJSONObject(i).getString("typeImage"));
					model.setAndroidRequest(ParseJson.parseString(array.getJSONObject(i), "androidRequest"));
					model.setTypeState(ParseJson.parseString(array.getJSONObject(i), "typeState","1"));
					reList.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reList;
	}
	
	
	
}
