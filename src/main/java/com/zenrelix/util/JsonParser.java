package com.zenrelix.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the speech recogniser's dictation result.
 */
public class JsonParser {

	/**
	 * Joins the words of one dictation result. The result is a JSON object whose "ws" array holds
	 * one entry per word; each entry's "cw" array lists candidates, best first, with the text in
	 * "w":
	 * {"sn":1,"ls":true,"ws":[{"cw":[{"w":"你好"}]},{"cw":[{"w":"。"}]}]} gives "你好。".
	 * Text that is not such JSON gives what was read before the error (usually "").
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONObject joResult = new JSONObject(json);
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
