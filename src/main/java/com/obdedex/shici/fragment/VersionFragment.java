/*
 * Fills the version tab of a poem's detail screen by setting the create_bg layout's text to item
 * 13 of SceneDeatilActivity's static list.
 */
package com.obdedex.shici.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdedex.shici.R;
import com.obdedex.shici.SceneDeatilActivity;

/**
 * 诗词详情的“版本”页：显示 SceneDeatilActivity.list_parseofpoem 第13项（与旧版详情页的 tv_version 同一项）
 */
public class VersionFragment extends Fragment {
    TextView tv2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.create_bg, container, false);
        tv2 = (TextView) v.findViewById(R.id.tv2);
        // Needs the list filled with at least 14 entries before this view is created. A null item
        // 13 would throw on toString.
        tv2.setText(SceneDeatilActivity.list_parseofpoem.get(13).toString());
        return v;
    }
}
