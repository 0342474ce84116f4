// Stand-in for AMap navigation's AMapNaviTrafficFacilityInfo: only a parameter type of AMapNaviListener; the stand-in navigation never sends one.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
