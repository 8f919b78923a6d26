/*
 * Static helpers for the SMS-based registration flow. Each one builds a parameter map and hands it
 * to the given IGjlLogic with an owner tag, an action code and a fixed endpoint. The action codes
 * come from RegisterAction, except in commit, which passes 400.
 */
package com.zenrelix.logic.login;

import com.zenrelix.common.CommonDef;
import com.zenrelix.logic.gjl.base.IGjlLogic;

import java.util.HashMap;

public class Register {
    /**
     * These URLs are built once, when the class loads, from the base address CommonDef holds at
     * that moment.
     */
    static String SEND_PHONE_URL = CommonDef.BASEURL_LIFEI + "/NewRegiste/sendSms";
    static String COMMIT_URL = CommonDef.BASEURL_LIFEI + "/NewRegiste/RegisterUser";
    static String VERIFY_URL = CommonDef.BASEURL_LIFEI + "/NewRegiste/vlidateRealName";
    static String UPDATE_URL = CommonDef.BASEURL_LIFEI + "/NewRegiste/updatePwd";
    static String VLIDATECAPTCHA_URL = CommonDef.BASEURL_LIFEI + "/NewRegiste/vlidateCaptcha";
    //发送手机验证码
    public static void sendPhone(IGjlLogic http,String owner,String style,String phone){
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("type", style);
        params.put("phoneNum", phone);
        http.sendRequest(owner, RegisterAction.REGISTER_PHONE, SEND_PHONE_URL, params);
    }
    //注冊
    public static void commit(IGjlLogic http,String owner,String phone,String pwd,String id,String name){
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("userName",phone);
        params.put("passWord", pwd);
        // The single pwd is sent as both the password and its confirmation, so the two fields
        // never differ in this request.
        params.put("confirmPassWord", pwd);
        params.put("communityId", id);
        params.put("nickName", name);
        http.sendRequest(owner, 400, COMMIT_URL, params);
    }
    //实名验证
    public static void verify(IGjlLogic http,String owner,String name) {
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("nickName",name);
        http.sendRequest(owner, RegisterAction.REGISTER_VERIFY, VERIFY_URL, params);
    }
    //修改密碼
    public static void updatePwd(IGjlLogic http,String owner,String name,String pwd) {
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("userName",name);
        params.put("passWord",pwd);
        params.put("confirmPassWord",pwd);
        http.sendRequest(owner, RegisterAction.REGISTER_UPDATE, UPDATE_URL, params);
    }
    //验证验证码
    public static void vlidateCaptcha(IGjlLogic http,String owner, String captcha, String phoneNum) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("captcha", captcha);
        params.put("phoneNum", phoneNum);
        http.sendRequest(owner, RegisterAction.VLIDATECAPTCHA, VLIDATECAPTCHA_URL, params);
    }

}
