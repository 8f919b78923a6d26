/*
 * Stand-in for the Baidu map SDK: the overlay marking "my position" on a MapView; it keeps the
 * LocationData it is given (the stand-in map draws nothing).
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private MapView mapView;
	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
	}
}
