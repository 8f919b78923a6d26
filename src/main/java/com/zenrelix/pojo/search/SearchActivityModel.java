/*
 * Holds one activity returned by search: title, time, state, counts, per-user markers, fee, style,
 * type, content, poster and address. Each value is a String behind a plain getter/setter pair.
 * Unlike SearchGoodsModel, SearchMerModel, SearchNewsModle and SearchCommContactModel, it does not
 * implement Serializable, so it cannot be written with Java object serialization as it stands. The
 * counts and the fee stay as text that callers must parse.
 */
package com.zenrelix.pojo.search;

public class SearchActivityModel {
	/**
	 * 活动名
	 */
	private String activityTitle;
	/**
	 * 活动id
	 */
	private String aId;
	/**
	 * 活动举办时间
	 */
	private String activityTime;
	/**
	 * 活动状态
	 */
	private String activityState;
	/**
	 * 点赞数
	 */
	private String liker;
	/**
	 * 参加人数
	 */
	private String joiner;
	/**
	 * 我点赞的标识
	 */
	private String myLiker;
	/**
	 * 我参见的标识
	 */
	private String myJoiner;
	/**
	 * 付费金额
	 */
	private String spendCount;
	/**
	 * 样式Id
	 */
	private String styleId;

	/**
	 * 活动类型
	 */
	private String activityType;

	/**
	 * 活动内容
	 */
	private String activityContent;
	/**
	 * 转发数
	 */
	private String shareNum;
	/**
	 * 活动海报
	 */
	private String activityPoster;

	/**
	 * 举办地点
	 * */
	private String activityAddress;
	/**
	 * Named getaId/setaId to match the field aId. java.beans introspection takes the property name
	 * from the text after get, so getaId yields aId, whereas getAId would yield AId; renaming the
	 * pair changes the name that bean-based mappers see.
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

	public String getActivityState() {
		return activityState;
	}

	public void setActivityState(String activityState) {
		this.activityState = activityState;
	}

	/**
	 * Stored as text, so a value such as "12" must be parsed before any arithmetic, and nothing
	 * here keeps liker in step with myLiker or joiner with myJoiner.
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

	/**
	 * spendCount is a free-form string: "0" or an empty string is stored as given, and nothing
	 * here decides from it whether an activity costs anything.
	 */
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

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	public String getActivityPoster() {
		return activityPoster;
	}

	public void setActivityPoster(String activityPoster) {
		this.activityPoster = activityPoster;
	}
	public String getActivityAddress() {
		return activityAddress;
	}

	public void setActivityAddress(String activityAddress) {
		this.activityAddress = activityAddress;
	}
}
