/*
 * Holds one activity entry as plain strings plus a list of poster pictures: identity, title, time,
 * place, state, type, content and several count and preference values. Every field starts null and
 * each setter stores its argument unchanged. The poster list is kept by reference, so later
 * changes to the caller's list show through the getter.
 */
package com.zenrelix.pojo.personcenter;

import java.io.Serializable;
import java.util.List;

public class MyActionModel implements Serializable {// 我的活动对象
	private static final long serialVersionUID = 1L;

	private String aId;// 活动Id
	private String activityTitle;// 活动名字
	private String activityTime;// 活动时间
	private String activityAddress;// 活动地址
	private String activityState;// 活动状态
	/**
	 * Test type codes with "1".equals(activityType) and similar calls, which return false for null
	 * rather than throwing.
	 */
	private String activityType;// 活动类型 "活动类型（1：众测，2：会员，3：活动，4：展览）
	private String activityContent;// 活动内容
	private String shareNum;// 分享数量
	/**
	 * Null until set, so check for null before iterating.
	 */
	private List<PosterPictureModel> activityPosterList;// 活动海报列表

	/**
	 * Placing accessors between field declarations has no effect, because Java resolves fields by
	 * name wherever they are declared.
	 */
	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	private String liker;// 喜欢的内容
	private String joiner;// 参与期望的活动内容

	private String myLiker;
	private String myJoiner;
	private String spendCount;
	private String styleId;// 活动分类Id

	/**
	 * With getaId the bean property name is aId. Renaming the getter to getAId would make the
	 * Introspector report AId, since a name whose first two letters are capitals keeps its case.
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

	public List<PosterPictureModel> getActivityPosterList() {
		return activityPosterList;
	}

	public void setActivityPosterList(List<PosterPictureModel> activityPosterList) {
		this.activityPosterList = activityPosterList;
	}

}
