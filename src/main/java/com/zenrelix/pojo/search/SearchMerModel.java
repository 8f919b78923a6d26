/*
 * Describes one store found by search: its ids, name, owner, contact, address, two spec strings,
 * type and store user id, plus a List of strings, all behind plain accessors. The list is stored
 * by reference. setList keeps the caller's list and getList hands back that same object, so
 * changes made through either side are seen by both.
 */
package com.zenrelix.pojo.search;

import java.io.Serializable;
import java.util.List;

public class SearchMerModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String oviId;
	private String oviStoreName;
	private String oviStoreMan;
	private String oviStoreTouWay;
	private String oviStoreAddress;
	private String oviEspec;
	private String oviDespec;
	private String typeId;
	private String storeUserID;
	/**
	 * For Java serialization the actual List object must itself be serializable, as ArrayList is;
	 * otherwise writing the bean throws NotSerializableException. Until setList is called the
	 * field is null, not an empty list.
	 */
	private List<String> list;
	
	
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
	public String getOviStoreMan() {
		return oviStoreMan;
	}
	public void setOviStoreMan(String oviStoreMan) {
		this.oviStoreMan = oviStoreMan;
	}
	public String getOviStoreTouWay() {
		return oviStoreTouWay;
	}
	public void setOviStoreTouWay(String oviStoreTouWay) {
		this.oviStoreTouWay = oviStoreTouWay;
	}
	public String getOviStoreAddress() {
		return oviStoreAddress;
	}
	public void setOviStoreAddress(String oviStoreAddress) {
		this.oviStoreAddress = oviStoreAddress;
	}
	public String getOviEspec() {
		return oviEspec;
	}
	public void setOviEspec(String oviEspec) {
		this.oviEspec = oviEspec;
	}
	public String getOviDespec() {
		return oviDespec;
	}
	public void setOviDespec(String oviDespec) {
		this.oviDespec = oviDespec;
	}
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public List<String> getList() {
		return list;
	}
	public void setList(List<String> list) {
		this.list = list;
	}
	/**
	 * The getter is getStoreUserID with a capital ID, so java.beans introspection reports the
	 * property as storeUserID, matching the field name.
	 */
	public String getStoreUserID() {
		return storeUserID;
	}
	public void setStoreUserID(String storeUserID) {
		this.storeUserID = storeUserID;
	}
	
}
