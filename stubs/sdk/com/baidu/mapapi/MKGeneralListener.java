/*
 * Stand-in for the Baidu map SDK: the listener BMapManager.init reports the network and key
 * (permission) state to. The stand-in map needs neither, so nothing is reported.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
