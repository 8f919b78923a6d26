/*
 * Holds one user's approval record as a single serializable value: an approval flag, identity
 * details and the property location fields below. Each String field starts as an empty string, and
 * each String setter turns null into an empty string, so code that goes through the setters reads
 * "" rather than null for a missing value.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class UserApproveModel implements Serializable {

	/**
	 * Kept at 1L so that streams written before a field change still load. A field that is absent
	 * from such a stream comes back as null or false, because deserialization skips the field
	 * initializers.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Exposed through isApprove() and setApprove(), so bean tools see this property as approve.
	 */
	private boolean isApprove=false;
	private String RealName="";
	private String RealPicture="";
	private String PhoneNumber="";
	private String IdentityNum="";
	// 以下是房产信息
	private String AreaCode="";
	private String BuildId="";
	private String FloorId="";
	private String UnitId="";
	private String RoomId="";
	private String ApplyTime="";

	public String getRealName() {
		return RealName;
	}

	public boolean isApprove() {
		return isApprove;
	}

	public void setApprove(boolean isApprove) {
		this.isApprove = isApprove;
	}

	public void setRealName(String realName) {
		RealName = (realName != null) ? realName : "";
	}

	public String getRealPicture() {
		return RealPicture;
	}

	public void setRealPicture(String realPicture) {
		RealPicture = (realPicture != null) ? realPicture : "";
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = (phoneNumber != null) ? phoneNumber : "";
	}

	public String getIdentityNum() {
		return IdentityNum;
	}

	public void setIdentityNum(String identityNum) {
		IdentityNum = (identityNum != null) ? identityNum : "";
	}

	public String getAreaCode() {
		return AreaCode;
	}

	public void setAreaCode(String areaCode) {
		AreaCode = (areaCode != null) ? areaCode : "";
	}

	public String getBuildId() {
		return BuildId;
	}

	public void setBuildId(String buildId) {
		BuildId = (buildId != null) ? buildId : "";
	}

	public String getFloorId() {
		return FloorId;
	}

	public void setFloorId(String floorId) {
		FloorId = (floorId != null) ? floorId : "";
	}

	public String getUnitId() {
		return UnitId;
	}

	public void setUnitId(String unitId) {
		UnitId = (unitId != null) ? unitId : "";
	}

	public String getRoomId() {
		return RoomId;
	}

	public void setRoomId(String roomId) {
		RoomId = (roomId != null) ? roomId : "";
	}

	public String getApplyTime() {
		return ApplyTime;
	}

	public void setApplyTime(String applyTime) {
		ApplyTime = (applyTime != null) ? applyTime : "";
	}

}
