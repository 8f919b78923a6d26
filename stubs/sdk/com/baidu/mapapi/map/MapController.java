/*
 * Stand-in for the Baidu map SDK: moves and zooms its MapView, i.e. sets the centre and zoom
 * level the view keeps.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint center) {
		mapView.center = center;
		mapView.refresh();
	}

	public void setZoom(float zoom) {
		mapView.zoom = zoom;
		mapView.refresh();
	}

	public void enableClick(boolean enable) {
		mapView.clickable = enable;
	}
}
