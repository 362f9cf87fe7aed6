/* Stand-in for Baidu location SDK BDLocation: one fix of the device, with its address when asked for. */
package com.baidu.location;

public class BDLocation {
	double latitude;
	double longitude;
	float radius;
	String city;
	String district;
	String street;
	String streetNumber;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	/** The stand-in device stands still: no heading. */
	public float getDerect() {
		return 0;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}
}
