// Stand-in for AMap navigation's AMapServiceAreaInfo: only a parameter type of AMapNaviListener; the stand-in navigation never sends one.
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
