// Stand-in for AMap's Marker (the map renderer's marker): an ImageView in the MapView showing its icon, with its position and attached object.
package com.amap.api.maps.model;

import android.widget.ImageView;

public final class Marker {
    private final ImageView view;
    private final LatLng position;
    private Object object;

    public Marker(ImageView view, MarkerOptions options) {
        this.view = view;
        this.position = options.position;
        setIcon(options.icon);
    }

    public LatLng getPosition() {
        return position;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon != null) {
            view.setImageResource(icon.resourceId);
        }
    }
}
