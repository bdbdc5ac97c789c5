/*
 * Dialog with capture, album and cancel rows that turns every choice, including a cancel by back
 * key, into one onItemClick(int) call. With a listener set, the dialog does not close itself and
 * the listener decides. Without one, every choice just dismisses it.
 */
package com.obdedex.shici.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obdedex.shici.R;

/**
 * 底部弹出的选择图片对话框：拍摄、从相册选择、取消
 * 点击后回传位置：1 拍摄，2 从相册选择，0 取消（按返回键关闭也回传0）
 */
public class SelectImageDialog extends Dialog implements View.OnClickListener {
    public static final int POSITION_CANCEL = 0;
    public static final int POSITION_CAPTURE = 1;
    public static final int POSITION_ALBUM = 2;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public SelectImageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_image);
        findViewById(R.id.select_image_capture_tv).setOnClickListener(this);
        findViewById(R.id.select_image_album_tv).setOnClickListener(this);
        findViewById(R.id.select_image_cancel_tv).setOnClickListener(this);

        // Set after setContentView: the window sits at the bottom of the screen and spans its full
        // width.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        // Installed in onCreate, so it replaces any cancel listener a caller set before the first
        // show.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Fires on the back key or cancel() and reports the same 0 as the cancel row.
                onItemClick(POSITION_CANCEL);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_image_capture_tv:
                onItemClick(POSITION_CAPTURE);
                break;
            case R.id.select_image_album_tv:
                onItemClick(POSITION_ALBUM);
                break;
            case R.id.select_image_cancel_tv:
                onItemClick(POSITION_CANCEL);
                break;
            // Clicks from other views are ignored.
            default:
                break;
        }
    }

    /**
     * Single exit for all choices, so the listener and the fallback behave the same for clicks and
     * cancels.
     */
    private void onItemClick(int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position);
        } else {
            dismiss();
        }
    }
}
