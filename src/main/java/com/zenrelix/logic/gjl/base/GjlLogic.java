/*
 * Sends requests through a new GjlManager for each call and turns the outcome into handler
 * messages: MSG_SUCCESS or MSG_NETWORKERROR_NEW when a result arrives, then MSG_END. Calls without
 * an owner tag the manager "1" for JSON data or "0" for form uploads and pass this object as
 * send's second argument. Calls with an owner pass null there instead, and then send MSG_START
 * themselves with a MsgObjBean that names the owner and the action.
 */
package com.zenrelix.logic.gjl.base;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Request;
import com.easy.component.net.http.Response;
import com.easy.framework.logic.BaseLogic;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GjlLogic extends BaseLogic implements IGjlLogic, HttpDataListener, Request.ProgressListener{

	@Override
	public void onResult(int action, Response response) {
		// b is set only for a Succeed code. A null response, a null code or any other code gets
		// the network error message, and MSG_END follows in every case, with a null obj when the
		// response is null.
		boolean b = false;
		if (response != null && response.getResponseCode() != null) {
			switch (response.getResponseCode()) {
			case Succeed:
				sendMessage(GjlMessageType.MSG_SUCCESS, response.getObj());
				b = true;
				break;
			}
		}
		if(!b) {
			/** 网络错误 */
			sendMessage(GjlMessageType.MSG_NETWORKERROR_NEW, response != null ? response.getObj() : null);
		}
		sendMessage(GjlMessageType.MSG_END, response != null ? response.getObj() : null);
	}

	@Override
	public void onProgress(boolean b) {
		if(b) {
			sendMessage(GjlMessageType.MSG_START, "");
		} else {
			sendMessage(GjlMessageType.MSG_END, "");
		}
	}
	@Override
	public void onProgress(double percent) {
	
	}
	@Override
	public void sendRequest(int action, String url, HashMap<String, Object> data) {
		GjlManager httpManager = new GjlManager(url, "1"); 
		httpManager.send(this, this, action, data);
	}
	@Override
	public void sendRequest(int action, String url, List<Map<String, File>> formFiles, Map<String, String> formParams) {
		GjlManager httpManager = new GjlManager(url, "0");
		httpManager.setFormDatas(formParams);
		httpManager.setFormFiles(formFiles);
		httpManager.send(this, this, action, null);
	}
	
	@Override
	public void sendRequest(String owner, int action, String url, List<Map<String, File>> formFiles,
			Map<String, String> formParams) {
		GjlManager httpManager = new GjlManager(url, owner);
		httpManager.setFormDatas(formParams);
		httpManager.setFormFiles(formFiles);
		httpManager.send(this, null, action, null);
		MsgObjBean msgObj = new MsgObjBean(); 
		msgObj.owner = owner;
		msgObj.action = action;
		sendMessage(GjlMessageType.MSG_START, msgObj);
	}
	@Override
	public void sendRequest(String owner, int action, String sUrl, HashMap<String, Object> data) {
		GjlManager httpManager = new GjlManager(sUrl, owner); 
		httpManager.send(this, null, action, data);
		MsgObjBean msgObj = new MsgObjBean();
		msgObj.owner = owner;
		msgObj.action = action;
		sendMessage(GjlMessageType.MSG_START, msgObj);
	}
}
