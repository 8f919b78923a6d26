package com.zenrelix.logic.login;

import com.easy.component.net.http.HttpDataListener;

/**
 * 处理业务逻辑接口
 *
 */
public interface ILoginLogic {


	/**
	 * 登录
	 * @param userName
	 * @param passWord
	 * @param width
	 * @param height
	 */
	public void Login(String userName,String passWord,String width,String height) throws Exception;
	/**
	 * 注册
	 * @param userName
	 * @param nickName
	 * @param passWord
	 * @param confirmPassWord
	 * @param communityId
	 */
	public void Register(String userName, String nickName, String passWord,
                         String confirmPassWord, String communityId) throws Exception;

	/**
	 * 检测软件是否升级
	 * @param Version
	 */
	public void  CheckVersion(String Version) throws Exception;
/**
 * 查询城市列表信息
 */
	void selectCityList();
/**
 * 查询小区列表信息
 */
	public void selectCommunityList(String districtId);
/**
 * 查询城区列表信息
 */
	public void selectCityDistrictList(String cityId);
    /**
     *  邮箱找回密码
     */
	public void findPwdE(String email);
    	/**
    	 *  手机找回密码
    	 */
	public void findPwdP(String stly, String phone);
	
	/**
	 *  查询用户认证信息是否审批通过
	 */
	public void checkUserinfoValid(HttpDataListener httpDataListener);
	/**
	 * 查询所有的城市列表信息
	 */
	public void selectAllCityList();

	/**
	 * 查询所有的城区列表信息
	 */
	public void selectCityAllDistrictList(String cityid);
	
	
	
}
