/* Stand-in for Baidu location SDK LocationClientOption: the settings LocationClient reads. */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String addrType;
	int scanSpan;

	/** With GPS a fix is within 10 m, else 100 m. */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** "all" gives each fix its address. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	/** The place table is in bd09ll, the only type served. */
	public void setCoorType(String coorType) {
	}

	/** From 1000 ms on, fixes repeat at this span while started. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** The stand-in keeps no cache. */
	public void disableCache(boolean disable) {
	}
}
