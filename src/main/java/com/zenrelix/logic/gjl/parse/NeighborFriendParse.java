/*
 * Parses neighbor-friend responses: status checks, the friend, member and blacklist groups, a
 * paged user list, chat histories and friend applications. Each method stringifies its argument,
 * parses it with org.json and reads data only when "resultcode" is "200". Failures are printed and
 * swallowed, so callers always get a value: -1, false, an empty or partly filled list, or a model
 * with defaults. The three chat-style parsers reverse the server array so its last element comes
 * first.
 */
package com.zenrelix.logic.gjl.parse;

import com.zenrelix.pojo.gjl.ChatModel;
import com.zenrelix.pojo.gjl.NeighborFriendApplyModel;
import com.zenrelix.pojo.gjl.NeighborFriendsModel;
import com.zenrelix.pojo.gjl.ResultModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realse for NeighborFriendParse<br>
 * 
 */
public class NeighborFriendParse {
	
	private static String TAG = "NeighborFriendParse";

	/**
	 * Yields the integer "type" on success and -1 otherwise; every Exception is caught, so a
	 * missing or non-numeric "type" also gives -1.
	 */
	public static int parseReblack(Object obj) {
		int reblack = -1;
		String data = "" + obj;
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");
			if ("200".equals(resultcode)) {
				reblack = jsonObject.getInt("type");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reblack;
	}
	
	/**
	 * True only for a parsable object whose "resultcode" is "200".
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
	
	/**
	 * The model's code comes from the optional "state" key (empty when absent), while the success
	 * flag follows "resultcode". A missing "resultcode" or "resultinfo" throws before either
	 * setter runs, so the model keeps its defaults.
	 */
	public static ResultModel parseStateModel(Object obj) {
		ResultModel bo = new ResultModel();
		String data = "" + obj;
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");
			String resultinfo = jsonObject.getString("resultinfo");
			String state = ParseJson.parseString(jsonObject,"state");
			bo.setResultcode(state);
			bo.setResultinfo(resultinfo);
			
			if ("200".equals(resultcode)) {
				bo.setSuccess(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bo;
	}
	
	

	
	/**
	 * Returns exactly three lists in fixed order: friends at index 0, "menbers" at index 1 and the
	 * blacklist at index 2. They are appended after the try block, so callers can index all three
	 * even when parsing fails.
	 */
	public static ArrayList<ArrayList<NeighborFriendsModel>> parseFriends(Object obj) {
		ArrayList<ArrayList<NeighborFriendsModel>> groups = new ArrayList<ArrayList<NeighborFriendsModel>>();
		ArrayList<NeighborFriendsModel> lstData1 = new ArrayList<NeighborFriendsModel>();//我的好友
		ArrayList<NeighborFriendsModel> lstData2 = new ArrayList<NeighborFriendsModel>();
		ArrayList<NeighborFriendsModel> lstData3 = new ArrayList<NeighborFriendsModel>();//黑名单
		String data = "" + obj;
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");
			if ("200".equals(resultcode)) {
				// Each group key is optional. Its value is read as text and parsed again as an
				// object holding a "userInfo" array, so an absent key just leaves that group
				// empty.
				if (jsonObject.has("friends")) {
					JSONArray array = new JSONObject(jsonObject.getString("friends")).getJSONArray("userInfo");
					for (int i = 0; i < array.length(); i++) {
						NeighborFriendsModel model = new NeighborFriendsModel();
						model.setUserid(array.getJSONObject(i).getString("userid"));
						model.setUserName(array.getJSONObject(i).getString("userName"));
						model.setRealname(array.getJSONObject(i).getString("realname"));
						model.setSignature(array.getJSONObject(i).getString("signature"));
						model.setSex(array.getJSONObject(i).getString("sex"));
						model.setAddress(array.getJSONObject(i).getString("address"));
						model.setPhoneNum(array.getJSONObject(i).getString("phoneNum"));
						model.setSignature(array.getJSONObject(i).getString("signature"));
						model.setEmail(array.getJSONObject(i).getString("email"));
						model.setPortrait(array.getJSONObject(i).getString("portrait"));
						lstData1.add(model);
						
					}
				} 
				// If a JSONException hits this group, this loop and the later groups stop, but
				// earlier groups keep their entries.
				if (jsonObject.has("menbers")) {
					
					
					JSONArray array2 = new JSONObject(jsonObject.getString("menbers")).getJSONArray("userInfo");
					for (int i = 0; i < array2.length(); i++) {
						NeighborFriendsModel model = new NeighborFriendsModel();
						model.setUserid(array2.getJSONObject(i).getString("userid"));
						model.setUserName(array2.getJSONObject(i).getString("userName"));
						model.setRealname(array2.getJSONObject(i).getString("realname"));
						model.setSignature(array2.getJSONObject(i).getString("signature"));
						model.setSex(array2.getJSONObject(i).getString("sex"));
						model.setAddress(array2.getJSONObject(i).getString("address"));
						model.setPhoneNum(array2.getJSONObject(i).getString("phoneNum"));
						model.setSignature(array2.getJSONObject(i).getString("signature"));
						model.setEmail(array2.getJSONObject(i).getString("email"));
						model.setPortrait(array2.getJSONObject(i).getString("portrait"));
						lstData2.add(model);
					}
					
				} 
				// Blacklisted users are read with the same fields as friends and members.
				if (jsonObject.has("blackmembers")) {
					
					
					JSONArray array3 = new JSONObject(jsonObject.getString("blackmembers")).getJSONArray("userInfo");
					for (int i = 0; i < array3.length(); i++) {
						NeighborFriendsModel model = new NeighborFriendsModel();
						model.setUserid(array3.getJSONObject(i).getString("userid"));
						model.setUserName(array3.getJSONObject(i).getString("userName"));
						model.setRealname(array3.getJSONObject(i).getString("realname"));
						model.setSignature(array3.getJSONObject(i).getString("signature"));
						model.setSex(array3.getJSONObject(i).getString("sex"));
						model.setAddress(array3.getJSONObject(i).getString("address"));
						model.setPhoneNum(array3.getJSONObject(i).getString("phoneNum"));
						model.setSignature(array3.getJSONObject(i).getString("signature"));
						model.setEmail(array3.getJSONObject(i).getString("email"));
						model.setPortrait(array3.getJSONObject(i).getString("portrait"));
						lstData3.add(model);
					}
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		groups.add(lstData1);
		groups.add(lstData2);
		groups.add(lstData3);
		return groups;
	}
	
	/**
	 * Uses the same element mapping as the groups above, but here the "userInfo" array sits
	 * directly on the response object.
	 */
	public static List<NeighborFriendsModel> parseFriendsPage(Object obj) {
		List<NeighborFriendsModel> lstData = new ArrayList<NeighborFriendsModel>();
		String data = "" + obj;
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");
			if ("200".equals(resultcode)) {
				// A successful response without "userInfo" throws here and gives an empty list.
				JSONArray array = jsonObject.getJSONArray("userInfo");
				for (int i = 0; i < array.length(); i++) {
					NeighborFriendsModel model = new NeighborFriendsModel();
					model.setUserid(array.getJSONObject(i).getString("userid"));
					model.setUserName(array.getJSONObject(i).getString("userName"));
					model.setRealname(array.getJSONObject(i).getString("realname"));
					model.setSignature(array.getJSONObject(i).getString("signature"));
					model.setSex(array.getJSONObject(i).getString("sex"));
					model.setAddress(array.getJSONObject(i).getString("address"));
					model.setPhoneNum(array.getJSONObject(i).getString("phoneNum"));
					model.setSignature(array.getJSONObject(i).getString("signature"));
					model.setEmail(array.getJSONObject(i).getString("email"));
					model.setPortrait(array.getJSONObject(i).getString("portrait"));
					
					lstData.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lstData;
	}
	
	
	
	public static ArrayList<ChatModel> parseChatRecords(Object obj) {
		ArrayList<ChatModel> lstData = new ArrayList<ChatModel>();
		String data = "" + obj;
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");
			if ("200".equals(resultcode)) {
				JSONArray array = jsonObject.getJSONArray("msg");
				// Walks the array backwards, so messages [a, b, c] come out as [c, b, a]. A
				// failure at some index keeps the messages already taken from the end of the
				// array.
				for (int i = array.length()-1; i >=0; i--) {
					ChatModel model = new ChatModel();
					// Every field is required; a missing key such as "headUrl" ends parsing at
					// that element.
					model.setMsgID(array.getJSONObject(i).getString("MsgID"));
					model.setContent(array.getJSONObject(i).getString("Content"));
					model.setTime(array.getJSONObject(i).getString("Time"));
					model.setFrom(array.getJSONObject(i).getString("from"));
					model.setHeadUrl(array.getJSONObject(i).getString("headUrl"));
					model.setIsself(array.getJSONObject(i).getString("Isself"));
					lstData.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lstData;
	}
	
	/**
	 * Reuses the chat-record payload shape: "from" becomes the module name, "Isself" the sender
	 * id, "headUrl" the portrait, "Content" the content and "Time" the creation time, again in
	 * reverse array order.
	 */
	public static ArrayList<NeighborFriendApplyModel> parseApplyTalk(Object obj) {
		ArrayList<NeighborFriendApplyModel> lstData = new ArrayList<NeighborFriendApplyModel>();
		String data = "" + obj;
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");
			if ("200".equals(resultcode)) {
				JSONArray array = jsonObject.getJSONArray("msg");
				for (int i = array.length()-1; i >=0; i--) {
					NeighborFriendApplyModel model = new NeighborFriendApplyModel();
					model.setModuleName(array.getJSONObject(i).getString("from"));
					model.setSendUid(array.getJSONObject(i).getString("Isself"));
					model.setPortrait(array.getJSONObject(i).getString("headUrl"));
					model.setMContent(array.getJSONObject(i).getString("Content"));
					model.setCreateTime(array.getJSONObject(i).getString("Time"));
					lstData.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lstData;
	}
	
	//管理员单聊消息处理
	public static ArrayList<ChatModel> parseAdminChatRecords(Object obj) {
		ArrayList<ChatModel> lstData = new ArrayList<ChatModel>();
		String data = "" + obj;
		try {
			JSONObject jsonObject = new JSONObject(data);
			// Read through the lenient helper, so a missing "resultcode" gives an empty string and
			// an empty list instead of an exception.
			String resultcode = ParseJson.parseString(jsonObject, "resultcode");
			if ("200".equals(resultcode)) {
				// Unlike the other chat parser, records come from "chatList", with the time taken
				// from "CreateTime" and the sender from "RealName".
				JSONArray array = jsonObject.getJSONArray("chatList");
				for (int i = array.length()-1; i >=0; i--) {
					ChatModel model = new ChatModel();
					model.setMsgID(array.getJSONObject(i).getString("MsgID"));
					model.setContent(array.getJSONObject(i).getString("Content"));
					model.setTime(array.getJSONObject(i).getString("CreateTime"));
					model.setFrom(array.getJSONObject(i).getString("RealName"));
					model.setHeadUrl(array.getJSONObject(i).getString("headUrl"));
					model.setIsself(array.getJSONObject(i).getString("Isself"));
					lstData.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lstData;
	}
}
