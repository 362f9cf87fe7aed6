/* Stand-in for Baidu map SDK 2.x Overlay: what a MapView's overlay list holds. */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
