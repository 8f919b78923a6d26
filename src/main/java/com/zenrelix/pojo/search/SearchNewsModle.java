/*
 * Holds one news item from search: id, title, description, creation time, source, image, rating,
 * favourite and share counts, type, kind, kind name and the current favourite state. Each is a
 * String behind a plain accessor pair. Nothing derives one value from another, so favCount does
 * not change when favState is set and newsKindName is not looked up from newsKind.
 */
package com.zenrelix.pojo.search;

import java.io.Serializable;

public class SearchNewsModle implements Serializable {
	/**
	 * Fixed id, so older serialized news items still read back after fields are added, with the
	 * new ones null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 资讯编号
	 */
	private String newsId;
	/**
	 * 资讯标题
	 */
	private String title;
	/**
	 * 资讯备注
	 */
	private String description;
	/**
	 * 创建时间
	 * */
	private String createTime;
	/**
	 * 来源
	 */
	private String souceFrom;
	/**
	 * 描述图片
	 */
	private String desImage;
	/**
	 * 评论数量
	 */
	private String ratingCount;
	/**
	 * 喜欢数量
	 */
	private String favCount;

	/**
	 * 分享数量
	 */
	private String shareNum;
	/**
	 * 消息类型
	 */
	private String newsType;

	/**
	 * 类型
	 */
	private String newsKind;

	/**
	 * 类型名称
	 */
	private String newsKindName;
	
	/**
	 * favState is text rather than a boolean, so its meaning rests on the strings callers agree
	 * on; it stays null when never set.
	 */
	private String favState;
	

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

	/**
	 * The spelling souceFrom carries into the accessor names, so the bean property is souceFrom
	 * and any mapping code must use that exact spelling.
	 */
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

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	public String getFavState() {
		return favState;
	}

	public void setFavState(String favState) {
		this.favState = favState;
	}

	

}
