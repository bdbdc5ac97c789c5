/*
 * Stand-in for the okhttp-utils library's com.lzy.okhttputils.callback.StringCallback.
 * This is a stand-in written for this project; it is not the real library.
 */
package com.lzy.okhttputils.callback;

import okhttp3.Response;

/**
 * The answer's body as text.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
