/*
 * Item type of SearchTopicResultModel: a serializable record of nine text fields giving a topic's
 * id, content, time, type and reply count and its author's id, name, portrait and signature.
 * Setters store values as given with no checks, so every field is null until set.
 */
package com.zenrelix.pojo.search;

import java.io.Serializable;

public class SearchTopicModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String portrait;
	private String realName;
	private String signature;
	/**
	 * A count kept as text; a caller doing arithmetic must parse it, and Integer.parseInt throws
	 * NumberFormatException on null or non-digit text.
	 */
	private String talkCount;
	private String topType;
	private String topicContent;
	/**
	 * Stored as unparsed text; ordering topics by it as strings is only correct if every value
	 * uses the same fixed-width format.
	 */
	private String topicTime;
	private String userId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getTalkCount() {
		return talkCount;
	}

	public void setTalkCount(String talkCount) {
		this.talkCount = talkCount;
	}

	public String getTopType() {
		return topType;
	}

	public void setTopType(String topType) {
		this.topType = topType;
	}

	public String getTopicContent() {
		return topicContent;
	}

	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}

	public String getTopicTime() {
		return topicTime;
	}

	public void setTopicTime(String topicTime) {
		this.topicTime = topicTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
