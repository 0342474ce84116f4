// Stand-in for OkGo's body request base (com.lzy.okgo.request.base.BodyRequest): a JSON body (upJson), a multipart
// form with files, or else a urlencoded form of the params.
package com.lzy.okgo.request.base;

import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final LinkedHashMap<String, List<File>> files = new LinkedHashMap<>();
    private boolean multipart;
    private String json;

    protected BodyRequest(String url) {
        super(url);
    }

    /** The HTTP method: POST, PUT or DELETE. */
    protected abstract String method();

    /** Sends the params as multipart/form-data even without files. */
    public R isMultipart(boolean multipart) {
        this.multipart = multipart;
        return (R) this;
    }

    /** Adds a file part; files under one key add up. */
    public R params(String key, File file) {
        List<File> list = files.get(key);
        if (list == null) files.put(key, list = new ArrayList<>());
        list.add(file);
        return (R) this;
    }

    /** The body becomes this JSON text; params, if any, go into the URL's query. */
    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R upJson(JSONObject json) {
        return upJson(json.toString());
    }

    @Override
    protected okhttp3.Request build(okhttp3.Request.Builder builder) {
        if (json != null) {
            return builder.url(urlWithParams()).method(method(), RequestBody.create(JSON, json)).build();
        }
        RequestBody body = (multipart || !files.isEmpty()) ? multipartBody() : null;
        if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) form.add(param.getKey(), param.getValue());
            body = form.build();
        }
        return builder.url(HttpUrl.get(url)).method(method(), body).build();
    }

    /** null when there is no part at all (a multipart body must have one). */
    private RequestBody multipartBody() {
        if (params.isEmpty() && files.isEmpty()) return null;
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            parts.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, List<File>> entry : files.entrySet()) {
            for (File file : entry.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = type == null ? OCTET_STREAM : MediaType.parse(type);
                parts.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
        }
        return parts.build();
    }
}
