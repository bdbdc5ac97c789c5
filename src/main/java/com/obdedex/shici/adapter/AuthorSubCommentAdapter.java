/*
 * Lists comments, each with avatar, nickname, time and text, followed by the loading footer from
 * BaseFooterAdapter. The base class turns positions into item or footer view types from
 * headerSize, footerSize and getListSize, and this class creates and binds the matching holder.
 * Glide loads avatars from a URL made from the user id, with a cache signature taken from
 * AuthorRepository. Only the avatar and nickname are clickable; they report the clicked view and
 * adapter position to the base class's listener.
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
import com.obdedex.shici.bean.AuthorSubCommentBean;
import com.obdedex.shici.repository.AuthorRepository;

import java.util.List;

public class AuthorSubCommentAdapter extends BaseFooterAdapter {

    private List<AuthorSubCommentBean> subCommentList;

    public AuthorSubCommentAdapter(List<AuthorSubCommentBean> subCommentList) {
        this.subCommentList = subCommentList;
        headerSize = 0;
        // With no header and one footer, the footer lands at the position equal to the list size.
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

    private AuthorSubCommentViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_sub_comment_item, parent, false);
        return new AuthorSubCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ITEM) {
            onBindItemViewHolder((AuthorSubCommentViewHolder) holder, position);
        } else {
            onBindFooterViewHolder(holder);
        }

    }

    private void onBindItemViewHolder(AuthorSubCommentViewHolder holder, int position) {
        // The position is used as the list index directly, which is valid only because headerSize
        // is 0.
        AuthorSubCommentBean bean = subCommentList.get(position);
        // The reply icon is set to GONE on every bind, so it stays hidden on every bound row.
        holder.replyTv.setVisibility(View.GONE);
        String userUrl = "https://cdn.example/avatar/" + bean.getUserId() + ".jpg";
        // Feeding the signature into Glide's cache key makes a changed signature reload the same
        // URL instead of reusing the cached image.
        String signature = AuthorRepository.getInstance(holder.iconIv.getContext()).getAvatarSignature(bean.getUserId());
        Glide.with(holder.iconIv).load(userUrl).signature(new ObjectKey(signature)).placeholder(R.mipmap.me_user_default_icon).into(holder.iconIv);
        holder.nameTv.setText(bean.getNickName());
        holder.timestampTv.setText(bean.getCreationTime());
        holder.contentTv.setText(bean.getComment());
    }

    @Override
    protected int getListSize() {
        // A null list counts as empty, so only the footer row appears.
        return subCommentList == null ? 0 : subCommentList.size();
    }

    private class AuthorSubCommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconIv;
        private TextView nameTv;
        private TextView timestampTv;
        private TextView contentTv;
        private ImageView replyTv;

        AuthorSubCommentViewHolder(View view) {
            super(view);
            iconIv = view.findViewById(R.id.author_sub_comment_item_icon);
            nameTv = view.findViewById(R.id.author_sub_comment_item_name);
            timestampTv = view.findViewById(R.id.author_sub_comment_item_timestamp);
            contentTv = view.findViewById(R.id.author_sub_comment_item_content);
            replyTv = view.findViewById(R.id.author_sub_comment_item_reply);
            // The row and the comment text get no click handler; only these two views report
            // clicks.
            iconIv.setOnClickListener(this);
            nameTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null && clickListener.get() != null) {
                clickListener.get().onItemClick(view, getAdapterPosition());
            }
        }
    }
}
