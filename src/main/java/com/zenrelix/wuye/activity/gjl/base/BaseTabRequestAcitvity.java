/*
 * Tab-host counterpart of the request base screen. It owns a random per-instance owner id that
 * filters incoming request messages, and it sets up the same loading dialog, image fetcher, cache
 * and preferences. Start, end and success messages are mapped to overridable hooks. It also
 * forwards tab activity results to whichever child activity the local activity manager is showing,
 * provided that child implements the same listener.
 */
package com.zenrelix.wuye.activity.gjl.base;

import android.app.Activity;
import android.content.Intent;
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
import com.zenrelix.wuye.activity.BasicTabAcitvity;
import com.zenrelix.wuye.activity.ITabActivityResultListener;

import java.util.UUID;

public class BaseTabRequestAcitvity extends BasicTabAcitvity implements
		ITabActivityResultListener {
	private final String TAG = "BaseRequestAcitvity";

	protected String owner;

	protected IGjlLogic http;

	public DialogUtils dialogUtils;

	protected ImageFetcher imageFetcher;

	public SharePre sharePre;

	public BaseTabRequestAcitvity() {
		super();
		// Each instance gets a new UUID, so blockMsg can tell messages tagged for this instance
		// from those tagged for another open tab screen.
		owner = UUID.randomUUID().toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogUtils = new DialogUtils(ContextUtils.getTrueContext(this));
		imageFetcher = new ImageFetcher(this, 50);
		imageFetcher.setLoadingImage(R.drawable.none_header);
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
			bean = (MsgObjBean) msg.obj;
			onWebStart(bean.action, bean.obj);
			break;
		case GjlMessageType.MSG_END:
			// Here the dispatcher itself closes the loading dialog before calling onWebEnd, so
			// overrides of onWebEnd need not call super. Any what value other than start, end and
			// success falls to default and is dropped.
			dialogUtils.endLoding();
			bean = (MsgObjBean) msg.obj;
			onWebEnd(bean.action, bean.obj);
			break;
		case GjlMessageType.MSG_SUCCESS:
			bean = (MsgObjBean) msg.obj;
			onWebSuccess(bean.action, bean.obj);
			break;
		default:
			break;
		}
	}

	protected void onWebStart(int action, Object data) {
		dialogUtils.startLoading();
	}

	protected void onWebEnd(int action, Object data) {
	}

	protected void onWebSuccess(int action, Object data) {
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the child activity shown right now gets the result. If no child is shown, or it
		// does not implement the listener, the instanceof test fails and the result is dropped.
		Activity activity = this.getLocalActivityManager().getCurrentActivity();
		//对回调接口进行判空
		if (activity instanceof ITabActivityResultListener) {
			ITabActivityResultListener listener = (ITabActivityResultListener) activity;
			listener.onTabActivityResult(requestCode, resultCode, data);
		}
	}
}
