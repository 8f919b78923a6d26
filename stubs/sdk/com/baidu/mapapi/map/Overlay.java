/*
 * Stand-in for the Baidu map SDK: something laid over a MapView (kept in its getOverlays() list).
 */
package com.baidu.mapapi.map;

public class Overlay {
}
