/*
 * Builds and shows a ShareSDK one-key share dialog for the app's share text. A constructor fixes
 * the text and context, and an optional listener can be attached. showShare first calls
 * initImagePath so that a local copy of the app icon exists, passes its path as the share image,
 * and rewrites short-message shares to text only. The static infoContent template and the type
 * codes describe share links for activities, topics and votes.
 */
package com.zenrelix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.zenrelix.activity.R;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 通过ShareSDK 完成编辑界面的分享.
 * 使用用户需要自定义分享文本。
 */
public class SharedUtils {

	/**
	 * Passed to OnekeyShare only when it is set before showShare.
	 */
	private PlatformActionListener pCallback;
	private String FILE_NAME = "shared_icon.png";
	/**
	 * Absolute path of the icon file, set by initImagePath on each showShare call; null when that
	 * preparation fails.
	 */
	private String TEST_IMAGE;

	private  String defaultContent = "咱小区开通自己的手机客户端啦！我用业主找物业、找家政服务，还能与邻居们畅聊......就等你了!"
	+"http://link.sharesdk.cn/fFsqG";
	
	private  String defaultURL = "http://link.sharesdk.cn/fFsqG";
	
	private String share_content;
	
	
	private Context context;
	
	/**
	 * Built once, when the class loads, from LifevaleApp.getShareUrl(). relationId and
	 * relationType hold the literal placeholders #id# and #type#.
	 */
	public static String infoContent=LifevaleApp.getShareUrl()+"?relationId=#id#&relationType=#type#";
	/**
	 * 2活动 3话题 4投票
	 */
	public static final String Type_Activity="2";
	public static final String Type_Topic="3";
	public static final String Type_Vote="4";
	
	public SharedUtils() {
		this.share_content=defaultContent;
		this.context=LifevaleApp.get();
		
	}

	/**
	 * Null arguments fall back to the default text and the application context.
	 */
	public SharedUtils(String content,Context context) {
		if(content==null)content=defaultContent;
		if(context==null)context=LifevaleApp.get();
		
		this.share_content = content;
		this.context = context;
		
	}

	public void setPlatformActionListener(PlatformActionListener pCallback) {
		this.pCallback = pCallback;
	}

	/**
	 * 启动分享GUI
	 * 
	 * @param silent
	 *            是否直接分享
	 * @param platform
	 *            要分享的平台名称
	 */
	public void showShare(boolean silent, String platform) {

		// No dialog can be built without a context, so the call does nothing.
		if(context==null)return;
		// Must run before the setters below, because they read TEST_IMAGE.
		initImagePath();
		OnekeyShare oks = new OnekeyShare();
		if (pCallback != null) {
			oks.setCallback(pCallback);

		}

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.logo_36, context
				.getString(R.string.app_name));
		// title标题，微信、人人网和QQ空间使用
		oks.setTitle("业主");
		// 分享微信朋友圈时使用
		oks.setTitleUrl(defaultURL);

		// text是分享文本，所有平台都需要这个字段
		oks.setText(share_content); //内容，短信,都要用这个。

		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath(TEST_IMAGE);
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间、
		// 微信的两个平台、Linked-In支持此参数
		oks.setImageUrl("");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(defaultURL);
		oks.setFilePath(TEST_IMAGE);
		// site是分享此内容的网站名称和地址
		oks.setSite("物业");
		oks.setSiteUrl(defaultURL);
		oks.setSilent(silent);
		// A null platform leaves the platform unset.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setImagePath(TEST_IMAGE);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// 短信只分享文本
				if ("ShortMessage".equals(platform.getName())) {
					paramsToShare.setText(share_content);
					paramsToShare.setImagePath(null);
				}
			}
		});
		oks.show(context);
	}

	/**
	 * 初始化分享的图文
	 */
	private void initImagePath() {
		// Uses external storage when it is mounted and the app cache directory otherwise. The icon
		// resource is written as a JPEG at quality 100 only when the file is missing, so later
		// calls reuse the existing file.
		try {
			String cache;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				cache = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
			} else {
				cache = context.getCacheDir().getPath();
			}
			TEST_IMAGE = cache + "/zenrelix/" + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon2x_114);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// Any failure, such as a failed decode, leaves no image path.
			TEST_IMAGE = null;
		}
	}
}
