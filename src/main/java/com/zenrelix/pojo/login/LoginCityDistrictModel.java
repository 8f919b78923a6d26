/*
 * Serializable pair of a district id and district name, both text stored exactly as given by their
 * setters and null until set.
 */
package com.zenrelix.pojo.login;

import java.io.Serializable;

public class LoginCityDistrictModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String districtId;
	private String districtName;

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
}
