/*
 * Finds the app's cache directory and re-encodes an image file as JPEG. Both methods are static
 * and keep no state.
 */
package com.obdedex.shici.Item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具：缓存目录、图片压缩
 */
public class FileUtil {

    /**
     * 应用的缓存目录：有外部存储时用外部缓存目录，否则用内部缓存目录
     */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // Falls back to the internal cache when storage is not mounted or getExternalCacheDir
        // returns null, so a path is always returned.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * 把图片按给定质量压缩成 JPEG 存到 destPath
     *
     * @return 压缩后的文件路径；图片读不出或写不成时没有这个文件
     */
    public static String compressImage(String srcPath, String destPath, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            // An unreadable source returns destPath without creating the file, so callers must
            // check that it exists.
            return destPath;
        }
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            // Removes any partly written file after a write error.
            new File(destPath).delete();
        }
        return destPath;
    }
}
