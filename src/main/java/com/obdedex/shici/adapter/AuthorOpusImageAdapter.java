/*
 * Shows up to four picked images in a RecyclerView, plus a trailing add tile while fewer than four
 * are held. getItemCount decides how many slots exist. onBindViewHolder treats every position
 * inside the list as an image and the position just past its end as the add tile. An image comes
 * from a server URL built from its name, or from a local path for entries marked as updated.
 * Clicks on an image or its remove button go through the holder to a weakly held listener, along
 * with the adapter position.
 */
package com.obdedex.shici.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obdedex.shici.R;
import com.obdedex.shici.bean.UploadImageBean;
import com.obdedex.shici.constants.HttpConstants;
import com.obdedex.shici.listener.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AuthorOpusImageAdapter extends RecyclerView.Adapter<AuthorOpusImageAdapter.OpusImageViewHolder> {

    private List<UploadImageBean> imageList;
    /**
     * Held weakly so the adapter does not keep the listener alive; once the listener is collected,
     * clicks are dropped silently.
     */
    private WeakReference<OnItemClickListener> clickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public AuthorOpusImageAdapter(ArrayList<UploadImageBean> imageList) {
        // Keeps the caller's list itself, not a copy, so later edits show once the caller notifies
        // the adapter.
        this.imageList = imageList;
    }

    @NonNull
    @Override
    public OpusImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_opus_image_item, parent, false);
        return new OpusImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OpusImageViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (4 == position) {
            return;
        }
        // A position below the list size is an image slot; otherwise it is the add tile. With two
        // images, positions 0 and 1 load images and position 2 shows the add icon.
        if (imageList != null && imageList.size() >= position + 1) {
            String imageName = imageList.get(position).getImageName();
            if (TextUtils.isEmpty(imageName)) {
                return;
            }
            String imageUrl = HttpConstants.server("https://cdn.example/ArticleImage/" + imageName + ".jpg");
            //判断是否有修改图片，如有则读取本地图片
            String resource = imageUrl;
            // An entry marked UPDATE is shown from its local file path instead of the server URL.
            if (UploadImageBean.STATUS.UPDATE == imageList.get(position).getStatus()) {
                resource = imageList.get(position).getImagePath();
            }
            Glide.with(holder.image).load(resource)
                    .placeholder(R.mipmap.app_image_default)
                    .error(R.mipmap.app_image_default)
                    .into(holder.image);
            holder.remove.setVisibility(View.VISIBLE);
        } else {
            holder.image.setImageResource(R.mipmap.author_opus_add_image);
            // INVISIBLE rather than GONE keeps the remove button's space in the tile's layout.
            holder.remove.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (imageList != null) {
            // Exactly four images fill every slot, so no add tile is appended. A null list still
            // yields the single add tile.
            if (imageList.size() == 4) {
                return 4;
            } else {
                return 1 + imageList.size();
            }
        }
        return 1;
    }

    class OpusImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView remove;
        private ImageView image;

        OpusImageViewHolder(View view) {
            super(view);
            remove = view.findViewById(R.id.opus_image_item_remove);
            image = view.findViewById(R.id.opus_image_item_image);
            remove.setOnClickListener(this);
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null && clickListener.get() != null) {
                clickListener.get().onItemClick(v, getAdapterPosition());
            }
        }
    }
}
