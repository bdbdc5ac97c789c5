/*
 * Lists the cities linked to one poet, showing each as a cover image with a caption built from the
 * poet's name and the city's region name. The caller supplies the list at construction and
 * optionally sets a click listener. Each row reports taps on its item layout by adapter position,
 * which the caller maps back into its own city list.
 */
package com.obdedex.shici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obdedex.shici.R;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.city.CityListModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PoetTrailCityAdapter extends RecyclerView.Adapter<PoetTrailCityAdapter.PoetCityItemViewHolder> {
    private ArrayList<CityListModel.CityItem> cityList;
    private Context context;
    private String poetName;
    /**
     * Held through a WeakReference, so the adapter does not keep the listener alive. A listener
     * that has been collected simply stops receiving taps.
     */
    private WeakReference<OnItemClickListener> clickListener;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = new WeakReference<>(clickListener);
    }

    public PoetTrailCityAdapter(Context context, String poetName, ArrayList<CityListModel.CityItem> cityList) {
        // Only the application context is kept, so the adapter does not hold on to an activity. It
        // is used only for string resources.
        this.context = context.getApplicationContext();
        this.poetName = poetName;
        this.cityList = cityList;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public PoetCityItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poet_city_item, parent, false);
        return new PoetCityItemViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(PoetCityItemViewHolder holder, int position) {
        CityListModel.CityItem item = this.cityList.get(position);
        // Fills the template with the poet name first and the region name second.
        String cityName = String.format(context.getString(R.string.ancient_poet_trail_city), poetName, item.getRegionName());
        holder.cityNameTv.setText(cityName);
        String url = "https://assets.example/cityOrProvincePicture/cityBangdanAndGuJucover/" + item.getImageId() + ".jpg";
        // Glide is scoped to the image view itself, so the load follows that view's lifecycle. A
        // missing or failed cover falls back to the default image.
        Glide.with(holder.cityIconIv).load(url).placeholder(R.mipmap.app_image_default).error(R.mipmap.app_image_default).into(holder.cityIconIv);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        ArrayList<CityListModel.CityItem> arrayList = this.cityList;
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int position) {
        return 0L;
    }

    class PoetCityItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup itemLayout;
        private ImageView cityIconIv;
        private TextView cityNameTv;

        private PoetCityItemViewHolder(View view) {
            super(view);
            this.itemLayout = (ViewGroup) view.findViewById(R.id.poet_city_item_layout);
            this.cityIconIv = (ImageView) view.findViewById(R.id.poet_city_item_icon);
            this.cityNameTv = (TextView) view.findViewById(R.id.poet_city_item_name);
            this.itemLayout.setOnClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            // Reports the holder's adapter position, which indexes cityList directly because this
            // adapter has no header rows. Taps are dropped when no listener is set or it has been
            // collected.
            if (clickListener != null && clickListener.get() != null) {
                clickListener.get().onItemClick(v, getAdapterPosition());
            }
        }
    }
}
