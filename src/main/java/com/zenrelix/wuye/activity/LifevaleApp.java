/*
 * Keeps process-wide state in static fields: the current user and the session values set after
 * login, plus the screen size read when the application starts. get() returns the instance only
 * after onCreate has stored it. The two instance fields carry objects from one screen to the next.
 */
package com.zenrelix.wuye.activity;

import android.app.Application;
import android.util.DisplayMetrics;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.zenrelix.pojo.gjl.CircleModel;
import com.zenrelix.pojo.login.UserModel;

/**
 * 应用：保存当前用户和会话（登录返回的passPort、模块、公众号、分享地址）以及屏幕尺寸。
 */
public class LifevaleApp extends Application {

	public static LifevaleApp app;

	public static int SCREEN_WIDTH;

	public static int SCREEN_HEIGHT;

	public static BMapManager mBMapManager;

	/**
	 * Starts as an empty UserModel so that callers such as HomeActivity can read it before login;
	 * clearHeader puts a fresh one back.
	 */
	private static UserModel curUser = new UserModel();

	private static String passPort;

	private static String modelId;

	private static String publicAccountId;

	private static String shareUrl;

	/** 图片选择后交给发布界面的图片地址 */
	public String imageUri;

	/** 邻里圈列表交给投票详情的当前圈子项 */
	public CircleModel circleApp;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
	}

	public static LifevaleApp get() {
		return app;
	}

	public static UserModel getCurUser() {
		return curUser;
	}

	public static void setCurUser(UserModel user) {
		curUser = user;
	}

	/** 清除请求头里的会话（用户编号和passPort），回到未登录状态 */
	public static void clearHeader() {
		// modelId, publicAccountId and shareUrl are left as they are.
		curUser = new UserModel();
		passPort = null;
	}

	public static String getPassPort() {
		return passPort;
	}

	public static void setPassPort(String passPort) {
		LifevaleApp.passPort = passPort;
	}

	public static String getModelId() {
		return modelId;
	}

	public static void setModelId(String modelId) {
		LifevaleApp.modelId = modelId;
	}

	public static String getPublicAccountId() {
		return publicAccountId;
	}

	public static void setPublicAccountId(String publicAccountId) {
		LifevaleApp.publicAccountId = publicAccountId;
	}

	public static String getShareUrl() {
		return shareUrl;
	}

	public static void setShareUrl(String shareUrl) {
		LifevaleApp.shareUrl = shareUrl;
	}

	/** 地图引擎的通用事件监听 */
	public static class MyGeneralListener implements MKGeneralListener {

		/**
		 * Both callbacks ignore the error codes they receive.
		 */
		@Override
		public void onGetNetworkState(int error) {
		}

		@Override
		public void onGetPermissionState(int error) {
		}
	}
}
