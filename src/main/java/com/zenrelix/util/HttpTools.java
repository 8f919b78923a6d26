/*
 * Networking and JSON helpers. post sends a map as a JSON body with the current user's UserId and
 * PassPort headers, then hands the reply text to parse, which turns an activity list into
 * ActivitiesModel objects. parseActivityPicModel does the same for user image lists. checkNet
 * reports connectivity, while getRemoteImage and request open plain URL connections for a bitmap
 * or a raw stream. The methods share no state, and except in post, failures are logged and
 * returned as null or a partly filled list instead of being thrown.
 */
package com.zenrelix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zenrelix.pojo.ActivitiesModel;
import com.zenrelix.pojo.ActivitiesPosterModel;
import com.zenrelix.pojo.ActivityPicModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpTools {
	
	/**
	 * Returns null without sending anything when param is null; otherwise returns what parse
	 * returns: a List of ActivitiesModel, or null when the reply has no body or its resultcode is
	 * not 200. Every map value must be a String, since each one is cast before it goes into the
	 * JSON body. Network and URI errors propagate to the caller.
	 */
	public static Object post(String url,Map<String, Object> param) throws Exception{
		String result=null;
		HttpClient client=new DefaultHttpClient();
		try{
		// The connect timeout is 30000 ms (30 s) and the socket read timeout is 300000 ms (5
		// minutes).
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT,30000);
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 300000);
		if(param!=null){
			JSONObject jsonParam=new JSONObject();
			for(String key:param.keySet().toArray(new String[]{})){
				jsonParam.put(key, (String) param.get(key));
			}
			HttpPost post = new HttpPost(new URI(url));
			// Both headers come from application state, so a current user must be set before
			// calling.
			post.addHeader("UserId", LifevaleApp.getCurUser().getUID());
			post.addHeader("PassPort", LifevaleApp.getPassPort());
			post.setEntity(new StringEntity(jsonParam.toString(),"utf-8"));
			HttpResponse response=client.execute(post);
			HttpEntity entity=response.getEntity();
			if(entity!=null){
				result=EntityUtils.toString(entity);
			}
			Log.e("result", String.valueOf(result));
			return result==null?null:parse(result);
		}
		return null;
		}finally{
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * True only when an active network exists and reports itself connected; a missing service or
	 * any exception gives false.
	 */
	public static boolean checkNet(Context ctx){
		try{
			ConnectivityManager cm=(ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm!=null){
				NetworkInfo info=cm.getActiveNetworkInfo();
				if(info!=null&&info.isConnected()){
					info.getState();
					return true;
				}
			}
			return false;
		}catch(Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Decodes the whole response body as one bitmap. Returns null on an I/O error, and
	 * BitmapFactory also gives null when the bytes are not a decodable image.
	 */
	public static Bitmap getRemoteImage(String bimUrl) {
		Bitmap bm = null;
		try {
			URL aURL = new URL(bimUrl);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			BufferedInputStream bis = new BufferedInputStream(
					conn.getInputStream());
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (IOException e) {
			Log.d("DEBUGTAG", "Oh noooz an error...");
			bm = null;
		}
		return bm;
	}

	/**
	 * Returns the open response stream, which the caller must close, or null when the URL is
	 * malformed or the connection fails. Read and connect timeouts are both 30 s, and redirects
	 * are followed.
	 */
	public static InputStream request(String urllike) {
		InputStream in = null;
		try {
			URL url = new URL(urllike);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(30000);
			conn.setConnectTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			in = conn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return in;
	}
	/**
	 * Expects an object with resultcode and resultinfo strings, and any code other than 200
	 * returns null. For 200, each element of activityList becomes one ActivitiesModel, and every
	 * listed field must be present as a string. A missing key or malformed JSON is logged and the
	 * list built so far is returned: an error on the third element gives the first two models, and
	 * an error before the array gives an empty list.
	 */
	public static List<ActivitiesModel> parse(String jsonStr){
		List<ActivitiesModel> activitiesList=new ArrayList<ActivitiesModel>();
		try{
			JSONObject jsonObject = new JSONObject(jsonStr);
            String resultCode = jsonObject.getString("resultcode");
            // resultinfo is read only so that a reply lacking it fails with a JSONException.
            jsonObject.getString("resultinfo");
            if (!"200".equals(resultCode)) {
            	activitiesList = null;
            } else {
            	JSONArray jsonArray = jsonObject.getJSONArray("activityList");
            	for(int i=0;i<jsonArray.length();i++){
            		ActivitiesModel activitiesModel=new ActivitiesModel();
            		activitiesModel.setActivityAddress(jsonArray.getJSONObject(i).getString("activityAddress"));
            		activitiesModel.setActivityState(jsonArray.getJSONObject(i).getString("activityState"));
            		activitiesModel.setActivityTime(jsonArray.getJSONObject(i).getString("activityTime"));
            		activitiesModel.setActivityTitle(jsonArray.getJSONObject(i).getString("activityTitle"));
            		activitiesModel.setaId(jsonArray.getJSONObject(i).getString("aId"));
            		activitiesModel.setJoiner(jsonArray.getJSONObject(i).getString("joiner"));
            		activitiesModel.setLiker(jsonArray.getJSONObject(i).getString("liker"));
            		activitiesModel.setMyJoiner(jsonArray.getJSONObject(i).getString("myJoiner"));
            		activitiesModel.setMyLiker(jsonArray.getJSONObject(i).getString("myLiker"));
            		activitiesModel.setShareNum(jsonArray.getJSONObject(i).getString("shareNum"));
            		activitiesModel.setSpendCount(jsonArray.getJSONObject(i).getString("spendCount"));
            		activitiesModel.setStyleId(jsonArray.getJSONObject(i).getString("styleId"));
            		activitiesModel.setActivityType(jsonArray.getJSONObject(i).getString("activityType"));
            		activitiesModel.setActivityContent(jsonArray.getJSONObject(i).getString("activityContent"));
            		
            		// only the first poster is used
            		JSONObject poster = jsonArray.getJSONObject(i).getJSONArray("activityPoster").getJSONObject(0);
            		// The activityPoster array must hold at least one object, otherwise
            		// getJSONObject(0) throws and parsing stops at this element.
            		ActivitiesPosterModel activitiesPosterModel=new ActivitiesPosterModel();
            		activitiesPosterModel.setImgPath_Big(poster.getString("imgPath_Big"));
            		activitiesPosterModel.setImgPath_Big_height(poster.getString("imgPath_Big_height"));
            		activitiesPosterModel.setImgPath_Big_width(poster.getString("imgPath_Big_width"));
            		activitiesPosterModel.setImgPath_Detail(poster.getString("imgPath_Detail"));
            		activitiesPosterModel.setImgPath_Detail_height(poster.getString("imgPath_Detail_height"));
            		activitiesPosterModel.setImgPath_Detail_width(poster.getString("imgPath_Detail_width"));
            		activitiesPosterModel.setImgPath_little(poster.getString("imgPath_little"));
            		activitiesPosterModel.setImgPath_little_height(poster.getString("imgPath_little_height"));
            		activitiesPosterModel.setImgPath_little_width(poster.getString("imgPath_little_width"));
            		
            		activitiesModel.setActivitiesPosterModel(activitiesPosterModel);
            		activitiesList.add(activitiesModel);
            	}
            }
		}catch(JSONException e) {
            e.printStackTrace();
        }
		return activitiesList;
	}
	/**
	 * Same contract as parse, but reads activityUserImgList into ActivityPicModel objects, mapping
	 * imgPath to the URL and imgPath_width/imgPath_height to the size. A non-200 code returns
	 * null, and a JSON error returns the models added before it.
	 */
	public static List<ActivityPicModel> parseActivityPicModel(String jsonStr){
		List<ActivityPicModel> activityPicList=new LinkedList<ActivityPicModel>();
		try{
			JSONObject jsonObject = new JSONObject(jsonStr);
            String resultCode = jsonObject.getString("resultcode");
            jsonObject.getString("resultinfo");
            if (!"200".equals(resultCode)) {
            	activityPicList = null;
            } else {
            	JSONArray jsonArray = jsonObject.getJSONArray("activityUserImgList");
            	for(int i=0;i<jsonArray.length();i++){
            		ActivityPicModel activityPicModel = new ActivityPicModel();
            		activityPicModel.setActivityId(jsonArray.getJSONObject(i).getString("activityId"));
            		activityPicModel.setHeight(jsonArray.getJSONObject(i).getString("imgPath_height"));
            		activityPicModel.setpId(jsonArray.getJSONObject(i).getString("pId"));
            		activityPicModel.setUrl(jsonArray.getJSONObject(i).getString("imgPath"));
            		activityPicModel.setWidth(jsonArray.getJSONObject(i).getString("imgPath_width"));
            		activityPicList.add(activityPicModel);
            	}
            }
			
		}catch(JSONException e) {
            e.printStackTrace();
        }
		return activityPicList;
	}
	
}
