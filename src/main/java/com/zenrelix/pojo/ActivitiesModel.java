/*
 * Carries one activity record as a serializable bean: identity, title, time, place, state, like
 * and join counts, the current user's like and join flags, cost, type fields, share count, content
 * and one poster object. Every value, counts included, is held as a String, so any arithmetic or
 * comparison needs parsing by the caller. Setters store arguments as given with no checks, so null
 * is accepted and kept. Serializing an activity also writes its poster object, so the poster type
 * has to stay serializable.
 */
package com.zenrelix.pojo;

import java.io.Serializable;

/**
 * 活动实体类
 * 
 */
public class ActivitiesModel implements Serializable {

	/**
	 * Fixed at 1 so serialized activities stay readable across compatible class changes; changing
	 * it makes older serialized data fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 活动编号
	 */
	private String aId;
	/**
	 * 活动标题
	 */
	private String activityTitle;
	/**
	 * 活动时间
	 */
	private String activityTime;
	/**
	 * 活动地址
	 */
	private String activityAddress;
	/**
	 * 活动状态
	 */
	private String activityState;
	/**
	 * 点赞数
	 */
	private String liker;
	/**
	 * 参与数
	 */
	private String joiner;
	/**
	 * 我是否已经点赞
	 */
	private String myLiker;
	/**
	 * 我是否已经参与
	 */
	private String myJoiner;
	/**
	 * 消耗积分
	 */
	private String spendCount;
	/**
	 * 开始日期
	 */
	private String beginDate;
	/**
	 * 活动类型
	 */
	private String activityType;

	/**
	 * 类型用于活动查询
	 */
	private String styleId;

	/**
	 * 分享次数
	 */
	private String shareNum;

	/**
	 * 海报对象
	 */
	ActivitiesPosterModel activitiesPosterModel;
	
	/**
	 * 活动内容
	 */
	private String activityContent;
	

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	/**
	 * The field is named aId, so the bean property derived from getaId and setaId is aId, not AId.
	 */
	public String getaId() {
		return aId;
	}

	public void setaId(String aId) {
		this.aId = aId;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getActivityTime() {
		return activityTime;
	}

	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}

	public String getActivityAddress() {
		return activityAddress;
	}

	public void setActivityAddress(String activityAddress) {
		this.activityAddress = activityAddress;
	}

	public String getActivityState() {
		return activityState;
	}

	public void setActivityState(String activityState) {
		this.activityState = activityState;
	}

	/**
	 * Like and join totals are Strings, not numbers, so changing one means parsing, adding and
	 * storing the text again.
	 */
	public String getLiker() {
		return liker;
	}

	public void setLiker(String liker) {
		this.liker = liker;
	}

	public String getJoiner() {
		return joiner;
	}

	public void setJoiner(String joiner) {
		this.joiner = joiner;
	}

	public String getMyLiker() {
		return myLiker;
	}

	public void setMyLiker(String myLiker) {
		this.myLiker = myLiker;
	}

	public String getMyJoiner() {
		return myJoiner;
	}

	public void setMyJoiner(String myJoiner) {
		this.myJoiner = myJoiner;
	}

	public String getSpendCount() {
		return spendCount;
	}

	public void setSpendCount(String spendCount) {
		this.spendCount = spendCount;
	}

	public String getStyleId() {
		return styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	/**
	 * Returns the held poster itself, so edits through the returned object change this activity's
	 * poster; the field has package access and can also be set directly inside com.zenrelix.pojo.
	 */
	public ActivitiesPosterModel getActivitiesPosterModel() {
		return activitiesPosterModel;
	}

	public void setActivitiesPosterModel(
			ActivitiesPosterModel activitiesPosterModel) {
		this.activitiesPosterModel = activitiesPosterModel;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getActivityContent() {
		return activityContent;
	}

	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}
	
	

}
