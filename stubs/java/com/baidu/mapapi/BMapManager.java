/* Stand-in for Baidu map SDK 2.x BMapManager: the map engine handle that maps and searches are given; nothing to start here. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}
}
