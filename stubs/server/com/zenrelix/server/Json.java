// Part of the replacement of the app's backend (stubs/server): small builders for the JSON
// answers, so each handler writes the keys its parser in the app reads, built from the state.
package com.zenrelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Json {

	private Json() {
	}

	/** an object from key, value pairs; values are JSON elements, numbers or text */
	public static JsonObject obj(Object... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			put(o, (String) keyValues[i], keyValues[i + 1]);
		}
		return o;
	}

	public static JsonObject put(JsonObject o, String key, Object value) {
		if (value instanceof JsonElement) {
			o.add(key, (JsonElement) value);
		} else if (value instanceof Number) {
			o.addProperty(key, (Number) value);
		} else {
			o.addProperty(key, value == null ? "" : String.valueOf(value));
		}
		return o;
	}

	/** the usual envelope of the newer calls: resultcode + resultinfo */
	public static JsonObject state(String code, String info) {
		return obj("resultcode", code, "resultinfo", info);
	}

	public static JsonArray arr(Iterable<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) {
			a.add(e);
		}
		return a;
	}
}
