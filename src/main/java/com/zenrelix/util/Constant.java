/*
 * Holds shared status codes and service endpoint URLs. QIPA is 1, the dataType that BaseRequest's
 * handler sends to getQiPa. Each handler URL already carries a "terminal=30" query parameter.
 */
package com.zenrelix.util;

import com.zenrelix.common.CommonDef;

public class Constant {
	public static final int SUCCESS = 200;
	public static final int TIMEOUT = -100;
	public static final int NOINTERNET = -200;
	public static final int QIPA = 1;

	/**
	 * URI and URI_CITY hold the same address.
	 */
	public static final String URI = "http://mservice.app.example/UserHandler.ashx?terminal=30";// 用户登录注册及首页接口
	public static final String URI_STORESERVERIP ="http://mservice.app.example/GroupPurchaseHandler.ashx?terminal=30";// 众购接口
	public static final String COUPONSERVERIP = "http://mservice.app.example/CouponHandler.ashx?terminal=30";// 心意劵接口
	public static final String URI_CITY = "http://mservice.app.example/UserHandler.ashx?terminal=30";// 用户登录注册及首页接口
	public static final String URI_COMMUNITYBOARD = "http://mservice.app.example/CmsNewsHandler.ashx?terminal=30";// 社区报接口
	public static final String URI_NEW = "http://mservice.app.example/ZenrelixServicesByGo.ashx?terminal=30";// 物业接口
	public static final String URI_MSG = "http://mservice.app.example/MessagePrompt.ashx?terminal=30";// 消息管理
	public static final String FAR_URI= "http://mservice.app.example/FaveritesHandler.ashx?terminal=30";// 家居服务收藏

	/**
	 * Built by concatenating CommonDef.BASEURL_NJ_Test with a path containing "#"; anything after
	 * "#" is a URL fragment and is not sent in the HTTP request.
	 */
	public static final String QIPAURI = CommonDef.BASEURL_NJ_Test+"/circleNeighbour/#/GetQuickEntrance";



}
