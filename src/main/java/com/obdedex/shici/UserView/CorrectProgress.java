/*
 * Shows a success dialog by passing a new CorrectProgress and a check-mark symbol to
 * CustomProgress.show. That method builds the layout and returns the dialog already visible.
 */
package com.obdedex.shici.UserView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 操作成功的提示框：一个对勾和一行提示文字
 */
public class CorrectProgress extends Dialog {

    public CorrectProgress(Context context) {
        super(context);
    }

    /**
     * 显示提示框
     *
     * @param message        提示文字，为空时只显示标记
     * @param cancelable     是否可按返回键取消
     * @param cancelListener 取消时的回调，可为null
     */
    public static CorrectProgress show(Context context, CharSequence message, boolean cancelable,
                                       DialogInterface.OnCancelListener cancelListener) {
        // The color is an ARGB int with full alpha, used for the symbol's text.
        return CustomProgress.show(new CorrectProgress(context), CustomProgress.mark(context, "✔", 0xFF2E7D32), message,
                cancelable, cancelListener);
    }
}
