/*
 * Parses property-service replies: status with page count, task lists, reply threads, staff
 * contacts and chat messages. The assign and report parsers record totalPage, then on "200" pass
 * each item array to jsonArrayTolist, which builds AssignItemModels with nested related-user and
 * image lists. parseReplyList and parseNotifyChatList read the same "replyInfoList" array into
 * different models. Each public method parses the argument's string form, catches JSON failures
 * and returns an empty or partly filled result instead of throwing.
 */
package com.zenrelix.logic.gjl.parse;

import com.zenrelix.pojo.gjl.ChatModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.wuye.AssignItemModel;
import com.zenrelix.pojo.wuye.NewsImgModel;
import com.zenrelix.pojo.wuye.RelationUserModel;
import com.zenrelix.pojo.wuye.WuyeAssignModel;
import com.zenrelix.pojo.wuye.WuyeContactModel;
import com.zenrelix.pojo.wuye.WuyeReplyModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WuyeParse {
	
	/**
	 * resultcode and resultinfo come from getString, while totalPage goes through
	 * ParseJson.parseString and is copied into the generic other field beside them.
	 */
	public static ResultModel parseState(Object obj)
	{
		ResultModel reModel = new ResultModel();		
		String data = obj+"";
		String resultCode;
		String resultInfo;
		String totalpage = "";
		try {
			JSONObject jsonObject = new JSONObject(data);
			resultCode = jsonObject.getString("resultcode");
			resultInfo = jsonObject.getString("resultinfo");
			totalpage = ParseJson.parseString(jsonObject, "totalPage");
			reModel.setResultcode(resultCode);
			reModel.setResultinfo(resultInfo);
			reModel.setOther(totalpage);
			if("200".equals(resultCode))
			{
				reModel.setSuccess(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return reModel;
	}
	
	/**
	 * totalPage is set before the code check, so a non-200 reply still reports its page count
	 * while all three lists stay unset; here propertyInfoList is an object holding entrustList,
	 * chargeList and relationList.
	 */
	public static WuyeAssignModel parseAssignList(Object obj)
	{
		
		WuyeAssignModel wuyeAssignModel = new WuyeAssignModel();
		
		String data = obj+"";
		try {
			JSONObject jsonObject = new JSONObject(data);
			
			String resultCode = jsonObject.getString("resultcode");
			String totalPage = jsonObject.getString("totalPage");
			wuyeAssignModel.setTotalPage(totalPage);					
			if("200".equals(resultCode))
			{
				JSONObject pInfo = jsonObject.getJSONObject("propertyInfoList");
				
				// Each array is converted on its own by jsonArrayTolist, which turns a null array
				// into an empty list.
				JSONArray jsonArray1 = ParseJson.parseArray(pInfo, "entrustList");
				List<AssignItemModel> entrustList = jsonArrayTolist(jsonArray1); 
				wuyeAssignModel.setEntrustList(entrustList);
				
				JSONArray jsonArray2 = ParseJson.parseArray(pInfo, "chargeList");
				List<AssignItemModel> chargeList = jsonArrayTolist(jsonArray2);
				wuyeAssignModel.setChargeList(chargeList);
				
				JSONArray jsonArray3 = ParseJson.parseArray(pInfo, "relationList");
				List<AssignItemModel> relationList = jsonArrayTolist(jsonArray3);
				wuyeAssignModel.setRelationList(relationList);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wuyeAssignModel;
	}
	
	/**
	 * Builds one AssignItemModel per object element and skips elements that are not objects, since
	 * getJSONObject throws and obb stays null. relationUserList and newsImgList each sit in their
	 * own try, so an item missing one is still added with that list unset. For example, three
	 * elements where the second is a number give a two-item list.
	 */
	private static List<AssignItemModel> jsonArrayTolist(JSONArray jsonArray1)
	{
		List<AssignItemModel> list = new ArrayList<AssignItemModel>();
		// Checking for null lets a caller pass an absent array and get an empty list rather than a
		// NullPointerException.
		if(jsonArray1==null)
			return list;		
		
		for(int i=0;i<jsonArray1.length();i++)
		{
			AssignItemModel model = new AssignItemModel();
			JSONObject obb = null;
			try {
				obb = jsonArray1.getJSONObject(i);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(obb==null)
				continue;
			
			model.setPublicNewsId(ParseJson.parseString(obb, "publicNewsId"));
			model.setPublishRealName(ParseJson.parseString(obb, "publishRealName"));
			model.setUserHead(ParseJson.parseString(obb, "userHead"));
			model.setTitle(ParseJson.parseString(obb, "title"));
			model.setContent(ParseJson.parseString(obb, "content"));
			model.setReplyCount(ParseJson.parseString(obb, "replyCount"));
			model.setChargeRealName(ParseJson.parseString(obb, "chargeRealName"));
			model.setTaskState(ParseJson.parseString(obb, "taskState"));
			model.setChargeImgHead(ParseJson.parseString(obb, "chargeImgHead"));
			
			try {
				// Non-object entries inside relationUserList are skipped the same way, so relist
				// can be shorter than the array.
				JSONArray relArray = obb.getJSONArray("relationUserList");
				List<RelationUserModel> relist = new ArrayList<RelationUserModel>();
				for(int j=0;j<relArray.length();j++)
				{
					RelationUserModel remodel = new RelationUserModel();
					JSONObject reobb = null;
					
					try {
						reobb = relArray.getJSONObject(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(reobb==null)
						continue;
					
					remodel.setName(ParseJson.parseString(reobb, "relationRealName"));
					remodel.setHeadUrl(ParseJson.parseString(reobb, "relationImgHead"));
					relist.add(remodel);
					
				}
				model.setRelationUserList(relist);
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			try {
				
				JSONArray newsArray = obb.getJSONArray("newsImgList");
				List<NewsImgModel> newslist = new ArrayList<NewsImgModel>();
				
				for(int k=0;k<newsArray.length();k++)
				{
					NewsImgModel newsModel = new NewsImgModel();
					JSONObject newobb = null;
					
					try {
						newobb = newsArray.getJSONObject(k);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(newobb==null)
						continue;
					
					newsModel.setBigImgUrl(ParseJson.parseString(newobb, "bigImg"));
					newsModel.setSmallImgUrL(ParseJson.parseString(newobb, "smallImg"));
					
					newslist.add(newsModel);
				}
				model.setNewsImgList(newslist);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Both nested blocks catch their own JSONException, so these fields are always reached
			// for an object element.
			model.setAddress(ParseJson.parseString(obb, "address"));
			model.setCreateTime(ParseJson.parseString(obb, "createTime"));
			model.setEndDate(ParseJson.parseString(obb, "endDate"));
			model.setLastNews(ParseJson.parseString(obb, "lastNews"));
			model.setLastTime(ParseJson.parseString(obb, "lastTime"));
			
			list.add(model);
			
		}
		
		return list;
	}
	
	
	/**
	 * Only "200" fills the list; each replyInfoList entry becomes a WuyeReplyModel with sender id,
	 * name and self flag. A non-object entry throws and ends the list at the entries already
	 * added, unlike jsonArrayTolist, which skips it.
	 */
	public static List<WuyeReplyModel> parseReplyList(Object obj)
	{
		List<WuyeReplyModel> relist = new ArrayList<WuyeReplyModel>();
		String data = obj+"";
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultCode = jsonObject.getString("resultcode");
			
			if("200".equals(resultCode))
			{
				JSONArray jsonArray1 = ParseJson.parseArray(jsonObject, "replyInfoList");
				
				for(int i=0;i<jsonArray1.length();i++)
				{
					WuyeReplyModel model = new WuyeReplyModel();					

					JSONObject obb = jsonArray1.getJSONObject(i);
					
					model.setChatId(ParseJson.parseString(obb, "chatId"));
					model.setUserHead(ParseJson.parseString(obb, "userHead"));					
					model.setSendUid(ParseJson.parseString(obb, "sendUid"));					
					model.setSendContent(ParseJson.parseString(obb, "sendContent"));
					model.setSendTime(ParseJson.parseString(obb, "sendTime"));
					model.setRealName(ParseJson.parseString(obb, "realName"));
					model.setIsSelf(ParseJson.parseString(obb, "isSelf"));
					
					relist.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return relist;
	}
	
	/**
	 * Maps each propertyUserList entry to a contact with id, name, head image and phone; a
	 * JSONException returns the contacts read so far.
	 */
	public static List<WuyeContactModel> parseWuyePersonList(Object obj)
	{
		List<WuyeContactModel> relist = new ArrayList<WuyeContactModel>();
		String data = obj+"";
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultCode = jsonObject.getString("resultcode");
			if("200".equals(resultCode))
			{
				JSONArray jsonArray1 = ParseJson.parseArray(jsonObject, "propertyUserList");
				
				for(int i=0;i<jsonArray1.length();i++)
				{
					WuyeContactModel model = new WuyeContactModel();					

					JSONObject obb = jsonArray1.getJSONObject(i);
					
					model.setUserId(ParseJson.parseString(obb, "userId"));
					model.setRealName(ParseJson.parseString(obb, "realName"));
					model.setUserHead(ParseJson.parseString(obb, "userHead"));					
					model.setPhoneNumber(ParseJson.parseString(obb, "phoneNumber"));					
					
					relist.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return relist;
	}
	
	
	/**
	 * Same flow as parseAssignList, but here propertyInfoList is itself the item array and only
	 * relationList is filled, leaving the entrust and charge lists unset.
	 */
	public static WuyeAssignModel parseReportList(Object obj)
	{
		
		WuyeAssignModel wuyeAssignModel = new WuyeAssignModel();
		
		String data = obj+"";
		try {
			JSONObject jsonObject = new JSONObject(data);
			
			String resultCode = jsonObject.getString("resultcode");
			String totalPage = jsonObject.getString("totalPage");
			wuyeAssignModel.setTotalPage(totalPage);					
			if("200".equals(resultCode))
			{				
				JSONArray jsonArray3 = ParseJson.parseArray(jsonObject, "propertyInfoList");				
				List<AssignItemModel> relationList = jsonArrayTolist(jsonArray3);
				wuyeAssignModel.setRelationList(relationList);
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wuyeAssignModel;
	}
	
	
	
	/**
	 * Reads the same replyInfoList as parseReplyList but into ChatModel, keeping chat id, head
	 * image, content, time and self flag and leaving out the sender id and real name.
	 */
	public static List<ChatModel> parseNotifyChatList(Object obj)
	{		
		List<ChatModel> chatList = new ArrayList<ChatModel>();
		String data = obj+"";
		try {
			JSONObject jsonObject = new JSONObject(data);			
			String resultCode = jsonObject.getString("resultcode");
			if("200".equals(resultCode))
			{
				JSONArray jsonArray = ParseJson.parseArray(jsonObject, "replyInfoList");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obb = jsonArray.getJSONObject(i);
					ChatModel model = new ChatModel();
					
					model.setMsgID(ParseJson.parseString(obb, "chatId"));
					model.setHeadUrl(ParseJson.parseString(obb, "userHead"));
					model.setContent(ParseJson.parseString(obb, "sendContent"));
					model.setTime(ParseJson.parseString(obb, "sendTime"));	
					model.setIsself(ParseJson.parseString(obb, "isSelf"));
					
					chatList.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return chatList;
	}

	
	

}
