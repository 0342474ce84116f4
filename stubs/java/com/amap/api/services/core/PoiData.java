// Stand-in for AMap's POI web service, which the search and input-tip stand-ins would ask: it answers from
// the class-path file com/amap/api/services/core/pois.json (stubs/resources), by keyword, type and city.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PoiData {
    private static List<PoiItem> pois;

    private PoiData() {
    }

    /**
     * POIs whose name or address holds the keyword and whose type holds the type (an empty type takes
     * all). With cityLimit only POIs of that city come back; otherwise they come first.
     */
    public static List<PoiItem> search(String keyword, String type, String city, boolean cityLimit) {
        List<PoiItem> inCity = new ArrayList<>();
        List<PoiItem> elsewhere = new ArrayList<>();
        for (PoiItem poi : all()) {
            if (!contains(poi.getTitle(), keyword) && !contains(poi.getSnippet(), keyword)) {
                continue;
            }
            if (!contains(poi.type, type)) {
                continue;
            }
            if (city == null || city.isEmpty() || poi.getCityName().startsWith(city) || city.startsWith(poi.getCityName())) {
                inCity.add(poi);
            } else if (!cityLimit) {
                elsewhere.add(poi);
            }
        }
        inCity.addAll(elsewhere);
        return inCity;
    }

    private static boolean contains(String text, String part) {
        return part == null || text.toLowerCase().contains(part.toLowerCase());
    }

    private static synchronized List<PoiItem> all() {
        if (pois == null) {
            try (InputStream in = PoiData.class.getResourceAsStream("pois.json")) {
                JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                List<PoiItem> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    list.add(new PoiItem(o.getString("type"), o.getString("name"), o.getString("address"),
                            o.getString("province"), o.getString("city"), o.getString("district"),
                            new LatLonPoint(o.getDouble("lat"), o.getDouble("lng"))));
                }
                pois = list;
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read pois.json", e);
            }
        }
        return pois;
    }
}
