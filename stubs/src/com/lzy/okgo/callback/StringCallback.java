/*
 * Stand-in for the OkGo 3.x HTTP library's com.lzy.okgo.callback.StringCallback.
 * This is a stand-in written for this project; it is not the real library.
 */
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

/**
 * Hands the response body over as a String.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        String result = body.string();
        response.close();
        return result;
    }
}
