/*
 * Plain serializable record of twenty-one text fields with no behaviour beyond storing what its
 * setters receive. There is no validation, trimming or defaulting, so every field is null until
 * set and keeps the last value it was given, null included. No setter touches more than one field,
 * so the order of calls does not matter.
 */
package com.zenrelix.pojo.homemaking;

import java.io.Serializable;

/**
 * A home-making shop. Also filled by Gson from the shop detail, so the field names are the JSON
 * keys (telphone_other is set through setTelphone_othe).
 */
public class HouseInfoModel implements Serializable {

	/**
	 * Kept fixed for Java serialization; renaming a field while this stays the same means the old
	 * value is silently dropped when older serialized copies are read back.
	 */
	private static final long serialVersionUID = 1L;

	private String address;
	private String city;
	private String company;
	private String contact;
	private String content;
	private String id;
	/**
	 * isAuth, isPreferential and isSend are flags kept as text, not boolean, so tests must compare
	 * strings and must allow for null; this class never checks which values they hold.
	 */
	private String isAuth;
	private String isPreferential;
	private String isSend;
	private String scope;
	private String secondName;
	private String services;
	/**
	 * Phone numbers are held as text so leading zeros, plus signs and separators survive; a
	 * numeric type would drop a leading zero.
	 */
	private String telphone;
	private String title;
	private String business_tm;
	/**
	 * Coordinates are one unparsed string; any split into separate numbers happens outside this
	 * class, which never checks the format.
	 */
	private String coordinates;
	private String create_tm;
	private String qq;
	private String secondId;
	private String telphone_other;
	private String website;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(String isAuth) {
		this.isAuth = isAuth;
	}

	public String getIsPreferential() {
		return isPreferential;
	}

	public void setIsPreferential(String isPreferential) {
		this.isPreferential = isPreferential;
	}

	public String getIsSend() {
		return isSend;
	}

	public void setIsSend(String isSend) {
		this.isSend = isSend;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getSecondName() {
		return secondName;
	}

	public void setSecondName(String secondName) {
		this.secondName = secondName;
	}

	public String getServices() {
		return services;
	}

	public void setServices(String services) {
		this.services = services;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBusiness_tm(String business_tm) {
		this.business_tm = business_tm;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	public void setCreate_tm(String create_tm) {
		this.create_tm = create_tm;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setSecondId(String secondId) {
		this.secondId = secondId;
	}

	public void setTelphone_othe(String telphone_other) {
		this.telphone_other = telphone_other;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
