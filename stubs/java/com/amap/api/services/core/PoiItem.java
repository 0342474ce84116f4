// Stand-in for AMap search's PoiItem: one place of the POI file the search stand-in reads.
package com.amap.api.services.core;

public class PoiItem {
    final String type;
    private final String title;
    private final String snippet;
    private final String provinceName;
    private final String cityName;
    private final String adName;
    private final LatLonPoint latLonPoint;

    /**
     * Only this package builds these, unlike AMap's public constructor; AMap also exposes id, type
     * and distance.
     */
    PoiItem(String type, String title, String snippet, String provinceName, String cityName, String adName,
            LatLonPoint latLonPoint) {
        this.type = type;
        this.title = title;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
