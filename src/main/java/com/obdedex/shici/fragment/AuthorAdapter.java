/*
 * Reuses EvaluateAdapter as it is, so author tags are inflated and highlighted the same way as any
 * other Label tag.
 */
package com.obdedex.shici.fragment;

import android.content.Context;

/**
 * 作者标签（SearchAuthorActivity 用），与 EvaluateAdapter 显示方式相同
 */
public class AuthorAdapter extends EvaluateAdapter {

    public AuthorAdapter(Context context) {
        super(context);
    }
}
