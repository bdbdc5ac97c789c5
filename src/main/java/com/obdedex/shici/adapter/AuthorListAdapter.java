/*
 * Shows authors as rows with a name, a work count, an avatar and a follow button whose text and
 * background reflect whether the author is followed. Each bind looks up an avatar signature for
 * the author and gives it to Glide as part of the cache key, so a new signature makes the avatar
 * reload instead of reusing the cached image. Taps on the whole row and on the follow button go to
 * the same OnItemClickListener.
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
import com.bumptech.glide.signature.ObjectKey;
import com.obdedex.shici.R;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.AuthorListModel;
import com.obdedex.shici.repository.AuthorRepository;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 *  Author List #### [Adapter]
 */
public class AuthorListAdapter extends RecyclerView.Adapter<AuthorListAdapter.AuthorItemViewHolder> {
    private static final String TAG = AuthorListAdapter.class.getSimpleName();

    private Context context;
    private ArrayList<AuthorListModel.AuthorItemBean> authorList;
    private WeakReference<OnItemClickListener> clickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public AuthorListAdapter(Context context, ArrayList<AuthorListModel.AuthorItemBean> authorList) {
        // The application context is kept so the adapter does not hold an Activity; it is used
        // here only to read string resources.
        this.context = context.getApplicationContext();
        this.authorList = authorList;
    }

    @Override
    public AuthorItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_list_item, parent, false);
        return new AuthorItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AuthorItemViewHolder holder, int position) {
        AuthorListModel.AuthorItemBean bean = authorList.get(position);
        // 作者名
        holder.authorNameTv.setText(bean.getToNickName());
        // 作品数量
        String countText = String.format(context.getString(R.string.author_poem_count), bean.getArticleCount());
        holder.poemsCountTv.setText(countText);
        // 作者图标
        String authorAvatarUrl = "https://media.example/avatar/" + bean.getToUserId() + ".jpg";
        // While the signature stays the same Glide reuses its cached avatar. When the signature
        // changes, the image is fetched again from the same URL.
        String signature = AuthorRepository.getInstance(holder.authorIconIv.getContext()).getAvatarSignature(bean.getToUserId());
        Glide.with(holder.authorIconIv)
                .load(authorAvatarUrl)
                .signature(new ObjectKey(signature))
                .placeholder(R.mipmap.me_user_default_icon)
                .into(holder.authorIconIv);
        // 是否关注
        holder.followBtn.setSelected(bean.getAttentionStatus() == 1);
        if (bean.getAttentionStatus() == 1) {
            holder.followBtn.setText(R.string.author_following);
            holder.followBtn.setBackgroundResource(R.mipmap.author_btn_following);
        } else {
            holder.followBtn.setText(R.string.author_follow);
            holder.followBtn.setBackgroundResource(R.mipmap.author_btn_follow);
        }
    }

    @Override
    public int getItemCount() {
        return authorList == null ? 0 : authorList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    class AuthorItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup itemLayout;
        private ImageView authorIconIv;
        private TextView authorNameTv;
        private TextView poemsCountTv;
        private TextView followBtn;

        private AuthorItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.author_list_item_layout);
            authorIconIv = itemView.findViewById(R.id.author_list_item_icon);
            authorNameTv = itemView.findViewById(R.id.author_list_item_name);
            poemsCountTv = itemView.findViewById(R.id.author_list_item_count);
            followBtn = itemView.findViewById(R.id.author_list_item_follow);
            // The row and the follow button share this handler. The receiver tells them apart by
            // the id of the clicked view.
            itemLayout.setOnClickListener(this);
            followBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null && clickListener.get() != null) {
                // The position passed on is the adapter position, which is NO_POSITION (-1) while
                // the row is being removed.
                clickListener.get().onItemClick(v, getAdapterPosition());
            }
        }
    }
}
