/*
 * A message dialog with one confirm button, styled by AppDialog. The message and listener are kept
 * in fields, so they can be set before show. onCreate copies the message into the view, and a
 * confirm click either passes the dialog to the listener or closes it.
 */
package com.obdedex.shici.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdedex.shici.R;

/**
 * 只有一段提示文字和一个确定按钮的对话框
 * 用法：new CustomDialog(context).setDialogMessage(msg).setConfirm(listener).show()
 */
public class CustomDialog extends Dialog {

    private String mMessage;
    private IOnConfirmListener mOnConfirmListener;

    public CustomDialog(@NonNull Context context) {
        super(context, R.style.AppDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        TextView messageTv = (TextView) findViewById(R.id.custom_dialog_message);
        // Applies a message that was set before the view existed.
        messageTv.setText(mMessage);
        findViewById(R.id.custom_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnConfirmListener != null) {
                    // The dialog is not dismissed here; the listener has to close it itself.
                    mOnConfirmListener.OnConfirm(CustomDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * 设置提示文字
     */
    public CustomDialog setDialogMessage(String message) {
        this.mMessage = message;
        // Before onCreate the view does not exist and the lookup gives null, so only the field is
        // set and onCreate shows the text later.
        TextView messageTv = (TextView) findViewById(R.id.custom_dialog_message);
        if (messageTv != null) {
            messageTv.setText(message);
        }
        return this;
    }

    /**
     * 设置确定按钮的回调，不设置时点击确定关闭对话框
     */
    public CustomDialog setConfirm(IOnConfirmListener listener) {
        this.mOnConfirmListener = listener;
        return this;
    }

    /**
     * 确定按钮回调
     */
    public interface IOnConfirmListener {
        void OnConfirm(Dialog dialog);
    }
}
