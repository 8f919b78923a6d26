/*
 * Supplies the HTTP details and the response parsing for the action codes that LoginLogic sends.
 * The overridden getUrl, getBody and getRequestMethod each switch on getAction(), and handleData
 * picks a parser by the same code. Most actions POST a JSON body built from the send-data map.
 * Actions 130, 131 and 105 are GETs that carry any parameter in the URL. The parsers catch
 * JSONException and return whatever they have filled so far, so a caller gets an empty or partial
 * result, not an exception.
 */
package com.zenrelix.logic.login;

import com.easy.component.net.http.HttpManager;
import com.easy.component.net.http.Request;
import com.zenrelix.common.CommonDef;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.pojo.gjl.UserApproveModel;
import com.zenrelix.pojo.login.LoginCityDistrictModel;
import com.zenrelix.pojo.login.LoginCityModel;
import com.zenrelix.pojo.login.LoginCommunityModel;
import com.zenrelix.pojo.login.UserModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager extends HttpManager{
    /**
     * Only the URL for action 131 reads this field. It stays empty unless setCityId is called
     * first.
     */
    private String cityId = "";
    /**
     * Returns this so the call can be chained straight into send, as selectCityAllDistrictList
     * does.
     */
    public LoginManager setCityId( String cityId){
        this.cityId = cityId;
        return this;
    }

	@Override
	public String getUrl() {
		String url = "";
		switch (getAction()) {
		case 2: // 注册
		case 100:
			// Registration (2) and 100 share one handler endpoint. Actions 101, 102 and 103 also
			// post to it and are told apart by the "action" field in their bodies.
			url = CommonDef.BASEURL_NJ2 + "/UserHandler.ashx?terminal=30";
			break;
		case 0: // 登陆
			url = new StringBuilder().append(CommonDef.BASEURL_NJ_NEW).append("/NewLogin/userlogin").toString();
			break;
            case 130:
                url = new StringBuilder().append(CommonDef.BASEURL_NJ_NEW).append("/getCityAreaComm/getAllCity").toString();
                break;

		case 101:
			url = new StringBuilder().append(CommonDef.BASEURL_NJ2).append("/UserHandler.ashx?terminal=30").toString();
			break;
		case 104:
			url = new StringBuilder().append(CommonDef.BASEURL_NJ).append("/forgetPwd/FindPassword").toString();
			break;
		case 103:
			url = new StringBuilder().append(CommonDef.BASEURL_NJ2).append("/UserHandler.ashx?terminal=30").toString();
			break;
		case 102:
			url = new StringBuilder().append(CommonDef.BASEURL_NJ2).append("/UserHandler.ashx?terminal=30").toString();
			break;
		case 106:// 手机号动态密码接口
			url = new StringBuilder().append(CommonDef.BASEURL_LIFEI).append("/NewRegiste/sendSms").toString();
			break;
		case 105:
			// The UID is taken from LifevaleApp.getCurUser() at the moment the URL is built, so
			// this GET depends on a current user being set.
			url = String.format(new StringBuilder().append(CommonDef.BASEURL_NJ).append("/usercertificate/%s/certificateInfo").toString(),
					LifevaleApp.getCurUser().getUID());
			System.out.println("usercertificate in>>>LoginMannger");
			break;
        case 131:
            // The cityId field replaces the {cityId} placeholder. For example, cityId "12" gives
            // .../getCityAreaComm/12/getAllDistinct.
            url = new StringBuilder().append(CommonDef.BASEURL_NJ_NEW).append("/getCityAreaComm/{cityId}/getAllDistinct").toString().replace("{cityId}", cityId);
            break;
        default:
            break;
		}
		return url;
	}

	@Override
	public String getBody() {
		Map<String, Object> map = getSendData();
		String sendbody = "";
		// A null send-data map, as actions 105, 130 and 131 pass, gives a null body.
		if (map == null) {
			sendbody = null;
		} else {
			JSONObject object = null;
			switch (getAction()) {
				case 101: // 获取城市列表
				case 103: // 获取小区列表
				case 102: // 获取城区列表
					// The map is serialised as it is, so its keys become the JSON field names the
					// server receives.
					object = new JSONObject(map);
					sendbody = object.toString();
					break;
				case 104:
					object = new JSONObject(map);
					sendbody = object.toString();
					break;
				case 2:
					object = new JSONObject(map);
					sendbody = object.toString();
					break;
				case 0:
                    object = new JSONObject(map);
                    sendbody = object.toString();
					break;
				case 106:
					object = new JSONObject(map);
					sendbody = object.toString();
					break;
				default:
					break;
			}
		}
		return sendbody;
	}

	@Override
	public Request.RequestMethod getRequestMethod() {
		// POST is the default. Only the three actions that carry their parameters in the URL
		// switch to GET.
		Request.RequestMethod requestMethod = Request.RequestMethod.POST;
		switch (getAction()) {
			case 130:
			case 131:
				requestMethod = Request.RequestMethod.GET;
				break;
			case 105:
				requestMethod = Request.RequestMethod.GET;
				break;
			default:
				break;
		}
		return requestMethod;
	}

	@Override
	public List<NameValuePair> getRequestProperties() {
		return null;
	}

	@Override
	public Request.ContentType getContentType() {
		// Every request declares JSON as its content type, including the GETs.
		return Request.ContentType.JSON;
	}

	@Override
	public Object handleData(String data) {
		// LoginLogic.onResult casts getObj() by action, so the type returned here must match: a
		// List for 0, an Integer for 2, and an Object[] for 104 and 106.
		String responseStr = data;
		Object object = null;

		switch (getAction()) {
		case 0:	//登录
			object = praseUserListResult(responseStr);
			break;
		case 2:
			object = praseRegisterResult(responseStr);
			break;
		case 130:
		// The older and newer city endpoints (101, 130) share one parser, as do the district
		// endpoints (102, 131), so each pair must reply in the same JSON shape.
		case 101:
			object = praseCityListResult(responseStr);
			break;
		case 103:
			object = praseCommunityListResult(responseStr);
			break;
		case 131:
		case 102:
			object = praseDistrictListResult(responseStr);
			break;

		case 106: // 手机找回密码
			object = praseFindPasswordPResult(responseStr);
			break;

		case 104: // 邮箱找回密码
			object = praseFindPasswordEResult(responseStr);
			break;

		case 105: // 验证用户认证接口
			object = praseCheckUserValidResult(responseStr);
			break;
		default:
			break;
		}

		return object;
	}

	private ResultCodeModel praseCheckUserValidResult(String result) {
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		try {
			JSONObject object = new JSONObject(result);
			// This endpoint uses lowercase resultcode/resultinfo keys. userApproveState is read
			// through ParseJson with an empty default, so its absence does not throw.
			resultCodeModel.setResultcode(object.getString("resultcode"));
			resultCodeModel.setResultinfo(object.getString("resultinfo"));
			resultCodeModel.setResultTag(ParseJson.parseString(object, "userApproveState", ""));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCodeModel;
	}

	private List<UserModel> praseUserListResult(String result) {

		ResultCodeModel resultCodeModel = new ResultCodeModel();
		List<UserModel> list = new ArrayList<UserModel>();
		try {
			JSONObject object = new JSONObject(result);

			resultCodeModel.setResultcode(object.getString("resultCode"));
			// The passport, model id, public account id and share URL are stored in LifevaleApp
			// before the result code is checked, so they are saved even when login does not return
			// 200. A missing key throws and skips every later step, which leaves the list empty.
			String PassProt = object.getString("passPort");
			LifevaleApp.setPassPort(PassProt);
			LifevaleApp.setModelId(object.getString("modelId"));
			LifevaleApp.setPublicAccountId(object.getString("publicAccountId"));
			LifevaleApp.setShareUrl(ParseJson.parseString(object, "shareUrl"));

            // Only resultCode 200 adds a user, so the list holds one entry or none. onResult turns
            // these into 405 and 406.
            if ("200".equals(resultCodeModel.getResultcode())){
				UserModel userModel = json2UserModel(object);
				list.add(userModel);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 *  查询城市列表信息结果
	 */
	private List<LoginCityModel> praseCityListResult(String result) {
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		List<LoginCityModel>list = new ArrayList<LoginCityModel>();
		try {
			JSONObject object = new JSONObject(result);
			
			resultCodeModel.setResultcode(object.getString("resultCode"));
			
			if ("200".equals(resultCodeModel.getResultcode())){
				JSONArray commContactJSONArray = object.getJSONArray("msg");
				// Each element of msg becomes one model. If an element lacks a field, the
				// exception ends the loop and the cities read so far are still returned.
				for (int i = 0; i < commContactJSONArray.length(); i++) {

					JSONObject ob = commContactJSONArray.getJSONObject(i);
					LoginCityModel loginCityModel = new LoginCityModel();
					
					loginCityModel.setCid(ob.getString("cid"));
					loginCityModel.setCityName(ob.getString("cityName"));
					
					list.add(loginCityModel);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 *  查询城区列表信息结果
	 */
	private List<LoginCityDistrictModel> praseDistrictListResult(String result) {
		
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		List<LoginCityDistrictModel>list = new ArrayList<LoginCityDistrictModel>();
		try {
			JSONObject object = new JSONObject(result);
			
			resultCodeModel.setResultcode(object.getString("resultCode"));
			
			if ("200".equals(resultCodeModel.getResultcode())){
				JSONArray commContactJSONArray = object.getJSONArray("msg");
				// Same shape as the city list: each msg element needs districtId and districtName,
				// and a missing one cuts the list short.
				for (int i = 0; i < commContactJSONArray.length(); i++) {
					
					JSONObject ob = commContactJSONArray.getJSONObject(i);
					LoginCityDistrictModel loginCityDistrictModel = new LoginCityDistrictModel();
					
					loginCityDistrictModel.setDistrictId((ob.getString("districtId")));
					loginCityDistrictModel.setDistrictName((ob.getString("districtName")));
					
					list.add(loginCityDistrictModel);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 *  查询小区列表信息结果
	 */
	private List<LoginCommunityModel> praseCommunityListResult(String result) {
		
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		List<LoginCommunityModel>list = new ArrayList<LoginCommunityModel>();
		try {
			JSONObject object = new JSONObject(result);
			
			resultCodeModel.setResultcode(object.getString("resultCode"));
			
			if ("200".equals(resultCodeModel.getResultcode())){
				JSONArray jSONArray = object.getJSONArray("msg");
				// Each msg element must carry communityId and communityName.
				for (int i = 0; i < jSONArray.length(); i++) {
					
					JSONObject ob = jSONArray.getJSONObject(i);
					LoginCommunityModel loginCommunityModel = new LoginCommunityModel();
					
					loginCommunityModel.setCommunityId(ob.getString("communityId"));
					loginCommunityModel.setCommunityName(ob.getString("communityName"));
					
					list.add(loginCommunityModel);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 *  邮箱找回密码结果
	 */
	private Object[] praseFindPasswordEResult(String result) {
		
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		// The code stays 0 if the reply is not valid JSON or lacks resultcode/resultinfo. onResult
		// then sends message 0.
		Integer findPasswordRes = new Integer(0);
		Object[] results = new Object[2];
		try {
			JSONObject object = new JSONObject(result);
			
			resultCodeModel.setResultcode(object.getString("resultcode"));
			resultCodeModel.setResultinfo(object.getString("resultinfo"));
			
			if ("200".equals(resultCodeModel.getResultcode())){
				findPasswordRes = 901;//邮箱成功
			}else{
				findPasswordRes = 902;//邮箱失败
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		results[0] = resultCodeModel;
		results[1] = findPasswordRes;
		return results;
	}
	
	/**
	 * 手机找回密码结果
	 */
	private Object[] praseFindPasswordPResult(String result) {
		
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		Integer findPasswordRes = new Integer(0);
		Object[] results = new Object[2];
		try {
			JSONObject object = new JSONObject(result);
			resultCodeModel.setResultcode(object.getString("resultcode"));
			resultCodeModel.setResultinfo(object.getString("resultinfo"));	
			
			// The captcha is optional. When present, it is copied into the model's public code
			// field for the caller to read.
			if(object.has("captcha")){//判断是否包含验证码
				resultCodeModel.code = object.getString("captcha");
			}
			
			if ("200".equals(resultCodeModel.getResultcode())){
				findPasswordRes = 903;//手机成功
			}else{
				findPasswordRes = 904;//手机失败
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		results[0] = resultCodeModel;
		results[1] = findPasswordRes;
		return results;
	}
	
	
	/**
	 * 注册结果解析
	 * @param result
	 * @return
	 */
	private Integer praseRegisterResult(String result) {
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		Integer regiserRes = new Integer(0);
		try {
			JSONObject object = new JSONObject(result);
			// Registration replies carry their status under errorCode. 200 maps to 400, 306 to 401
			// and anything else to 402, while unparseable text leaves 0.
			resultCodeModel.setResultcode(object.getString("errorCode"));
			
			if ("200".equals(resultCodeModel.getResultcode())){
				regiserRes = 400;//注册成功
			}else if("306".equals(resultCodeModel.getResultcode())){
				regiserRes = 401;     //306-已注册
			}else{
				regiserRes = 402;//注册失败
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return regiserRes;
	}
	
	private UserModel json2UserModel(JSONObject object){
		UserModel userModel=new UserModel();
		JSONObject ob;
		try {
			// Only the first element of msg is read. If that element or any user field is missing,
			// the exception skips the rest, including the approval record, and a partly filled
			// UserModel is returned.
			ob = object.getJSONArray("msg").getJSONObject(0);
			userModel.setUID(ob.getString("UID"));
			userModel.setCid(ob.getString("cid"));
			userModel.setUserName(ob.getString("userName"));
			userModel.setNickName(ob.getString("nickName"));
			userModel.setSignature(ob.getString("signature"));
			userModel.setHeadUrl(ob.getString("headUrl"));
			userModel.setSex(ob.getString("sex"));
			userModel.setAddress(ob.getString("address"));
			userModel.setCommunity(ob.getString("community"));
			userModel.setProCompany(ob.getString("proCompany"));
			userModel.setCompanyLogo(ob.getString("companyLogo"));
			userModel.setBirthday(ob.getString("birthday"));
			userModel.setPhoneNumber(ob.getString("phoneNumber"));
			userModel.setEmail(ob.getString("email"));
			userModel.setComLongitude(ob.getString("comLongitude"));
			userModel.setComLatitude(ob.getString("comLatitude"));
			userModel.setUserType(ob.getString("userType"));
			userModel.setCityId(ob.getString("cityId")); 
			
			UserApproveModel userApproveModel=new UserApproveModel();
			// The model starts as not approved, and that value remains when the userApprove array
			// is absent.
			userApproveModel.setApprove(false);
			// The inner try stops a missing or malformed approval record from discarding the user
			// fields already read.
			try {
				JSONObject jsonObject=object.getJSONArray("userApprove").getJSONObject(0);
				// Approval is marked true before the fields are read, so a record missing a later
				// field stays approved, with that field and those after it unset.
				userApproveModel.setApprove(true);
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
			
			userModel.setUserApproveModel(userApproveModel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userModel;
	}
}
