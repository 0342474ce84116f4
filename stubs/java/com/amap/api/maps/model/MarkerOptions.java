// Stand-in for AMap's MarkerOptions (a marker for the map renderer): position and icon; anchor, rotation, info window and coordinate type are accepted.
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions rotateAngle(float rotate) {
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enabled) {
        return this;
    }

    public MarkerOptions setGps(boolean isGps) {
        return this;
    }
}
