/*
 * Serializable contact record with four text fields and a checked flag; checked is a primitive
 * boolean, so it starts false and cannot be null.
 */
package com.zenrelix.pojo.wuye;

import java.io.Serializable;

public class WuyeContactModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String realName;
	private String userHead;
	private String userId;
	/**
	 * With isChecked and setChecked this forms a standard boolean bean property named checked;
	 * setting it has no effect on any other field.
	 */
	private boolean checked;
	private String phoneNumber;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
