/*
 * Fills the commentary tab of a poem's detail screen by inflating the shared create_bg layout and
 * reading the static list held by SceneDeatilActivity.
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
 * 诗词详情的“评析”页：第11项为 "1" 时显示“待补”（与旧版详情页的 tv_comment 相同）
 */
public class CommentFragment extends Fragment {
    TextView tv2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.create_bg, container, false);
        tv2 = (TextView) v.findViewById(R.id.tv2);
        // Reads item 11 of the static list, so that list must hold at least 12 non-null entries
        // before this view is created. When the value is "1", the text becomes 待补. Any other value
        // leaves the layout's own text in place.
        if (SceneDeatilActivity.list_parseofpoem.get(11).toString().equals("1")) {
            tv2.setText("待补");
        }
        return v;
    }
}
