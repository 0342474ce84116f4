// Stand-in for OkGo's GetRequest (com.lzy.okgo.request.GetRequest): a GET with the params as query.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request build(okhttp3.Request.Builder builder) {
        return builder.url(urlWithParams()).get().build();
    }
}
