/*
 * Throttles clicks with one time stamp shared by all callers, and shows or hides the soft keyboard
 * for a given view.
 */
package com.obdedex.shici.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 点击、输入法等事件工具
 */
public class EventUtil {

    /** 两次点击的最小间隔 */
    private static final long MIN_CLICK_INTERVAL = 1000;

    private static long lastClickTime;

    /**
     * 防止快速重复点击
     *
     * @return true-距离上次点击已超过间隔，可以处理本次点击
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Rejected clicks do not move lastClickTime: after a click accepted at 0 ms, a tap at 600
        // ms returns false and a tap at 1000 ms returns true.
        if (time - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    /**
     * 弹出输入法
     */
    public static void openInputKeyBoard(Context context, View view) {
        // Focus is requested first, since the input method shows only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起输入法
     */
    public static void closeInputKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
