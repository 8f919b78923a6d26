/*
 * Serializable record of a city with three text fields, cid, cityName and nameSort, each stored by
 * its setter exactly as given and null until set.
 */
package com.zenrelix.pojo.login;

import java.io.Serializable;

public class LoginCityModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cid;
	private String cityName;
	private String nameSort;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getNameSort() {
		return nameSort;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}
}
