/*
 * Builds small status dialogs in code: a centred vertical column with a mark view on top and
 * optional text below. The shared generic show is used here with a spinner and by the three symbol
 * dialogs with a mark from mark(). So all four share the same layout and cancel rules.
 */
package com.obdedex.shici.UserView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的等待框：一个转圈和一行提示文字
 */
public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context);
    }

    /**
     * 显示等待框
     *
     * @param message        提示文字，为空时只显示转圈
     * @param cancelable     是否可按返回键取消
     * @param cancelListener 取消时的回调，可为null
     */
    public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        return show(new CustomProgress(context), new ProgressBar(context), message, cancelable, cancelListener);
    }

    /**
     * 把标记（转圈或符号）和提示文字放进提示框并显示，CorrectProgress、ErrorProgress、NoresultProgress 同用
     */
    static <T extends Dialog> T show(T dialog, View markView, CharSequence message, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener) {
        // The mark view's context creates every new view, so the mark and the dialog should share
        // one context.
        Context context = markView.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 20dp to pixels; at density 2.0 the padding is 40px.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(markView);
        // Null or empty text adds no TextView, leaving only the mark.
        if (!TextUtils.isEmpty(message)) {
            TextView textView = new TextView(context);
            textView.setText(message);
            layout.addView(textView);
        }
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // Touches outside never dismiss the dialog. Only the back key can, and only when
        // cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        // Shown before returning, so the caller gets a visible dialog to dismiss later.
        dialog.show();
        return dialog;
    }

    /**
     * 符号标记：一个大号的彩色字符
     */
    static TextView mark(Context context, String symbol, int color) {
        TextView markView = new TextView(context);
        markView.setText(symbol);
        // The size is 36 in sp, the default unit of setTextSize(float).
        markView.setTextSize(36);
        markView.setTextColor(color);
        return markView;
    }
}
