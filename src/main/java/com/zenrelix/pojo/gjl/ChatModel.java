/*
 * Holds one chat message: its text, head picture address, time, message id, a from value, an
 * isself string and two int values.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class ChatModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String headUrl;
	/**
	 * isself is text, not a boolean, so callers compare its string value; it is null until set.
	 */
	private String isself;
	private String msgID;
	/**
	 * sendNewMsgId and state are ints, so they read 0 until they are set.
	 */
	private int sendNewMsgId;
	private int state;
	private String time;
	/**
	 * Starts as true, so isFriend returns true for any message whose setFriend was never called.
	 */
	private boolean friend = true;
	private String from;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getIsself() {
		return isself;
	}

	public void setIsself(String isself) {
		this.isself = isself;
	}

	public String getMsgID() {
		return msgID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public int getSendNewMsgId() {
		return sendNewMsgId;
	}

	public void setSendNewMsgId(int sendNewMsgId) {
		this.sendNewMsgId = sendNewMsgId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
