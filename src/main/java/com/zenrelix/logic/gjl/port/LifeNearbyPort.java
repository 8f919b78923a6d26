/*
 * Builds shop-category and shop-search requests for the nearby listing and sends them through
 * IGjlLogic under codes 2001 and 2003.
 */
package com.zenrelix.logic.gjl.port;

import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.HashMap;

public class LifeNearbyPort {
	// 店铺分类列表
	public static void requestClassList(IGjlLogic http, String id, int curPage,
			int pageSize) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		// A fixed typeId "-1" and an empty typeName are sent on every call. Only the page values
		// vary, and they are converted to strings.
		params.put("typeId", "-1");
		params.put("typeName", "");
		params.put("currentPage", curPage + "");
		params.put("pageSize", pageSize + "");
		http.sendRequest(id, 2001,
				GjlUrl.Nearby.SHOP_CLASS_LIST_URL, params);
	}

	// 店铺搜索
	public static void requestSearch(IGjlLogic http, String id, String oviName) {
		String uri = GjlUrl.Nearby.SHOP_SEARCH_URL.replace("#comid#",
				LifevaleApp.getCurUser().getCid());
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("oviName", oviName);
		params.put("distance", "2");
		// Search always asks for page 1 of 15 results within distance "2". pageSize goes as an
		// Integer, while the other values are strings.
		params.put("currentPage", "1");
		params.put("pageSize", 15);
		http.sendRequest(id, 2003, uri, params);
	}
}
