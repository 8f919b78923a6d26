/*
 * Requests one activity's detail. The current user's company id fills every "#comid#" in
 * ACTIVITY_URL. The activity id, the user name and fixed image sizes go as parameters under code
 * 9003.
 */
package com.zenrelix.logic.gjl.port;

import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.HashMap;

public class HuodongPort {
	// 活動詳情
	public static void requestActiveDetail(IGjlLogic http, String id,
			String curAId) {
		String uri = GjlUrl.Distribute.ACTIVITY_URL.replace("#comid#",
				LifevaleApp.getCurUser().getCid());

		HashMap<String, Object> params = new HashMap<String, Object>();
		// isSelf is fixed at "1" here, while DistributionPort takes it from the caller.
		params.put("isSelf", "1");
		params.put("width_Detail", "188");
		params.put("width_Big", "126");
		params.put("height_Big", "120");
		params.put("height_Detail", "120");
		params.put("userName", LifevaleApp.getCurUser().getUserName());
		params.put("width", "145");
		params.put("height", "145");
		params.put("aId", curAId);
		http.sendRequest(id, 9003, uri, params);
	}
}
