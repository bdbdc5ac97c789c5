/*
 * Loads a remote image into an ImageView with Picasso, showing the same drawable while loading and
 * when the load fails.
 */
package com.obdedex.shici.Item;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 用 Picasso 加载网络图片
 */
public class PicassoUtils {

    /**
     * 加载图片到 ImageView，加载中和失败时显示占位图
     */
    public static void loadImageViewHolder(Context context, String url, int placeholderRes, ImageView imageView) {
        Picasso.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
