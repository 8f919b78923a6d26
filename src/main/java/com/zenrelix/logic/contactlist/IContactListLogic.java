/*
 * Declares the contact-list operations as void calls, so none returns a result to the caller; only
 * getComContactState takes a listener to receive its reply.
 */
package com.zenrelix.logic.contactlist;

import com.easy.component.net.http.HttpDataListener;
import com.zenrelix.pojo.ContactMyContactModel;

public interface IContactListLogic {
	//获取单位相关联系人
	public void commContactList(String commId, String pageIndex);
	//单位相关联系人中的同类联系人列表
	public void commSameMore(String commId, String connectTypeId);
	//我的联系人列表
	public void myContactList(String userId, String pageIndex, String pageSize);
	//添加联系人到我的联系人列表
	public void addContactToMyContactList(String userId, ContactMyContactModel myContact);
	//更新我的联系人数据
	public void updateMyContact(String userId, ContactMyContactModel myContact);
	//删除我的联系人列表的某项
	public void delContactFromMyContactList(String connectId);
	/**
	 * ContactListLogic ignores userId here and uses the current app user's id instead.
	 */
	public void getContactState(String userId, String connectId);
	//查询单位联系人的状态，结果交给传入的监听器
	public void getComContactState(String connectId, HttpDataListener httpDataListener);
}
