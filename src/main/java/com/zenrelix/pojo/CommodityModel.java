/*
 * Holds the detail record of one housing community on top of the result-code base: name, address,
 * developer, management company and fee, build and completion dates, green and volume ratios,
 * heating, parking, fitment, type, nearby bus, schools, post office and bank, an introduction, and
 * the community id. Each value is a String that setters store unchanged, with no parsing,
 * validation or null checks. Dates, fees and ratios therefore reach callers exactly as they were
 * set, and any calculation needs parsing first.
 */
package com.zenrelix.pojo;

import java.io.Serializable;

/**
 * 小区详情类
 * 
 * @ClassName: CommodityModel
 */
public class CommodityModel extends ResultCodeModel implements Serializable {

	/**
	 * Fixed at 1 so serialized records stay readable across compatible class changes; altering it
	 * makes older serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 小区名称
	 */
	String communityName;
	
	/**
	 * 小区地址
	 */
	String communityAddress;
	/**
	 * 开发商
	 */
	String communityDevloper;
	/**
	 * 物业公司
	 */
	String communityManager;
	/**
	 * 物业费
	 */
	String managerCost;
	/**
	 * 建成日期
	 */
	String buildTime;
	/**
	 * 竣工日期.
	 */
	String overTime;
	/**
	 * 绿化率
	 */
	String viresence;
	/**
	 * 容积率
	 */
	String cubage;
	/**
	 * 供暖
	 */
	String heating;
	/**
	 * 停车情况
	 */
	String parkInfo;
	/**
	 * 装修情况
	 */
	String fitment;
	/**
	 * 楼盘类型
	 */
	String type;
	/**
	 * 其他区域
	 */
	String other;
	/**
	 * 公交
	 */
	String bus;
	/**
	 * 学校
	 */
	String school;
	/**
	 * 幼儿园
	 */
	String kindergarten;
	/**
	 * 邮局
	 */
	String postOffice;
	/**
	 * 银行
	 */
	String bank;
	/**
	 * 简介
	 */
	String introduce;

	/**
	 * 楼盘id值
	 */
	private String communityNumber;

	/**
	 * All fields except communityNumber have package access, so classes in com.zenrelix.pojo can read
	 * and write them without these accessors.
	 */
	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getCommunityAddress() {
		return communityAddress;
	}

	public void setCommunityAddress(String communityAddress) {
		this.communityAddress = communityAddress;
	}

	public String getCommunityDevloper() {
		return communityDevloper;
	}

	public void setCommunityDevloper(String communityDevloper) {
		this.communityDevloper = communityDevloper;
	}

	public String getCommunityManager() {
		return communityManager;
	}

	public void setCommunityManager(String communityManager) {
		this.communityManager = communityManager;
	}

	/**
	 * Fee text is kept as given, so any unit or symbol inside it stays part of the string.
	 */
	public String getManagerCost() {
		return managerCost;
	}

	public void setManagerCost(String managerCost) {
		this.managerCost = managerCost;
	}

	/**
	 * Build and completion dates are two independent strings; nothing checks their format or that
	 * one comes before the other.
	 */
	public String getBuildTime() {
		return buildTime;
	}

	public void setBuildTime(String buildTime) {
		this.buildTime = buildTime;
	}

	public String getOverTime() {
		return overTime;
	}

	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}

	/**
	 * Green ratio and volume ratio stay as text, so "35%" and "0.35" would both be stored as they
	 * are.
	 */
	public String getViresence() {
		return viresence;
	}

	public void setViresence(String viresence) {
		this.viresence = viresence;
	}

	public String getCubage() {
		return cubage;
	}

	public void setCubage(String cubage) {
		this.cubage = cubage;
	}

	public String getHeating() {
		return heating;
	}

	public void setHeating(String heating) {
		this.heating = heating;
	}

	public String getParkInfo() {
		return parkInfo;
	}

	public void setParkInfo(String parkInfo) {
		this.parkInfo = parkInfo;
	}

	public String getFitment() {
		return fitment;
	}

	public void setFitment(String fitment) {
		this.fitment = fitment;
	}

	/**
	 * Type is a free string; no fixed set of values is checked.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getBus() {
		return bus;
	}

	public void setBus(String bus) {
		this.bus = bus;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getKindergarten() {
		return kindergarten;
	}

	public void setKindergarten(String kindergarten) {
		this.kindergarten = kindergarten;
	}

	public String getPostOffice() {
		return postOffice;
	}

	public void setPostOffice(String postOffice) {
		this.postOffice = postOffice;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	/**
	 * The community id has private access, unlike the other fields, so these two methods are the
	 * only way to reach it from outside the class.
	 */
	public String getCommunityNumber() {
		return communityNumber;
	}

	public void setCommunityNumber(String communityNumber) {
		this.communityNumber = communityNumber;
	}

	
}
