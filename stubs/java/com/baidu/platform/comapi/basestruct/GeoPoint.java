/* Stand-in for Baidu map SDK 2.x GeoPoint: a point in integer micro-degrees. */
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
	private final int latE6;
	private final int lngE6;

	public GeoPoint(int latE6, int lngE6) {
		this.latE6 = latE6;
		this.lngE6 = lngE6;
	}

	public int getLatitudeE6() {
		return latE6;
	}

	public int getLongitudeE6() {
		return lngE6;
	}

	@Override
	public String toString() {
		return "GeoPoint: Latitude: " + latE6 + ", Longitude: " + lngE6;
	}
}
