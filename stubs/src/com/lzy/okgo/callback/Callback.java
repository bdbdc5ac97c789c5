/*
 * Stand-in for the OkGo 3.x HTTP library's com.lzy.okgo.callback.Callback.
 * This is a stand-in written for this project; it is not the real library.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Request callbacks. convertResponse runs on the network thread; the others on the main thread.
 */
public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void uploadProgress(Progress progress);

    void downloadProgress(Progress progress);

    /**
     * Turns the HTTP response into the body type. Throwing reports an error.
     */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
