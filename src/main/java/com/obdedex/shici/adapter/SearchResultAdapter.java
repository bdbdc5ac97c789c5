/*
 * Binds search results to rows made of an icon and a text, and loads the icon with Glide in one of
 * three ways chosen by the result's type. A tap anywhere on the row layout is passed, with the
 * row's adapter position, to a listener the adapter holds only weakly. Clicks are dropped once the
 * caller lets that listener go.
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
import com.bumptech.glide.signature.ObjectKey;
import com.obdedex.shici.R;
import com.obdedex.shici.bean.SearchResultBean;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.repository.AuthorRepository;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchItemViewHolder> {

    private ArrayList<SearchResultBean> resultList;
    private WeakReference<OnItemClickListener> clickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        clickListener = new WeakReference<>(onItemClickListener);
    }

    public SearchResultAdapter(ArrayList<SearchResultBean> list) {
        resultList = list;
    }

    @NonNull
    @Override
    public SearchItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_search_item, parent, false);
        return new SearchItemViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchItemViewHolder holder, int position) {
        SearchResultBean bean = resultList.get(position);
        holder.searchTextTv.setText(bean.getText());
        String iconUrl = resultList.get(position).getIcon();
        // For type 1, the avatar signature that AuthorRepository stores for the result's uuid
        // becomes part of Glide's cache key. A changed signature therefore makes Glide load the
        // same URL again instead of reusing the cached image. Only a placeholder is set here, with
        // no error image.
        if (bean.getType() == 1) {
            String avatarSignature = AuthorRepository.getInstance(holder.searchIconIv.getContext()).getAvatarSignature(bean.getUuid());
            Glide.with(holder.searchIconIv)
                    .load(iconUrl)
                    .signature(new ObjectKey(avatarSignature))
                    .placeholder(R.mipmap.me_user_default_icon)
                    .into(holder.searchIconIv);
        } else if (bean.getType() == 2) {
            // Type 2 shows the collection default image both while loading and on failure.
            Glide.with(holder.searchIconIv)
                    .load(iconUrl)
                    .placeholder(R.mipmap.me_collection_default_bg)
                    .error(R.mipmap.me_collection_default_bg)
                    .into(holder.searchIconIv);
        } else {
            // Every other type value, including 0 and unknown values, falls through to the app
            // default image.
            Glide.with(holder.searchIconIv)
                    .load(iconUrl)
                    .placeholder(R.mipmap.app_image_default)
                    .error(R.mipmap.app_image_default)
                    .into(holder.searchIconIv);
        }
    }

    @Override
    public int getItemCount() {
        return resultList == null? 0 : resultList.size();
    }

    /**
     * Wires its click listener once, when created. Because rows are recycled, the position is read
     * at click time rather than stored at bind.
     */
    class SearchItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup itemLayout;
        private ImageView searchIconIv;
        private TextView searchTextTv;

        private SearchItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.home_search_item_layout);
            searchIconIv = itemView.findViewById(R.id.home_search_item_icon);
            searchTextTv = itemView.findViewById(R.id.home_search_item_text);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null && clickListener.get() != null) {
                // Passes the row layout view and the adapter position the holder has at the moment
                // it is tapped.
                clickListener.get().onItemClick(v, getAdapterPosition());
            }
        }
    }
}
