// Stand-in for AMap's BitmapDescriptor (a marker icon for the map renderer): the drawable resource it shows.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
