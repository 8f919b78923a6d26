/*
 * Pairs a neighbourhood store category id and name with a total count, and is serializable.
 */
package com.zenrelix.pojo;

import java.io.Serializable;

/**
 * 邻里店铺分类,用于获取邻里店铺列表数据
 * 
 * @ClassName: OviStoreTypeInfoModel
 */
public class OviStoreTypeInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 分类编号
	 */
	private String oviTypeId;

	/**
	 * 分类名字
	 */
	private String oviTypeName;
	
	/**
	 * 总数量
	 */
	private int totalSize;
	
	

	/**
	 * The total is an int, so it reads 0 until set, the same as a real empty category.
	 */
	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public String getOviTypeId() {
		return oviTypeId;
	}

	public void setOviTypeId(String oviTypeId) {
		this.oviTypeId = oviTypeId;
	}

	public String getOviTypeName() {
		return oviTypeName;
	}

	public void setOviTypeName(String oviTypeName) {
		this.oviTypeName = oviTypeName;
	}

}
