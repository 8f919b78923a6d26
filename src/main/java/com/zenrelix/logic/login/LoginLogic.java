/*
 * Turns login, registration, location lookups and password recovery into requests on a new
 * LoginManager, and turns the parsed replies into numbered messages for the UI layer. Each request
 * method builds a parameter map and sends it with an action code. LoginManager uses that code to
 * choose the URL, HTTP method, body and parser, and hands the parsed object back to onResult under
 * the same code. onResult maps each code to a message, and onProgress reports the start and end of
 * a request as MSG_START and MSG_END.
 */
package com.zenrelix.logic.login;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Request;
import com.easy.component.net.http.Response;
import com.easy.framework.logic.BaseLogic;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.pojo.login.UserModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginLogic extends BaseLogic implements HttpDataListener,ILoginLogic, Request.ProgressListener{
 
	@Override
	public void onResult(int action, Response response) {

		// A failed or missing response first reports MSG_FAILED. Only a null response returns
		// here, so a non-null failure still reaches the switch, where the list actions forward
		// whatever object came back.
		if (response == null || response.getResponseCode() == null || response.getResponseCode() != Response.ResponseCode.Succeed) {
			sendEmptyMessage(GjlMessageType.MSG_FAILED);
			if (response == null) {
				return;
			}
		}
		
		switch (action) {
			case 0:		//处理登录
				// Login checks for success again, so a failed reply produces only MSG_FAILED. On
				// success the parser holds one UserModel when resultCode is 200 (sent as 405 with
				// the list) and none otherwise (sent as 406).
				if ((response.getResponseCode() == Response.ResponseCode.Succeed)) {
				List<UserModel> userList = (List<UserModel>) response.getObj();
				if (userList == null) {sendEmptyMessage(406);} 
				else {	
					if (userList.size() > 0) {sendMessage(405, userList);} 
					else {sendEmptyMessage(406);}
				}
			    }
				break;
			case 101:	//城市列表
				sendMessage(101, response.getObj());
				break;
			case 102:	//城区列表
			// The lookup that puts cityId in the URL path (131) reports under the same code 102 as
			// the lookup that sends it in the body.
			case 131:
				sendMessage(102, response.getObj());
				break;
			case 103:	//小区列表
				sendMessage(103, response.getObj());
				break;
			case 104:	//邮箱找回密码
			{	
				// The parser puts the ResultCodeModel at index 0 and the outcome code at index 1
				// (901/902 for email, 903/904 for phone). That code becomes the message number.
				Object[] results = (Object[]) response.getObj();
				if (results != null) {sendMessage((Integer)results[1], results[0]);}
			}
			break;
			case 106:	//手机找回密码
			{	
				Object[] results = (Object[]) response.getObj();
				if (results != null) {sendMessage((Integer)results[1], results[0]);}
			}
			break;
		case 2:		//注册
			Integer bRegistRes = (Integer) response.getObj();
			// The parser yields 400, 401 or 402. For example, errorCode 306 becomes 401 and is
			// sent as 401, while null or 402 both send 402.
			if (bRegistRes != null && bRegistRes != 402) {
				if(401 ==bRegistRes ){
					sendEmptyMessage(401);
				}else{
					sendEmptyMessage(400);
				}
			}else{
				sendEmptyMessage(402);
            }
			break;
        case 130:	//所有城市列表
         sendMessage(130, response.getObj());
            break;
        default:
            break;
		}
	}

	/**
	 * 登录...
	 * @param userName
	 * @param passWord
	 * @throws Exception 
	 */
	@Override
	public void Login(String userName, String passWord, String width, String height) throws Exception {

		Map<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("userName", userName);
		sendData.put("passWord", passWord);
		// Action code 0 selects the login URL, a JSON body and the user-list parser in
		// LoginManager.
		sendData.put("appType", "1");
		LoginManager manager = new LoginManager();
		// This object fills both listener slots, so the reply comes back through onResult and the
		// progress through onProgress.
		manager.send(this, this, 0, sendData);
	}
	
	/**
	 * 注册...
	 * @param userName
	 * @param nickName
	 * @param passWord
	 * @param confirmPassWord
	 * @param communityId
	 * @throws Exception 
	 */
	@Override
	public void Register(String userName, String nickName, String passWord,
			String confirmPassWord, String communityId) throws Exception {

		Map<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("action", "Register");
		sendData.put("userName", userName);
		sendData.put("nickName", nickName);
		sendData.put("passWord", passWord);
		sendData.put("confirmPassWord", confirmPassWord);
		sendData.put("communityId", communityId);
		
		LoginManager manager = new LoginManager();
		manager.send(this, this, 2, sendData);
	}

	/**
	 * 检测软件更新（只组装参数，不发送请求）
	 * @param Version
	 * @throws Exception 
	 */
	@Override
	public void CheckVersion(String Version) throws Exception {
		Map<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("action", "GetVersion");
		sendData.put("Version", Version);
		sendData.put("type", "2");
	}

	/**
	 * 查询城市列表信息
	 */
	@Override
	public void selectCityList() {
		Map<String , Object> sendData = new HashMap<String, Object>();
		sendData.put("action", "GetCityList");
		LoginManager manager = new LoginManager();
		manager.send(this, this, 101, sendData);
	}
	/**
	 * 查询城市列表信息（新api）
	 */
	@Override
	public void selectAllCityList() {
		Map<String , Object> sendData = new HashMap<String, Object>();
		sendData.put("action", "GetCityList");
		LoginManager manager = new LoginManager();
		manager.send(this, this, 130, null);
	}
	
	/**
	 * 查询小区列表信息
	 */
	@Override
	public void selectCommunityList(String districtId) {
		
		// A null districtId sends nothing and produces no message.
		if (districtId != null) {
			Map<String , Object> sendData = new HashMap<String, Object>();
			sendData.put("action", "GetCommunityList");
			sendData.put("districtId", districtId);
			LoginManager manager = new LoginManager();
			manager.send(this, this, 103, sendData);
		}
	}

    /**
     * 查询城区列表信息
     */
    @Override
    public void selectCityDistrictList(String cityId) {

        if (cityId != null) {
            Map<String , Object> sendData = new HashMap<String, Object>();
            sendData.put("action", "GetDistrictList");
            sendData.put("cityId", cityId);
            LoginManager manager = new LoginManager();
            manager.send(this, this, 102, sendData);
        }
    }
    
	@Override
	public void onProgress(boolean isInProgress) {
		if (isInProgress) {
			sendEmptyMessage(GjlMessageType.MSG_START);
		} else {
			sendEmptyMessage(GjlMessageType.MSG_END);
		}
	}

	@Override
	public void onProgress(double progressPercent) {

	}

	//邮箱找回密码...
	@Override
	public void findPwdE(String email) {
		if (email != null) {
			Map<String , Object> sendData = new HashMap<String, Object>();
			sendData.put("email", email);
			LoginManager manager = new LoginManager();
			manager.send(this, this, 104, sendData);
		}
	}
	//手机找回密码...
	@Override
	public void findPwdP(String stly, String phone) {
			Map<String , Object> sendData = new HashMap<String, Object>();
			sendData.put("phoneNum", phone);
			sendData.put("type", stly); 
			LoginManager manager = new LoginManager();
			manager.send(this, this, 106, sendData);
		
	}

	
	@Override
	public void checkUserinfoValid(HttpDataListener httpDataListener) {
		// The caller's listener takes the place of this object, so the reply for action 105 goes
		// to it and not to onResult.
		LoginManager manager = new LoginManager();
		manager.send(httpDataListener, null, 105, null);
		
		
	}

	@Override
	public void selectCityAllDistrictList(String cityid) {
		LoginManager manager = new LoginManager();
		// setCityId must come before send because LoginManager puts the id into the URL path of
		// this GET request. No body map is sent.
		manager.setCityId(cityid).send(this, this, 131, null);
	}
	

}
