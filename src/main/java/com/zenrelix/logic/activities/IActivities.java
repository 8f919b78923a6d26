/*
 * Declares the activity operations as void methods that each take a map of request parameters and
 * a Request.ProgressListener, so no result is returned to the caller directly.
 */
package com.zenrelix.logic.activities;

import com.easy.component.net.http.Request;

import java.util.Map;

public interface IActivities {
	//获取活动列表
	void getActivitiesList(Map<String, Object> params, Request.ProgressListener progressListener);

	/**
	 * 获取活动相册列表
	 */
	void getActivityPicList(Map<String, Object> params, Request.ProgressListener progressListener);

	/**
	 * 获取活动成员列表
	 */
	void getMemberList(Map<String, Object> params, Request.ProgressListener progressListener);

	/**
	 * 获取图片详情的评论
	 */
	void getPicDetailsComment(Map<String, Object> params, Request.ProgressListener progressListener);

	/**
	 * 上传图片接口
	 */
	void uploadUserPic(Map<String, Object> params, Request.ProgressListener progressListener);

	/**
	 * 点赞接口
	 */
	void loveActivity(Map<String, Object> params, Request.ProgressListener progressListener);

	/**
	 * These three have no description; like the rest, they take their inputs only as the parameter
	 * map and give no return value.
	 */
	void joinActivity(Map<String, Object> params, Request.ProgressListener progressListener);
	void getRealseActivity(Map<String, Object> params, Request.ProgressListener progressListener);
    void checkJoinActivity(Map<String, Object> params, Request.ProgressListener progressListener);
	//活动图片详情
	void activityImageDetail(Map<String, Object> params, Request.ProgressListener progressListener);
}
