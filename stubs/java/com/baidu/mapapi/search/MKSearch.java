/* Stand-in for Baidu map SDK 2.x MKSearch: geocoding and reverse geocoding over the stand-in place table, answered on the main thread. */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.solraren.stub.Places;

public class MKSearch {
	/** Baidu's error code for "no result". */
	private static final int ERROR_RESULT_NOT_FOUND = 100;
	private final Handler main = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		if (manager == null) {
			return false;
		}
		this.listener = listener;
		return true;
	}

	/** The point of a place of the city whose street the address names; else error 100 with no result. Returns 0, or -1 before init. */
	public int geocode(String address, String city) {
		Places.Place p = Places.geocode(address, city);
		MKAddrInfo res = null;
		if (p != null) {
			res = new MKAddrInfo();
			res.type = MKAddrInfo.MK_GEOCODE;
			res.geoPt = new GeoPoint((int) Math.round(p.lat * 1e6), (int) Math.round(p.lng * 1e6));
		}
		return answer(res, p == null ? ERROR_RESULT_NOT_FOUND : 0);
	}

	/** The address of the nearest place of the table. Returns 0, or -1 before init or with no point. */
	public int reverseGeocode(GeoPoint point) {
		if (point == null) {
			return -1;
		}
		Places.Place p = Places.nearest(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
		MKAddrInfo res = new MKAddrInfo();
		res.type = MKAddrInfo.MK_REVERSEGEOCODE;
		res.geoPt = point;
		res.addressComponents = new MKGeocoderAddressComponent();
		res.addressComponents.city = p.city;
		res.addressComponents.district = p.district;
		res.addressComponents.street = p.street;
		res.addressComponents.streetNumber = "";
		return answer(res, 0);
	}

	private int answer(final MKAddrInfo res, final int error) {
		if (listener == null) {
			return -1;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetAddrResult(res, error);
				}
			}
		});
		return 0;
	}

	public void destory() {
		listener = null;
	}
}
