// Stand-in for OkGo's cookie store contract (com.lzy.okgo.cookie.store.CookieStore), as CookieJarImpl uses it.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    /** Keeps the cookies a response to url set; a new cookie replaces the one of the same name, domain and path. */
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The unexpired cookies to send to url. */
    List<Cookie> loadCookie(HttpUrl url);
}
