/*
 * Holds one incoming friend request: its id, the sender and receiver user ids, the module, the
 * sender's portrait, a message and a creation time. Every field is a String stored as given, and
 * the class is not Serializable.
 */
package com.zenrelix.pojo.gjl;

public class NeighborFriendApplyModel
{
	/**
	 * 处理来自某人的加入好友的请求
	 */
	private String id;
	/**
	 * The fields from here on are capitalised, so their setters assign to them directly; the
	 * parameter names differ only in case.
	 */
	private String SendUid;
	private String ReceiveUid;
	private String moduleName;
	private String portrait; //头像
	private String MContent;// 描述
	/**
	 * The state is kept as a string code, so compare it with equals on "0" to "3", not as a
	 * number.
	 */
	private String MType; // 申请状态  0:待处理   1 已加好友  2拉黑   3 拒绝
	private String CreateTime;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSendUid() {
		return SendUid;
	}
	public void setSendUid(String sendUid) {
		SendUid = sendUid;
	}
	public String getReceiveUid() {
		return ReceiveUid;
	}
	public void setReceiveUid(String receiveUid) {
		ReceiveUid = receiveUid;
	}
	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public String getPortrait() {
		return portrait;
	}
	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
	public String getMContent() {
		return MContent;
	}
	public void setMContent(String mContent) {
		MContent = mContent;
	}
	public String getMType() {
		return MType;
	}
	public void setMType(String mType) {
		MType = mType;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
}
