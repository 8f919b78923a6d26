/*
 * Holds nine string fields of a house request: building, community, series and department numbers,
 * contact name and phone, price, total price and type. The values are set one by one through
 * setters. The class is Serializable, has no getters and does no checks, so every value, null
 * included, is kept exactly as given.
 */
package com.zenrelix.wuye.activity.house;

import java.io.Serializable;

public class HouseRequestModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String buildingnum;
	private String comunitynum;
	private String contactname;
	private String contactphone;
	private String departmentnum;
	private String price;
	private String serienum;
	private String totalprice;
	private String type;

	public void setBuildingnum(String buildingnum) {
		this.buildingnum = buildingnum;
	}

	public void setComunitynum(String comunitynum) {
		this.comunitynum = comunitynum;
	}

	public void setContactname(String contactname) {
		this.contactname = contactname;
	}

	public void setContactphone(String contactphone) {
		this.contactphone = contactphone;
	}

	public void setDepartmentnum(String departmentnum) {
		this.departmentnum = departmentnum;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSerienum(String serienum) {
		this.serienum = serienum;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

	public void setType(String type) {
		this.type = type;
	}
}
