/* Stand-in for Baidu location SDK BDLocationListener: receives the device's fixes. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	/** Only for POI requests, which the stand-in device never gets. */
	void onReceivePoi(BDLocation location);
}
