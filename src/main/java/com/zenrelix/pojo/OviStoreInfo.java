/*
 * Describes one neighbourhood store: id, name, address, type id and name, longitude and latitude,
 * and the store's user id. Values are Strings stored unchanged, and the class does not implement
 * Serializable.
 */
package com.zenrelix.pojo;

/**
 * 邻里店铺
 * 
 * @ClassName: OviStoreInfo
 */
public class OviStoreInfo {
	/**
	 * 店铺ID
	 */
	private String oviId;
	/**
	 * 店铺名称
	 */
	private String oviStoreName;
	/**
	 * 店铺地址
	 */
	private String oviAddress;
	/**
	 * 店铺类型编号
	 */
	private String oviTypeId;
	/**
	 * 店铺类型
	 */
	private String oviTypeName;
	/**
	 * 店铺经度
	 */
	private String oviLongitude;

	/**
	 * 店铺纬度
	 */
	private String oviLatitude;

	/**
	 * 店铺用户id
	 */
	private String storeUserID;

	/**
	 * The store's user id is separate from oviId; setting one does not change the other.
	 */
	public String getStoreUserID() {
		return storeUserID;
	}

	public void setStoreUserID(String storeUserID) {
		this.storeUserID = storeUserID;
	}

	public String getOviId() {
		return oviId;
	}

	public void setOviId(String oviId) {
		this.oviId = oviId;
	}

	public String getOviStoreName() {
		return oviStoreName;
	}

	public void setOviStoreName(String oviStoreName) {
		this.oviStoreName = oviStoreName;
	}

	public String getOviAddress() {
		return oviAddress;
	}

	public void setOviAddress(String oviAddress) {
		this.oviAddress = oviAddress;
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

	/**
	 * Coordinates are text, so distance or map code must parse longitude and latitude to numbers
	 * and handle null or malformed values.
	 */
	public String getOviLongitude() {
		return oviLongitude;
	}

	public void setOviLongitude(String oviLongitude) {
		this.oviLongitude = oviLongitude;
	}

	public String getOviLatitude() {
		return oviLatitude;
	}

	public void setOviLatitude(String oviLatitude) {
		this.oviLatitude = oviLatitude;
	}

}
