/*
 * Bundles three lists into one value: two lists of SecondTypeModel entries and one list of
 * FirstTypeModel entries, each null until set.
 */
package com.zenrelix.pojo.homemaking;

import java.io.Serializable;
import java.util.List;

public class HomeMainModel implements Serializable {
	private List<SecondTypeModel> serviceInfo;
	private List<FirstTypeModel> houseCategory;
	private List<SecondTypeModel> groupCategory;

	public List<SecondTypeModel> getServiceInfo() {
		return serviceInfo;
	}

	/**
	 * Each setter keeps the caller's list object itself, so later changes to that list show
	 * through the getters.
	 */
	public void setServiceInfo(List<SecondTypeModel> serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	public List<FirstTypeModel> getHouseCategory() {
		return houseCategory;
	}

	public void setHouseCategory(List<FirstTypeModel> houseCategory) {
		this.houseCategory = houseCategory;
	}

	public List<SecondTypeModel> getGroupCategory() {
		return groupCategory;
	}

	public void setGroupCategory(List<SecondTypeModel> groupCategory) {
		this.groupCategory = groupCategory;
	}

}
