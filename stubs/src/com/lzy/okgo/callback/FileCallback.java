/*
 * Stand-in for the OkGo 3.x HTTP library's com.lzy.okgo.callback.FileCallback.
 * This is a stand-in written for this project; it is not the real library.
 */
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Saves the response body to a file (destFileDir/destFileName) and reports the progress.
 * Without a directory the file goes to external storage "download"; without a name the last
 * part of the URL is used.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String url = response.request().url().toString();
        String dir = destFileDir;
        if (dir == null || dir.isEmpty()) {
            dir = Environment.getExternalStorageDirectory() + File.separator + "download";
        }
        String name = destFileName;
        // Without a given name, this stub takes the file name only from the last segment of the
        // URL path (or a timestamped name if that is empty), unlike OkGo, which first looks at the
        // Content-Disposition header.
        if (name == null || name.isEmpty()) {
            String path = response.request().url().encodedPath();
            name = path.substring(path.lastIndexOf('/') + 1);
            if (name.isEmpty()) {
                name = "download_" + System.currentTimeMillis();
            }
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            throw new IOException("cannot create " + dirFile);
        }
        File file = new File(dirFile, name);
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        final Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        progress.filePath = file.getAbsolutePath();
        progress.fileName = name;
        progress.url = url;
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress.currentSize += len;
                if (progress.totalSize > 0) {
                    progress.fraction = progress.currentSize * 1f / progress.totalSize;
                }
                // This stub posts a progress update after every chunk read, unlike OkGo, which
                // limits how often it refreshes progress.
                postProgress(progress);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
            response.close();
        }
        progress.fraction = 1f;
        postProgress(progress);
        return file;
    }

    private void postProgress(Progress progress) {
        final Progress copy = new Progress();
        copy.fraction = progress.fraction;
        copy.currentSize = progress.currentSize;
        copy.totalSize = progress.totalSize;
        copy.filePath = progress.filePath;
        copy.fileName = progress.fileName;
        copy.url = progress.url;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(copy);
            }
        });
    }
}
