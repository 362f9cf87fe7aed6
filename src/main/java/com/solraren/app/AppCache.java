/*
 * Keeps string values in a private SharedPreferences file named app_cache so they survive
 * restarts; getAsString returns null for a missing key.
 */
package com.solraren.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 字符串缓存，保存在 SharedPreferences 中，跨启动保留；值为 null 时删除
 */
public class AppCache {
	private final SharedPreferences prefs;

	public AppCache(Context context) {
		prefs = context.getSharedPreferences("app_cache", Context.MODE_PRIVATE);
	}

	public String getAsString(String key) {
		return prefs.getString(key, null);
	}

	public void put(String key, String value) {
		if (value == null) {
			// commit writes synchronously on the calling thread.
			prefs.edit().remove(key).commit();
		} else {
			prefs.edit().putString(key, value).commit();
		}
	}
}
