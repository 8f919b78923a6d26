/*
 * Offers tolerant field readers that return a default (empty string, null, 0, false) when a key is
 * absent or unreadable and log absent keys under TAG, plus status parsers that fill a ResultModel
 * from a response. The other parsers in this package use the string readers for optional fields.
 * The status parsers call toString on their argument, so it must be non-null. JSON errors are
 * printed, and the model is returned with whatever was set before the failure.
 */
package com.zenrelix.logic.gjl.parse;

import android.util.Log;

import com.zenrelix.pojo.gjl.ResultModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParseJson {

	private static final String TAG = "ParseJson";

	/**
	 * Returns the array under key re-serialised as JSON text, or "" when the key is absent or its
	 * value is not an array.
	 */
	public static String parseStringArray(JSONObject obj, String key) {
		String res = "";
		if (obj.has(key)) {
			try {
				res = obj.getJSONArray(key).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.d(TAG, "没有此key>>>" + key);
		}
		return res;
	}

	public static String parseString(JSONObject obj, String key) {
		String res = "";
		if (obj.has(key)) {
			try {
				res = obj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.d(TAG, "没有此key>>>" + key);
		}
		return res;
	}
	
	/**
	 * Unlike the other readers, the fallback here is null, so callers must check the result before
	 * iterating.
	 */
	public static JSONArray parseArray(JSONObject obj, String key) {
			JSONArray res = null;
			if (obj.has(key)) {
				try {
					res = obj.getJSONArray(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.d(TAG, "没有此key>>>" + key);
			}
			return res;
		}

	/**
	 * For example, with default "1" a missing key returns "1", while a key holding "0" returns
	 * "0".
	 */
	public static String parseString(JSONObject obj, String key,
			String defValue) {
		String res = defValue;
		if (obj.has(key)) {
			try {
				res = obj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.d(TAG, "没有此key>>>" + key);
		}
		return res;
	}

	public static int parseInt(JSONObject obj, String key) {
		int res = 0;
		if (obj.has(key)) {
			try {
				res = obj.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.d(TAG, "没有此key>>>" + key);
		}
		return res;
	}

	public static boolean parseBoolean(JSONObject obj, String key) {
		boolean res = false;
		if (obj.has(key)) {
			try {
				res = obj.getBoolean(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.d(TAG, "没有此key>>>" + key);
		}
		return res;
	}

	public static double parseDouble(JSONObject obj, String key) {
		double res = 0.00;
		if (obj.has(key)) {
			try {
				res = obj.getDouble(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.d(TAG, "没有此key>>>" + key);
		}
		return res;
	}

	public static long parseLong(JSONObject obj, String key) {
		long res = 0l;
		if (obj.has(key)) {
			try {
				res = obj.getLong(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.d(TAG, "没有此key>>>" + key);
		}
		return res;
	}

	/**
	 * Accepts both spellings of the code key, and "resultCode" wins when non-empty:
	 * {"resultcode":"500","resultCode":"200","resultinfo":"ok"} ends with code "200" and success
	 * true. "resultinfo" is required; if it is missing, the exception comes before any setter, so
	 * the model keeps its defaults.
	 */
	public static ResultModel parseState(Object obj) {
		ResultModel res = new ResultModel();
		try {
			String data = obj.toString();
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = parseString(jsonObject, "resultcode");
			String resultcode_2B = parseString(jsonObject, "resultCode");
			String resultinfo = jsonObject.getString("resultinfo");
			if (!resultcode_2B.equals("")) {
				resultcode = resultcode_2B;
			}
			res.setResultcode(resultcode);
			res.setResultinfo(resultinfo);
			if (resultcode != null && resultcode.equals("200")) {
				res.setSuccess(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * On code "200" the success flag is set before "states" is read, so a response lacking
	 * "states" still comes back successful, with the other field unset.
	 */
	public static ResultModel parseStateHuodong(Object obj) {
		ResultModel res = new ResultModel();
		try {
			String data = obj.toString();
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");
			String resultinfo = jsonObject.getString("resultinfo");
			res.setResultcode(resultcode);
			res.setResultinfo(resultinfo);
			if (resultcode != null && resultcode.equals("200")) {
				res.setSuccess(true);
				res.setOther(jsonObject.getString("states"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Follows the same flow as parseStateHuodong, but the extra value comes from "favorState".
	 */
	public static ResultModel parseStateTopic(Object obj) {
		ResultModel res = new ResultModel();
		try {
			String data = obj.toString();
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");
			String resultinfo = jsonObject.getString("resultinfo");
			res.setResultcode(resultcode);
			res.setResultinfo(resultinfo);
			if (resultcode != null && resultcode.equals("200")) {
				res.setSuccess(true);
				res.setOther(jsonObject.getString("favorState"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Reads the code from "resultCode" and the message from "errorMsg" instead of the lowercase
	 * keys.
	 */
	public static ResultModel parseStateOld(Object obj) {
		ResultModel res = new ResultModel();
		try {
			String data = obj.toString();
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultCode");
			String resultinfo = jsonObject.getString("errorMsg");
			res.setResultcode(resultcode);
			res.setResultinfo(resultinfo);
			if (resultcode != null && resultcode.equals("200")) {
				res.setSuccess(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * When tag is non-null, the value under that key goes into the other field and must exist, or
	 * nothing after it is set. This method does not set the success flag.
	 */
	public static ResultModel parseStateTag(Object obj, String tag) {
		ResultModel res = new ResultModel();
		try {
			String data = obj.toString();
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");
			String resultinfo = jsonObject.getString("resultinfo");
			if (tag != null) {
				String reTag = jsonObject.getString(tag);
				res.setOther(reTag);
			}
			res.setResultcode(resultcode);
			res.setResultinfo(resultinfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

}
