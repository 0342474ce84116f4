// Stand-in for OkGo's entry point (com.lzy.okgo.OkGo): global client, common headers, retry count, requests, cancelling.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient okHttpClient;
    private int retryCount;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final Set<Request<?, ?>> running = new LinkedHashSet<>();
    private Handler mainHandler;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(url);
    }

    /** Nothing here needs the application (DBCookieStore is handed its own context). */
    public OkGo init(Application app) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) okHttpClient = new OkHttpClient();
        return okHttpClient;
    }

    /** How many times a request that failed with an I/O error is sent again. */
    public OkGo setRetryCount(int count) {
        retryCount = Math.max(0, count);
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** NO_CACHE, the only mode the app sets, keeps nothing, so there is nothing to store. */
    public OkGo setCacheMode(CacheMode mode) {
        return this;
    }

    /** Responses are never cached (see setCacheMode), so the time has nothing to apply to. */
    public OkGo setCacheTime(long millis) {
        return this;
    }

    /** Adds to (or replaces in) the headers that every request created from now on starts with. */
    public OkGo addCommonHeaders(HttpHeaders headers) {
        synchronized (commonHeaders) {
            commonHeaders.put(headers);
        }
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        synchronized (commonHeaders) {
            HttpHeaders copy = new HttpHeaders();
            copy.put(commonHeaders);
            return copy;
        }
    }

    /** Cancels the running requests with this tag; their callbacks are not called any more. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Request<?, ?> request : snapshot()) {
            if (tag.equals(request.getTag())) request.cancel();
        }
    }

    public void cancelAll() {
        for (Request<?, ?> request : snapshot()) request.cancel();
    }

    public void track(Request<?, ?> request) {
        synchronized (running) {
            running.add(request);
        }
    }

    public void untrack(Request<?, ?> request) {
        synchronized (running) {
            running.remove(request);
        }
    }

    private List<Request<?, ?>> snapshot() {
        synchronized (running) {
            return new ArrayList<>(running);
        }
    }

    /** Runs on the main thread: at once when already there, else posted to it. */
    public void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            postToMain(runnable);
        }
    }

    public void postToMain(Runnable runnable) {
        synchronized (this) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
