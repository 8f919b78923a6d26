/*
 * Describes one contact of a housing community with its ids and certification flag as ints, phone
 * and name, contact type fields, comment counts, four service ratings, a sort index and a created
 * state. Int fields read 0 and String fields null until set, and setters accept any value. The
 * class is serializable, and every field is a primitive or a String.
 */
package com.zenrelix.pojo;

import java.io.Serializable;

/**
 * @ClassName: ContactCommContact
 * @Description: 获取小区联系人和物业联系人公共类
 */
public class ContactCommContact implements Serializable {

	private static final long serialVersionUID = 1L;

	
	/**
	 * Static, so it belongs to the class rather than to any contact, and always returns the
	 * constant 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * 联系人编号
	 */
	private int connectId;
	/**
	 * 电话号码
	 */
	private String connectPhone;
	/**
	 * 小区编号
	 */
	private int commId;
	/**
	 * 是否认证
	 */
	private int isCertivity;
	/**
	 * 小区联系人
	 */
	private String connectType;
	/**
	 * 联系人类型编号
	 */
	private String connectTypeId;
	/**
	 * 联系人类型名称
	 */
	private String connectTypeName;
	/**
	 * 评论数
	 */
	private String  talkCount;
	/**
	 * 我的评论数
	 */
	private String  mytalkCount;
	/**
	 * 服务星级
	 */
	private String starLevel;
	/**
	 * 服务速度
	 */
	private String speedLevel;
	/**
	 * 服务价格
	 */
	private String  priceLevel;
	/**
	 * 服务态度
	 */
	private String serviceLevel;
	
	/**
	 * 姓名
	 */
	private String connectName;
	/**
	 * 联系人关系类型
	 */
	private String type;

	/**
	 * 排序值
	 */
	private int index;
	
	/**
	 * 是否创建，0：未被成员创建，1：已被成员创建
	 */
	private String state;

	/**
	 * State is text, so a check against "1" must compare strings, not numbers.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * The user's own comment count and the total comment count are separate strings; neither is
	 * derived from the other.
	 */
	public String getMytalkCount() {
		return mytalkCount;
	}

	public void setMytalkCount(String mytalkCount) {
		this.mytalkCount = mytalkCount;
	}

	/**
	 * Index reads 0 when unset, so unset contacts tie at 0 under any ordering by this value.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * An unset id reads as 0 and cannot be told apart from a real id of 0; the same holds for
	 * commId and isCertivity.
	 */
	public int getConnectId() {
		return connectId;
	}

	public void setConnectId(int connectId) {
		this.connectId = connectId;
	}

	public String getConnectPhone() {
		return connectPhone;
	}

	public void setConnectPhone(String connectPhone) {
		this.connectPhone = connectPhone;
	}

	public int getCommId() {
		return commId;
	}

	public void setCommId(int commId) {
		this.commId = commId;
	}

	public int getIsCertivity() {
		return isCertivity;
	}

	public void setIsCertivity(int isCertivity) {
		this.isCertivity = isCertivity;
	}

	/**
	 * connectType, connectTypeId, connectTypeName and type are four independent fields; setting
	 * one never updates the others.
	 */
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

	public String getConnectName() {
		return connectName;
	}

	public void setConnectName(String connectName) {
		this.connectName = connectName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	
}
