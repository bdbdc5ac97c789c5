/*
 * Stand-in for the OkGo 3.x HTTP library's com.lzy.okgo.request.PostRequest.
 * This is a stand-in written for this project; it is not the real library.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST: a JSON or text body when one is set, otherwise the parameters as a form.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");

    private RequestBody body;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.body = RequestBody.create(JSON, json);
        return this;
    }

    public PostRequest<T> upString(String text) {
        this.body = RequestBody.create(TEXT, text);
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest() {
        RequestBody requestBody = body;
        if (requestBody == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            requestBody = form.build();
        }
        return newBuilder().url(url).post(requestBody).build();
    }
}
