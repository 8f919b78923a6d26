/*
 * Reduces store replies to results: parseState only reports whether "resultcode" is "200", while
 * parseStoreDetail fills a StoreInfoModel from a reply keyed by "errorCode" and "errorMsg", with
 * the details nested under "msg".
 */
package com.zenrelix.logic.gjl.parse;

import com.zenrelix.pojo.gjl.StoreInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreParse {

	/**
	 * Catching every Exception means unparseable text, a null argument or a missing "resultcode"
	 * all return false.
	 */
	public static boolean parseState(Object obj)
	{
		
		boolean bo=false;
		
		
		String data = obj+"";
		String resultCode;
		try {
			JSONObject jsonObject = new JSONObject(data);
			resultCode = jsonObject.getString("resultcode");
			
			if("200".equals(resultCode))
			{
				bo=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return bo;
	}
	
	public static StoreInfoModel parseStoreDetail(Object obj)
	{
		StoreInfoModel results = new StoreInfoModel();
		String data = obj+"";
		try {
			JSONObject jsonObject = new JSONObject(data);
			// errorCode and errorMsg must both be present; if either is absent the model is
			// returned with nothing set by this method.
			String resultCode = jsonObject.getString("errorCode");
			String resultInfo = jsonObject.getString("errorMsg");
			String favorState = ParseJson.parseString(jsonObject, "favorState");
			
			// the result code field carries the store's favorite state
			results.setResultcode(favorState);
			results.setResultinfo(resultInfo);				
			
			if("200".equals(resultCode))
			{
				// Success is marked before the nested reads, so a JSONException inside "msg" still
				// returns success true with only the fields set before the failing key.
				results.setSuccess(true);
				JSONObject jsonArray1 = jsonObject.getJSONObject("msg");						
				
				// Only the first image is used; an empty imagesURLArray throws and skips the
				// remaining fields.
				results.setImageurl(jsonArray1.getJSONArray("imagesURLArray").getJSONObject(0).getString("imageurl"));
				results.setBusinessState(jsonArray1.getJSONObject("storeGeneralInfo").getString("businessState"));
				results.setStoreAuthentication(jsonArray1.getJSONObject("storeGeneralInfo").getString("storeAuthentication"));
				results.setBusinessTime(jsonArray1.getJSONObject("storeGeneralInfo").getString("businessTime"));
				results.setStoreAddress(jsonArray1.getJSONObject("storeGeneralInfo").getString("storeAddress"));
				results.setSpecialInfo(jsonArray1.getJSONObject("storeIntroduceInfo").getString("descriptionInfo"));
				results.setStoreTransport(jsonArray1.getString("storeTransport"));
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	
}
