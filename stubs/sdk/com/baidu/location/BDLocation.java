/*
 * Stand-in for the Baidu location SDK: one position fix as LocationClient hands it to its
 * listeners, read from Android's LocationManager (and its city from Android's Geocoder).
 */
package com.baidu.location;

public class BDLocation {
	private double latitude;
	private double longitude;
	private String city;

	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The city of the fix, or null when it could not be found. */
	public String getCity() {
		return city;
	}
}
