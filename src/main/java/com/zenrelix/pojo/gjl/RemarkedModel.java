/*
 * Serializable holder of one remark's five text fields, each set by a setter that stores its
 * argument unchanged; no method depends on another, so setters may run in any order and null
 * values pass through as given.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class RemarkedModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String from;
	private String headUrl;
	private String time;
	private String isSelf;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setIsSelf(String isSelf) {
		this.isSelf = isSelf;
	}
}
