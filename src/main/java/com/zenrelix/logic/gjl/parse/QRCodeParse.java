/*
 * Turns a JSON reply into a list of history items: only when the top-level "resultcode" is the
 * string "200" does each object in "historyList" become one QRHistoryModel, copied key by key with
 * getString.
 */
package com.zenrelix.logic.gjl.parse;

import com.zenrelix.pojo.gjl.QRHistoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeParse {
	
	
	
	/**
	 * Any JSONException stops parsing and returns what was collected so far, so a missing key in
	 * the third entry yields a list of the first two. A null argument becomes the text "null",
	 * which is not a JSON object, so the list comes back empty.
	 */
	public static ArrayList<QRHistoryModel> parseHistory(Object obj)
	{
		ArrayList<QRHistoryModel> results = new ArrayList<QRHistoryModel>();
		String data = obj+"";
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultCode = jsonObject.getString("resultcode");
			
			if("200".equals(resultCode))
			{
				JSONArray jsonArray1 = jsonObject.getJSONArray("historyList");						
				for(int i=0;i<jsonArray1.length();i++)
				{
					QRHistoryModel model = new QRHistoryModel();
					model.setId(jsonArray1.getJSONObject(i).getString("Id"));
					model.setuId(jsonArray1.getJSONObject(i).getString("uId"));
					model.setType(jsonArray1.getJSONObject(i).getString("type"));
					model.sethId(jsonArray1.getJSONObject(i).getString("hId"));
					model.sethName(jsonArray1.getJSONObject(i).getString("hName"));
					model.setVipPrice(jsonArray1.getJSONObject(i).getString("mallPrice"));
					model.setMarketPrice(jsonArray1.getJSONObject(i).getString("vipPrice"));
					model.setCouponType(jsonArray1.getJSONObject(i).getString("couponType"));
					model.setImgPath(jsonArray1.getJSONObject(i).getString("imgPath"));
					model.setDateArea(jsonArray1.getJSONObject(i).getString("dateArea"));
					
					model.setAddress(jsonArray1.getJSONObject(i).getString("address"));
					model.setIsSelf(jsonArray1.getJSONObject(i).getString("isSelf"));
					model.setState(jsonArray1.getJSONObject(i).getString("state"));
					results.add(model);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
	
	
	
	
	

}
