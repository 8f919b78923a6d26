/*
 * Turns contact-list calls into requests on a fresh ContactListManager per call, tags each with an
 * action code from 50 to 56, and passes itself as the listener so replies come back through
 * onResult. onResult casts each response object to the type the manager's parser produces for that
 * action and forwards it with sendMessage. For the add, update and delete actions it instead turns
 * the 1/0 success flag into one of a pair of empty message codes. getComContactState is the one
 * path whose reply goes to a caller-supplied listener instead of this class.
 */
package com.zenrelix.logic.contactlist;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Response;
import com.easy.framework.logic.BaseLogic;
import com.zenrelix.pojo.ContactCommContact;
import com.zenrelix.pojo.ContactMyContactModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.HashMap;
import java.util.List;

public class ContactListLogic extends BaseLogic implements IContactListLogic, HttpDataListener {
	

	/**
	 * Each cast must match the type that ContactListManager.handleData returns for that action.
	 * For 56 only getContactState's results come here; getComContactState's go to its listener.
	 */
	public void onResult(int action, Response response) {
		switch(action){
		case 50:
			List<ContactCommContact> commCotactList = (List<ContactCommContact>) response.getObj();
			sendMessage(50, commCotactList);
			break;
		case 51:
			commCotactList = (List<ContactCommContact>) response.getObj();
			sendMessage(51, commCotactList);
			break;
		case 52:
			List<ContactMyContactModel> myContactList = (List<ContactMyContactModel>) response.getObj();
			sendMessage(52,myContactList);
			break;
		case 53:
			Integer bSuccess = (Integer) response.getObj();
			// Add reports 300 on a flag of 1 and 301 otherwise, including a null flag; update and
			// delete below send nothing when the flag is null.
			if(bSuccess != null && bSuccess.intValue() == 1){
				sendEmptyMessage(300);
			}
			else{
				sendEmptyMessage(301);
			}
			break;
		case  54:
			bSuccess = (Integer) response.getObj();
			if(bSuccess != null){
				if(bSuccess.intValue() == 1)
					sendEmptyMessage(303);
				else
					sendEmptyMessage(304);
			}
			break;	
		case  55:
			bSuccess = (Integer) response.getObj();
			if(bSuccess != null ){
				if(bSuccess.intValue() == 1)
					sendEmptyMessage(305);
				else
					sendEmptyMessage(306);
			}
			break;				
		case 56:
			// Passes the ResultCodeModel from the state check on without a cast.
			sendMessage(56, response.getObj());
			break;
		}
		
	}
	
	//获取单位相关联系人
	public void commContactList(String commId, String pageIndex){
		// Page size is fixed at 10, and the other filters are sent as -1 or empty; the user id is
		// read from the current app user at call time.
		HashMap<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("pageIndex", pageIndex);
		sendData.put("pageSize", "10");
		sendData.put("connectDes", "");
		sendData.put("IsCertivity", "-1");
		sendData.put("type", "-1");
		sendData.put("uId", LifevaleApp.getCurUser().getUID());
		new ContactListManager().setCommId(commId).send(this, null, 50, sendData);
	}
	
	//单位相关联系人中的同类联系人列表
	public void commSameMore(String commId, String connectTypeId){
		new ContactListManager().setCommIdConnectTypeId(commId, connectTypeId).send(this, null, 51, null);
	}
	//我的联系人列表
	public void myContactList(String userId, String pageIndex, String pageSize){
		new ContactListManager().setmyContactListUrl(userId, pageIndex, pageSize).send(this, null, 52, null);
	}
	//添加联系人到我的联系人列表
	public void addContactToMyContactList(String userId, ContactMyContactModel myContact){
		// A null contact sends no request, so no message follows; updateMyContact has no such
		// check.
		if(myContact == null)
			return;
		HashMap<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("userId", userId);
		sendData.put("connectName", myContact.getConnectName());
		sendData.put("connectNumber", myContact.getConnectNumber());
		sendData.put("remark", myContact.getConnectRemark());
		new ContactListManager().send(this, null, 53, sendData);
	}
	//更新我的联系人数据
	public void updateMyContact(String userId, ContactMyContactModel myContact){
		HashMap<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("connectName", myContact.getConnectName());
		sendData.put("connectNumber", myContact.getConnectNumber());
		sendData.put("connectRemark", myContact.getConnectRemark());
		new ContactListManager().setConnectId(myContact.getConnectId()).send(this, null, 54, sendData);
	}
	//删除我的联系人列表的某项
	public void delContactFromMyContactList(String connectId){
		new ContactListManager().setConnectId(connectId).send(this, null, 55, null);
	}

	@Override
	public void getContactState(String userId, String connectId) {
		// userId is not sent; the manager builds the URL from the current app user's id instead.
		new ContactListManager().setConnectId(connectId).send(this, null, 56, null);
	}

	@Override
	public void getComContactState(String connectId,
			HttpDataListener httpDataListener) {
	
		new ContactListManager().setConnectId(connectId).send(httpDataListener, null, 56, null);
	}
	
}
