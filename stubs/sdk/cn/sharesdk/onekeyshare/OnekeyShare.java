/*
 * Stand-in for ShareSDK's OnekeyShare: the one-call share. It keeps every value it is given and,
 * on show(), hands the text, title and URL on to Android's share sheet (Intent.ACTION_SEND through
 * Intent.createChooser). The ShareContentCustomizeCallback may change the text first; the
 * PlatformActionListener then hears, on the main thread, onComplete when the sheet was opened or
 * onError when none could be.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
	/** The platform name given to callbacks when the caller asked for none: the share sheet. */
	private static final String SHARE_SHEET = "ShareSheet";
	/** The action code ShareSDK reports for a share. */
	private static final int ACTION_SHARE = 9;

	private HashMap<String, Object> params = new HashMap<String, Object>();
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	public OnekeyShare() {
	}

	public void setNotification(int icon, String title) {
		params.put("notificationIcon", icon);
		params.put("notificationTitle", title);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setFilePath(String filePath) {
		params.put("filePath", filePath);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName) {
		params.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		params.put("venueDescription", venueDescription);
	}

	public void setLatitude(float latitude) {
		params.put("latitude", latitude);
	}

	public void setLongitude(float longitude) {
		params.put("longitude", longitude);
	}

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	public void setPlatform(String platform) {
		params.put("platform", platform);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	/**
	 * Opens the share sheet with the text (followed by the URL when the text does not hold it yet)
	 * and the title as subject. The result goes to the callback set by then.
	 */
	public void show(Context context) {
		String name = (String) params.get("platform");
		final Platform platform = new Platform(name != null ? name : SHARE_SHEET);
		HashMap<String, Object> toShare = new HashMap<String, Object>(params);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, new Platform.ShareParams(toShare));
		}

		String text = (String) toShare.get("text");
		String title = (String) toShare.get("title");
		String url = (String) toShare.get("url");
		if (url == null) {
			url = (String) toShare.get("titleUrl");
		}
		if (text == null) {
			text = "";
		}
		if (url != null && url.length() > 0 && !text.contains(url)) {
			text = text.length() > 0 ? text + "\n" + url : url;
		}

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		Throwable error = null;
		try {
			context.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			error = e;
		}
		final Throwable failure = error;
		final HashMap<String, Object> res = new HashMap<String, Object>();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (failure == null) {
					callback.onComplete(platform, ACTION_SHARE, res);
				} else {
					callback.onError(platform, ACTION_SHARE, failure);
				}
			}
		});
	}
}
