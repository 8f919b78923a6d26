/*
 * Describes one HTTP call to the contact service for the base HttpManager: the setters fill the
 * path parts, and getUrl, getBody, getRequestMethod and handleData each branch on the action code
 * read back through getAction. Codes 50 to 56 choose the endpoint, the method, whether the send
 * map becomes a JSON body, and which parser turns the reply text into the object the listener
 * receives. Parsers catch JSONException and return whatever they built so far, so a malformed
 * reply yields an empty or short list, a 0 flag or a partly filled model rather than an exception.
 */
package com.zenrelix.logic.contactlist;

import com.easy.component.net.http.HttpManager;
import com.easy.component.net.http.Request;
import com.zenrelix.common.CommonDef;
import com.zenrelix.pojo.ContactCommContact;
import com.zenrelix.pojo.ContactMyContactModel;
import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactListManager extends HttpManager{
	
	/**
	 * Path segments filled by the chained setters before send; getUrl reads only those its action
	 * needs.
	 */
	private String commId;
	private String connectId;
	private String connectTypeId;
	private String userId;
	private String pageIndex;
	private String pageSize;
	
	public ContactListManager setCommId(String commId){
		this.commId = commId;
		return this;
	}
	
	public ContactListManager setConnectId(String connectId) {
		this.connectId = connectId;
		return this;
	}

	public ContactListManager setCommIdConnectTypeId(String commId, String connectTypeId){
		this.commId = commId;
		this.connectTypeId = connectTypeId;
		return this;
	}
	
	/**
	 * Stores the user id and paging values that action 52 places in its URL path.
	 */
	public ContactListManager setmyContactListUrl(String userId, String pageIndex, String pageSize){
		this.userId = userId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		return this;
	}
	
	@Override
	public String getUrl() {
		String url = "";
		// An action outside 50 to 56 leaves the URL empty. Example: action 54 with connectId 7
		// gives BASEURL_NJ followed by /general/7/myConnectsUpdate.
		switch(getAction()){
		case 50:
			url = String.format(CommonDef.BASEURL_NJ + "/general/%s/generalConnectsList", this.commId);
			break;
		case 51:
			url = String.format(CommonDef.BASEURL_NJ + "/general/%s/%s/%s/generalConnectsSameTypeList", this.commId,
                    this.connectTypeId, LifevaleApp.getCurUser().getUID());
			break;
		case 52:
			url = String.format(CommonDef.BASEURL_NJ + "/general/%s/%s/%s/myConnectsList", this.userId, this.pageIndex, this.pageSize);
			break;
		case 53:
			url = CommonDef.BASEURL_NJ + "/general/addMyConnects";
			break;
		case 54:
			url = String.format(CommonDef.BASEURL_NJ + "/general/%s/myConnectsUpdate", this.connectId);
			break;
		case 55:
			url = String.format(CommonDef.BASEURL_NJ + "/general/%s/myConnectsDelete", this.connectId);
			break;
		case 56:
			// The state check takes the current user's id from the app, not from a setter,
			// followed by connectId.
			url = String.format(CommonDef.BASEURL_NJ + "/general/%s/%s/generalConnectsCheckState", LifevaleApp.getCurUser().getUID(),this.connectId);
			break;
			
		}
		return url;
	}

	@Override
	public String getBody() {
		String sendBody = "";
		Map<String, Object> map = getSendData();
		// With no send data the body is null; with data, only actions 50, 53 and 54 serialize the
		// map to JSON, and any other action keeps the empty string.
		if(map == null)
			sendBody = null;
		else{
			switch(getAction()){
			case 50:
				JSONObject object = new JSONObject(map);
				sendBody = object.toString();
				break;
			case 53:
				object = new JSONObject(map);
				sendBody = object.toString();
				break;
			case 54:
				object = new JSONObject(map);
				sendBody = object.toString();
				break;
			}
		}
		return sendBody;
	}

	@Override
	public Request.ContentType getContentType() {
		// Every action declares a JSON content type, even those that send no body.
		return Request.ContentType.JSON;
	}

	@Override
	public Request.RequestMethod getRequestMethod() {
		// POST is the default, so 50 and 53 use it without a case; 51, 52 and 56 switch to GET,
		// and the 54 and 55 cases restate POST.
		Request.RequestMethod requestMethod = Request.RequestMethod.POST;
		switch(getAction()){
			case 52:
				requestMethod = Request.RequestMethod.GET;
				break;
			case 54:
				requestMethod = Request.RequestMethod.POST;
				break;
			case 51:
				requestMethod = Request.RequestMethod.GET;
				break;
			case 55:
				requestMethod = Request.RequestMethod.POST;
				break;
			case 56:
				requestMethod = Request.RequestMethod.GET;
			break;	
		}
		return requestMethod;
	}
	
	@Override
	public List<NameValuePair> getRequestProperties() {
		List<NameValuePair> requestProperties = new ArrayList<NameValuePair>();
		switch(getAction()){
			case 55:
				// Action 55 posts with a null body, so it declares a zero length explicitly; other
				// actions add no headers.
				requestProperties.add(new BasicNameValuePair("Content-Length", "0"));
				break;
		}
		return requestProperties;
	}
	
	@Override
	public Object handleData(String data) {
		String responseStr = data;
		Object object = null;
		// Each parser fixes the type onResult must cast to: lists for 50 to 52, an Integer flag
		// for 53 to 55, and a ResultCodeModel for 56; other actions yield null.
		switch(getAction()){
		case 50:
			object = praseCommContactListResult(responseStr);
			break;
		case 51:
			object = praseCommSameMoreResult(responseStr);
			break;
		case 52:
			object = praseMyContactListResult(responseStr);
			break;
		case 53:
			object = praseMyAddContactResult(responseStr);
			break;
		case 54:
			object = praseMyUpdateContactResult(responseStr);
			break;
		case 55:
			object = praseMyDelContactResult(responseStr);
			break;
		case 56:
			object = praseGetComcontactStateResult(responseStr);
			break;	
		}
		return object;
	}
	/**
	 * The reply's state field lands in the result tag; a missing key stops filling at that field
	 * and leaves later ones unset.
	 */
	private Object praseGetComcontactStateResult(String result){
		ResultCodeModel resultCodeModel = new ResultCodeModel();

		try {
			JSONObject object = new JSONObject(result);

			resultCodeModel.setResultcode(object.getString("resultcode"));
			resultCodeModel.setResultinfo(object.getString("resultinfo"));
			resultCodeModel.setResultTag(object.getString("state"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCodeModel;

	}
	
	private List<ContactCommContact> praseCommContactListResult(String result){
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		List<ContactCommContact> list = new ArrayList<ContactCommContact>();
		JSONObject object;
		try {
			object = new JSONObject(result);
			resultCodeModel.setResultcode(object.getString("resultcode"));
			resultCodeModel.setResultinfo(object.getString("resultinfo"));
			// totalPage is read and discarded, so a reply without it throws before the list is
			// parsed and the list comes back empty.
			object.getString("totalPage");
			// Items are parsed only when resultcode is the string 200; any other code returns an
			// empty list. A JSONException midway returns the items added before it.
			if("200".equals(resultCodeModel.getResultcode())){
				JSONArray commContactJSONArray = object.getJSONArray("generalConnectsList");
				for(int i = 0; i<commContactJSONArray.length(); i++){
					JSONObject ob = (JSONObject) commContactJSONArray.getJSONObject(i);
					ContactCommContact mContactCommContact = json2ContactCommContact(ob);
					list.add(mContactCommContact);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	private List<ContactCommContact> praseCommSameMoreResult(String result){
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		List<ContactCommContact> list = new ArrayList<ContactCommContact>();
		JSONObject object;
		try {
			object = new JSONObject(result);
			resultCodeModel.setResultcode(object.getString("resultcode"));
			resultCodeModel.setResultinfo(object.getString("resultinfo"));
			if("200".equals(resultCodeModel.getResultcode())){
				// Same as the company list parser except that the array key is sameTypeList and
				// totalPage is not required.
				JSONArray commContactJSONArray = object.getJSONArray("sameTypeList");
				for(int i = 0; i<commContactJSONArray.length(); i++){
					JSONObject ob = (JSONObject) commContactJSONArray.getJSONObject(i);
					ContactCommContact mContactCommContact = json2ContactCommContact(ob);
					list.add(mContactCommContact);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	private List<ContactMyContactModel> praseMyContactListResult(String result){
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		List<ContactMyContactModel> list = new ArrayList<ContactMyContactModel>();
		JSONObject object;
		try {
			object = new JSONObject(result);
			resultCodeModel.setResultcode(object.getString("resultcode"));
			resultCodeModel.setResultinfo(object.getString("resultinfo"));
			if("200".equals(resultCodeModel.getResultcode())){
				JSONArray commContactJSONArray = object.getJSONArray("myConnectsList");
				for(int i = 0; i<commContactJSONArray.length(); i++){
					JSONObject ob = (JSONObject) commContactJSONArray.getJSONObject(i);
					ContactMyContactModel mContactMyContactModel = new ContactMyContactModel();
					
					// Any missing field throws out of the loop, so the list keeps only the
					// contacts before that item.
					mContactMyContactModel.setConnectId(ob.getString("connectId"));
					mContactMyContactModel.setConnectName(ob.getString("connectName"));
					mContactMyContactModel.setConnectNumber(ob.getString("connectNumber"));
					mContactMyContactModel.setConnectRemark(ob.getString("connectRemark"));
					list.add(mContactMyContactModel);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	/**
	 * Returns 1 only when resultcode is 200 and the JSON parses; a missing resultinfo throws
	 * before the check, so it also gives 0.
	 */
	private Integer praseMyAddContactResult(String result){
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		int bflag = 0;
		JSONObject object;
		try {
			object = new JSONObject(result);
			resultCodeModel.setResultcode(object.getString("resultcode"));
			resultCodeModel.setResultinfo(object.getString("resultinfo"));
			if("200".equals(resultCodeModel.getResultcode())){
				bflag = 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bflag;
	}
	
	private Integer praseMyUpdateContactResult(String result){
		// Update and delete replies share the add parser's 1/0 rule.
		return praseMyAddContactResult( result);
	}
	
	private Integer praseMyDelContactResult(String result){
		return praseMyAddContactResult( result);
	}

	private ContactCommContact json2ContactCommContact(JSONObject jsonData) {
		// Fields are filled in order, and a missing or unreadable key stops there, returning a
		// partly filled contact rather than null; connectId, commId and isCertivity are read with
		// getInt.
		if (jsonData == null) {
			return null;
		}
		ContactCommContact mContactCommContact = new ContactCommContact();
		try {
			mContactCommContact.setConnectId(jsonData.getInt("connectId"));
			mContactCommContact.setConnectName(jsonData.getString("connectName"));
			mContactCommContact.setCommId(jsonData.getInt("commId"));
			mContactCommContact.setIsCertivity(jsonData.getInt("isCertivity"));
			mContactCommContact.setType(jsonData.getString("type"));
			mContactCommContact.setConnectType(jsonData.getString("connectType"));
			mContactCommContact.setConnectTypeId(jsonData.getString("connectTypeId"));
			mContactCommContact.setConnectTypeName(jsonData.getString("connectTypeName"));
			mContactCommContact.setTalkCount(jsonData.getString("talkCount"));
			mContactCommContact.setStarLevel(jsonData.getString("starLevel"));
			mContactCommContact.setSpeedLevel(jsonData.getString("speedLevel"));
			mContactCommContact.setPriceLevel(jsonData.getString("priceLevel"));
			mContactCommContact.setServiceLevel(jsonData.getString("serviceLevel"));
			mContactCommContact.setMytalkCount(jsonData.getString("mytalkCount"));
			mContactCommContact.setConnectPhone(jsonData.getString("connectPhone"));
			mContactCommContact.setState(jsonData.getString("state"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return mContactCommContact;
	}
}
