/* Stand-in for Baidu map SDK 2.x MKWalkingRouteResult: a result type MKSearchListener names; the stand-in search never produces one. */
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
