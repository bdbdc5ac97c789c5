/*
 * ArrayAdapter over AreaCode items that inflates the layout id it is given and fills its area and
 * code text views, caching both in a ViewHolder held in the view's tag. The layout must contain
 * select_area_code_item_area and select_area_code_item_code, because the holder looks the views up
 * by those ids.
 */
package com.obdedex.shici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdedex.shici.R;
import com.obdedex.shici.bean.AreaCode;

import java.util.List;

/**
 * 选择区号列表适配器，每行显示国家/地区名和区号
 * 行布局的根视图id须为select_area_code_item，选择区号界面据此判断点击
 */
public class SelectAreaCodeAdapter extends ArrayAdapter<AreaCode> {
    /**
     * Layout to inflate for each row, supplied by the caller and not fixed here.
     */
    private int mResourceId;

    public SelectAreaCodeAdapter(Context context, int resourceId, List<AreaCode> areaCodeList) {
        super(context, resourceId, areaCodeList);
        this.mResourceId = resourceId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(mResourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.areaTv = view.findViewById(R.id.select_area_code_item_area);
            viewHolder.codeTv = view.findViewById(R.id.select_area_code_item_code);
            // The holder is stored in the tag so a recycled view skips the two lookups; the else
            // branch relies on every view having come from this branch.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        AreaCode areaCode = getItem(position);
        // getItem returns null when the list holds a null; such a row gets no new text and keeps
        // whatever it showed before.
        if (areaCode != null) {
            viewHolder.areaTv.setText(areaCode.getCountry());
            viewHolder.codeTv.setText(areaCode.getAreaNumber());
        }
        return view;
    }

    private static class ViewHolder {
        private TextView areaTv;
        private TextView codeTv;
    }
}
