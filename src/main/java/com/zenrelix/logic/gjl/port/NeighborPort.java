/*
 * Sends friend and blacklist requests for the current user through IGjlLogic. Friend info and
 * friend add pass a parameter map. Delete, unblock and block put both ids into the URL and pass
 * null parameters.
 */
package com.zenrelix.logic.gjl.port;

import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.HashMap;

public class NeighborPort {

	// 請求好友詳情
	public static void requestFirendInfo(IGjlLogic http, String id,
			String fId, String width) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Key names differ in case between methods: userid here, UserId in the add request. Copy
		// them exactly when editing.
		params.put("userid", LifevaleApp.getCurUser().getUID());
		params.put("width", width);
		params.put("height", "0");
		http.sendRequest(id, 1030,
				GjlUrl.Neighbor.FRIEND_INFO_URL.replace("#1#", fId), params);
	}

	// 添加好友
	public static void requestFriendAdd(IGjlLogic http, String id,
			String fId, String message) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UserId", LifevaleApp.getCurUser().getUID());
		params.put("FriendId", fId);
		params.put("Message", message);
		http.sendRequest(id, 1004,
				GjlUrl.Neighbor.FRIEND_ADD_URL, params);
	}

	// 刪除好友
	public static void requestFriendDel(IGjlLogic http, String id,
			String fId) {
		// "#userid#" must be replaced before "#". If "#" were replaced first, a template such as
		// "x/#userid#/#" with id 7 would become "x/7userid7/7".
		http.sendRequest(id, 1003,
				GjlUrl.Neighbor.FRIEND_DEL_URL.replace("#userid#", LifevaleApp
						.getCurUser().getUID()).replace("#", fId), null);
	}

	// 解除黑名单
	public static void requestPushBlackReback(IGjlLogic http, String id,
			String dId) {
		http.sendRequest(id, 1006,
				GjlUrl.Neighbor.PULL_BLACK_REBACK_URL.replace("#userid#",
						LifevaleApp.getCurUser().getUID()).replace("#", dId),
				null);
	}

	// 添加黑名单
	public static void requestPushBlackMember(IGjlLogic http, String id,
			String dId, String method) {
		// 好友加入黑名单
		if (method.equals("0")) {
			http.sendRequest(id, 1002, GjlUrl.Neighbor.PUSH_BLACK_FRIEND_URL
					.replace("#userid#", LifevaleApp.getCurUser().getUID())
					.replace("#", dId), null);
		} else {
			// 陌生人加入黑名单
			http.sendRequest(id, 1002,
					GjlUrl.Neighbor.PUSH_BLACK_MEMBER_URL.replace("#userid#",
							LifevaleApp.getCurUser().getUID())
							.replace("#", dId), null);
		}
	}
}
