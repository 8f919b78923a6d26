/*
 * Holds one community news item: title, summary, description, image, source, creation time,
 * counters for favourites, ratings and sends, the favour state, and channel, content type, first
 * page and news type values. All are strings stored as given.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class NeighborCommNewsModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String createTime;
	private String description;
	/**
	 * favCount, ratingCount and sendOutCount are numbers held as text. To change one after a user
	 * action, parse it, adjust it and set the new string back, because nothing here does the
	 * arithmetic.
	 */
	private String favCount;
	/**
	 * favorState is set apart from favCount, so updating one does not update the other.
	 */
	private String favorState;
	private String img;
	private String newsId;
	private String ratingCount;
	private String sendOutCount;
	private String sourceFrom;
	/**
	 * summary and description are independent fields; neither is derived from the other.
	 */
	private String summary;
	private String title;
	private String channelId;
	private String contentType;
	private String firstpage;
	private String newsType;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFavCount() {
		return favCount;
	}

	public void setFavCount(String favCount) {
		this.favCount = favCount;
	}

	public String getFavorState() {
		return favorState;
	}

	public void setFavorState(String favorState) {
		this.favorState = favorState;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getRatingCount() {
		return ratingCount;
	}

	public void setRatingCount(String ratingCount) {
		this.ratingCount = ratingCount;
	}

	public String getSendOutCount() {
		return sendOutCount;
	}

	public void setSendOutCount(String sendOutCount) {
		this.sendOutCount = sendOutCount;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setFirstpage(String firstpage) {
		this.firstpage = firstpage;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}
}
