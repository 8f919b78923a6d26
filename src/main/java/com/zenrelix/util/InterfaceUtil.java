/*
 * Static registry of Task objects keyed by class name: addActivity keeps one instance per class,
 * getActivityByName finds one by a name fragment, and removeAllActivity empties the registry.
 */
package com.zenrelix.util;

import android.util.Log;

import java.util.ArrayList;

public class InterfaceUtil{
	private static ArrayList<Task> allActivity;
	
	
	
	public static void removeAllActivity() {
		allActivity=null;
		allActivity=new ArrayList<Task>();
	}

	/**
	 * 当Activity初始化时调用, 保存该对象
	 */
	public static void addActivity(Task activity) {
		Log.d("zhi", "添加----------------");
		if(allActivity==null)allActivity=new ArrayList<Task>();
		String name=activity.getClass().getName();
		for (Task act : allActivity) {
			//已存在,换成新的对象
			if(act.getClass().getName().equals(name)){
				allActivity.remove(act);
				// Breaking right after the removal keeps the for-each loop from throwing
				// ConcurrentModificationException.
				break;
			}
		}
		allActivity.add(activity);
		
	}
	
	/**
	 * 根据Activity的类名找活动对象
	 * @param name
	 * @return
	 */
	public static Task getActivityByName(String name) {
		System.out.println("ssss"+allActivity);
		// Throws NullPointerException if nothing has been added or cleared yet; the first entry
		// whose class name contains name wins.
		for (Task act : allActivity) {
			if(act.getClass().getName().indexOf(name)>=0){
				return act;
			}
		}
		return null;
	}  

}
