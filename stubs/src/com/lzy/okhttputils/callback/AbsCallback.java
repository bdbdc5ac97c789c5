/*
 * Stand-in for the okhttp-utils library's com.lzy.okhttputils.callback.AbsCallback.
 * This is a stand-in written for this project; it is not the real library.
 */
package com.lzy.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Turns the answer into T (on the network thread), then reports it on the main thread.
 */
public abstract class AbsCallback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /**
     * The request failed (no answer, a bad status, or an answer that could not be read).
     */
    public void onError(Call call, Response response, Exception e) {
    }
}
