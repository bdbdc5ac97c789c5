/*
 * Shows a message with confirm and cancel buttons as a DialogFragment and forwards either button's
 * click to one caller-supplied listener. The message and listener live only in fields, not in
 * fragment arguments, so only instances built with the two-argument constructor have them.
 */
package com.obdedex.shici.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obdedex.shici.R;

/**
 * 确认对话框：一段提示，"确定"和"取消"按钮，点击时都交给传入的监听（which 为 BUTTON_POSITIVE / BUTTON_NEGATIVE）
 * 用法：new ConfirmDialog(msg, listener).show(getSupportFragmentManager(), TAG)
 */
public class ConfirmDialog extends DialogFragment {

    private String mMessage;
    private DialogInterface.OnClickListener mOnClickListener;

    /**
     * Needed so the fragment manager can recreate the fragment; such an instance has null fields.
     */
    public ConfirmDialog() {
    }

    public ConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
        this.mMessage = message;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 旋转屏幕或进程重建时由无参构造重建，提示和监听都已丢失：直接关闭，不显示空的、点了也无效的对话框
        if (mOnClickListener == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // One listener serves both buttons, and its which argument tells them apart.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(dialog, which);
                } else {
                    // Without a caller listener, any button simply closes the dialog.
                    dialog.dismiss();
                }
            }
        };
        return new AlertDialog.Builder(requireContext())
                .setMessage(mMessage)
                .setPositiveButton(R.string.app_confirm, listener)
                .setNegativeButton(R.string.app_cancel, listener)
                .create();
    }
}
