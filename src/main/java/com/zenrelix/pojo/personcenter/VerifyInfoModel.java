/*
 * Groups a person's name, ID number, area code, building, unit and room ids, phone number and an
 * image payload as String properties with plain accessors. No validation or formatting is done, so
 * empty or malformed values pass through unchanged and unset ones are null.
 */
package com.zenrelix.pojo.personcenter;

import java.io.Serializable;

public class VerifyInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String realName;
	private String identityNum;
	private String areaCode;
	/**
	 * imageData is a single String, so any binary image must already be turned into text by the
	 * caller; the bean neither encodes nor checks it.
	 */
	private String imageData;
	private String unitId;
	private String roomId;
	private String buildId;
	private String phoneNumber;

	public String getBuildId() {
		return buildId;
	}

	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	public String getImageData() {
		return imageData;
	}

	public void setImageData(String imageData) {
		this.imageData = imageData;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getIdentityNum() {
		return identityNum;
	}

	public void setIdentityNum(String identityNum) {
		this.identityNum = identityNum;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
