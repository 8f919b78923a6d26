/*
 * Carries a list of ManifestModel purchase lists on top of the result-code base.
 */
package com.zenrelix.pojo;

import java.io.Serializable;
import java.util.List;

public class ManifestListModel extends ResultCodeModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 购买单列表
	 */
	List<ManifestModel> purchaselists;

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<ManifestModel> getPurchaselists() {
		return purchaselists;
	}

	public void setPurchaselists(List<ManifestModel> purchaselists) {
		this.purchaselists = purchaselists;
	}
	
}
