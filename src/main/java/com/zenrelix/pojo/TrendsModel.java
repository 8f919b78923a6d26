/*
 * Represents one news or trend item with id, title, body, time, source, cover and detail images,
 * rating, favourite and forward counts, type, kind name, kind and a favourite state. It extends
 * ResultCodeModel, so each instance also carries the inherited result code, message, tag and
 * public code field, letting one object hold both the item and the status of the call that
 * produced it. Every value is a string with no validation or conversion.
 */
package com.zenrelix.pojo;

import java.io.Serializable;

/**
 * 动态model
 *
 */
public class TrendsModel extends ResultCodeModel implements Serializable {
	/**
	 * 动态model
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 动态id
	 */
	String newsId;
	/**
	 * 动态标题
	 */
	String title;
	/**
	 * 动态内容
	 */
	String description;
	/**
	 * 发布时间
	 */
	String createTime;
	/**
	 * 来源
	 */
	String souceFrom;
	/**
	 * 动态封面图片
	 */
	String desImage;
	/**
	 * 动态详情图片
	 */
	String imgPath_Detail;
	/**
	 * 点赞人数
	 */
	String ratingCount;
	/**
	 * 收藏人数
	 */
	String favCount;
	/**
	 * 转发人数
	 */
	String sendOutCount;
	/**
	 * 动态类型
	 */
	String newsType;
	
	/**
	 * 动态类型名称
	 */
	String newsKindName;
	
	/**
	 * 动态种类
	 */
	String newsKind;
	
	public String getNewsKind() {
		return newsKind;
	}
	public void setNewsKind(String newsKind) {
		this.newsKind = newsKind;
	}
	public String getNewsKindName() {
		return newsKindName;
	}
	public void setNewsKindName(String newsKindName) {
		this.newsKindName = newsKindName;
	}
	public String getNewsType() {
		return newsType;
	}
	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}
	public String getNewsId() {
		return newsId;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getSouceFrom() {
		return souceFrom;
	}
	public void setSouceFrom(String souceFrom) {
		this.souceFrom = souceFrom;
	}
	public String getDesImage() {
		return desImage;
	}
	public void setDesImage(String desImage) {
		this.desImage = desImage;
	}
	public String getImgPath_Detail() {
		return imgPath_Detail;
	}
	 
	public void setImgPath_Detail(String imgPath_Detail) {
		this.imgPath_Detail = imgPath_Detail;
	}
	/**
	 * Counts are stored as strings, so a missing count is null rather than zero, and callers must
	 * parse before doing any arithmetic.
	 */
	public String getRatingCount() {
		return ratingCount;
	}
	public void setRatingCount(String ratingCount) {
		this.ratingCount = ratingCount;
	}
	public String getFavCount() {
		return favCount;
	}
	public void setFavCount(String favCount) {
		this.favCount = favCount;
	}
	public String getSendOutCount() {
		return sendOutCount;
	}
	public void setSendOutCount(String sendOutCount) {
		this.sendOutCount = sendOutCount;
	}
	/**
	 * Declared after the other accessors and with no default, so it stays null until setFavState
	 * is called.
	 */
	private String favState;
	public String getFavState() {
		return favState;
	}
	public void setFavState(String favState) {
		this.favState = favState;
	}

}
