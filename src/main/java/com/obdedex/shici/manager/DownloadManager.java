/*
 * Fetches a URL with an OkGo GET and saves the body to a file, either through a caller's
 * FileCallback or through a built-in one that only logs.
 */
package com.obdedex.shici.manager;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

/**
 * 网络请求文件工具
 */
public class DownloadManager {

    private static final String TAG = "DownLoadFileUtils";


    /**
     * The anonymous FileCallback writes to fileDir and fileName and only logs start, progress as a
     * fraction, and success; failures are not handled here and nothing reaches the caller.
     */
    public static void downloadFile(String url, String fileDir, String fileName){
        downloadFile(url, new FileCallback(fileDir, fileName)  //需要dir,和name
        {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                Log.i(TAG, "开始下载文件:" + request.getBaseUrl());
            }

            @Override
            public void onSuccess(Response<File> response) {
                Log.i(TAG, "下载文件成功:" + response.message());
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                Log.i(TAG, "文件下载进度:" + progress.fraction);
            }
        });
    }

    /**
     * 网络下载文件
     */
    public static void downloadFile(String url, FileCallback callBack) {
        // Returns once the request is queued; results arrive only through the callback.
        OkGo.get(url).execute(callBack);
    }

}
