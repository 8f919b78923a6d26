/*
 * Serializable profile record of nineteen fields, eighteen of them text and one a nested
 * UserApproveModel. Setters store their argument as given; nothing is validated or derived, and no
 * field depends on another, so they can be set in any order. Only UID and userType start as empty
 * strings; the rest start null.
 */
package com.zenrelix.pojo.login;

import com.zenrelix.pojo.gjl.UserApproveModel;

import java.io.Serializable;

public class UserModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private String birthday;
	private String cid;
	private String cityId;
	/**
	 * Latitude and longitude are text, so a caller needing numbers must parse them, for example
	 * with Double.parseDouble, which throws on null or non-numeric text.
	 */
	private String comLatitude;
	private String comLongitude;
	private String community;
	private String email;
	private String headUrl;
	private String nickName;
	private String phoneNumber;
	private String sex;
	private String signature;
	/**
	 * Starts as "" rather than null, so getUID on a fresh instance can be compared or concatenated
	 * without a null check; setUID(null) still stores null.
	 */
	private String UID = "";
	/**
	 * Holds the reference passed in, not a copy, so changes to that object show through this one;
	 * Java serialization of this model also needs that class to be serializable, or writing fails
	 * with NotSerializableException.
	 */
	private UserApproveModel userApproveModel;
	private String userName;
	/**
	 * Same empty-string start as UID, so getUserType returns "" until a setter replaces it.
	 */
	private String userType = "";
	private String companyLogo;
	private String proCompany;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getComLatitude() {
		return comLatitude;
	}

	public void setComLatitude(String comLatitude) {
		this.comLatitude = comLatitude;
	}

	public String getComLongitude() {
		return comLongitude;
	}

	public void setComLongitude(String comLongitude) {
		this.comLongitude = comLongitude;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String UID) {
		this.UID = UID;
	}

	public UserApproveModel getUserApproveModel() {
		return userApproveModel;
	}

	public void setUserApproveModel(UserApproveModel userApproveModel) {
		this.userApproveModel = userApproveModel;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setCompanyLogo(String companyLogo) {
		this.companyLogo = companyLogo;
	}

	public void setProCompany(String proCompany) {
		this.proCompany = proCompany;
	}
}
