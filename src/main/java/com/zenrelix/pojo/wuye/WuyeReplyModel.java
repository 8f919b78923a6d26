/*
 * One message in a property reply thread: chat ID, sender ID, avatar, nickname, text, time, and a
 * flag telling whether the sender is the user who asked the question. All values are Strings with
 * plain getters and setters.
 */
package com.zenrelix.pojo.wuye;

import java.io.Serializable;

public class WuyeReplyModel implements Serializable{
	/**
	 * Identifies the message; its format is never checked here.
	 */
	private String chatId;
	/**
	 * An empty value is expected for the logged-in user, so display code needs its own fallback
	 * avatar in that case.
	 */
	private String userHead;//用户头像（如果是当前登录用户头像为空）
	private String sendUid;//发送者用户ID	
	private String sendContent;//内容
	private String sendTime;//时间
	private String realName;//发言用户名(昵称)
	/**
	 * Compare as text against "0" or "1"; null or other strings match neither case.
	 */
	private String isSelf;//是否是发问的用户0，否；1，是；
	
	public String getChatId() {
		return chatId;
	}
	public void setChatId(String chatId) {
		this.chatId = chatId;
	}
	public String getUserHead() {
		return userHead;
	}
	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}
	public String getSendUid() {
		return sendUid;
	}
	public void setSendUid(String sendUid) {
		this.sendUid = sendUid;
	}
	public String getSendContent() {
		return sendContent;
	}
	public void setSendContent(String sendContent) {
		this.sendContent = sendContent;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getIsSelf() {
		return isSelf;
	}
	public void setIsSelf(String isSelf) {
		this.isSelf = isSelf;
	}
	
}
