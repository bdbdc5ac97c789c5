/*
 * Stand-in for the OkGo 3.x HTTP library's com.lzy.okgo.model.Progress.
 * This is a stand-in written for this project; it is not the real library.
 */
package com.lzy.okgo.model;

/**
 * Download or upload progress.
 */
public class Progress {

    /** Share done, 0..1. */
    public float fraction;
    /** Bytes done so far. */
    public long currentSize;
    /** Total bytes, -1 when unknown. */
    public long totalSize = -1;
    /** The file being written (downloads). */
    public String filePath;
    public String fileName;
    public String url;

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", currentSize=" + currentSize + ", totalSize=" + totalSize + "}";
    }
}
