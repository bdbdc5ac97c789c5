/*
 * Shows one level of regions as a single-type list, with each adapter tagged by the RegionType it
 * represents. Clicking a row records it as the selected position, rebinds every row so only that
 * row is bold and blue, then reports the type and position to a weakly held listener. Unlike the
 * grid adapter, the selection is owned and updated here, and callers can read it back with
 * getSelectedPos.
 */
package com.obdedex.shici.adapter;

import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.R;
import com.obdedex.shici.bean.SelectRegionBean;
import com.obdedex.shici.constants.CityConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 选择省市弹框内，左侧省级列表/右侧下级区域列表适配器，单一类型的子项使用
 * type: 列表对应的区域级别，点击时回传给监听者
 */
public class RegionListAdapter extends RecyclerView.Adapter {
    private static final String TAG = "RegionListAdapter";

    private ArrayList<SelectRegionBean> itemList;
    private WeakReference<OnRegionClickListener> clickListener;
    private int selectedPos = -1;
    /**
     * This type is passed unchanged to every click callback, so one listener can serve several
     * lists and tell which level was clicked.
     */
    private CityConstants.RegionType type;

    public void setOnItemClickListener(OnRegionClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public RegionListAdapter(ArrayList<SelectRegionBean> itemList,
                             CityConstants.RegionType type) {
        this.itemList = itemList;
        this.type = type;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_region_list_item, parent, false);
        return new RegionListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RegionListViewHolder listViewHolder = (RegionListViewHolder)holder;
        TextView name = listViewHolder.name;
        name.setText(itemList.get(position).getName());
        // The style is reset in both branches because a recycled row would otherwise keep the bold
        // blue look of an earlier selection.
        if (position == selectedPos) {
            name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            name.setTextColor(name.getContext().getResources()
                    .getColor(R.color.app_text_color_blue));
        } else {
            name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            name.setTextColor(name.getContext().getResources()
                    .getColor(R.color.app_text_color_content));
        }
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    public class RegionListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;

        RegionListViewHolder(View view) {
            super(view);
            // The click is attached to the whole row layout rather than the text view, so the
            // row's full area responds.
            View layout = view.findViewById(R.id.region_list_item_layout);
            layout.setOnClickListener(this);

            name = view.findViewById(R.id.region_list_item_city);
        }

        @Override
        public void onClick(View view) {
            // The selection is stored before notifying the listener, so getSelectedPos already
            // returns the new value inside the callback. A full rebind clears the old highlight
            // too: with row 1 selected, clicking row 3 restyles both rows.
            selectedPos = getAdapterPosition();
            notifyDataSetChanged();
            if (clickListener != null && clickListener.get() != null) {
                clickListener.get().onRegionClick(view, type, selectedPos);
            } else {
                Log.w(TAG, "click listener lost");
            }
        }
    }

    /**
     * Callback for row clicks, given the clicked view, this adapter's region type and the new
     * selected position.
     */
    public interface OnRegionClickListener {
        void onRegionClick(View view, CityConstants.RegionType type, int selectedPos);
    }
}
