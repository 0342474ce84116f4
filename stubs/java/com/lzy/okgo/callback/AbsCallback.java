// Stand-in for OkGo's callback base (com.lzy.okgo.callback.AbsCallback): converts the raw response off the main
// thread; onStart, onSuccess/onError and onFinish run on the main thread.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    /** Before the request is sent. */
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    /** A network error, an HTTP status outside 2xx, or a failed convertResponse. */
    public void onError(Response<T> response) {
        Throwable e = response == null ? null : response.getException();
        Log.w("OkGo", "request failed" + (response == null ? "" : ", code " + response.code()), e);
    }

    /** After onSuccess or onError. */
    public void onFinish() {
    }

    /** Runs on OkHttp's worker thread; the body is closed afterwards. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
