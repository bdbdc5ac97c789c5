package com.obdedex.shici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.R;

import java.util.ArrayList;

/**
 * 城市诗词榜单列表：每行显示配图、诗名、朝代·作者、诗句、地点和是否已收藏
 */
public class HotCityPoemsAdapter extends RecyclerView.Adapter<HotCityPoemsAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<Poem> mPoemList;

    public HotCityPoemsAdapter(Context context, ArrayList<Poem> poemList) {
        this.mContext = context;
        this.mPoemList = poemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.journey_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Poem poem = mPoemList.get(position);
        PicassoUtils.loadImageViewHolder(mContext, "https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/cityPoemPic/"
                + poem.getImageId() + ".jpg", R.mipmap.currentcity, holder.image);
        holder.tvTitle.setText(poem.getTitle());
        holder.tvAuthor.setText(poem.getPeriod() + "· " + poem.getAuthor());
        holder.tvPoetry.setText(poem.getPoem());
        holder.imLocal.setImageResource(R.mipmap.local);
        holder.tvLocal.setText(poem.getLocation());
        holder.tvLocal.setBackgroundResource("".equals(poem.getLocation()) ? R.drawable.journey_item_bg2 : R.drawable.journey_item_bg);
        holder.imLove.setImageResource("Y".equals(poem.getIsfavour()) ? R.mipmap.favourite_2 : R.mipmap.favourite);
    }

    @Override
    public int getItemCount() {
        return mPoemList == null ? 0 : mPoemList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView tvTitle;
        private final TextView tvAuthor;
        private final TextView tvPoetry;
        private final ImageView imLocal;
        private final TextView tvLocal;
        private final ImageView imLove;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            tvTitle = view.findViewById(R.id.tv_title);
            tvAuthor = view.findViewById(R.id.tv_author);
            tvPoetry = view.findViewById(R.id.tv_poetry);
            imLocal = view.findViewById(R.id.im_local);
            tvLocal = view.findViewById(R.id.tv_local);
            imLove = view.findViewById(R.id.im_love);
        }
    }
}
