/*
 * Shows a given layout in a full-width popup sized to its content, on an opaque white background,
 * and closes it when the user touches outside; callers can hide its title view.
 */
package com.obdedex.shici.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdedex.shici.R;

/**
 * 从底部弹出的面板：内容为传入的布局，布局中 id 为 pop_title 的视图是面板标题
 */
public class BaseSelectPopupWindow extends PopupWindow {

    public BaseSelectPopupWindow(Context context, int layoutRes) {
        // Inflated without a parent, so the root's own layout_ sizes are ignored and the popup's
        // full-width, content-height sizing decides.
        super(LayoutInflater.from(context).inflate(layoutRes, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }

    /**
     * 是否显示面板标题
     */
    public void setShowTitle(boolean showTitle) {
        View title = getContentView().findViewById(R.id.pop_title);
        if (title != null) {
            title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        }
    }
}
