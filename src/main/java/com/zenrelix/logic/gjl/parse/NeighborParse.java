/*
 * Builds a person-info model from a friend-profile response. It always copies the code and
 * message, and fills the profile fields only when the code is "200".
 */
package com.zenrelix.logic.gjl.parse;

import com.zenrelix.pojo.gjl.PersonInfoModel;

import org.json.JSONObject;

/**
 * Realse for NeighhborParse<br>
 * 
 */
public class NeighborParse {

	public static PersonInfoModel parseFriendInfo(Object obj) {
		PersonInfoModel reModel = new PersonInfoModel();
		String data = "" + obj;
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");
			String resultinfo = jsonObject.getString("resultinfo");
			reModel.setResultcode(resultcode);
			reModel.setResultinfo(resultinfo);

			if ("200".equals(resultcode)) {
				reModel.setSuccess(true);
				// Success is flagged before this lookup, so a response without "personInfo"
				// returns a successful model with empty profile fields. The helper calls below
				// give "" for each absent field.
				JSONObject pObject = jsonObject.getJSONObject("personInfo");
				
				reModel.setNickName(ParseJson.parseString(pObject, "nickName"));
				reModel.setSex(ParseJson.parseString(pObject, "sex"));
				reModel.setCommName(ParseJson.parseString(pObject, "commName"));
				reModel.setApproveState(ParseJson.parseString(pObject, "approveState"));
				reModel.setImghead(ParseJson.parseString(pObject, "imghead"));
				reModel.setRelationship(ParseJson.parseString(pObject, "relationship"));
				reModel.setSignature(ParseJson.parseString(pObject, "signature"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reModel;
	}
	
	
}
