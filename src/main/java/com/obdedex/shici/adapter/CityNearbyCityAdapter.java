/*
 * Shows cities as tiles, each with an image loaded by Glide from the item's URL and the region
 * name. Taps on a tile's layout go to a weakly held listener with the adapter position. Nothing
 * else in the row has a click handler.
 */
package com.obdedex.shici.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obdedex.shici.R;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.city.CityListModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CityNearbyCityAdapter extends RecyclerView.Adapter<CityNearbyCityAdapter.CityViewHolder> {

    private ArrayList<CityListModel.CityItem> cityList;
    /**
     * Held weakly so the adapter does not keep its listener alive; clicks are ignored once the
     * listener is gone.
     */
    private WeakReference<OnItemClickListener> clickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public CityNearbyCityAdapter(ArrayList<CityListModel.CityItem> cityList) {
        // The caller's list is kept as is, not copied, so changes appear once the caller notifies
        // the adapter.
        this.cityList = cityList;
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_city_item, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        // Indexed without a null check because getItemCount reports 0 for a null list, so binding
        // never runs then.
        CityListModel.CityItem bean = cityList.get(position);
        Glide.with(holder.cityImage).load(bean.getImageUrl()).into(holder.cityImage);
        holder.cityName.setText(bean.getRegionName());
    }

    @Override
    public int getItemCount() {
        return cityList == null ? 0 : cityList.size();
    }

    public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ViewGroup itemLayout;
        private ImageView cityImage;
        private TextView cityName;

        public CityViewHolder(@NonNull View view) {
            super(view);
            itemLayout = view.findViewById(R.id.city_item_layout);
            cityImage = view.findViewById(R.id.city_item_iv);
            cityName = view.findViewById(R.id.city_item_name);
            // Only the tile layout gets the click handler, so the view the listener receives is
            // that layout.
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null && clickListener.get() != null) {
                clickListener.get().onItemClick(v, getAdapterPosition());
            }
        }
    }
}
