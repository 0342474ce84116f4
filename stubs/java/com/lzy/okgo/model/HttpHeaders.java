// Stand-in for OkGo's header map (com.lzy.okgo.model.HttpHeaders).
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HttpHeaders {

    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    /** Sets the header, replacing an earlier value of the same name. */
    public void put(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
    }

    public void put(HttpHeaders other) {
        if (other != null) headers.putAll(other.headers);
    }

    public String remove(String key) {
        return headers.remove(key);
    }

    public void clear() {
        headers.clear();
    }

    public Set<Map.Entry<String, String>> entrySet() {
        return headers.entrySet();
    }

    @Override
    public String toString() {
        return headers.toString();
    }
}
