/*
 * Summary row for a property notice channel: the property name, notice type, title, and the time
 * and title of its most recent notice, all held as Strings.
 */
package com.zenrelix.pojo.wuye;

import java.io.Serializable;

public class WuyeModel implements Serializable{
	private String propertyName;//物业名称
	private String publicType;//物业公告类型
	private String title;//标题
	/**
	 * Field names start with a capital letter, so setLastTime and setLastNews assign without
	 * "this."; the parameter names differ by case and do not shadow the fields.
	 */
	private String LastTime;// 最后发表时间
	private String LastNews;// 最后公告标题
	public String getPropertyName() {
		return propertyName;
	}
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	public String getPublicType() {
		return publicType;
	}
	public void setPublicType(String publicType) {
		this.publicType = publicType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLastTime() {
		return LastTime;
	}
	public void setLastTime(String lastTime) {
		LastTime = lastTime;
	}
	public String getLastNews() {
		return LastNews;
	}
	public void setLastNews(String lastNews) {
		LastNews = lastNews;
	}
	
}
