/*
 * Stand-in for the okhttp-utils library's com.lzy.okhttputils.request.BaseRequest.
 * This is a stand-in written for this project; it is not the real library. Requests really go
 * out through okhttp3; the callback runs on the main thread.
 */
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * A request being built: url, tag, parameters and timeout; execute() sends it.
 *
 * @param <R> the request's own type, for chaining
 */
public abstract class BaseRequest<R extends BaseRequest> {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected Object tag;
    private long connectTimeOut;

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * Adds a parameter; a later value of the same key replaces the earlier one.
     */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        if (key != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R connTimeOut(long connTimeOut) {
        this.connectTimeOut = connTimeOut;
        return (R) this;
    }

    /**
     * The okhttp3 request to send.
     */
    protected abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder newBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }

    /**
     * Sends the request; onSuccess or onError runs on the main thread when the answer (or the
     * failure) arrives.
     */
    @SuppressWarnings("unchecked")
    public <T> void execute(AbsCallback<T> callback) {
        okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliverError(callback, null, null, e);
            return;
        }
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        if (connectTimeOut > 0) {
            client = client.newBuilder().connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS).build();
        }
        final AbsCallback<T> cb = callback;
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(cb, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(cb, call, response, new IOException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                try {
                    final T body = cb.parseNetworkResponse(response);
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onSuccess(body, call, response);
                        }
                    });
                } catch (Exception e) {
                    deliverError(cb, call, response, e);
                }
            }
        });
    }

    private static <T> void deliverError(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }
}
