/*
 * Supplies grid cells that each show one GridViewDataModel's text. The cell background marks
 * whether that entry's index is 1. The list passed to the constructor is kept by reference, so the
 * count and items always reflect its current contents.
 */
package com.obdedex.shici.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedex.shici.R;
import com.obdedex.shici.homepage.model.GridViewDataModel;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    List<GridViewDataModel> mlist;

    Context mContext;

    public GridViewAdapter(List<GridViewDataModel> list, Context context) {
        mlist = list;
        mContext = context;

    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the ID, so IDs are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        // A fresh cell is inflated on every call, so no state carries over from a recycled view.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_gridview_item, null);
        TextView tv_text=(TextView) convertView.findViewById(R.id.tv_text);
        tv_text.setText(mlist.get(i).getText());

        // Index 1 gets the tag_bg_change background and any other value, for example 0, gets
        // btn_complete.
        if(mlist.get(i).getIndex()==1){
            tv_text.setBackgroundResource(R.drawable.tag_bg_change);
        }else {
            tv_text.setBackgroundResource(R.drawable.btn_complete);
        }
        return convertView;
    }

}
