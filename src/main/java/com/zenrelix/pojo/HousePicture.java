/*
 * Holds one house photo's URL, width and height as plain strings and does not implement
 * Serializable.
 */
package com.zenrelix.pojo;

public class HousePicture {
	
	/**
	 * 房屋照片url
	 */
	private String url;
	/**
	 * 房屋照片宽度
	 */
	private String widtd;
	/**
	 * 房屋照片高度
	 */
	private String height;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * The property name follows the widtd spelling, not width.
	 */
	public String getWidtd() {
		return widtd;
	}
	public void setWidtd(String widtd) {
		this.widtd = widtd;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	

}
