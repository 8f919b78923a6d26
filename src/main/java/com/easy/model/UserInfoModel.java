/*
 * Holds the account details that a login returns: user id, account and password, expiry, service
 * addresses, IMS credentials, status, country code and login code. Each field has a getter and
 * setter that read or write it directly, with no checks. The exceptions are getLoginId and
 * getToken, which return fixed values and read no field.
 */
package com.easy.model;

/**
 * @explain:登陆用户信息实体类
 */
public class UserInfoModel {
	/**
	 * Every field starts as null until its setter is called.
	 */
	private String userId;

	private String userAccount;

	private String passwd;

	/**
	 * Kept as a String; nothing here parses it into a time.
	 */
	private String expireTime;

	private String rifUrl;

	private String cabSyncmlURL;

	private String cabGroupUrl;

	private String liveUpdateUrl;

	private String imsAddr;

	private String imsuser;

	private String imspwd;

	private String imsDomain;

	private String cabSrvUrl;

	private String chatServerSipUri;

	private String status;

	private String countryCode;

	private String xmppAdaptorAddr;

	private String snsconnectorurl;

	private String loginCode;

	/**
	 * The m prefix carries into the accessor names, getmCabHttpsUrl and setmCabHttpsUrl, so
	 * callers must use those exact spellings.
	 */
	private String mCabHttpsUrl;

	public String getmCabHttpsUrl() {
		return mCabHttpsUrl;
	}

	public void setmCabHttpsUrl(String mCabHttpsUrl) {
		this.mCabHttpsUrl = mCabHttpsUrl;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getXmppAdaptorAddr() {
		return xmppAdaptorAddr;
	}

	public void setXmppAdaptorAddr(String xmppAdaptorAddr) {
		this.xmppAdaptorAddr = xmppAdaptorAddr;
	}

	public String getSnsconnectorurl() {
		return snsconnectorurl;
	}

	public void setSnsconnectorurl(String snsconnectorurl) {
		this.snsconnectorurl = snsconnectorurl;
	}

	public String getLoginCode() {
		return loginCode;
	}

	public void setLoginCode(String loginCode) {
		this.loginCode = loginCode;
	}

	/**
	 * The getter is spelled getUserid while its setter is setUserId; both work on the same userId
	 * field.
	 */
	public String getUserid() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 
	 * @explain :登录id保留字段
	 * @return :
	 */
	public String getLoginId() {

		// Returns the constant "0" whatever userId holds.
		return "0";
	}

	/**
	 * 
	 * @explain :token保留字段
	 * @return :
	 */
	public String getToken() {

		// Returns null every time, because no field backs the token.
		return null;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getRifUrl() {
		return rifUrl;
	}

	public void setRifUrl(String rifUrl) {
		this.rifUrl = rifUrl;
	}

	public String getCabSyncmlURL() {
		return cabSyncmlURL;
	}

	public void setCabSyncmlURL(String cabSyncmlURL) {
		this.cabSyncmlURL = cabSyncmlURL;
	}

	public String getCabGroupUrl() {
		return cabGroupUrl;
	}

	public void setCabGroupUrl(String cabGroupUrl) {
		this.cabGroupUrl = cabGroupUrl;
	}

	public String getLiveUpdateUrl() {
		return liveUpdateUrl;
	}

	public void setLiveUpdateUrl(String liveUpdateUrl) {
		this.liveUpdateUrl = liveUpdateUrl;
	}

	public String getImsAddr() {
		return imsAddr;
	}

	public void setImsAddr(String imsAddr) {
		this.imsAddr = imsAddr;
	}

	public String getImsuser() {
		return imsuser;
	}

	public void setImsuser(String imsuser) {
		this.imsuser = imsuser;
	}

	public String getImspwd() {
		return imspwd;
	}

	public void setImspwd(String imspwd) {
		this.imspwd = imspwd;
	}

	public String getImsDomain() {
		return imsDomain;
	}

	public void setImsDomain(String imsDomain) {
		this.imsDomain = imsDomain;
	}

	public String getCabSrvUrl() {
		return cabSrvUrl;
	}

	public void setCabSrvUrl(String cabSrvUrl) {
		this.cabSrvUrl = cabSrvUrl;
	}

	public String getChatServerSipUri() {
		return chatServerSipUri;
	}

	public void setChatServerSipUri(String chatServerSipUri) {
		this.chatServerSipUri = chatServerSipUri;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
