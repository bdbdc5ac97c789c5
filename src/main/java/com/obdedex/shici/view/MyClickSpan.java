/*
 * ClickableSpan whose colour and underline are fixed at construction and whose click is forwarded
 * to a View.OnClickListener when one was given.
 */
package com.obdedex.shici.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 可点击的文字：指定颜色、是否带下划线，点击时调用传入的监听
 */
public class MyClickSpan extends ClickableSpan {

    private final int mColor;
    private final boolean mUnderline;
    private final View.OnClickListener mOnClickListener;

    public MyClickSpan(int color, boolean underline, View.OnClickListener onClickListener) {
        this.mColor = color;
        this.mUnderline = underline;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Replaces the link colour and underline that ClickableSpan would otherwise apply to the
        // text.
        ds.setColor(mColor);
        ds.setUnderlineText(mUnderline);
    }
}
