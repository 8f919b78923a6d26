/*
 * Stand-in for the Baidu map SDK: an overlay of items on a MapView. It keeps the items it is
 * given. A tap on the map at a point is a tap on the item at that point (onTap(int)); the
 * stand-in map draws nothing and has no projection, so an item is hit only at its own point.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private Drawable defaultMarker;
	private MapView mapView;
	private List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	/** Called for a tap on the item at index; true when the tap was handled. */
	protected boolean onTap(int index) {
		return false;
	}

	/** Called for a tap on the map; hands it to onTap(int) of the item at that point. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getPoint().equals(point)) {
				return onTap(i);
			}
		}
		return false;
	}
}
