/*
 * Non-cancelable dialog whose text may hold clickable spans and whose two buttons only call
 * caller-supplied listeners. The dialog never closes itself, so those listeners must dismiss it.
 * Text set before the first show is kept in a field and applied once onCreate inflates the layout.
 */
package com.obdedex.shici.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdedex.shici.R;

/**
 * 首次启动时的服务协议和隐私政策对话框：一段可点击的说明文字，"同意"和"暂不使用"两个按钮
 */
public class PrivacyDialog extends Dialog {

    private SpannableString mContent;
    private View.OnClickListener mOnAgreeListener;
    private View.OnClickListener mOnCancelListener;

    public PrivacyDialog(@NonNull Context context) {
        super(context, R.style.AppDialog);
        // The back key and outside touches cannot close it, so the user must choose a button.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        TextView contentTv = (TextView) findViewById(R.id.privacy_dialog_content);
        // 让文字中的点击区域可以响应
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the background highlight shown on a tapped span.
        contentTv.setHighlightColor(Color.TRANSPARENT);
        if (mContent != null) {
            contentTv.setText(mContent);
        }
        findViewById(R.id.privacy_dialog_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are read at click time, so they may be set after the dialog is shown.
                if (mOnAgreeListener != null) {
                    mOnAgreeListener.onClick(v);
                }
            }
        });
        findViewById(R.id.privacy_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCancelListener != null) {
                    mOnCancelListener.onClick(v);
                }
            }
        });
    }

    /**
     * 设置说明文字
     */
    public void setTv(SpannableString content) {
        this.mContent = content;
        // Before onCreate the layout is not inflated and the view is not found, so the stored text
        // is applied there instead.
        TextView contentTv = (TextView) findViewById(R.id.privacy_dialog_content);
        if (contentTv != null) {
            contentTv.setText(content);
        }
    }

    /**
     * "同意"按钮
     */
    public void setOnAgreeListener(View.OnClickListener listener) {
        this.mOnAgreeListener = listener;
    }

    /**
     * "暂不使用"按钮
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        // Takes a View.OnClickListener, so this overloads Dialog's own cancel-listener setter
        // rather than replacing it.
        this.mOnCancelListener = listener;
    }
}
