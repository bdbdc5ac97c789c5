/*
 * Adapts the poems returned for a city into rows showing a picture, title, author and text. The
 * framework calls OnCreateViewHolder to build a row holder, and then setData on that holder for
 * each poem. Pictures come from a remote image folder keyed by each poem's image ID.
 */
package com.obdedex.shici.homepage.adapter;

import android.content.Context;
import androidx.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.obdedex.shici.R;
import com.obdedex.shici.homepage.model.PoetryListForCityModel;

/**
 * 描述:地理—搜索结果—主题—搜索诗词activity适配器
 */

public class PoetrySearchCityPoetryAdapter extends RecyclerArrayAdapter<PoetryListForCityModel.ListofPoemBean> {

    /**
     * Held for Glide, which ties each image load to this context's lifecycle.
     */
    private Context mContext;


    public PoetrySearchCityPoetryAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, since viewType is ignored.
        return new ViewHolder(parent, R.layout.poetry_search_citypoetadapter_item);
    }

    class ViewHolder extends BaseViewHolder<PoetryListForCityModel.ListofPoemBean> {

        ImageView image;
        TextView tv_title;
        TextView tv_author;
        TextView tv_poetry;

        public ViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            // $ looks up a child of this row's inflated layout once, when the holder is created,
            // so setData only fills it in.
            image = $(R.id.image);
            tv_title = $(R.id.tv_title);
            tv_author = $(R.id.tv_author);
            tv_poetry = $(R.id.tv_poetry);
        }

        @Override
        public void setData(PoetryListForCityModel.ListofPoemBean bean) {
            super.setData(bean);
            // The URL is the image ID plus ".jpg", so an ID of 12 loads ".../cityPoemPic/12.jpg".
            // The currentcity image shows while loading and also when the load fails. RESOURCE
            // disk caching stores only the final decoded image, not the downloaded original.
            Glide.with(mContext)
                    .load("https://poem-images.example/cityOrProvincePicture/cityPoemPic/" + bean.getImageID() + ".jpg")
                    .error(R.mipmap.currentcity)
                    .placeholder(R.mipmap.currentcity)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(image);
            // Fields are set on every bind, so a recycled row never keeps a previous poem's text.
            tv_title.setText(bean.getTitle());
            tv_author.setText(bean.getAuthor());
            tv_poetry.setText(bean.getContent());

        }
    }
}
