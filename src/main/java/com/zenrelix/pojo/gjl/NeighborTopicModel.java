/*
 * Holds one neighbourhood topic: the author's id, name, signature and portrait, together with the
 * latest content, time, activity id, type, circle id and comment count. It also holds two status
 * codes. All values are Strings stored exactly as given, and the class is Serializable with
 * version 1.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class NeighborTopicModel implements Serializable
{
	/**
	 * 话题
	 */
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String userid;
	private String realname;
	private String signature;
	private String portrait;//头像
	private String topiccontent;//最新内容
	private String topictime;//更新时间
	/**
	 * Because the field name begins with a lower-case m, its accessors are spelled getmId and
	 * setmId rather than getMId and setMId.
	 */
	private String mId;//动态id
	/**
	 * Kept as the string "1" or "2", so compare it with equals.
	 */
	private String topType;//类型：1,2
	
	private String ovId;//生活圈id
	private String talkcount;//评论数量
	/**
	 * An ownership code stored as a string. Code that branches on it must match "1", "2" or "3"
	 * exactly.
	 */
	private String isSelf; //1自己的   2 邻居  3
	/**
	 * Expired or not is passed in as a code, not worked out from topictime; the setter stores any
	 * string unchanged.
	 */
	private String isPast;//判断是否过期     1 未过期   2 已过期
	
	public String getIsPast() {
		return isPast;
	}
	public void setIsPast(String isPast) {
		this.isPast = isPast;
	}
	public String getmId() {
		return mId;
	}
	public void setmId(String mId) {
		this.mId = mId;
	}
	public String getOvId() {
		return ovId;
	}
	public void setOvId(String ovId) {
		this.ovId = ovId;
	}
	public String getIsSelf() {
		return isSelf;
	}
	public void setIsSelf(String isSelf) {
		this.isSelf = isSelf;
	}
	public String getTopType() {
		return topType;
	}
	public void setTopType(String topType) {
		this.topType = topType;
	}
	public String getTalkcount() {
		return talkcount;
	}
	public void setTalkcount(String talkcount) {
		this.talkcount = talkcount;
	}
	/**
	 * A static accessor that returns the fixed serialisation version, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getPortrait() {
		return portrait;
	}
	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
	public String getTopiccontent() {
		return topiccontent;
	}
	public void setTopiccontent(String topiccontent) {
		this.topiccontent = topiccontent;
	}
	public String getTopictime() {
		return topictime;
	}
	public void setTopictime(String topictime) {
		this.topictime = topictime;
	}
}
