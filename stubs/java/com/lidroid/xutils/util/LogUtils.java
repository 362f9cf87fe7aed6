/* Stand-in for xUtils 2 LogUtils: debug and error lines to Android's log. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "xUtils";

	public static void d(String content) {
		Log.d(TAG, content);
	}

	public static void e(String content, Throwable tr) {
		Log.e(TAG, content, tr);
	}
}
