/*
 * Reads rating replies. Both methods parse the argument's string form as a JSON object and, only
 * when "resultcode" is "200", map each entry of "connectRatingList" to an HKRemarkedModel;
 * parseContactRemarkList also returns the four level values beside that list in a map.
 */
package com.zenrelix.logic.gjl.parse;

import com.zenrelix.pojo.HKRemarkedModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemarkParse {
	
	
	
	/**
	 * A non-200 code or unparseable text gives an empty list, and a JSONException mid-loop gives
	 * the items gathered before it.
	 */
	public static ArrayList<HKRemarkedModel> parseRemarkList(Object obj)
	{
		ArrayList<HKRemarkedModel> results = new ArrayList<HKRemarkedModel>();
		String data = obj+"";
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultCode = jsonObject.getString("resultcode");
			
			if("200".equals(resultCode))
			{
				JSONArray jsonArray1 = jsonObject.getJSONArray("connectRatingList");						
				for(int i=0;i<jsonArray1.length();i++)
				{
					HKRemarkedModel model = new HKRemarkedModel();					
					model.setId(jsonArray1.getJSONObject(i).getString("Id"));
					model.setOwner(jsonArray1.getJSONObject(i).getString("NickName"));
					model.setCommenttime(jsonArray1.getJSONObject(i).getString("addTime"));
					model.setComment(jsonArray1.getJSONObject(i).getString("content"));					
					model.setImg(jsonArray1.getJSONObject(i).getString("portrait"));
					// talkCount is read from the top-level object, not the entry, so every model
					// in the list carries the same total.
					model.setTotalNum(ParseJson.parseString(jsonObject, "talkCount"));
					
					results.add(model);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
	
	
	/**
	 * The map always gets a "list" key because it is put after the catch; that list is empty
	 * whenever parsing fails before the loop.
	 */
	public static HashMap<String,Object> parseContactRemarkList(Object obj)
	{
		ArrayList<HKRemarkedModel> results = new ArrayList<HKRemarkedModel>();
		HashMap<String,Object> hash = new HashMap<String,Object>();
		String data = obj+"";
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultCode = jsonObject.getString("resultcode");

			// The levels are stored before the code check, so they appear even for a non-200
			// reply; if one is missing, get throws and the later levels and every list item are
			// skipped.
			hash.put("starLevel", jsonObject.get("starLevel"));
			hash.put("speedLevel", jsonObject.get("speedLevel"));
			hash.put("priceLevel", jsonObject.get("priceLevel"));
			hash.put("serviceLevel", jsonObject.get("serviceLevel"));
			
			
			if("200".equals(resultCode))
			{
				JSONArray jsonArray1 = jsonObject.getJSONArray("connectRatingList");						
				for(int i=0;i<jsonArray1.length();i++)
				{
					HKRemarkedModel model = new HKRemarkedModel();	
					
					model.setId(jsonArray1.getJSONObject(i).getString("Id"));
					model.setOwner(jsonArray1.getJSONObject(i).getString("NickName"));
					model.setCommenttime(jsonArray1.getJSONObject(i).getString("addTime"));
					model.setComment(jsonArray1.getJSONObject(i).getString("content"));					
					model.setImg(jsonArray1.getJSONObject(i).getString("portrait"));
					model.setTotalNum(ParseJson.parseString(jsonObject, "talkCount"));
					
					results.add(model);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hash.put("list", results);
		
		return hash;
	}

}
