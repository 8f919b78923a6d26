/*
 * Holds a neighbour's profile as strings: approval state, community name, head picture, nick name,
 * relationship, sex, signature and user id. Extending ResultModel lets the same object also carry
 * the call's result fields.
 */
package com.zenrelix.pojo.gjl;

/**
 * Profile of a neighbour as the person-info call gives it, with the result of the call.
 */
public class PersonInfoModel extends ResultModel {

	private static final long serialVersionUID = 1L;

	/**
	 * approveState and relationship are text codes kept as given; nothing here maps them to labels
	 * or checks their values.
	 */
	private String approveState;
	private String commName;
	private String imghead;
	private String nickName;
	private String relationship;
	private String sex;
	private String signature;
	/**
	 * userId is set independently of the result fields inherited from ResultModel.
	 */
	private String userId;

	public String getApproveState() {
		return approveState;
	}

	public void setApproveState(String approveState) {
		this.approveState = approveState;
	}

	public String getCommName() {
		return commName;
	}

	public void setCommName(String commName) {
		this.commName = commName;
	}

	public String getImghead() {
		return imghead;
	}

	public void setImghead(String imghead) {
		this.imghead = imghead;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
