/*
 * Requests the current user's scan history through IGjlLogic under codes 5001 to 5003. The three
 * requests are a paged list, a clear-all and adding one entry.
 */
package com.zenrelix.logic.gjl.port;

import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.HashMap;

public class QrcodePort {

	// 歷史記錄列表
	public static void requestHistoryList(IGjlLogic http, String id,
			int curPage) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The page index is sent as a string and the page size as the Integer 15.
		params.put("pageIndex", curPage + "");
		params.put("pageSize", 15);
		params.put("width", "100");
		params.put("height", "100");
		http.sendRequest(id, 5001,
				GjlUrl.QRCode.HISTORY_LIST_URL
						.replace("#userid#", LifevaleApp.getCurUser().getUID())
						.replace("#comid#", LifevaleApp.getCurUser().getCid()),
				params);
	}

	// 歷史記錄清空
	public static void requestClearHistory(IGjlLogic http, String id) {
		// Sends null parameters; the user id is carried only in the URL.
		http.sendRequest(id, 5002,
				GjlUrl.QRCode.HISTORY_CLEAR_URL.replace("#userid#", LifevaleApp
						.getCurUser().getUID()), null);
	}

	// 往歷史記錄添加一條記錄
	public static void addToHistory(IGjlLogic http, String id,
			String mtypeId, String mhid, String hName, String remark,
			String commName) {
		String uri = GjlUrl.QRCode.HISTORY_ADD_URL;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uId", LifevaleApp.getCurUser().getUID());
		params.put("type", mtypeId);
		params.put("hId", mhid);
		params.put("hName", hName);
		params.put("remark", remark);
		// The value of commName is sent under the key commId.
		params.put("commId", commName);
		http.sendRequest(id, 5003, uri, params);
	}
}
