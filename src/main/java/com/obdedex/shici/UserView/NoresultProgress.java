/*
 * Shows a no-result dialog by passing a new NoresultProgress and a circle symbol to
 * CustomProgress.show. That method builds the layout and returns the dialog already visible.
 */
package com.obdedex.shici.UserView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 没有结果的提示框：一个圆圈和一行提示文字
 */
public class NoresultProgress extends Dialog {

    public NoresultProgress(Context context) {
        super(context);
    }

    /**
     * 显示提示框
     *
     * @param message        提示文字，为空时只显示标记
     * @param cancelable     是否可按返回键取消
     * @param cancelListener 取消时的回调，可为null
     */
    public static NoresultProgress show(Context context, CharSequence message, boolean cancelable,
                                        DialogInterface.OnCancelListener cancelListener) {
        // The color is an ARGB int with full alpha, used for the symbol's text.
        return CustomProgress.show(new NoresultProgress(context), CustomProgress.mark(context, "○", 0xFF757575), message,
                cancelable, cancelListener);
    }
}
