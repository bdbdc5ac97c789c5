package com.obdedex.shici.UserView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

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
        NoresultProgress dialog = new NoresultProgress(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView markView = new TextView(context);
        markView.setText("○");
        markView.setTextSize(36);
        markView.setTextColor(0xFF757575);
        layout.addView(markView);
        if (!TextUtils.isEmpty(message)) {
            TextView textView = new TextView(context);
            textView.setText(message);
            layout.addView(textView);
        }
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
