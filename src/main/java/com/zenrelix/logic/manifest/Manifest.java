/*
 * Turns each manifest operation into a request on a new ManifestManager, tagged with an action
 * code (13, or 1001 to 1008) that picks its URL, method, body and parser. Replies come back to
 * onResult, which forwards the parsed object as a message coded with the action, or a bare 701 on
 * failure. The listener overload of sendRequest routes the reply elsewhere instead.
 */
package com.zenrelix.logic.manifest;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Request;
import com.easy.component.net.http.Response;
import com.easy.framework.logic.BaseLogic;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Manifest extends BaseLogic implements IManifest, HttpDataListener{
	@Override
	public void getManifestList(Map<String, Object> sendData ,Request.ProgressListener pl){
		// Action 13 is a GET of the current user's lists; this is the one call here that passes
		// the progress listener on.
		new ManifestManager().send( this, pl, 13, sendData );
	}
	
	@Override
	public void onResult(int action, Response response) {
		// On success the handler receives the object built by ManifestManager.handleData, under
		// the same action code, so it can tell which request finished.
		if (response.getResponseCode() == Response.ResponseCode.Succeed) {
			sendMessage(action, response.getObj());
		} else {
			// 请求失败
			sendEmptyMessage(701);
		}
	}
	@Override
	public void addMenifest(String name, String notifydate) {
		Map<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("name", name);
		sendData.put("notifydate", notifydate);
		// Both values come from the logged-in user, so a current user must exist before this is
		// called.
		sendData.put("username", LifevaleApp.getCurUser().getUserName());
		sendData.put("comunityid", LifevaleApp.getCurUser().getCid());
		new ManifestManager().send(this, null,1001, sendData);
	}
	@Override
	public void editMenifest(String notifydate, String name, String purchaseId) {
		Map<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("name", name);
		sendData.put("notifydate", notifydate);
		sendData.put("purchaseId", purchaseId);
		// The id goes both into the body and onto the manager, which needs it to build the URL.
		new ManifestManager().setPurchaseId(purchaseId).send(this, null,1002, sendData);
	}
	@Override
	public void delMenifest(String purchaseId) {
		new ManifestManager().setPurchaseId(purchaseId).send(this, null, 1003, null);
	}
	@Override
	public void addMenidfestGoods() {
		
	}
	@Override
	public void editMenidfestGoods() {
	}
	@Override
	public void delMenidfestGoods(String itemId) {
		new ManifestManager().setItemId(itemId).send(this, null,1006, null);
	}
	@Override
	public void sendRequest(int action , String purchaseId,List<Map<String, File>> fileMap, Map<String, String> map) {
		ManifestManager m = new ManifestManager();
		m.setFormDatas(map);
		m.setFormFiles(fileMap);
		
		// The one id argument serves as the manifest id when adding goods and as the item id when
		// editing them; any other action leaves both unset.
		if (action == 1004) { // 增加清单物品
			m.setPurchaseId(purchaseId);
		} else if (action == 1005) { // 修改清单物品
			m.setItemId(purchaseId);
		}
		m.send(this, null,action , null);
	}
	@Override
	public void sendRequest(int action, String purchaseId,List<Map<String, File>> fileMap, Map<String, String> map, HttpDataListener hdl) {
		ManifestManager m = new ManifestManager();
		m.setFormDatas(map);
		m.setFormFiles(fileMap);
		
		if (action == 1004) { // 增加清单物品
			m.setPurchaseId(purchaseId);
		} else if (action == 1005) { // 修改清单物品
			m.setItemId(purchaseId);
		}
		// Passing hdl instead of this sends the reply past onResult, so no handler message is
		// posted.
		m.send(hdl, null,action , null);
	}
	@Override
	public void shareManifest(String mid,String topicContent) {
		Map<String, Object> sendData = new HashMap<String ,Object>();
		sendData.put("type", "90");
		sendData.put("source", "40");
		sendData.put("mid", mid);
		sendData.put("isSelf", "-1");
		sendData.put("commId", LifevaleApp.getCurUser().getCid());
		sendData.put("topicContent", topicContent);
		new ManifestManager().send(this, null,1007, sendData);
	}
	@Override
	public void getManifestDetail(String manifestId,Request.ProgressListener pl) {
		new ManifestManager().setPurchaseId(manifestId).send(this, null,1008, null);
	}
}
