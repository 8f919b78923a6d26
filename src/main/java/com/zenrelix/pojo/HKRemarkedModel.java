/*
 * Holds one comment on a housekeeping service as plain strings: the text, its time, a picture, an
 * owner, a total count and an id. It extends ResultModel, so the same object also carries the
 * call's result fields. Every value is stored and returned as given, without parsing.
 */
package com.zenrelix.pojo;

import com.zenrelix.pojo.gjl.ResultModel;

/**
 * A comment on a housekeeping service, with the result of the call that loaded it.
 */
public class HKRemarkedModel extends ResultModel {

	private static final long serialVersionUID = 1L;

	private String comment;
	private String commenttime;
	private String img;
	private String owner;
	/**
	 * The total is kept as text; callers who need a number must parse it and handle null or
	 * non-numeric values.
	 */
	private String totalNum;
	private String id;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCommenttime() {
		return commenttime;
	}

	public void setCommenttime(String commenttime) {
		this.commenttime = commenttime;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public void setId(String id) {
		this.id = id;
	}
}
