package com.easy.logic.message;

/**
 * @explain 消息逻辑类接口
 */
public interface IMessageLogic {

    /**
     * @param username 登录用户名
     * @param password 登录密码
     * @explain AAS登陆
     * @return : void
     */

    void aasLogin(String username, String password);

}
