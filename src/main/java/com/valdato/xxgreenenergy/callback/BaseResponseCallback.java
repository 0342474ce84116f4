package com.valdato.xxgreenenergy.callback;

import android.content.Context;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the body into the callback's type argument, e.g. BaseResponse&lt;List&lt;CouponBean&gt;&gt;,
 * and reports a refused result or a failure with a toast as JsonDialogCallback does; it shows no
 * loading dialog. Screens may take the response as nullable or not.
 */
public abstract class BaseResponseCallback<T> extends AbsCallback<T> {

    /** A JsonDialogCallback without a context: it shows the toasts and no dialog. */
    private final JsonDialogCallback<T> reporter = new JsonDialogCallback<T>((Context) null) {
    };

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // The type argument of the screen's anonymous subclass, e.g. BaseResponseCallback<BaseResponse<X>>.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new JsonConverter<T>(type).convertResponse(response);
    }

    @Override
    public void onSuccess(Response<T> response) {
        reporter.onSuccess(response);
    }

    @Override
    public void onError(Response<T> response) {
        reporter.onError(response);
    }
}
