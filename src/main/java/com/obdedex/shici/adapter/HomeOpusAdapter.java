/*
 * Binds a list of author works to cards showing a cover picture, title, text, author avatar and
 * name, and a favorite marker. Pictures come from URLs built from the bean's ids. The avatar load
 * is keyed by a signature from AuthorRepository, so a changed avatar is fetched again. Clicks on
 * the card or the favorite icon reach a weakly held listener, and setOpusList swaps the backing
 * list.
 */
package com.obdedex.shici.adapter;

import android.text.TextUtils;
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
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.constants.HttpConstants;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.repository.AuthorRepository;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HomeOpusAdapter extends RecyclerView.Adapter<HomeOpusAdapter.OpusItemViewHolder> {
    private static final String TAG = "HomeOpusAdapter";
    /**
     * Weakly held; a collected listener means clicks are dropped.
     */
    private WeakReference<OnItemClickListener> clickListener;
    private ArrayList<AuthorOpusBean> opusList;
    private boolean noMoreData;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public HomeOpusAdapter(ArrayList<AuthorOpusBean> opusList) {
        this.opusList = opusList;
        this.noMoreData = false;
    }

    @NonNull
    @NotNull
    @Override
    public OpusItemViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_opus_item, parent, false);
        return new OpusItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull OpusItemViewHolder holder, int position) {
        AuthorOpusBean opusBean = opusList.get(position);
        // A null or empty cover id shows the default picture without a request.
        if (TextUtils.isEmpty(opusBean.getImageId1())) {
            holder.image.setImageResource(R.mipmap.app_image_default);
        } else {
            // The cover URL passes through HttpConstants.server before Glide loads it, with the
            // default picture used while loading and on failure.
            String url = HttpConstants.server("https://assets.example/ArticleImage/" + opusBean.getImageId1() + ".jpg");
            Glide.with(holder.image).load(url).placeholder(R.mipmap.app_image_default).error(R.mipmap.app_image_default).into(holder.image);
        }
        holder.topic.setText(opusBean.getTitle());
        holder.content.setText(opusBean.getContent());

        // A user id of 0 is treated as no author and gets the default avatar without a request.
        if (opusBean.getToUserId() == 0) {
            holder.authorIconIv.setImageResource(R.mipmap.me_user_default_icon);
        } else {
            String url = "https://assets.example/avatar/" + opusBean.getToUserId() + ".jpg";
            // The signature joins Glide's cache key, so when it changes the same avatar URL is
            // loaded afresh.
            String signature = AuthorRepository.getInstance(holder.authorIconIv.getContext()).getAvatarSignature(opusBean.getToUserId());
            Glide.with(holder.authorIconIv).load(url).signature(new ObjectKey(signature)).placeholder(R.mipmap.me_user_default_icon).into(holder.authorIconIv);
        }
        holder.authorNameTv.setText(opusBean.getToNickName());
        // Praise status 1 marks the favorite icon selected and any other value clears it; it is
        // set on every bind because holders are reused.
        holder.favorite.setSelected(opusBean.getPraiseStatus() == 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return opusList == null ? 0 : opusList.size();
    }

    /**
     * Replaces the list reference without notifying RecyclerView; the caller has to trigger a
     * notify call for the rows to redraw.
     */
    public void setOpusList(ArrayList<AuthorOpusBean> opusList) {
        this.opusList = opusList;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    class OpusItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        private ImageView image;
        private TextView topic;
        private TextView content;
        private ViewGroup itemLayout;
        private ImageView authorIconIv;
        private TextView authorNameTv;
        private ImageView favorite;

        private OpusItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.home_opus_item_image);
            topic = itemView.findViewById(R.id.home_opus_item_topic);
            content = itemView.findViewById(R.id.home_opus_item_content);
            itemLayout = itemView.findViewById(R.id.home_opus_item_layout);
            authorIconIv = itemView.findViewById(R.id.home_opus_item_icon);
            authorNameTv = itemView.findViewById(R.id.home_opus_item_name);
            favorite = itemView.findViewById(R.id.home_opus_item_favorite);
            itemLayout.setOnClickListener(this);
            // Card and favorite icon share one handler; the listener tells them apart by the
            // clicked view.
            favorite.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null && clickListener.get() != null) {
                // The plain adapter position is passed, since this list has no header rows.
                int position = getAdapterPosition();
                clickListener.get().onItemClick(v, position);
            }
        }
    }
}
