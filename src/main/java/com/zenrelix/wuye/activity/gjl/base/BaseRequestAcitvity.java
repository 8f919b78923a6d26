/*
 * Base screen for pages that make network requests through the IGjlLogic service. onCreate
 * prepares a loading dialog, an image fetcher with a shared disk cache, and preferences, and
 * initLogics looks up the request service by its interface. handleStateMessage turns request
 * lifecycle messages into onWebStart, onWebEnd, onWebSuccess and onWebError calls, which
 * subclasses override, calling super to keep the loading dialog in step.
 */
package com.zenrelix.wuye.activity.gjl.base;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.util.gjl.ContextUtils;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.wuye.activity.BasicAcitvity;

public class BaseRequestAcitvity extends BasicAcitvity {
	private final String TAG = "BaseRequestAcitvity";

	protected IGjlLogic http;

	public DialogUtils dialogUtils;

	protected ImageFetcher imageFetcher;

	public SharePre sharePre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogUtils = new DialogUtils(ContextUtils.getTrueContext(this));

		imageFetcher = new ImageFetcher(this, 50);
		imageFetcher.setLoadingImage(R.drawable.none_coupon_detail);
		imageFetcher.setImageCache(new ImageCache(this, "zenrelixCache"));
		sharePre = SharePre.getInstance(this);
	}
	@Override
	protected void initLogics() {
		Log.d(TAG, getClass() + "说：我的owner是 " + owner);
		http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// 屏蔽掉非本页面的消息
		if (GjlMessageType.blockMsg(msg, owner)) {
			Log.d(TAG, getClass() + "说：这不是我的owner " + owner);
			return;
		}
		MsgObjBean bean;
		switch (msg.what) {
		case GjlMessageType.MSG_START:
			// Each handled message carries a MsgObjBean whose action is the request code passed
			// when the request was sent, so subclasses switch on it to tell requests apart.
			bean = (MsgObjBean) msg.obj;
			onWebStart(bean.action, bean.obj);
			break;
		case GjlMessageType.MSG_END:
			bean = (MsgObjBean) msg.obj;
			onWebEnd(bean.action, bean.obj);
			break;
		case GjlMessageType.MSG_SUCCESS:
			bean = (MsgObjBean) msg.obj;
			onWebSuccess(bean.action, bean.obj);
			break;
		case GjlMessageType.MSG_NETWORKERROR_NEW:
			bean = (MsgObjBean) msg.obj;
			// The error hook receives a fixed message string as its data instead of the bean's
			// payload.
			onWebError(bean.action, "请求失败");
			break;
		default:
			break;
		}
	}

	protected void onWebStart(int action, Object data) {
		dialogUtils.startLoading();
	}

	protected void onWebEnd(int action, Object data) {
		// An override that replaces this without calling super leaves the loading dialog open,
		// because here only onWebEnd and onWebError close it.
		dialogUtils.endLoding();
	}

	protected void onWebSuccess(int action, Object data) {
	}

	protected void onWebError(int action, Object data) {
		dialogUtils.endLoding();
	}
}
