/*
 * Lists scenic sites from a search result, each with a remote picture and the site name. The
 * framework creates one holder per row through OnCreateViewHolder and then fills it through
 * setData. A picture is looked up by the site's image ID in the same remote folder used for city
 * poems.
 */
package com.obdedex.shici.homepage.adapter;

import android.content.Context;
import androidx.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.obdedex.shici.R;
import com.obdedex.shici.homepage.model.SearchDataModel;

//景点
public class ScenicSpotAdapter extends RecyclerArrayAdapter<SearchDataModel.SiteBean.ListBean> {

    private Context mContext;

    public ScenicSpotAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // A single row layout is used for every item.
        return new ViewHolder(parent, R.layout.scenic_spot_adapter_item);
    }

    class ViewHolder extends BaseViewHolder<SearchDataModel.SiteBean.ListBean> {

        ImageView scenic_spot_icon;
        TextView scenic_spot_name;

        public ViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            scenic_spot_icon = $(R.id.scenic_spot_icon);
            scenic_spot_name = $(R.id.scenic_spot_name);
        }

        @Override
        public void setData(SearchDataModel.SiteBean.ListBean data) {
            super.setData(data);
            // A null item leaves the row's views as they were, which on a recycled row means the
            // previous site's picture and name.
            if (data != null) {
                // The image ID is turned into text and ".jpg" is appended. headicon shows while
                // loading and on failure, and Glide's default caching applies because no strategy
                // is set.
                Glide.with(mContext)
                        .load("https://poem-images.example/cityOrProvincePicture/cityPoemPic/" + data.getImageID().toString() + ".jpg")
                        .placeholder(R.mipmap.headicon)
                        .error(R.mipmap.headicon)
                        .into(scenic_spot_icon);
                scenic_spot_name.setText(data.getSite());
            }
        }
    }
}
