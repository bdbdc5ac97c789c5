/*
 * Converts dp to whole pixels by screen density, rounding with +0.5: 1.5dp at density 3 gives 5.
 */
package com.obdedex.shici.util;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtil {

    /**
     * dp 转为像素
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
