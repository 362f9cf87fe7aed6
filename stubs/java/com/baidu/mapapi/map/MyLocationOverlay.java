/* Stand-in for Baidu map SDK 2.x MyLocationOverlay: keeps the device position it is given. */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}
}
