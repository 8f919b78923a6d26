package com.easy.logic.message;

import android.net.Uri;

import com.easy.component.log.Logger;
import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Response;
import com.easy.framework.logic.BaseLogic;
import com.easy.model.UserInfoModel;

import java.util.HashMap;

/**
 * @explain 消息逻辑类
 */
public class MessageLogic extends BaseLogic implements IMessageLogic,
		HttpDataListener {

	/** 逻辑类打印TAG */
	private static final String TAG = "MessageLogic";

	@Override
	public void onResult(int action, Response response) {
		// Action 0 is the login request that aasLogin sends. Every other action is ignored.
		switch (action) {
		case 0:

			UserInfoModel userinfo = (UserInfoModel) response.getObj();

			Logger.d(TAG, "onResult >>>>>> " + (userinfo != null ? userinfo.getUserAccount() : null));

			// Success needs both a Succeed code and a parsed user. If either is missing, message
			// 406 is sent instead of 405.
			if (response.getResponseCode() == Response.ResponseCode.Succeed && userinfo != null) {

				sendEmptyMessage(405);
			}

			else {
				sendEmptyMessage(406);
			}

			break;
		default:
			break;

		}
	}

	/**
	 * @explain AAS登陆
	 * @see com.easy.logic.message.IMessageLogic#aasLogin(java.lang.String,
	 * java.lang.String)
	 * @param username
	 *            登录用户名
	 * @param password
	 *            登录密码
	 * @return : void
	 */
	@Override
	public void aasLogin(String username, String password) {
		HashMap<String, Object> hMap = new HashMap<String, Object>();
		hMap.put("username", username);
		hMap.put("password", password);
		MessageManager mMessageManager = new MessageManager();
		// This object is the listener with action 0, so the reply comes back to onResult case 0.
		mMessageManager.send(this, null, 0, hMap);

	}

	/*
	 * 获取notifyChange(Uri)中的入参uri，从而判定对哪类数据进行处理
	 * 
	 * @see com.easy.framework.logic.BaseLogic#getObserverUris()
	 */
	@Override
	protected Uri[] getObserverUris() {
		return super.getObserverUris();
	}

	/*
	 * 根据data库中data变化情况，进行处理
	 * 
	 * @see
	 * com.easy.framework.logic.BaseLogic#onChangeByUri(boolean, android.net.Uri)
	 */
	@Override
	protected void onChangeByUri(boolean selfChange, Uri uri) {
		super.onChangeByUri(selfChange, uri);
	}

}
