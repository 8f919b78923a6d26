/*
 * Wraps either a NeighborCommNewsModel or a ChatModel, along with a type string. Both references
 * stay null until set.
 */
package com.zenrelix.pojo.gjl;

public class NeighborPublicModel
{
	// 用于申请加入好友
	private NeighborCommNewsModel commModel;
	private ChatModel chatModel;
	private String type;//分类
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public NeighborCommNewsModel getCommModel() {
		return commModel;
	}
	public void setCommModel(NeighborCommNewsModel commModel) {
		this.commModel = commModel;
	}
	public ChatModel getChatModel() {
		return chatModel;
	}
	/**
	 * This setter for chatModel is named setFriendModel, so it does not pair by name with
	 * getChatModel. Callers must use this name to set the field.
	 */
	public void setFriendModel(ChatModel chatModel) {
		this.chatModel = chatModel;
	}
}
