/*
 * Renders Poem objects into journey_item rows for a ListView. The nested ViewHolder is stored in
 * each row's tag, so view lookups happen once per inflated row. HotCityPoemsAdapter reuses the
 * same ViewHolder class, which makes bind the one place that decides how a poem row looks. A null
 * list shows no rows.
 */
package com.obdedex.shici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.R;

import java.util.List;

/**
 * 城市经典诗词列表：每行显示配图、诗名、朝代·作者、诗句、地点和是否已收藏
 */
public class MListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Poem> mPoemList;

    public MListAdapter(Context context, List<Poem> poemList) {
        this.mContext = context;
        this.mPoemList = poemList;
    }

    @Override
    public int getCount() {
        return mPoemList == null ? 0 : mPoemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPoemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.journey_item, parent, false);
            // The holder is created with the inflated view and kept in its tag; a recycled
            // convertView always carries one because only this branch produces views.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bind sets every view, so state from the row's earlier item does not leak into this one.
        holder.bind(mContext, mPoemList.get(position));
        return convertView;
    }

    /**
     * journey_item 的一行，HotCityPoemsAdapter 同用
     */
    static class ViewHolder {
        private final ImageView image;
        private final TextView tvTitle;
        private final TextView tvAuthor;
        private final TextView tvPoetry;
        private final ImageView imLocal;
        private final TextView tvLocal;
        private final ImageView imLove;

        ViewHolder(View view) {
            image = view.findViewById(R.id.image);
            tvTitle = view.findViewById(R.id.tv_title);
            tvAuthor = view.findViewById(R.id.tv_author);
            tvPoetry = view.findViewById(R.id.tv_poetry);
            imLocal = view.findViewById(R.id.im_local);
            tvLocal = view.findViewById(R.id.tv_local);
            imLove = view.findViewById(R.id.im_love);
        }

        void bind(Context context, Poem poem) {
            // Loads the picture addressed by a fixed URL prefix, the poem's image id and .jpg into
            // image, and also hands R.mipmap.currentcity to PicassoUtils.
            PicassoUtils.loadImageViewHolder(context, "https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/cityPoemPic/"
                    + poem.getImageId() + ".jpg", R.mipmap.currentcity, image);
            tvTitle.setText(poem.getTitle());
            // Example: period 唐 and author 李白 show as "唐· 李白", with a space after the dot.
            tvAuthor.setText(poem.getPeriod() + "· " + poem.getAuthor());
            tvPoetry.setText(poem.getPoem());
            imLocal.setImageResource(R.mipmap.local);
            tvLocal.setText(poem.getLocation());
            // An empty location selects journey_item_bg2, and any other value, null included,
            // selects journey_item_bg; the background is set on every bind so a reused row
            // switches correctly.
            tvLocal.setBackgroundResource("".equals(poem.getLocation()) ? R.drawable.journey_item_bg2 : R.drawable.journey_item_bg);
            // Only the exact string "Y" shows favourite_2; "N", null or any other value shows the
            // plain favourite icon.
            imLove.setImageResource("Y".equals(poem.getIsfavour()) ? R.mipmap.favourite_2 : R.mipmap.favourite);
        }
    }
}
