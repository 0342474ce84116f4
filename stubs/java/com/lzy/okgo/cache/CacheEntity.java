// Stand-in for OkGo's cache entry (com.lzy.okgo.cache.CacheEntity): the cache-time constant the app reads.
package com.lzy.okgo.cache;

public class CacheEntity {
    /** A cache time that never runs out. */
    public static final long CACHE_NEVER_EXPIRE = -1;
}
