/* Stand-in for Baidu map SDK 2.x MapController: moves and zooms its MapView; a move is reported to the map's listener. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		move(point, false);
	}

	public void animateTo(GeoPoint point) {
		move(point, true);
	}

	private void move(GeoPoint point, boolean animated) {
		if (point != null) {
			mapView.center = point;
			mapView.centerChanged(animated);
		}
	}

	/** Levels 3 to 19; returns the level set. */
	public float setZoom(float level) {
		mapView.zoom = Math.max(3, Math.min(19, level));
		return mapView.zoom;
	}

	public void enableClick(boolean enabled) {
		mapView.clickEnabled = enabled;
	}

	/** The stand-in map is flat: no overlooking gestures to switch. */
	public void setOverlookingGesturesEnabled(boolean enabled) {
	}
}
