/*
 * Sets up a Baidu MapView so that it shows a given latitude and longitude. It turns on zoom
 * controls and clicks, sets zoom level 15, adds a location overlay with direction 2 and accuracy
 * 1000, refreshes the view and then centers on the point.
 */
package com.zenrelix.util;

import android.content.Context;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class BaiduMap {
	/**
	 * Each call adds a new MyLocationOverlay and never removes any, so calling it repeatedly on
	 * one MapView stacks overlays. mContext is not read.
	 */
	public static void location(double lat,double lon,MapView mMapView,Context mContext){
		double mLatitude = lat;
		double mLongitude =lon;
		double accuracy= 1000.0;//设置精度
		mMapView.setBuiltInZoomControls(true);
		//设置启用内置的缩放控件
		MapController mMapController=mMapView.getController();
		// 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		mMapController.setZoom(15.0f);//设置地图zoom级别
		mMapController.enableClick(true);
		MyLocationOverlay mLocationOverlay=new MyLocationOverlay(mMapView);
		//创建一个装载器
 		LocationData locationData=new LocationData();
 		//创建装载数据对象
 		locationData.latitude = mLatitude;
		locationData.longitude =mLongitude;
		locationData.direction = 2.0f;
		locationData.accuracy = (float) accuracy;
		// GeoPoint takes integer micro-degrees, so the coordinates are scaled by one million and
		// truncated; for example latitude 39.915 becomes 39915000.
		GeoPoint geoPoint=new GeoPoint((int)(locationData.latitude*1E6), (int)(locationData.longitude*1E6));
		mLocationOverlay.setData(locationData);//设置数据
		mMapView.getOverlays().add(mLocationOverlay);//创建任意数量的覆盖物对象并将它们添加到地图
		// Refreshing after the overlay is added lets the new marker draw; the center is set after
		// that.
		mMapView.refresh();
		mMapController.setCenter(geoPoint); 
	}
}
