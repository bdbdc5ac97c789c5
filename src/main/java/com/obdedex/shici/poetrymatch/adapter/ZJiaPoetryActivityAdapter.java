/*
 * Shows each manuscript bean in a recycler list, filling title, author name and content into a
 * fixed item layout.
 */
package com.obdedex.shici.poetrymatch.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.obdedex.shici.R;
import com.obdedex.shici.poetrymatch.model.ZJiaPoetryDetailModel;

public class ZJiaPoetryActivityAdapter extends RecyclerArrayAdapter<ZJiaPoetryDetailModel.ListOfManuscriptBean> {

    private Context mcontext;

    public ZJiaPoetryActivityAdapter(Context context) {
        super(context);
        mcontext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<ZJiaPoetryDetailModel.ListOfManuscriptBean> {

        TextView tv_poetryName, tv_poetName, tv_poetryBody;

        /**
         * The layout is fixed here, so the viewType passed to OnCreateViewHolder is ignored; views
         * are looked up once per holder.
         */
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.zjiapoetryactivityadapter_item_layout);
            tv_poetryName = $(R.id.tv_poetryName);
            tv_poetName = $(R.id.tv_poetName);
            tv_poetryBody = $(R.id.tv_poetryBody);
        }

        @Override
        public void setData(ZJiaPoetryDetailModel.ListOfManuscriptBean data) {
            // Base binding runs first, then the three texts are replaced on every bind, so a
            // recycled holder never keeps an older entry's text.
            super.setData(data);
            tv_poetryName.setText(data.getTitle());
            tv_poetName.setText(data.getName());
            tv_poetryBody.setText(data.getContent());
        }
    }
}
