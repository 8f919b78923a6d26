/*
 * Schedules wake-up alarms that open ManifestNotifyActivity at each shopping list's notify time,
 * and cancels them again. A per-instance map from manifest ID to PendingIntent lets rescheduling
 * cancel the earlier alarm first and lets cancelAllNotifyEvent find the alarms to cancel. Manifest
 * IDs also serve as PendingIntent request codes, so they must parse as integers.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenrelix.pojo.ManifestModel;
import com.zenrelix.util.gjl.DateTools;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ManifestNotifyFun {
	private Context context;
	private AlarmManager aManager;
	/**
	 * Keyed by manifest ID. It holds only the alarms set through this instance.
	 */
	private Map<String, PendingIntent> piCache;
	private static ManifestNotifyFun manifestNotifyFun;
	private Activity decActivity;
	public ManifestNotifyFun(Context context) {
		this.context = context;
		init();
	}
	public void init() {
		aManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		piCache = new HashMap<String, PendingIntent>();
	}
	public void setManifestListNotifyEvent(List<ManifestModel> manifestlist) {
		if(manifestlist!=null&&manifestlist.size()>0)
			for (int i = 0; i < manifestlist.size(); i++) {
				setOneManifestEvent(manifestlist.get(i));
			}
	}
	public void setOneManifestEvent(ManifestModel manifest) {
		// Cancelling the cached alarm first leaves a rescheduled manifest with one alarm at its
		// new time, or with none when the new time is skipped below.
		if(piCache.containsKey(manifest.getManifestId()))
			aManager.cancel(piCache.get(manifest.getManifestId()));
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		String notifydate = manifest.getNotifydate();
		if(notifydate!=null&&!notifydate.equals("")){
			//判断时间是否大于当前系统时间
			String startTime=DateTools.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
			String result=DateTools.istimeDistace(startTime, notifydate);
			//大于当前系统时间触发
			if(!result.equals("")){
			 	// Parsing expects "yyyy-MM-dd HH:mm..." and drops any seconds. A notify time with
			 	// month 5 and minute 30 becomes Calendar.MONTH 4, since months are zero-based, and
			 	// fires at second 0 of minute 30.
			 	String year=notifydate.split(" ")[0].split("-")[0];
			 	String month=notifydate.split(" ")[0].split("-")[1];
			 	String day=notifydate.split(" ")[0].split("-")[2];
			 	String hour=notifydate.split(" ")[1].split(":")[0];
			 	String minute=notifydate.split(" ")[1].split(":")[1];
				c.set(Calendar.YEAR, Integer.parseInt(year));
				c.set(Calendar.MONTH, Integer.parseInt(month)-1);
				c.set(Calendar.DAY_OF_MONTH,Integer.parseInt(day));
				c.set(Calendar.HOUR_OF_DAY,Integer.parseInt(hour));
				c.set(Calendar.MINUTE,Integer.parseInt(minute));
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);
				Intent intent = new Intent(context, ManifestNotifyActivity.class);
				intent.putExtra("manifest", manifest);
				// The numeric ID is the request code, which keeps one PendingIntent per manifest.
				// FLAG_UPDATE_CURRENT replaces the extras of an existing one with this manifest.
				int piId=Integer.parseInt(manifest.getManifestId());
				PendingIntent pi = PendingIntent.getActivity(context, piId,
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
				aManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
				piCache.put(manifest.getManifestId(), pi);
			}
		}
	}
	
	public void cancelManifestNotifyEvent(String manifestId) {
		int piId=Integer.parseInt(manifestId);
		Intent intent = new Intent(context, ManifestNotifyActivity.class);
		// A fresh intent without extras still matches the scheduled one, because PendingIntent
		// matching compares the request code and the intent but ignores extras.
		PendingIntent pi=PendingIntent.getActivity(context, piId,intent, 0);
		aManager.cancel(pi);
		if(piCache.containsKey(manifestId)){
		  piCache.remove(manifestId);
		}
	}
	public void cancelAllNotifyEvent() {
		if(piCache!=null){
			Set<String> set=piCache.keySet();
			for(String skey:set){
				int piId=Integer.parseInt(skey);
				Intent intent = new Intent(context, ManifestNotifyActivity.class);
				PendingIntent pi=PendingIntent.getActivity(context, piId,intent, 0);
				aManager.cancel(pi);
			}
			piCache.clear();
		}
	}
}
