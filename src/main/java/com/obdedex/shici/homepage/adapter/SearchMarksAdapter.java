/*
 * Shows one string per row in a search_marks_item view, reading directly from the list given to
 * the constructor.
 */
package com.obdedex.shici.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedex.shici.R;

import java.util.ArrayList;

/**
 * 搜索结果的名称列表（城市、景点、诗词、诗人），每行一个名称
 */
public class SearchMarksAdapter extends BaseAdapter {

    private ArrayList<String> mList;
    private Context mContext;

    /**
     * Stores the list itself, so items added to it later appear after notifyDataSetChanged. A null
     * list makes getCount throw.
     */
    public SearchMarksAdapter(ArrayList<String> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the row id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates only otherwise. The text is
        // overwritten on every call either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_marks_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_mark)).setText(mList.get(position));
        return convertView;
    }
}
