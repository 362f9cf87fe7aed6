/* Stand-in for Baidu map SDK 2.x MKGeocoderAddressComponent: the parts of a reverse-geocoded address. */
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
	public String city;
	public String district;
	public String street;
	public String streetNumber;
}
