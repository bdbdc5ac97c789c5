/*
 * Stand-in for the app-update library's com.vector.update_app.HttpManager.
 * This is a stand-in written for this project; it is not the real library.
 */
package com.vector.update_app;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * The HTTP work the update check needs; the app supplies it (e.g. on top of OkGo).
 * Callbacks are expected on the main thread.
 */
public interface HttpManager extends Serializable {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    /**
     * Downloads url into path/fileName.
     */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        /**
         * @param progress share done, 0..1
         * @param total    total bytes, -1 when unknown
         */
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
