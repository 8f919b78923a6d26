/*
 * Holds one entry of a neighbour list as fifteen string properties: ids for the class and the
 * module, the sending and receiving user ids, the module name, image and types, the latest news
 * and its time, a news count, a tip count and a real name. Every setter stores its argument
 * unchanged and every getter returns it, so the class has no logic of its own.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class NeighborClassModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String childType;
	private String classId;
	/**
	 * lastNews and lastTime are set separately; nothing here ties the time to the news text.
	 */
	private String lastNews;
	private String lastTime;
	/**
	 * MType, moduleType and childType are set independently, and nothing here relates them to each
	 * other.
	 */
	private String MType;
	private String moduleId;
	private String moduleImage;
	private String moduleName;
	private String moduleType;
	/**
	 * newsCount and tipNum are counts held as text. A badge or total built from them needs
	 * parsing, and null means the value was never set.
	 */
	private String newsCount;
	private String publicType;
	private String realName;
	private String receiveUid;
	private String sendUid;
	private String tipNum;

	public String getChildType() {
		return childType;
	}

	public void setChildType(String childType) {
		this.childType = childType;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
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

	public String getMType() {
		return MType;
	}

	public void setMType(String MType) {
		this.MType = MType;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleImage() {
		return moduleImage;
	}

	public void setModuleImage(String moduleImage) {
		this.moduleImage = moduleImage;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	public String getNewsCount() {
		return newsCount;
	}

	public void setNewsCount(String newsCount) {
		this.newsCount = newsCount;
	}

	public String getPublicType() {
		return publicType;
	}

	public void setPublicType(String publicType) {
		this.publicType = publicType;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getReceiveUid() {
		return receiveUid;
	}

	public void setReceiveUid(String receiveUid) {
		this.receiveUid = receiveUid;
	}

	public String getSendUid() {
		return sendUid;
	}

	public void setSendUid(String sendUid) {
		this.sendUid = sendUid;
	}

	public String getTipNum() {
		return tipNum;
	}

	public void setTipNum(String tipNum) {
		this.tipNum = tipNum;
	}
}
