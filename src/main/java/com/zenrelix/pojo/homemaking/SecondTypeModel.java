/*
 * Serializable record of one second-level entry's id, image and name, each a text field stored
 * exactly as given, with no validation.
 */
package com.zenrelix.pojo.homemaking;

import java.io.Serializable;

public class SecondTypeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String img;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
