/*
 * Serializable pair of a community id and community name, both text fields stored unchanged by
 * their setters and null until set; nothing checks that the two belong together.
 */
package com.zenrelix.pojo.login;

import java.io.Serializable;

public class LoginCommunityModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String communityId;
	private String communityName;

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}
}
