/*
 * Builds one HTTP request for the base HttpManager from an action code. The code decides GET or
 * POST, the body format, and whether form files and fields come from this object's setters. The
 * content type is always JSON. handleData wraps the raw reply string in a MsgObjBean that carries
 * the owner given to the constructor and the action, so receivers can tell replies apart. GjlLogic
 * creates one instance per request, holding one URL and owner.
 */
package com.zenrelix.logic.gjl.base;

import com.easy.component.net.http.HttpManager;
import com.easy.component.net.http.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GjlManager extends HttpManager {
	/** 完整的连接地址*/
	private String url;
	private String owner;
	private List<Map<String, File>> fileMap = null;
	private Map<String, String> dataMap = null;
	public GjlManager(String sUrl, String owner) {
		this.url = sUrl;
		this.owner = owner;
	}
	
	@Override
	public String getUrl() {
		String url = this.url;
		return url;
	}
	@Override
	public Request.RequestMethod getRequestMethod() {
		// The method is POST unless the action is listed below. Every listed label must be a
		// distinct compile-time constant, so a duplicate value here will not compile.
		Request.RequestMethod result = Request.RequestMethod.POST;
		switch (getAction()) {
		case GjlAction.Neighbor.PUSH_BLACK_MEMEBER:
		case GjlAction.Neighbor.FRIEND_DEL:
		case GjlAction.Neighbor.PUSH_BLACK_FRIEND:
		case GjlAction.Neighbor.PUSH_BLACK_REBACK:
		case GjlAction.Neighbor.Center_Get_ADS:
		case GjlAction.HouseKeeping.SERVICE_LIST:
		case GjlAction.QRCode.HISTORY_CLEAR:
		case GjlAction.Comm.Com_HotComm:
		case GjlAction.House.NEWS_LIST:
		case GjlAction.Neighbor.PUBLIC_TOUR_MAIN_INFO:
		case GjlAction.Life.MODELTYPE:
		case GjlAction.Home.HOUSE_KEEPING:
		case GjlAction.HomeMaking.Get_Type:
		case GjlAction.HomeMaking.Get_Main_Page_List:
		case GjlAction.TopicDetial.Reply_Zan:
		case GjlAction.TopicDetial.Reply_unZan:
		case GjlAction.Wuye.Wuye_List:
		case GjlAction.Wuye.Wuye_Person_List:
		case GjlAction.Wuye.BaiDu_Get_CurAddr_Action:
		case 654321:
		case GjlAction.GET:
		case GjlAction.GET + 1:
		case GjlAction.GET + 2:
		case GjlAction.GET + 3:
		case GjlAction.GET + 4:
		case GjlAction.GET + 5:
		case GjlAction.GET + 6:
		case GjlAction.GET + 7:
			result = Request.RequestMethod.GET;
			break;
		}
		return result;
	}
	@Override
	public String getBody() {
		// Branches are tested in order and the first match wins. Any action not named falls
		// through to a flat JSON object of the send data. A null data map gives a null body in the
		// JSON-object branches, but itemsMap and the JSON branch need a non-null map.
		String reStr = null;
		Map<String, Object> data = getSendData();
		// These four actions carry lists of items, so itemsMap builds the body and turns each list
		// value into a JSON array of objects.
		if(getAction() == GjlAction.Distribute.DEL_CART || getAction() == GjlAction.Distribute.ORDER_CREATE || getAction() == GjlAction.Distribute.ORDER_SUBMIT || getAction() == GjlAction.Distribute.COLLECT_CART) {
			// 商品有Post多项的情况
			return itemsMap(data);
		} else if(getAction() == GjlAction.HouseKeeping.SERVICE_APPLY) {
			return itemMap(data);
		} else if(getAction() == GjlAction.JSON) {
			// 参数json直接作为请求体
			return "" + data.get("json");
		} else  if( getAction() == GjlAction.Vote.Vote_New_One) {
			//发表投票
			JSONObject paramsObject = new JSONObject();
			if(data != null){
				// A JSONException on one key is printed and only that key is left out.
				// voteSelectList must be a List of String, and each element is put at its own
				// index so the array keeps the list's order.
				String[] keyStr = data.keySet().toArray(new String[]{});
				for (String key: keyStr) {
					try {
						 if( key.equals("voteSelectList") ){
							 JSONArray json2 = new JSONArray();
						     List<String> lviewList1 = (List<String>) data.get(key);
						     for (int i = 0; i < lviewList1.size(); i++) {
								json2.put(i, lviewList1.get(i));
							 }
						     paramsObject.put(key, json2);
						     continue;
						 } 
						 paramsObject.put(key, data.get(key));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				reStr = paramsObject.toString();
			}
		} else if(getAction() == GjlAction.HouseKeeping.REMARK
				|| getAction() == GjlAction.Nearby.SHOP_CLASS_LIST
				|| getAction() == GjlAction.Distribute.SHOP_CART_LIST
				|| getAction() == GjlAction.Neighbor.PUBLIC_ADMIN_CHAT_LIST
				|| getAction() == GjlAction.Zixun.ZIXUN_DETAIL 
			    ||  getAction() == GjlAction.Wuye.Wuye_New_One
				) {
			// These actions get the same flat object as the final else.
			reStr = itemMap(data);
		} else if(getAction() == GjlAction.Invite.Invite_Friends) {
			//邀请好友 特殊处理
			JSONObject paramsObject = new JSONObject();
			if(data != null){
				String[] keyStr = data.keySet().toArray(new String[]{});
				for (String key: keyStr) {
					try {
						 if( key.equals("phoneList") ){
							 JSONArray json2 = new JSONArray();
						     List<String> lviewList1 = (List<String>) data.get(key);
						     for (int i = 0; i < lviewList1.size(); i++) {
								json2.put(i, lviewList1.get(i));
							 }
						     paramsObject.put(key, json2);
						     continue;
						 } 
						 paramsObject.put(key, data.get(key));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				reStr = paramsObject.toString();
			}
		} else if(getAction() == GjlAction.Distribute.ORDER_ADDR) {
			reStr = itemMap(data);
		} else if(getAction() == GjlAction.Wuye.New_Assign_Action) {
			// imgList must be a List of String; see handleJSONArray.
			reStr = handleJSONArray("imgList", data);
		
		} else if(getAction() == GjlAction.Wuye.New_Report_Action) {
			reStr = handleJSONArray("imgList", data);
		} else if(getAction() == GjlAction.HomeMaking.Homely_Making_Apply) {
			reStr = handleJSONArray("imgList", data);
		} else {
			reStr = itemMap(data);
		}
		
		return reStr;
		
	}
	
	/**
	 * Builds a JSON object from data and turns only the value under key into a JSON array, so that
	 * value must be a List of String. For example, key imgList with {imgList:[a,b], id:3} gives an
	 * object whose imgList is ["a","b"] and whose id is 3. Null data gives null.
	 */
	public String handleJSONArray(String key, Map<String, Object> data){
		JSONObject paramsObject = new JSONObject();
		String str = null;
		if(data != null){
			String[] keyStr = data.keySet().toArray(new String[]{});
			for (String key0: keyStr) {
				try {
					 if( key0.equals(key) ){
						 JSONArray json2 = new JSONArray();
					     List<String> lviewList1 = (List<String>) data.get(key0);
					     for (int i = 0; i < lviewList1.size(); i++) {
							json2.put(i, lviewList1.get(i));
						 }
					     paramsObject.put(key0, json2);
					     continue;
					 } 
					 paramsObject.put(key0, data.get(key0));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			str = paramsObject.toString();
		}
		return str;
	}
	
	/**
	 * Copies each entry into one JSONObject unchanged. A key whose put throws is printed and
	 * skipped, and null data gives null.
	 */
	private String itemMap(Map<String, Object> data) {
		JSONObject paramsObject = new JSONObject();
		String str = null;
		if(data != null){
			String[] keyStr = data.keySet().toArray(new String[]{});
			for (String key: keyStr) {
				try {
					 paramsObject.put(key, data.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			str = paramsObject.toString();
		}
		return str;
	}
	
	/**
	 * String values are written as escaped JSON strings. Any other value must be an ArrayList of
	 * HashMap. For example, {id:"7", items:[{n:1}]} gives {"id":"7","items":[{"n":1}]}.
	 */
	private String itemsMap(Map<String, Object> data) {
		// Builds the text by hand, appending "key":value, for each entry. String and CharSequence
		// values are quoted through JSONObject.quote, and any other value is cast to an ArrayList
		// of HashMap. data must be non-null and have at least one entry, because the last
		// character is always cut.
		String reStr = "{";
		Iterator<String> it = data.keySet().iterator();
		while (it.hasNext()) {
			String item = it.next();
			Object value = data.get(item);
			if(value instanceof String 
					|| value instanceof CharSequence) {
				reStr = reStr
						+ "\"" + item + "\":" + JSONObject.quote(value.toString()) + ",";
			} else {
				String str = "";
				@SuppressWarnings({ "unchecked", "rawtypes" })
				ArrayList<HashMap<String, Object>> itemList = (ArrayList) data
				.get(item);
				// Each element goes through itemMap and becomes a flat object, and an empty list
				// gives [].
				for (int i = 0; i < itemList.size(); i++) {
					str = str + itemMap(itemList.get(i)) + ",";
				}
				if (str.length() > 0) {
					str = str.substring(0, str.length() - 1);
				}
				reStr = reStr + "\"" + item + "\":" + "[" + str + "]"
						+ ",";
			}
		}
		// Removes the comma left after the last entry.
		reStr = reStr.substring(0, reStr.length() - 1);
		
		reStr = reStr + "}";
		return reStr;
	}
	@Override
	public Request.ContentType getContentType() {
		return Request.ContentType.JSON;
	}
	@Override
	public List<NameValuePair> getRequestProperties() {
		List<NameValuePair> properties = new ArrayList<NameValuePair>();
		properties.add(new BasicNameValuePair("RANGE", "bytes=\"+\""));
		return null;
	}
	@Override
	public Object handleData(String stringJSON) {
		// The reply string is stored without parsing. owner is the tag given to the constructor
		// ("1", "0" or the caller's), and GjlMessageType.blockMsg compares against it.
		MsgObjBean msgObj = new MsgObjBean(); 
		msgObj.owner = owner;
		msgObj.action = getAction();
		msgObj.obj = stringJSON;
		
		return msgObj;
	}
	@Override
	public List<Map<String, File>> getFormFiles() {
		// Only these two actions send the files and fields set through setFormFiles and
		// setFormDatas; every other action uses the base class values.
		if(getAction() == GjlAction.HouseKeeping.SERVICE_APPLY 
				|| getAction() == GjlAction.House.SELL_APPLY 
				) { // 不用JSON
			return fileMap;
		} else {
			return super.getFormFiles();
		}
	}
	
	@Override
	public Map<String, String> getFormParams() {
		if(getAction() == GjlAction.HouseKeeping.SERVICE_APPLY 
				|| getAction() == GjlAction.House.SELL_APPLY) { // 不用JSON
			return dataMap;
		} else {
			return super.getFormParams();
		}
	}
	public void setFormFiles(List<Map<String, File>> fileMap) {
		this.fileMap = fileMap;
	}
	public void setFormDatas(Map<String, String> dataMap) {
		this.dataMap = dataMap;
	}
}
