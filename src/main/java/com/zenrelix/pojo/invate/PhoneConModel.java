package com.zenrelix.pojo.invate;

import java.io.Serializable;

/**
 * A contact of the phone book: name, its sort key and number.
 */
public class PhoneConModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Whether the contact is ticked in the list.
	 */
	public boolean isChecked;
	
	private String name;
	private String nameSort;
	private String tel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameSort() {
		return nameSort;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
