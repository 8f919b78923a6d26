/*
 * Holds one neighbour friend's profile: email, portrait, real name, sex, signature, user id,
 * address, phone number and user name, each kept as the string given.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class NeighborFriendsModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String email;
	/**
	 * The portrait is held as a string; nothing here loads or checks it.
	 */
	private String portrait;
	/**
	 * realname and userName are separate values; setting one leaves the other unchanged.
	 */
	private String realname;
	private String sex;
	/**
	 * sex is text, not an enum, so callers compare its string value; null means it was never set.
	 */
	private String signature;
	private String userid;
	private String address;
	private String phoneNum;
	private String userName;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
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

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
