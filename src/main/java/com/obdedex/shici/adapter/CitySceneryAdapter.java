/*
 * Shows scenic sites as tiles, each with an image loaded by Glide from the item's URL and the site
 * name. Taps on a tile's layout reach a weakly held listener together with the adapter position.
 * The listener can use that position to index the same list passed to the constructor.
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
import com.obdedex.shici.model.city.CitySceneryModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CitySceneryAdapter extends RecyclerView.Adapter<CitySceneryAdapter.SceneryViewHolder> {

    private ArrayList<CitySceneryModel.SceneryBean> sceneryList;
    /**
     * Held weakly so this adapter does not extend the listener's lifetime; once the listener is
     * collected, taps do nothing.
     */
    private WeakReference<OnItemClickListener> clickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public CitySceneryAdapter(ArrayList<CitySceneryModel.SceneryBean> sceneryList) {
        // Stores the caller's list itself, so additions show after a notify call on this adapter.
        this.sceneryList = sceneryList;
    }

    @NonNull
    @Override
    public SceneryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_scenery_item, parent, false);
        return new SceneryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SceneryViewHolder holder, int position) {
        // getItemCount returns 0 when the list is null, so this index is reached only when a list
        // is present.
        CitySceneryModel.SceneryBean bean = sceneryList.get(position);
        Glide.with(holder.sceneryImage).load(bean.getImageUrl()).into(holder.sceneryImage);
        holder.sceneryName.setText(bean.getSiteName());
    }

    @Override
    public int getItemCount() {
        return sceneryList == null ? 0 : sceneryList.size();
    }

    public class SceneryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ViewGroup itemLayout;
        private ImageView sceneryImage;
        private TextView sceneryName;

        public SceneryViewHolder(@NonNull View view) {
            super(view);
            itemLayout = view.findViewById(R.id.city_scenery_item_layout);
            sceneryImage = view.findViewById(R.id.city_scenery_item_iv);
            sceneryName = view.findViewById(R.id.city_scenery_item_name);
            // Only the tile layout is given the click handler, so the view passed to the listener
            // is that layout.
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
