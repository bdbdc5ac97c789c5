/*
 * Shows region names in a staggered grid, where beans whose type is null become full-width title
 * rows and all others become city cells. The selected index is set from outside through
 * setSelectedPos, and only the city cell at that position is drawn bold and blue. Clicks on city
 * cells go to a weakly held OnItemClickListener with the cell's current position. Title rows take
 * no clicks. The adapter never changes the selection itself, so the caller must update selectedPos
 * and notify the adapter to redraw.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obdedex.shici.R;
import com.obdedex.shici.bean.SelectRegionBean;
import com.obdedex.shici.listener.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 选择省市弹框内，区域列表适配器，包含RecyclerView的多种类型的子项使用
 */
public class RegionGridAdapter extends RecyclerView.Adapter {
    private static final String TAG = "RegionGridAdapter";

    /**
     * View type codes chosen in getItemViewType: a bean with a null type is a title row, any other
     * bean is a city cell.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CITY = 2;

    private ArrayList<SelectRegionBean> itemList;
    private WeakReference<OnItemClickListener> clickListener;
    /**
     * A value of -1 highlights no cell. It is only compared with the bound position, so after
     * changing it the caller must notify the adapter or the old highlight stays on screen.
     */
    private int selectedPos = -1;

    public void setOnItemClickListener(OnItemClickListener listener) {
        // The listener is held weakly, so the adapter does not keep it alive; once it is
        // collected, clicks only log a warning.
        clickListener = new WeakReference<>(listener);
    }

    public RegionGridAdapter(ArrayList<SelectRegionBean> itemList) {
        this.itemList = itemList;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int pos) {
        selectedPos = pos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.city_region_title_item, parent, false);
            return new RegionTitleViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_region_grid_item, parent, false);
        return new RegionGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TITLE) {
            // 标题占满整行
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams)
                    holder.itemView.getLayoutParams();
            // This cast assumes the RecyclerView uses a StaggeredGridLayoutManager; with any other
            // layout manager the params are of another class and the cast throws.
            params.setFullSpan(true);

            RegionTitleViewHolder titleViewHolder = (RegionTitleViewHolder)holder;
            titleViewHolder.name.setText(itemList.get(position).getName());
        } else {
            RegionGridViewHolder gridViewHolder = (RegionGridViewHolder)holder;
            TextView view = gridViewHolder.name;
            view.setText(itemList.get(position).getName());
            // Both branches set typeface and colour because holders are recycled and would
            // otherwise keep the previous cell's style.
            if (position == selectedPos) {
                // 设置当前选中的条目
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view.setTextColor(view.getContext().getResources()
                        .getColor(R.color.app_text_color_blue));
            } else {
                view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view.setTextColor(view.getContext().getResources()
                        .getColor(R.color.app_text_color_content));
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, so a null list (count 0) never reaches
        // this index.
        boolean isTitleType = itemList.get(position).getType() == null;
        return isTitleType ? TYPE_TITLE : TYPE_CITY;
    }

    private class RegionTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        private RegionTitleViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.region_title_item_name);
        }
    }

    private class RegionGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;

        private RegionGridViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.region_grid_item_city);
            name.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener receives whatever getAdapterPosition returns, which is
            // RecyclerView.NO_POSITION (-1) if the holder is being removed or the data is
            // changing.
            if (clickListener != null && clickListener.get() != null) {
                // 获取子项在列表中的当前位置，而非初始化时的位置
                clickListener.get().onItemClick(view, getAdapterPosition());
            } else {
                Log.w(TAG, "click listener lost");
            }
        }
    }
}
