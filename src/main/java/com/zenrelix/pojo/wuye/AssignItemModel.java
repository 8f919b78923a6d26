/*
 * Serializable record of eighteen fields: sixteen text values and two lists, one of NewsImgModel
 * and one of RelationUserModel. Setters store their argument unchanged and nothing is derived, so,
 * for instance, replyCount is never recomputed from any list and lastNews need not match content.
 */
package com.zenrelix.pojo.wuye;

import java.io.Serializable;
import java.util.List;

public class AssignItemModel implements Serializable {

	/**
	 * Kept fixed for Java serialization; every element of the two lists must also be serializable,
	 * or writing this object throws NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	private String address;
	private String chargeImgHead;
	private String chargeRealName;
	private String content;
	/**
	 * createTime, endDate and lastTime are unparsed text; comparing them as dates needs parsing
	 * outside this class.
	 */
	private String createTime;
	private String endDate;
	/**
	 * groupTag and groupTagName are set separately and never checked against each other, so a
	 * caller changing one must change the other too.
	 */
	private String groupTag;
	private String groupTagName;
	private String lastNews;
	private String lastTime;
	/**
	 * Null until set; getter and setter share the caller's list reference rather than copying, so
	 * edits made through either are visible to both.
	 */
	private List<NewsImgModel> newsImgList;
	private String publicNewsId;
	private String publishRealName;
	/**
	 * Same sharing rule as newsImgList; readers must handle null, since nothing here replaces a
	 * missing list with an empty one.
	 */
	private List<RelationUserModel> relationUserList;
	/**
	 * A count kept as text and not derived from any list here; arithmetic needs Integer.parseInt,
	 * which throws on null.
	 */
	private String replyCount;
	private String title;
	private String userHead;
	private String taskState;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getChargeImgHead() {
		return chargeImgHead;
	}

	public void setChargeImgHead(String chargeImgHead) {
		this.chargeImgHead = chargeImgHead;
	}

	public String getChargeRealName() {
		return chargeRealName;
	}

	public void setChargeRealName(String chargeRealName) {
		this.chargeRealName = chargeRealName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getGroupTag() {
		return groupTag;
	}

	public void setGroupTag(String groupTag) {
		this.groupTag = groupTag;
	}

	public String getGroupTagName() {
		return groupTagName;
	}

	public void setGroupTagName(String groupTagName) {
		this.groupTagName = groupTagName;
	}

	public String getLastNews() {
		return lastNews;
	}

	public void setLastNews(String lastNews) {
		this.lastNews = lastNews;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public List<NewsImgModel> getNewsImgList() {
		return newsImgList;
	}

	public void setNewsImgList(List<NewsImgModel> newsImgList) {
		this.newsImgList = newsImgList;
	}

	public String getPublicNewsId() {
		return publicNewsId;
	}

	public void setPublicNewsId(String publicNewsId) {
		this.publicNewsId = publicNewsId;
	}

	public String getPublishRealName() {
		return publishRealName;
	}

	public void setPublishRealName(String publishRealName) {
		this.publishRealName = publishRealName;
	}

	public List<RelationUserModel> getRelationUserList() {
		return relationUserList;
	}

	public void setRelationUserList(List<RelationUserModel> relationUserList) {
		this.relationUserList = relationUserList;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public void setTaskState(String taskState) {
		this.taskState = taskState;
	}
}
