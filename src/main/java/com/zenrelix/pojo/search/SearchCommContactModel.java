/*
 * Represents one contact entry returned by search: id, name and phone; a type given in three
 * fields (connectType, connectTypeId, connectTypeName); a commId, flags and a talk count; and four
 * rating levels. Each value is a String behind a plain accessor pair with no validation. The three
 * type fields are therefore not kept consistent with one another, and a caller who sets one must
 * set the others itself.
 */
package com.zenrelix.pojo.search;

import java.io.Serializable;

public class SearchCommContactModel implements Serializable {

	/**
	 * Fixed id, so older serialized forms stay readable after fields change, with new fields
	 * coming back null.
	 */
	private static final long serialVersionUID = 1L;
	private String connectId;
	private String connectName;
	private String connectPhone;

	private String connectType;
	private String connectTypeId;
	private String connectTypeName;

	private String commId;

	/**
	 * isCertivity is a String rather than a boolean, so callers must agree on its textual values.
	 * The getter name getIsCertivity makes bean tools see a property named isCertivity, not
	 * certivity.
	 */
	private String isCertivity;
	/**
	 * type is separate from connectType and each is set on its own; nothing in this class relates
	 * them.
	 */
	private String type;
	private String talkCount;
	/**
	 * 星级
	 */
	private String starLevel;
	/**
	 * speedLevel, priceLevel and serviceLevel sit beside starLevel as text, and starLevel is not
	 * computed from them; for example levels of "5", "3" and "4" leave starLevel at whatever was
	 * last set.
	 */
	private String speedLevel;
	private String priceLevel;
	private String serviceLevel;

	public String getConnectId() {
		return connectId;
	}

	public void setConnectId(String connectId) {
		this.connectId = connectId;
	}

	public String getConnectName() {
		return connectName;
	}

	public void setConnectName(String connectName) {
		this.connectName = connectName;
	}

	public String getConnectPhone() {
		return connectPhone;
	}

	public void setConnectPhone(String connectPhone) {
		this.connectPhone = connectPhone;
	}

	public String getCommId() {
		return commId;
	}

	public void setCommId(String commId) {
		this.commId = commId;
	}

	public String getIsCertivity() {
		return isCertivity;
	}

	public void setIsCertivity(String isCertivity) {
		this.isCertivity = isCertivity;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getConnectType() {
		return connectType;
	}

	public void setConnectType(String connectType) {
		this.connectType = connectType;
	}

	public String getConnectTypeId() {
		return connectTypeId;
	}

	public void setConnectTypeId(String connectTypeId) {
		this.connectTypeId = connectTypeId;
	}

	public String getConnectTypeName() {
		return connectTypeName;
	}

	public void setConnectTypeName(String connectTypeName) {
		this.connectTypeName = connectTypeName;
	}

	public String getTalkCount() {
		return talkCount;
	}

	public void setTalkCount(String talkCount) {
		this.talkCount = talkCount;
	}

	public String getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(String starLevel) {
		this.starLevel = starLevel;
	}

	public String getSpeedLevel() {
		return speedLevel;
	}

	public void setSpeedLevel(String speedLevel) {
		this.speedLevel = speedLevel;
	}

	public String getPriceLevel() {
		return priceLevel;
	}

	public void setPriceLevel(String priceLevel) {
		this.priceLevel = priceLevel;
	}

	public String getServiceLevel() {
		return serviceLevel;
	}

	public void setServiceLevel(String serviceLevel) {
		this.serviceLevel = serviceLevel;
	}
}
