/*
 * Sets up a Baidu map manager and a location client that asks for GPS and full address data, and
 * reports the located city name to every registered callback. reverseGeocode() starts the client.
 * The listener stops the client on the first result, so each start yields at most one report. It
 * drops a null location or one without a city, and passes the city string to a copy of the
 * callback list. curCity is only held here for callers to set and read; the located name is not
 * written into it.
 */
package com.solraren.api.baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.solraren.dict.bean.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图帮助类：地图管理器、当前城市，定位当前城市
 */
public class BaiduMapHelper {

	public BMapManager mBMapMan;

	private City curCity;

	private final LocationClient locClient;

	/**
	 * Callbacks are never removed, so each one added is called on every later location result for
	 * the life of this helper.
	 */
	private final List<BaiduMapHelperCallBack> callBacks = new ArrayList<BaiduMapHelperCallBack>();

	public BaiduMapHelper(Context context) {
		mBMapMan = new BMapManager(context);
		locClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// 定位结果包含地址信息
		option.setAddrType("all");
		locClient.setLocOption(option);
		locClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// 只定位一次
				locClient.stop();
				if (location == null || location.getCity() == null) {
					return;
				}
				// Iterating over a copy lets a callback register another callback during dispatch
				// without a ConcurrentModificationException.
				for (BaiduMapHelperCallBack callBack : new ArrayList<BaiduMapHelperCallBack>(callBacks)) {
					callBack.onGetCurCity(location.getCity());
				}
			}

			@Override
			public void onReceivePoi(BDLocation location) {
			}
		});
	}

	public City getCurCity() {
		return curCity;
	}

	public void setCurCity(City curCity) {
		this.curCity = curCity;
	}

	public void addCallbackListener(BaiduMapHelperCallBack callBack) {
		callBacks.add(callBack);
	}

	/**
	 * 定位当前城市，结果在主线程交给每个回调
	 */
	public void reverseGeocode() {
		locClient.start();
	}
}
