package com.zenrelix.pojo;

import com.zenrelix.pojo.vote.ComItemModel;

/**
 * A comment on an activity or a trend; a comment item plus the activity picture it
 * belongs to.
 */
public class RatingModel extends ComItemModel {

	private static final long serialVersionUID = 1L;

	private String activityUserImg;

	public String getActivityUserImg() {
		return activityUserImg;
	}

	public void setActivityUserImg(String activityUserImg) {
		this.activityUserImg = activityUserImg;
	}
}
