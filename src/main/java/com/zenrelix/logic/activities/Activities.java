/*
 * Implements the activities logic by turning each request into an ActivitiesManager HTTP call
 * tagged with a numeric action code, with this object as the result listener. The manager uses
 * that code to pick the URL and to parse the reply. onResult forwards a successful, non-null
 * result object through sendMessage under the same code.
 */
package com.zenrelix.logic.activities;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Request;
import com.easy.component.net.http.Response;
import com.easy.framework.logic.BaseLogic;

import java.util.Map;

public class Activities extends BaseLogic implements IActivities,
		HttpDataListener {

	@Override
	public void getActivitiesList(Map<String, Object> params,
			Request.ProgressListener lsn) {
		new ActivitiesManager().send(this, lsn, 7, params);

	}

	@Override
	public void onResult(int action, Response resp) {
		// 网络执行返回后的数据在Response 里面，里面有错误信息，错误码，如果错误码为Succeed则需要在这里调用sendMessage
		if (resp.getResponseCode() == Response.ResponseCode.Succeed) {
			// A Succeeded response without an object sends nothing; responses with any other code
			// never reach sendMessage.
			if (resp.getObj() == null) {
				return;
			}

				sendMessage(action, resp.getObj());
		}

	}

	@Override
	public void getMemberList(Map<String, Object> params, Request.ProgressListener lsn) {
		ActivitiesManager am = new ActivitiesManager();
		am.setActivityId((String) params.get("activityId"));
		am.send(this, lsn, 8, params);
	}

	@Override
	public void getRealseActivity(Map<String, Object> params,
			Request.ProgressListener lsn) {
		new ActivitiesManager().send(this, lsn, 9, params);
		
	}

	@Override
	public void getPicDetailsComment(Map<String, Object> params,
			Request.ProgressListener lsn) {
		// setPid returns the manager, so the id under key "id" is set before send needs it for the
		// action-10 URL.
		new ActivitiesManager().setPid((String) params.get("id")).send(this, lsn,
				10, params);
	}

	@Override
	public void getActivityPicList(Map<String, Object> params,
			Request.ProgressListener lsn) {
		new ActivitiesManager().setActivityId((String) params.get("activityId"))
				.send(this, lsn, 11, params);
		
	}

	@Override
	public void checkJoinActivity(Map<String, Object> params,
			Request.ProgressListener lsn) {
		new ActivitiesManager().send(this, lsn, 133,
				params);

	}

	@Override
	public void joinActivity(Map<String, Object> params, Request.ProgressListener lsn) {
		new ActivitiesManager().send(this, lsn, 134, params);

	}

	@Override
	public void uploadUserPic(Map<String, Object> params, Request.ProgressListener lsn) {
		new ActivitiesManager().setActivityId((String) params.get("activityId"))
				.send(this, lsn, 135, params);

	}

	@Override
	public void activityImageDetail(Map<String, Object> params,
			Request.ProgressListener lsn) {
		// Reads the key "pId", while getPicDetailsComment reads "id".
		new ActivitiesManager().setPid((String) params.get("pId")).send(this, lsn,
				136, params);

	}

	@Override
	public void loveActivity(Map<String, Object> params, Request.ProgressListener lsn) {
		new ActivitiesManager().send(this, lsn, 137, params);
		
	}

}
