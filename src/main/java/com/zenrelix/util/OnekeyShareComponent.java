/*
 * Wraps ShareSDK one-key sharing of plain text: init must run before shareTextOpenplat, and stop
 * releases the SDK. The component registers itself as the share callback. Each listener method
 * posts a code (1 success, 0 cancel, -1 error) through UIHandler back to its own handleMessage,
 * which shows the matching toast on the UI thread.
 */
package com.zenrelix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zenrelix.activity.R;

import java.util.HashMap;

public class OnekeyShareComponent implements PlatformActionListener,
		Handler.Callback {
	private Context context;

	public OnekeyShareComponent(Context context) {
		this.context = context;
	}

	public void init() {
		ShareSDK.initSDK(context);
	}

	public void stop() {
		ShareSDK.stopSDK(context);
	}

	/**
	 * 文本分享，专为开放平台设置
	 * 
	 * @param content
	 *            分享内容
	 */
	public void shareTextOpenplat(String content) {
		// A null content shows nothing.
		if (content != null) {
			OnekeyShare oks = new OnekeyShare();
			// 通知栏标题
			oks.setNotification(R.drawable.logo, context
					.getString(R.string.app_name));
			// 分享内容
			oks.setText(content);
			// 启动分享
			oks.show(context);
			oks.setCallback(this);
		}
	}

	public void onCancel(Platform platform, int action) {
		UIHandler.sendEmptyMessage(0, this);
	}

	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		UIHandler.sendEmptyMessage(1, this);
	}

	public void onError(Platform platform, int action, Throwable t) {
		UIHandler.sendEmptyMessage(-1, this);
	}

	/**
	 * Codes other than 1, 0 and -1 show no toast, and returning false leaves the message unmarked
	 * as handled.
	 */
	public boolean handleMessage(Message msg) {
		int action = msg.what;
		switch (action) {
		case 1:// 成功
			Toast.makeText(context, "success", Toast.LENGTH_LONG).show();
			break;
		case 0:// 取消
			Toast.makeText(context, "cancel", Toast.LENGTH_LONG).show();
			break;
		case -1:// 错误
			Toast.makeText(context, "error", Toast.LENGTH_LONG).show();
			break;
		}

		return false;
	}

}
