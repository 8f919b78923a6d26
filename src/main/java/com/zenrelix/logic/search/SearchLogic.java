/*
 * Runs the search request. It rejects missing paging or type arguments, and collects the user id,
 * community id and user name from the current user, using empty strings for any that are absent.
 * It then puts the query into a map and sends it through a SearchMangager with action 200, passing
 * on both the result and progress listeners.
 */
package com.zenrelix.logic.search;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Request;
import com.easy.framework.logic.BaseLogic;
import com.zenrelix.common.CommonDef;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.HashMap;
import java.util.Map;

public class SearchLogic extends BaseLogic implements ISearchLogic {

	@Override
	public void searchStrByModelType(String type, String SName, String currentPage,String pageSize,
			HttpDataListener httpDataListener, Request.ProgressListener listener) {
		String userId = "";
		String CommId = "";
		String username = "";
		// If any required argument is null, the method returns with no request and no callback.
		if (type == null || currentPage == null || pageSize == null) {
			return;
		}
		// Missing user data becomes "" so that the manager's URL path gets empty segments rather
		// than "null".
		if (LifevaleApp.getCurUser() != null) {
			if (LifevaleApp.getCurUser().getUID() != null) {
				userId = LifevaleApp.getCurUser().getUID();
			}
			if (LifevaleApp.getCurUser().getCid() != null) {
				CommId = LifevaleApp.getCurUser().getCid();
			}
			if (LifevaleApp.getCurUser().getUserName() != null) {
				username = LifevaleApp.getCurUser().getUserName();
			}
		}

		Map<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("currentPage", currentPage);
		sendData.put("pageSize", pageSize); 
		sendData.put("username", username);
		sendData.put("type", type);
		sendData.put("width", CommonDef.Search_ImgWidth+"");
		sendData.put("height", CommonDef.Search_ImgWidth+"");
		sendData.put("SName", SName);

		// The ids go into the URL path through setUserID_CommID, while the map becomes the JSON
		// body.
		SearchMangager manager = new SearchMangager()
		.setUserID_CommID(userId, CommId);
		manager.send(httpDataListener, listener,200, sendData);

	}

}
