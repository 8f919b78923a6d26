/*
 * Serializable data holder of thirteen text fields describing one entry. Every field has a setter
 * that stores its argument as given, with no checks, trimming or conversion, so null, empty or
 * duplicate values pass straight through. No method reads another field, so setters may run in any
 * order and the object keeps no derived state.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class QRHistoryModel implements Serializable {

	/**
	 * Kept fixed so instances written with Java serialization can still be read after compatible
	 * field changes; changing it makes older serialized copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String address;
	private String couponType;
	private String dateArea;
	private String id;
	private String imgPath;
	private String isSelf;
	/**
	 * Prices stay as text exactly as received, so a caller comparing or summing marketPrice and
	 * vipPrice must parse them first; compared as strings, "9.00" sorts after "12.50".
	 */
	private String marketPrice;
	private String state;
	private String type;
	private String vipPrice;
	private String hId;
	private String hName;
	private String uId;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getDateArea() {
		return dateArea;
	}

	public void setDateArea(String dateArea) {
		this.dateArea = dateArea;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getIsSelf() {
		return isSelf;
	}

	public void setIsSelf(String isSelf) {
		this.isSelf = isSelf;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}

	public String gethId() {
		return hId;
	}

	public void sethId(String hId) {
		this.hId = hId;
	}

	public String gethName() {
		return hName;
	}

	public void sethName(String hName) {
		this.hName = hName;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}
}
