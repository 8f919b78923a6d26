/*
 * Serializable holder for one display name, set once in the constructor and read through getName.
 */
package com.zenrelix.adapter.main;

import java.io.Serializable;

public class LeftItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public LeftItemModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
