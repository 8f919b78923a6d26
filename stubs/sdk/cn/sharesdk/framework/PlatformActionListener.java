/*
 * Stand-in for ShareSDK: told how a share ended. OnekeyShare reports onComplete once the share
 * sheet was handed the content and onError when no share sheet could be opened.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
