// Stand-in for OkGo's cache modes (com.lzy.okgo.cache.CacheMode): the one mode the app sets.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Every request goes to the network and nothing is kept. */
    NO_CACHE
}
