/*
 * Describes the artwork of one activity at three sizes, little, big and detail, each as an image
 * path plus its width and height. Dimensions are Strings, so layout code must parse them before
 * use. A path and its dimensions are set by separate calls and nothing ties them together, so
 * replacing an image also means updating its width and height.
 */
package com.zenrelix.pojo;

import java.io.Serializable;

/**
 * 活动海报
 * 
 * 
 */
public class ActivitiesPosterModel implements Serializable {

	/**
	 * Must keep this value and stay Serializable, since ActivitiesModel serializes its poster.
	 * Fields have package access, so code in com.zenrelix.pojo can set them without these setters.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 活动海报缩略图
	 */
	String imgPath_little;
	/**
	 * 活动大海报
	 */
	String imgPath_Big;
	/**
	 * 宽
	 */
	String imgPath_Big_width;
	/**
	 * 高
	 */
	String imgPath_Big_height;
	/**
	 * 放大海报获得后详情图片
	 */
	String imgPath_Detail;
	/**
	 * 宽
	 */
	String imgPath_Detail_width;
	/**
	 * 高
	 */
	String imgPath_Detail_height;
	/**
	 迷你海报图片宽
	 */
	String imgPath_little_width;
	
	/**
	 迷你海报图片高
	 */
	String imgPath_little_height;

	/**
	 * The little image path has its own width and height accessors below, and any of the three
	 * stays null until set.
	 */
	public String getImgPath_little() {
		return imgPath_little;
	}

	public void setImgPath_little(String imgPath_little) {
		this.imgPath_little = imgPath_little;
	}

	public String getImgPath_little_width() {
		return imgPath_little_width;
	}

	public void setImgPath_little_width(String imgPath_little_width) {
		this.imgPath_little_width = imgPath_little_width;
	}

	public String getImgPath_little_height() {
		return imgPath_little_height;
	}

	public void setImgPath_little_height(String imgPath_little_height) {
		this.imgPath_little_height = imgPath_little_height;
	}

	public String getImgPath_Big() {
		return imgPath_Big;
	}

	public void setImgPath_Big(String imgPath_Big) {
		this.imgPath_Big = imgPath_Big;
	}

	/**
	 * Width is returned as stored text; a null or non-numeric value passes through unchanged.
	 */
	public String getImgPath_Big_width() {
		return imgPath_Big_width;
	}

	public void setImgPath_Big_width(String imgPath_Big_width) {
		this.imgPath_Big_width = imgPath_Big_width;
	}

	public String getImgPath_Big_height() {
		return imgPath_Big_height;
	}

	public void setImgPath_Big_height(String imgPath_Big_height) {
		this.imgPath_Big_height = imgPath_Big_height;
	}

	/**
	 * The detail image has its own width and height, independent of the big image's.
	 */
	public String getImgPath_Detail() {
		return imgPath_Detail;
	}

	public void setImgPath_Detail(String imgPath_Detail) {
		this.imgPath_Detail = imgPath_Detail;
	}

	public String getImgPath_Detail_width() {
		return imgPath_Detail_width;
	}

	public void setImgPath_Detail_width(String imgPath_Detail_width) {
		this.imgPath_Detail_width = imgPath_Detail_width;
	}

	public String getImgPath_Detail_height() {
		return imgPath_Detail_height;
	}

	public void setImgPath_Detail_height(String imgPath_Detail_height) {
		this.imgPath_Detail_height = imgPath_Detail_height;
	}
}
