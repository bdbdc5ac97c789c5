/*
 * Stand-in for the okhttp-utils library's com.lzy.okhttputils.request.PostRequest.
 * This is a stand-in written for this project; it is not the real library.
 */
package com.lzy.okhttputils.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST: a JSON body when one is set, otherwise the parameters as a form.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private RequestBody body;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.body = RequestBody.create(JSON, json);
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
