/*
 * Requests one news item's detail from the fixed ZIXUN_URL under code 12001. The item id is passed
 * as newsId, together with the current user's UID and fixed image sizes.
 */
package com.zenrelix.logic.gjl.port;

import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.HashMap;

/**
 * 资讯模块
 */
public class ZixunPort {
	public static void requestZixunDetail(IGjlLogic http, String id,
			String curAId) {
		String uri = GjlUrl.Distribute.ZIXUN_URL;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("width_Detail", "188");
		params.put("height_Detail", "-1");
		params.put("uId", LifevaleApp.getCurUser().getUID());
		params.put("width", "145");
		params.put("height", "0");
		params.put("newsId", curAId);

		http.sendRequest(id, 12001, uri, params);
	}
}
