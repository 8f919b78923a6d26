/*
 * Shared singleton that runs HTTP GET requests on a new background thread and hands the result
 * back to a WebInterface callback through an Android Handler. The worker thread stores its
 * callback in a ThreadLocal, reads it back into the Message together with the dataType, and posts
 * that Message. handleMessage then reports failures through error, broadcasts a re-login intent
 * for result codes 305 and 10013, and otherwise parses the JSON and calls the callback method
 * chosen by dataType. Having no network also sends that broadcast, with a "nonet" extra.
 */
package com.zenrelix.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenrelix.Interface.WebInterface;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.model.QiPa;
import com.zenrelix.pojo.gjl.CircleModel;
import com.zenrelix.pojo.homemaking.HouseInfoModel;
import com.zenrelix.util.gjl.KeyboardMan;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {
	private WebInterface webInterface;
	/**
	 * Set at the start of each worker thread, so doGet picks up the callback for its own request
	 * even though the webInterface field is overwritten by every later executeGet call.
	 */
	private final ThreadLocal<WebInterface> callback = new ThreadLocal<WebInterface>();
	private static BaseRequest request;
	private static Context context;
	private Intent intent = new Intent("com.zenrelix.login.repeat");

	/**
	 * Only the first call creates the instance, but every call replaces the static context with
	 * the one passed in.
	 */
	public static BaseRequest getInstance(Context mContext) {
		context = mContext;
		if (request == null) {
			request = new BaseRequest();
		}
		return request;
	}

	/**
	 * params is appended after a "?" to the URL. dateType becomes Message.what and chooses the
	 * parsing branch: 1 goes to getQiPa and 654321 goes to getModle.
	 */
	public void executeGet(final String JSONDataUrl,  final String push, final int dateType, final WebInterface webInterface) {
		this.webInterface = webInterface;
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.set(webInterface);
				doGet(JSONDataUrl,push,  dateType);
			}
		}).start();
	}

	private void doGet(String url,  String params, int dataType) {
		// When offline, the broadcast goes out and no Message is sent, so the callback gets
		// neither error nor a result for this request.
		if (!KeyboardMan.isNetworkConnected(LifevaleApp.app.getApplicationContext())) {
			intent.putExtra("nonet", true);
			LifevaleApp.app.sendBroadcast(intent);
			return;
		}
		GsonBuilder jsonBuilder = new GsonBuilder();
		Gson gson = jsonBuilder.create();
		StringBuffer result = new StringBuffer();
		BufferedReader in = null;
		Message msg = new Message();
		msg.what = dataType;
		msg.obj = callback.get();
		Bundle bundle = new Bundle();
		try {

			String urlName = url + "?" + params;
			URL realUrl = new URL(urlName);
			// 打开和URL之间的连接
			HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
			// 设置通用的请求属性

			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			// 建立实际的连接
			conn.connect();
			int code = conn.getResponseCode();
			if (HttpURLConnection.HTTP_OK == code) {
				// 定义 BufferedReader输入流来读取URL的响应
				in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line;
				while ((line = in.readLine()) != null) {
					// Each line is prefixed with a newline, so the body begins with "\n";
					// JSONObject skips that leading whitespace when parsing.
					result.append("\n" + line);
				}
				bundle.putString("response", result.toString());
				bundle.putBoolean("result", true);
				// The bundle is attached only here. On a non-200 code or an exception, msg carries
				// an empty bundle, whose getBoolean("result") defaults to false, so the handler
				// still routes those failures to error.
				msg.setData(bundle);
			} else {
				Log.i("BaseRequest", "地址   " + url+code);
				bundle.putString("response", code + "");
				bundle.putBoolean("result", false);
			}
		} catch (Exception e) {
			if (e != null) {
				Log.d("BaseRequest", "地址   " + url);
			}
			bundle.putString("response", e.getMessage() + "");
			bundle.putBoolean("result", false);
			e.printStackTrace();

		}
		// 使用finally块来关闭输入流
		finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// Hands the Message to the Handler's looper thread. The Handler is created when
		// BaseRequest is constructed, so the first getInstance call must happen on a thread that
		// has a Looper, such as the main thread.
		handler.sendMessage(msg);
	}

	/**
	 * Runs on the looper thread, so WebInterface callbacks can touch the UI.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			WebInterface webInterface = (WebInterface) msg.obj;
			Bundle bundle = msg.getData();
			String res = bundle.getString("response");
			boolean flag = bundle.getBoolean("result");
			// On failure the callback receives only the dataType, never the response text.
			if (flag == false) {
				webInterface.error(msg.what);
				return;
			}

			// These two result codes end handling with a re-login broadcast, and the callback is
			// not called at all.
			if (ParseJson.parseState(res).getResultcode().equals("305") || (ParseJson.parseState(res).getResultcode().equals("10013"))) {

				intent.putExtra("isrelogin", true);
				LifevaleApp.app.sendBroadcast(intent);
				return;
			}
			JSONObject data = new JSONObject();
			if (res != null) {
				try {
					data = new JSONObject(res);
					// A dataType other than 1 or 654321 parses the JSON but calls no callback
					// method.
					switch (msg.what) {
					case 1:
						webInterface.getQiPa(getQiPalsit(data));
						break;

					case 654321:
						webInterface.getModle(getModel(data));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * Reads the "shopInfo" string and maps it onto HouseInfoModel with Gson. If that key is
	 * missing, the JSONException is caught and null is returned.
	 */
	public HouseInfoModel getModel(JSONObject data) {
		Gson gson = null;
		HouseInfoModel mode = null;
		try {
			GsonBuilder jsonBuilder = new GsonBuilder();
			gson = jsonBuilder.create();
			mode = gson.fromJson(data.getString("shopInfo"), HouseInfoModel.class);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		return mode;

	}

	/**
	 * Builds a CircleModel with isActivity "4" and appends the entries of "entranceList", which
	 * Gson deserializes through a TypeToken because the element type of a generic ArrayList is
	 * lost at runtime. If that key is missing, the model comes back with nothing added.
	 */
	public CircleModel getQiPalsit(JSONObject data) {
		CircleModel Cicle = new CircleModel();
		Cicle.setIsActivity("4");
		Gson gson = null;
		try {
			GsonBuilder jsonBuilder = new GsonBuilder();
			gson = jsonBuilder.create();

			JSONArray jsonArray=data.getJSONArray("entranceList");
			Type listType = new TypeToken<ArrayList<QiPa>>() {
			}.getType();
			ArrayList<QiPa> tempList = (ArrayList<QiPa>) gson.fromJson(jsonArray.toString(), listType);
			if (tempList != null && tempList.size() > 0) {
				Cicle.qiPaList.addAll(tempList);
			}

		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		return Cicle;

	}

}
