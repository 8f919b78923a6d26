package com.zenrelix.pojo;

/**
 * A picture uploaded to an activity: the picture (url, size) plus its picture id, its activity and
 * the total number of pictures of the activity.
 */
public class ActivityPicModel extends ImageInfoModel {

	private static final long serialVersionUID = 1L;

	private String totalCount;
	private String pId;
	private String activityId;

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
}
