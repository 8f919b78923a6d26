/*
 * Callbacks that a web view layer calls with a house model, a circle model, or an integer error.
 */
package com.zenrelix.Interface;

import com.zenrelix.pojo.gjl.CircleModel;
import com.zenrelix.pojo.homemaking.HouseInfoModel;

/**
 * webview接口服务
 * 
 */
public interface WebInterface {
	void getModle(HouseInfoModel houseInfoModel);

	void getQiPa(CircleModel blackList);

	void error(int error);
}
