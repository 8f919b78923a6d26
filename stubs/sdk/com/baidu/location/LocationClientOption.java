/*
 * Stand-in for the Baidu location SDK: the options of a LocationClient. openGps chooses whether
 * the GPS provider is asked first; addrType "all" asks for the address (the city) of the fix.
 * The coordinate type is kept as given: the stand-in hands on Android's coordinates unchanged.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String addrType;
	String coorType;

	public LocationClientOption() {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
