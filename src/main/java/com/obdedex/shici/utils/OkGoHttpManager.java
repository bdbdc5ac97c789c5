/*
 * Adapts OkGo to the update library's HttpManager so its version check and APK download run over
 * OkGo. GET and POST build a string request with the given parameters. Through forward, they hand
 * the response body or an error text to the library callback. download saves the file to
 * path/fileName and relays start, progress, the finished file and errors to the library's
 * FileCallback.
 */
package com.obdedex.shici.utils;

import androidx.annotation.NonNull;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.Map;

/**
 * 应用更新检查所用的网络请求，通过 OkGo 完成
 */
public class OkGoHttpManager implements HttpManager {

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        OkGo.<String>get(url)
                .params(params)
                .execute(forward(callBack));
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        OkGo.<String>post(url)
                .params(params)
                .execute(forward(callBack));
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final FileCallback callback) {
        OkGo.<File>get(url).execute(new com.lzy.okgo.callback.FileCallback(path, fileName) {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                // The library's onBefore fires when OkGo starts the request, before any bytes
                // arrive.
                callback.onBefore();
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // fraction is the downloaded share from 0 to 1, and totalSize is the full length
                // in bytes as OkGo reports it.
                callback.onProgress(progress.fraction, progress.totalSize);
            }

            @Override
            public void onSuccess(Response<File> response) {
                // The body is the saved File.
                callback.onResponse(response.body());
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                callback.onError(getErrorMessage(response));
            }
        });
    }

    /**
     * GET 和 POST 共用：把应答文字或错误交给更新库的回调
     */
    private static StringCallback forward(final Callback callBack) {
        return new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                callBack.onResponse(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Only OkGo's error path reaches this point; getErrorMessage turns the failure
                // into text.
                callBack.onError(getErrorMessage(response));
            }
        };
    }

    private static String getErrorMessage(Response<?> response) {
        Throwable exception = response.getException();
        if (exception != null && exception.getMessage() != null) {
            return exception.getMessage();
        }
        // Used when OkGo gives no exception, or one without a message, so the library always
        // receives non-null text.
        return "network error";
    }
}
