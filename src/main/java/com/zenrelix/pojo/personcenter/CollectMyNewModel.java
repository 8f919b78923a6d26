/*
 * Holds one collected news item as plain strings: kind, media type, title and text, source, images
 * and counts, plus collect-state values. Every field starts null and each setter stores its
 * argument unchanged, so type codes and times are neither checked nor parsed here.
 */
package com.zenrelix.pojo.personcenter;

import java.io.Serializable;

public class CollectMyNewModel implements Serializable {// 我的收藏-文章资讯对象

	private static final long serialVersionUID = 1L;
	private String state;
	/**
	 * newsKind and newsKindName are set separately, and nothing here keeps the name consistent
	 * with the kind.
	 */
	private String newsKind;
	private String fid;// 收藏的Id
	private String newsKindName;// NewsKindName 资讯类别
	/**
	 * Compare codes with "0".equals(newsType) and similar calls, which treat null as no match
	 * instead of throwing.
	 */
	private String newsType;// newsType 0 图片 ，1：视频 ，2：文字
	private String newsId;// 资讯ID
	private String title;// 标题
	private String description;// 描述
	/**
	 * Stored as text in whatever form the source supplies, and no parsing happens here.
	 */
	private String createTime;// 时间
	private String souceFrom;// 来源
	private String desImage;// 缩略图
	/**
	 * Meaningful only for video items according to its comment, yet nothing here clears or checks
	 * it for other newsType values.
	 */
	private String imgPath_Detail;// 视频时 详情图
	private String ratingCount;// 评分总数
	private String favCount;// 收藏总数
	private String shareNum;// 分享总数
	private String favState;// 收藏状态

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getNewsKind() {
		return newsKind;
	}

	public void setNewsKind(String newsKind) {
		this.newsKind = newsKind;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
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

	/**
	 * The underscore name gives the bean property imgPath_Detail. Renaming the getter renames that
	 * property for any tool that reads getters.
	 */
	public String getImgPath_Detail() {
		return imgPath_Detail;
	}

	public void setImgPath_Detail(String imgPath_Detail) {
		this.imgPath_Detail = imgPath_Detail;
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
