package com.solraren.api.baidu;

/**
 * 定位到当前城市时回调
 */
public interface BaiduMapHelperCallBack {

	/** cityName: 城市名称，如 石家庄 */
	void onGetCurCity(String cityName);
}
