/*
 * Feeds a list of Label objects to a tag view. setItems swaps in a list and asks for a redraw.
 * getView inflates or reuses a tag_item row, writes the label's name and picks one of two
 * backgrounds from its chosen flag.
 */
package com.obdedex.shici.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedex.shici.R;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowTagView 的标签：显示名称，选中的标签用选中的背景
 */
public class EvaluateAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts as an empty list, so getCount returns 0 and nothing is drawn until setItems is
     * called.
     */
    private List<? extends Label> mList = new ArrayList<>();

    public EvaluateAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself, so flipping chosen flags on its items and then calling
     * setItems again redraws them with new backgrounds.
     */
    public void setItems(List<? extends Label> list) {
        mList = list;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed in. A recycled row keeps its layout and
        // only gets new text and a new background.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_item, parent, false);
        }
        Label label = mList.get(position);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_tag);
        textView.setText(label.getName());
        // Both backgrounds are set every time, so a recycled row never keeps the previous label's
        // highlight.
        textView.setBackgroundResource(label.isChosen() ? R.drawable.tag_bg_change : R.drawable.btn_complete);
        return convertView;
    }
}
