/*
 * Blurs bitmaps with repeated box blurs and draws laid-out views into bitmaps. doBlur reads every
 * pixel into an int array. It then runs three rounds of horizontal-then-vertical boxBlur through a
 * scratch array of the same size and writes the result back.
 */
package com.obdedex.shici.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 模糊处理（水平、竖直两遍方框模糊，重复三次近似高斯模糊）
     *
     * @param sentBitmap 原图
     * @param radius     模糊半径，小于1时原样返回
     * @param canReuse   true-直接在原图上修改（原图须可修改），false-在副本上修改
     * @return 模糊后的图
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuse) {
        if (sentBitmap == null) {
            return null;
        }
        Bitmap bitmap;
        if (canReuse && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            // The copy is a mutable ARGB_8888 bitmap, so setPixels below is allowed and sentBitmap
            // stays untouched; canReuse with an immutable source also ends up here.
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (radius < 1) {
            // Even without blurring, the result may be a new copy, so callers should use the
            // returned bitmap.
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, radius, true);
            // Each horizontal pass writes into temp and each vertical pass writes back into
            // pixels, so after the loop the blurred image is in pixels.
            boxBlur(temp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 一个方向上的方框模糊，src 读，dst 写
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only real samples: with radius
                // 2, i = 0 averages indices 0 to 2, so n = 3.
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                for (int k = from; k <= to; k++) {
                    int p = src[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha in 0..255 even though the packed int is
                    // negative when alpha is 128 or more.
                    a += (p >>> 24);
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division truncates each channel's average: a sum of 10 over n = 3 gives
                // 3.
                dst[horizontal ? line * w + i : i * w + line] =
                        ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    /**
     * 把一个已布局的View绘制成Bitmap，View尚无尺寸时返回null
     */
    public static Bitmap viewToBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
