// Stand-in for AMap's CameraUpdate (a map renderer's camera move): the stand-in map draws no camera, so it carries nothing.
package com.amap.api.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
