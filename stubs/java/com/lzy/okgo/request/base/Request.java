// Stand-in for OkGo's request base (com.lzy.okgo.request.base.Request): tag, params, headers, and execute through
// the OkHttpClient given to OkGo, with OkGo's retry count; callbacks are delivered on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpHeaders headers;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private final int retryCount;
    private Object tag;
    private volatile boolean canceled;
    private volatile Call call;

    /** Starts with a copy of OkGo's common headers and its retry count. */
    protected Request(String url) {
        this.url = url;
        this.headers = OkGo.getInstance().getCommonHeaders();
        this.retryCount = OkGo.getInstance().getRetryCount();
    }

    /** The tag that OkGo.cancelTag cancels by. */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public Object getTag() {
        return tag;
    }

    /** Sets a parameter, replacing an earlier value of the same key; a null value removes it. */
    public R params(String key, String value) {
        if (value == null) params.remove(key);
        else params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R removeHeader(String key) {
        headers.remove(key);
        return (R) this;
    }

    public R removeAllHeaders() {
        headers.clear();
        return (R) this;
    }

    /** The URL with the parameters as its query. */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }

    /** Sets the URL, method and body on a builder that already holds the headers and tag. */
    protected abstract okhttp3.Request build(okhttp3.Request.Builder builder);

    /** The OkHttp request this sends (OkDownload sends it too). */
    public okhttp3.Request toOkHttpRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) builder.tag(tag);
        return build(builder);
    }

    /**
     * Calls onStart, sends the request (again, up to the retry count, after an I/O error), converts the
     * response with the callback, then calls onSuccess or onError, and onFinish. After cancel() none of
     * them is called any more.
     */
    public void execute(final AbsCallback<T> callback) {
        OkGo okGo = OkGo.getInstance();
        okGo.track(this);
        okGo.runOnMain(() -> {
            if (!canceled) callback.onStart(this);
        });
        okhttp3.Request request;
        try {
            request = toOkHttpRequest();
        } catch (RuntimeException e) {
            deliver(callback, Response.<T>error(e, null));
            return;
        }
        send(okGo.getOkHttpClient(), request, callback, retryCount);
    }

    private void send(OkHttpClient client, okhttp3.Request request, AbsCallback<T> callback, int retriesLeft) {
        Call newCall = client.newCall(request);
        call = newCall;
        if (canceled) {
            newCall.cancel();
            return;
        }
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (canceled) return;
                if (retriesLeft > 0) {
                    send(client, request, callback, retriesLeft - 1);
                } else {
                    deliver(callback, Response.<T>error(e, null));
                }
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                Response<T> result;
                try {
                    if (!raw.isSuccessful()) {
                        result = Response.error(new IOException("HTTP " + raw.code() + " " + raw.message()), raw);
                    } else {
                        result = Response.success(callback.convertResponse(raw), raw);
                    }
                } catch (Throwable t) {
                    result = Response.error(t, raw);
                } finally {
                    raw.close();
                }
                deliver(callback, result);
            }
        });
    }

    private void deliver(AbsCallback<T> callback, Response<T> response) {
        OkGo.getInstance().postToMain(() -> {
            OkGo.getInstance().untrack(this);
            if (canceled) return;
            try {
                if (response.getException() == null) callback.onSuccess(response);
                else callback.onError(response);
            } finally {
                callback.onFinish();
            }
        });
    }

    /** Stops the call; no callback runs after this. */
    public void cancel() {
        canceled = true;
        Call current = call;
        if (current != null) current.cancel();
        OkGo.getInstance().untrack(this);
    }
}
