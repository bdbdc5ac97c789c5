/*
 * Lists the users who praised an article, each with avatar, name and time, and ends with the
 * loading footer from BaseFooterAdapter. The base class maps positions to view types from
 * headerSize, footerSize and getListSize, and this class creates and binds the holder for each
 * type. Glide loads avatars from a URL built from the user id. Each load is keyed by a signature
 * from AuthorRepository, so a changed avatar is fetched again instead of served from cache. Clicks
 * on the row, avatar or name are passed with the adapter position to the listener set on the base
 * class.
 */
package com.obdedex.shici.adapter;

import android.util.Log;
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
import com.obdedex.shici.model.ArticlePraiseModel;
import com.obdedex.shici.repository.AuthorRepository;

import java.util.List;

public class AuthorPraisedUserAdapter extends BaseFooterAdapter {

    private static final String TAG = "PraisedUserAdapter";
    private List<ArticlePraiseModel.ArticlePraiseBean> praisedUserList;

    public AuthorPraisedUserAdapter(List<ArticlePraiseModel.ArticlePraiseBean> praisedUserList) {
        this.praisedUserList = praisedUserList;
        // No header and one footer: rows take positions 0 to size-1, and the footer sits at
        // position size.
        headerSize = 0;
        footerSize = 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            return onCreateItemViewHolder(parent);
        } else {
            return onCreateFooterViewHolder(parent);
        }
    }

    private AuthorPraisedUserViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_praised_user_item, parent, false);
        return new AuthorPraisedUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ITEM) {
            onBindItemViewHolder((AuthorPraisedUserViewHolder) holder, position);
        } else {
            onBindFooterViewHolder(holder);
        }

    }

    private void onBindItemViewHolder(AuthorPraisedUserViewHolder holder, int position) {
        // The position is used directly as the list index, which holds only while headerSize is 0.
        ArticlePraiseModel.ArticlePraiseBean bean = praisedUserList.get(position);
        if (bean == null) {
            Log.w(TAG, "userList size:" + praisedUserList.size());
            Log.w(TAG, "userList error pos:" + position);
            // A null entry resets all three views so a recycled holder does not keep showing the
            // previous user.
            holder.iconIv.setImageResource(R.mipmap.me_user_default_icon);
            holder.nameTv.setText("");
            holder.timestampTv.setText("");
            return;
        }
        String userUrl = "https://cdn.example/avatar/" + bean.getUserId() + ".jpg";
        String signature = AuthorRepository.getInstance(holder.iconIv.getContext()).getAvatarSignature(bean.getUserId());
        // The signature becomes part of Glide's cache key, so a new signature for the same URL
        // forces a reload.
        Glide.with(holder.iconIv).load(userUrl).signature(new ObjectKey(signature)).placeholder(R.mipmap.me_user_default_icon).into(holder.iconIv);
        holder.nameTv.setText(bean.getPraiseUser());
        holder.timestampTv.setText(bean.getCreationTime());
    }

    @Override
    protected int getListSize() {
        // A null list counts as empty, which leaves only the footer row.
        return praisedUserList == null ? 0 : praisedUserList.size();
    }

    private class AuthorPraisedUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconIv;
        private TextView nameTv;
        private TextView timestampTv;

        AuthorPraisedUserViewHolder(View view) {
            super(view);
            iconIv = view.findViewById(R.id.praised_user_item_icon);
            nameTv = view.findViewById(R.id.praised_user_item_name);
            timestampTv = view.findViewById(R.id.praised_user_item_timestamp);
            view.findViewById(R.id.praised_user_item_layout).setOnClickListener(this);
            iconIv.setOnClickListener(this);
            nameTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null && clickListener.get() != null) {
                // The same listener is called for the row, the avatar and the name; the clicked
                // view passed along tells them apart.
                clickListener.get().onItemClick(view, getAdapterPosition());
            }
        }
    }
}
