/* Stand-in for Baidu map SDK 2.x MapPoi: a tapped point of interest; the stand-in map has none. */
package com.baidu.mapapi.map;

public class MapPoi {
}
