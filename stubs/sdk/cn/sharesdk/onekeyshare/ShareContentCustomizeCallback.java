/*
 * Stand-in for ShareSDK's OnekeyShare: lets the caller change what is shared to a platform just
 * before it is handed on.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
