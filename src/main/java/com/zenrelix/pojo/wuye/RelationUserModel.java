/*
 * Serializable pair of a name and a head image URL, stored by setters exactly as given and null
 * until set.
 */
package com.zenrelix.pojo.wuye;

import java.io.Serializable;

public class RelationUserModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String headUrl;
	private String name;

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
