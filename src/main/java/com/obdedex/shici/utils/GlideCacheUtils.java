/*
 * Measures Glide's disk cache by summing the file sizes under its default cache folder, and
 * formats a byte count for display.
 */
package com.obdedex.shici.utils;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide 磁盘缓存工具
 */
public class GlideCacheUtils {

    /**
     * Glide 磁盘缓存占用的字节数
     */
    public static long getCacheSize(Context context) {
        // Uses Glide's default folder name under the app cache directory; a cache placed elsewhere
        // is not counted.
        File cacheDir = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        return getFolderSize(cacheDir);
    }

    /**
     * 文件或目录（含其下所有文件）的字节数
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null on an I/O error or for an unreadable folder, and such a folder
        // counts as 0 bytes.
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数格式化为 B/KB/MB/GB
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Each step divides by 1024: 500 gives "500B", while 1536 gives 1.5 KB and prints
            // "1.50KB" after rounding half up to two places.
            return (long) size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
