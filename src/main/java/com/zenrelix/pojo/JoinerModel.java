/*
 * Holds one joiner's join time, real name and user id, each kept as the string given, with no
 * parsing or checks.
 */
package com.zenrelix.pojo;

import java.io.Serializable;

public class JoinerModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String joinTime;
	private String realName;
	private String uId;

	public String getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(String joinTime) {
		this.joinTime = joinTime;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}
}
