/*
 * Lists authors on the home screen, one row each with name, poem count, avatar and a follow button
 * whose look follows the item's attention status. updateFollow changes the status inside the
 * shared list and redraws only that row, so the next bind picks up the new text and background.
 * Row and follow-button clicks both go to one weakly held listener with the plain adapter
 * position.
 */
package com.obdedex.shici.adapter;

import android.content.Context;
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
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.AuthorListModel;
import com.obdedex.shici.repository.AuthorRepository;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HomeAuthorAdapter extends RecyclerView.Adapter<HomeAuthorAdapter.AuthorItemViewHolder> {
    private static final String TAG = "HomeAuthorAdapter";
    /**
     * Weak reference, so a collected listener just means clicks are ignored.
     */
    private WeakReference<OnItemClickListener> clickListener;
    private Context context;
    private ArrayList<AuthorListModel.AuthorItemBean> authorList;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public HomeAuthorAdapter(Context context, ArrayList<AuthorListModel.AuthorItemBean> authorList) {
        // Application context only; binding uses it for string formatting, Glide and the
        // repository lookup.
        this.context = context.getApplicationContext();
        this.authorList = authorList;
    }

    /**
     * 刷新该用户对应的列表项
     * @param toUserId 用户唯一标识
     * @param attentionStatus 用户关注状态
     */
    public void updateFollow(int toUserId, int attentionStatus) {
        if (authorList == null) {
            return;
        }
        // Linear scan by user id: only the first matching row is changed and redrawn, and an id
        // not in the list changes nothing.
        for (int i = 0; i < authorList.size(); ++i) {
            if (authorList.get(i).getToUserId() == toUserId) {
                authorList.get(i).setAttentionStatus(attentionStatus);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @NonNull
    @NotNull
    @Override
    public AuthorItemViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_author_item, parent, false);
        return new AuthorItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull HomeAuthorAdapter.AuthorItemViewHolder holder, int position) {
        AuthorListModel.AuthorItemBean authorItem = authorList.get(position);
        holder.authorNameTv.setText(authorItem.getToNickName());
        // The article count is formatted into a string-resource template.
        String poemSize = String.format(context.getString(R.string.author_poem_count), authorItem.getArticleCount());
        holder.poemsCountTv.setText(poemSize);

        String url = "https://assets.example/avatar/" + authorItem.getToUserId() + ".jpg";
        // The repository signature becomes part of Glide's cache key, so a new signature reloads
        // the same avatar URL instead of reusing the cached image.
        String signature = AuthorRepository.getInstance(context).getAvatarSignature(authorItem.getToUserId());
        Glide.with(context).load(url).signature(new ObjectKey(signature)).placeholder(R.mipmap.me_user_default_icon).into(holder.authorIconIv);
        // Status 1 means following: the button is selected and shows the following text and
        // background. Any other value shows the follow styling.
        holder.followBtn.setSelected(authorItem.getAttentionStatus() == 1);
        if (authorItem.getAttentionStatus() == 1) {
            holder.followBtn.setText(R.string.author_following);
            holder.followBtn.setBackgroundResource(R.mipmap.author_btn_following);
        } else {
            holder.followBtn.setText(R.string.author_follow);
            holder.followBtn.setBackgroundResource(R.mipmap.author_btn_follow);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return authorList == null ? 0 : authorList.size();
    }

    class AuthorItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup itemLayout;
        private ImageView authorIconIv;
        private TextView authorNameTv;
        private TextView poemsCountTv;
        private TextView followBtn;

        private AuthorItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.home_author_item_layout);
            authorIconIv = itemView.findViewById(R.id.home_author_item_icon);
            authorNameTv = itemView.findViewById(R.id.home_author_item_name);
            poemsCountTv = itemView.findViewById(R.id.home_author_item_count);
            followBtn = itemView.findViewById(R.id.home_author_item_follow);
            // The row and the follow button share one handler; the listener can tell them apart by
            // the view passed in.
            itemLayout.setOnClickListener(this);
            followBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null && clickListener.get() != null) {
                clickListener.get().onItemClick(v, getAdapterPosition());
            }
        }
    }
}
