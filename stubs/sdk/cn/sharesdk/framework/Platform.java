/*
 * Stand-in for ShareSDK: the place a share goes to. Here there is one: Android's share sheet
 * (named by the platform the caller asked for, if any). Its ShareParams are the values a share
 * hands on, kept in a map that OnekeyShare reads back after the ShareContentCustomizeCallback has
 * changed them.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	private String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static class ShareParams {
		private HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = params;
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}
	}
}
