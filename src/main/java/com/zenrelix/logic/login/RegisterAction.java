/*
 * Registration request action codes, numbered 2001 to 2005 by adding one to five to BASE_INT 2000.
 */
package com.zenrelix.logic.login;

/**
 * 注册的Action。
 */
public class RegisterAction {
    private static final int BASE_INT  = 2000;
    
    /** 发送手机验证码*/
    public final static int REGISTER_PHONE   = BASE_INT +1;
    /** 注册 */
    public final static int REGISTER_COMMIT    = BASE_INT +2;
    /** 认证手机是否已经被注册 */
    public final static int REGISTER_VERIFY	= BASE_INT +3; 
    /** 修改密码*/
    public final static int REGISTER_UPDATE   = BASE_INT +4;
    /** 验证验证码*/
    public final static int VLIDATECAPTCHA   = BASE_INT +5;
    
    
}
