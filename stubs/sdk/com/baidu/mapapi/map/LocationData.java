/*
 * Stand-in for the Baidu map SDK: the position a MyLocationOverlay marks.
 */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;

	public LocationData() {
	}
}
