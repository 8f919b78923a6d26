/*
 * Models one entry in a friend circle feed, which may be a plain topic or an activity post. Most
 * string fields start as the empty string rather than null, so callers can display them without
 * null checks, while activityIsLike starts as 0. The image, activity image and comment collections
 * are lists of string maps whose keys are chosen by whoever fills them, and they stay null until
 * set. An entry can also carry a VoteInfoModel and a public list of QiPa objects.
 */
package com.zenrelix.pojo.gjl;

import com.zenrelix.model.QiPa;
import com.zenrelix.pojo.vote.VoteInfoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 朋友圈
 *
 */
public class CircleModel implements Serializable {

	/**
	 * 标识
	 */
	public String lableFlag;
	
	/**
	 * 朋友圈列表
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 用户头像
	 */
	private String userHeadImage = "";
	/**
	 * 用户名称
	 */
	private String userName = "";
	/**
	 * 时间
	 */
	private String time = "";
	/**
	 * 是否是自己
	 */
	private String isSelf = "";
	
	/**
	 * Starts as the empty string like the other display fields, but the setter stores whatever it
	 * is given, so passing null makes the getter return null.
	 */
	private String otherUserPraise = "";
	public String getOtherUserPraise() {
		return otherUserPraise;
	}
	public void setOtherUserPraise(String otherUserPraise) {
		this.otherUserPraise = otherUserPraise;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserHeadImage() {
		return userHeadImage;
	}
	public void setUserHeadImage(String userHeadImage) {
		this.userHeadImage = userHeadImage;
	}

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getIsSelf() {
		return isSelf;
	}
	public void setIsSelf(String isSelf) {
		this.isSelf = isSelf;
	}
	
	
	/**
	 * 活动集合
	 */
	private List<HashMap<String, String>> activityImageArray;
	
	

	/**
	 * Returns the stored list by reference, so edits through it change this entry; it is null
	 * until setActivityImageArray is called, unlike qiPaList, which starts as an empty list.
	 */
	public List<HashMap<String, String>> getActivityImageArray() {
		return activityImageArray;
	}
	public void setActivityImageArray(List<HashMap<String, String>> activityImageArray) {
		this.activityImageArray = activityImageArray;
	}
	/**
	 * 活动Id
	 */
	private String activityId = "";
	 //活动是否已经收藏（＝0：未收藏，＝1：已收藏）
	private String activityIsLike = "0";
	 //圈子是否已经收藏（＝0：未收藏，＝1：已收藏）
	private String topicIsFavour = "";
	/**
	 * 朋友圈Id
	 */
	private String topicId = "";
	
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getActivityIsLike() {
		return activityIsLike;
	}
	public void setActivityIsLike(String activityIsLike) {
		this.activityIsLike = activityIsLike;
	}
	public String getTopicIsFavour() {
		return topicIsFavour;
	}
	public void setTopicIsFavour(String topicIsFavour) {
		this.topicIsFavour = topicIsFavour;
	}
	public String getTopicId() {
		return topicId;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	
	
	
	/******************* 普通动态模块  ***********************/
	
	/**
	 * 是否是活动
	 */
	public String getIsActivity() {
		return isActivity;
	}
	public void setIsActivity(String isActivity) {
		this.isActivity = isActivity;
	}
	/**
	 * Declared below its accessors, which Java permits; it defaults to the empty string, so an
	 * entry that never had setIsActivity called reports empty rather than null.
	 */
	private String isActivity =  "";
	/**
	 * 活动名称
	 */
	private String activityName = "";
	/**
	 * 活动海报
	 */
	private String activityPoster = "";
	/**
	 * 活动类型
	 */
	private String activityType = "";
	/**
	 * 活动时间
	 */
	private String activityTime = "";
	/**
	 * 活动地址
	 */
	private String activityAddress = "";
	/**
	 * 活动费用
	 */
	private String costType = "";
	/**
	 * 话题内容
	 */
	private String topicContent = "";
	/**
	 * 话题类型
	 */
	private String topicType = "";
	/**
	 * 是否点赞
	 */
	private String selfZan = "";
	/**
	 * 点赞人数
	 */
	private int zanNumber;
	/**
	 * 点赞的人员姓名
	 */
	private String zanNameArray = "";
	
	/**
	 * 照片集合
	 */
	private List<HashMap<String, String>> topicImageArray;
	/**
	 * 评论集合
	 */
	private List<HashMap<String, String>> topicCommentArray;

	

	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getActivityPoster() {
		return activityPoster;
	}
	public void setActivityPoster(String activityPoster) {
		this.activityPoster = activityPoster;
	}
	public String getActivityType() {
		return activityType;
	}
	public void setActivityType(String activityType) {
		this.activityType = activityType;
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
	public String getCostType() {
		return costType;
	}
	public void setCostType(String costType) {
		this.costType = costType;
	}
	public String getTopicContent() {
		return topicContent;
	}
	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}
	public String getTopicType() {
		return topicType;
	}
	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}
	public String getSelfZan() {
		return selfZan;
	}
	public void setSelfZan(String selfZan) {
		this.selfZan = selfZan;
	}
	/**
	 * zanNumber is the only numeric field here; as an int it starts at 0 and can't be null, unlike
	 * the string fields around it.
	 */
	public int getZanNumber() {
		return zanNumber;
	}
	public void setZanNumber(int zanNumber) {
		this.zanNumber = zanNumber;
	}
	public List<HashMap<String, String>> getTopicCommentArray() {
		return topicCommentArray;
	}
	public void setTopicCommentArray(List<HashMap<String, String>> topicCommentArray) {
		this.topicCommentArray = topicCommentArray;
	}
	/**
	 * Holds the names as one string, not a list; this class does no joining or splitting of it.
	 */
	public String getZanNameArray() {
		return zanNameArray;
	}
	public void setZanNameArray(String zanNameArray) {
		this.zanNameArray = zanNameArray;
	}		
	public List<HashMap<String, String>> getTopicImageArray() {
		return topicImageArray;
	}
	public void setTopicImageArray(List<HashMap<String, String>> topicImageArray) {
		this.topicImageArray = topicImageArray;
	}
	/**
	 * Starts as null; because CircleModel is Serializable, writing an instance whose voteInfoModel
	 * is not null requires VoteInfoModel to be Serializable too, or Java serialization throws
	 * NotSerializableException.
	 */
	private VoteInfoModel voteInfoModel;

	public VoteInfoModel getVoteInfoModel() {
		return voteInfoModel;
	}
	public void setVoteInfoModel(VoteInfoModel voteInfoModel) {
		this.voteInfoModel = voteInfoModel;
	}
	/**
	 * Public and created at once as an empty ArrayList, so callers may add to it directly without
	 * a null check; the same serialization rule applies to each QiPa it holds.
	 */
	public List<QiPa> qiPaList = new ArrayList<QiPa>();
}
