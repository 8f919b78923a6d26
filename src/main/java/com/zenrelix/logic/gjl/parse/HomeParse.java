/*
 * Parses account-related responses: the user's certification status and the welcome-page picture
 * address. On a 200 response, parseCertificateInfo also writes the parsed approval model onto the
 * object returned by LifevaleApp.getCurUser(), so it changes shared app state as well as returning
 * a result. Parse errors are printed and the defaults are returned.
 */
package com.zenrelix.logic.gjl.parse;

import com.zenrelix.pojo.gjl.CertificateInfoModel;
import com.zenrelix.pojo.gjl.UserApproveModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeParse {
	
	
	/**
	 * 解析--读取用户信息返回--(已认证么？)
	 */
	public static CertificateInfoModel parseCertificateInfo(Object data){
		// "resultinfo" is stored before the code check, so non-200 replies still carry their
		// message. If either key is missing, nothing is set and success stays false.
		CertificateInfoModel results = new CertificateInfoModel();
		String jsonString = data + "";  
		JSONObject ob;
		try {
			ob = new JSONObject(jsonString);
			String ResultCode = ob.getString("resultcode");
			String resultInfo = ob.getString("resultinfo");
			
			results.setResultinfo(resultInfo);
			if("200".equals(ResultCode)){
				results.setSuccess(true);
				results.setUserApproveState(ParseJson.parseString(ob, "userApproveState"));
				UserApproveModel userApproveModel = new UserApproveModel();
				userApproveModel.setApprove(false);//默认设置成未认证
				// The nested try stops a missing or empty "userApprove" array from discarding the
				// rest, and the model then stays unapproved. Approval flips to true as soon as
				// element 0 exists, before its fields are read, so a missing field leaves it
				// approved with only the earlier fields filled.
				try {
					JSONArray jsonArray = ob.getJSONArray("userApprove");
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					userApproveModel.setApprove(true);//已认证时设置成true
					userApproveModel.setApplyTime(jsonObject.getString("ApplyTime"));
					userApproveModel.setRealName(jsonObject.getString("RealName"));
					userApproveModel.setRealPicture(jsonObject.getString("RealPicture"));
					userApproveModel.setPhoneNumber(jsonObject.getString("PhoneNumber"));
					userApproveModel.setIdentityNum(jsonObject.getString("IdentityNum"));
					userApproveModel.setAreaCode(jsonObject.getString("AreaCode"));
					userApproveModel.setBuildId(jsonObject.getString("BuildId"));
					userApproveModel.setFloorId(jsonObject.getString("FloorId"));
					userApproveModel.setUnitId(jsonObject.getString("UnitId"));
					userApproveModel.setRoomId(jsonObject.getString("RoomId"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs for every 200 response, replacing the current user's model even with the
				// unapproved default.
				LifevaleApp.getCurUser().setUserApproveModel(userApproveModel);//全局变量的值
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
	/**
	 * 欢迎页图片url
	 */
	public static String parseWelcomeUrl(Object data){
		// Returns "" when the code is not "200" or parsing fails. This method reads "resultCode"
		// with a capital C, unlike the other parsers here.
		String results = "";
		String jsonString = data + "";  
		JSONObject ob;
		try {
			ob = new JSONObject(jsonString);
			String ResultCode = ob.getString("resultCode");
			if("200".equals(ResultCode)){
				results = ob.getString("picUrl");
				if(results == null){
					results = "";
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
}
