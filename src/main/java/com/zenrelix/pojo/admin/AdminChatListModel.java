/*
 * Holds one row of a chat list: the message content, its creation time, a head picture address, a
 * real name and a user id, each kept as the string given.
 */
package com.zenrelix.pojo.admin;

import java.io.Serializable;

public class AdminChatListModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	/**
	 * creatTime is raw text; no date format is parsed or checked here.
	 */
	private String creatTime;
	private String headURl;
	private String realName;
	private String userId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getHeadURl() {
		return headURl;
	}

	public void setHeadURl(String headURl) {
		this.headURl = headURl;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
