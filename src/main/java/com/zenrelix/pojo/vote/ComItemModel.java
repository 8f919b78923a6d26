/*
 * Serializable record of six text fields whose setters store values unchanged, with no validation
 * or defaults, so each field stays null until set.
 */
package com.zenrelix.pojo.vote;

import java.io.Serializable;

/**
 * One comment: who wrote it (id, nick name, portrait), what and when.
 */
public class ComItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * addTime is text as received; nothing here parses or orders it, so sorting comments by time
	 * is left to callers.
	 */
	private String addTime;
	private String content;
	private String nickName;
	private String portrait;
	private String id;
	private String uId;

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}
}
