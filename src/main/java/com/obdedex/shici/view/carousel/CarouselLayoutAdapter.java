/*
 * Binds a list of CarouselBean items into image-and-title cells for a RecyclerView carousel. Each
 * image is shown from the file HomepageDataManager.imageCache returns when that file exists;
 * otherwise it is loaded from its URL with Picasso over a placeholder. Item clicks go to the
 * listener set through setOnItemClickListener, with the position at click time.
 */
package com.obdedex.shici.view.carousel;

import android.content.Context;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obdedex.shici.R;
import com.obdedex.shici.manager.HomepageDataManager;

import java.io.File;
import java.util.ArrayList;

public class CarouselLayoutAdapter extends RecyclerView.Adapter<CarouselLayoutAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private HomepageDataManager mHomepageDataManager;
    private ArrayList<CarouselBean> carouselBeans;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public CarouselLayoutAdapter(Context context, ArrayList<CarouselBean> carouselBeans) {

        // Keeps the application context, which outlives any activity, for Picasso; the manager is
        // fetched with the passed context.
        this.context = context.getApplicationContext();
        this.carouselBeans = carouselBeans;
        mHomepageDataManager = HomepageDataManager.getInstance(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String imageUrl = carouselBeans.get(position).getImageUrl();
        File localFile = mHomepageDataManager.imageCache(imageUrl, 1002);
        // imageCache may return null or a file that does not exist yet, so both are checked before
        // using the local copy.
        if(localFile != null && localFile.exists()){
            holder.imageView.setImageURI(Uri.parse(localFile.getAbsolutePath()));
        }else{
            Picasso.with(context).load(imageUrl).placeholder(R.mipmap.index_1).fit().into(holder.imageView);
        }
        holder.imageView.setTag(position);
        holder.tvIndexName.setText(carouselBeans.get(position).getTitle());

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return carouselBeans == null ? 0 : carouselBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvIndexName;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.carousel_item_image);
            tvIndexName = (TextView)itemView.findViewById(R.id.tv_indexname);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition is read at click time, so it follows moves since
                        // binding; it can be RecyclerView.NO_POSITION while the item is pending
                        // removal.
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Callback for carousel item clicks, given the clicked item view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
