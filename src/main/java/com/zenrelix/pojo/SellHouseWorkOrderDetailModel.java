/*
 * Describes one handling step of a work order: organisation, description, contact phone, time,
 * current and next handler, and a list of HousePicture images. All values are set and read through
 * plain accessors, and unlike the other models here it is not Serializable.
 */
package com.zenrelix.pojo;

import java.util.List;

public class SellHouseWorkOrderDetailModel {

	private String handleOrg;
	private String handleDesc;
	private String contactPhone;
	private String handleTime;
	private String handleUser;
	private String nexthandleUser;

	private List<HousePicture> imageList;

	
	public String getHandleOrg() {
		return handleOrg;
	}

	public void setHandleOrg(String handleOrg) {
		this.handleOrg = handleOrg;
	}

	public String getHandleDesc() {
		return handleDesc;
	}

	public void setHandleDesc(String handleDesc) {
		this.handleDesc = handleDesc;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getHandleTime() {
		return handleTime;
	}

	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}

	public String getHandleUser() {
		return handleUser;
	}

	public void setHandleUser(String handleUser) {
		this.handleUser = handleUser;
	}

	public String getNexthandleUser() {
		return nexthandleUser;
	}

	public void setNexthandleUser(String nexthandleUser) {
		this.nexthandleUser = nexthandleUser;
	}

	/**
	 * Returns the stored list by reference, so changes made through it show in this model; it is
	 * null until setImageList is called.
	 */
	public List<HousePicture> getImageList() {
		return imageList;
	}

	public void setImageList(List<HousePicture> imageList) {
		this.imageList = imageList;
	}

}
