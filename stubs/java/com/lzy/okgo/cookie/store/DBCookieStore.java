// Stand-in for OkGo's DBCookieStore (com.lzy.okgo.cookie.store.DBCookieStore): like MemoryCookieStore, and the
// persistent cookies (those with an expiry) are kept in SharedPreferences across app starts.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore extends MemoryCookieStore {

    private static final String PREFS = "okgo_cookies";
    private static final String KEY = "cookies";

    private final SharedPreferences prefs;

    public DBCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // Each entry is the cookie's domain, a line break, then the cookie in Set-Cookie form.
        for (String entry : prefs.getStringSet(KEY, new HashSet<>())) {
            int split = entry.indexOf('\n');
            if (split <= 0) continue;
            HttpUrl url = HttpUrl.parse("https://" + entry.substring(0, split) + "/");
            Cookie cookie = url == null ? null : Cookie.parse(url, entry.substring(split + 1));
            if (cookie != null && cookie.expiresAt() > now) cookies.add(cookie);
        }
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> newCookies) {
        super.saveCookie(url, newCookies);
        Set<String> entries = new HashSet<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) entries.add(cookie.domain() + "\n" + cookie);
        }
        prefs.edit().putStringSet(KEY, entries).apply();
    }
}
