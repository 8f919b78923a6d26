/*
 * Serializable pair of id and name with a selection flag; checked is a primitive boolean, so a new
 * instance starts unselected (false) and the flag can never hold null.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class SelectItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean checked;
	private String id;
	private String name;

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
