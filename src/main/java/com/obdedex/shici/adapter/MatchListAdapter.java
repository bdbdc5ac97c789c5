/*
 * Shows poetry matches as rows with a title and a picture loaded by Glide from a URL built from
 * each match's image id. Clicks on a row reach a weakly held listener along with the adapter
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
import com.obdedex.shici.R;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.PoetryMatchModel;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MatchListAdapter extends RecyclerView.Adapter<MatchListAdapter.MatchItemViewHolder> {
    /**
     * Weakly held so the adapter does not keep the listener alive.
     */
    private WeakReference<OnItemClickListener> clickListener;
    /**
     * Application context only, used for Glide so the adapter keeps no activity.
     */
    private Context mContext;
    private ArrayList<PoetryMatchModel.PoetryMatchBean> matchList;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = new WeakReference<>(listener);
    }

    public MatchListAdapter(Context context, ArrayList<PoetryMatchModel.PoetryMatchBean> matchList) {
        this.mContext = context.getApplicationContext();
        this.matchList = matchList;
    }

    @NonNull
    @NotNull
    @Override
    public MatchItemViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_list_item, parent, false);
        return new MatchItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull MatchItemViewHolder holder, int position) {
        PoetryMatchModel.PoetryMatchBean matchBean = matchList.get(position);
        holder.matchNameTv.setText(matchBean.getTitle());
        // The picture URL is the image id between a fixed prefix and a .jpg suffix. Glide shows
        // the default picture while loading and if the load fails.
        String url = "https://assets.example/gameImage/" + matchBean.getImageId() + ".jpg";
        Glide.with(mContext).load(url).placeholder(R.mipmap.app_image_default).error(R.mipmap.app_image_default).into(holder.matchIconIv);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return matchList == null ? 0 : matchList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class MatchItemViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        private ViewGroup itemLayout;
        private ImageView matchIconIv;
        private TextView matchNameTv;

        private MatchItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.match_item_item_layout);
            matchIconIv = itemView.findViewById(R.id.match_item_icon_iv);
            matchNameTv = itemView.findViewById(R.id.match_item_name_tv);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Nothing happens when no listener was set or when it has been collected.
            if (clickListener != null && clickListener.get() != null) {
                clickListener.get().onItemClick(v, getAdapterPosition());
            }
        }
    }
}
