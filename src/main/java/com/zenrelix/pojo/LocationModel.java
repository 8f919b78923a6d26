package com.zenrelix.pojo;

/**
 * A position (latitude, longitude) with the result of the call that gave it.
 */
public class LocationModel extends ResultCodeModel {

	private static final long serialVersionUID = 1L;

	private String lat;
	private String lon;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
