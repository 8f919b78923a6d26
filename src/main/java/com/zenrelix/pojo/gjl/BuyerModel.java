/*
 * Holds one consignee's address, mobile and fixed phone, id, name and postcode, plus a state flag
 * that starts false. Most accessors pass values straight through, but the id accessors replace
 * null with an empty string.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class BuyerModel implements Serializable {

	/**
	 * 收货人Model
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 收货人地址
	 */
	private String ConsigneeAddess;
	/**
	 * 收货人电话
	 */
	private String ConsigneePhone;
	/**
	 * 收货人ID
	 */
	private String ConsigneeID;
	/**
	 * 收货人姓名
	 */
	private String ConsigneeName;
	/**
	 * 收货人固定电话
	 */
	private String ConsigneeFixedTelephone;
	/**
	 * 收货人邮编
	 */
	private String ConsigneePostCode;
	
	/**
	 * 是否是被选择的收货人
	 */
	private boolean state = false;
	

	
	
	public boolean isState() {
		return state;
	}
	public void setState(boolean state) {
		this.state = state;
	}
	/**
	 * Exposes the fixed serialVersionUID of 1 as a static value, with no link to any instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getConsigneeAddess() {
		return ConsigneeAddess;
	}
	public void setConsigneeAddess(String consigneeAddess) {
		ConsigneeAddess = consigneeAddess;
	}
	public String getConsigneePhone() {
		return ConsigneePhone;
	}
	public void setConsigneePhone(String consigneePhone) {
		ConsigneePhone = consigneePhone;
	}
	public String getConsigneeID() {
		// Normalizes a null id to the empty string and stores it back, so this getter writes the
		// field and never returns null.
		ConsigneeID = (ConsigneeID == null)?"":ConsigneeID;
		return ConsigneeID;
	}
	public void setConsigneeID(String consigneeID) {
		// Setting null stores an empty string, so an id set to null and one set to the empty
		// string can't be told apart afterwards.
		ConsigneeID = (consigneeID == null)?"":consigneeID;
	}
	public String getConsigneeName() {
		return ConsigneeName;
	}
	public void setConsigneeName(String consigneeName) {
		ConsigneeName = consigneeName;
	}
	public String getConsigneeFixedTelephone() {
		return ConsigneeFixedTelephone;
	}
	public void setConsigneeFixedTelephone(String consigneeFixedTelephone) {
		ConsigneeFixedTelephone = consigneeFixedTelephone;
	}
	public String getConsigneePostCode() {
		return ConsigneePostCode;
	}
	public void setConsigneePostCode(String consigneePostCode) {
		ConsigneePostCode = consigneePostCode;
	}
}
