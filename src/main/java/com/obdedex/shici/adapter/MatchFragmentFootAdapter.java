/*
 * Shows news entries from MatchFraFootViewData, each as a title and a cover image. Glide loads the
 * cover from an address built from the entry's image id. The base adapter owns the item list and
 * drives holder creation and binding.
 */
package com.obdedex.shici.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.obdedex.shici.R;
import com.obdedex.shici.model.MatchFraFootViewData;

public class MatchFragmentFootAdapter extends RecyclerArrayAdapter<MatchFraFootViewData.ListOfNewsBean> {
    private Context mcontext;

    public MatchFragmentFootAdapter(Context context) {
        super(context);
        mcontext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MatchFragmentFootHolder(parent);
    }

    class MatchFragmentFootHolder extends BaseViewHolder<MatchFraFootViewData.ListOfNewsBean> {
        ImageView iv_icon = $(R.id.iv_icon);
        TextView tv_poetryname = $(R.id.tv_poetryname);


        public MatchFragmentFootHolder(ViewGroup parent) {
            super(parent, R.layout.matchfr_footadapter_item_layout);
        }

        @Override
        public void setData(MatchFraFootViewData.ListOfNewsBean listOfNewsBean) {
            super.setData(listOfNewsBean);
            tv_poetryname.setText(listOfNewsBean.getTitle());
            String url = "https://media.example/newsCover/" + listOfNewsBean.getImageId() + ".jpg";
            // Only an error image is given here, with no placeholder. Glide shows nothing while
            // the cover loads, and t1 appears only when the load fails.
            Glide.with(mcontext).load(url).error(R.mipmap.t1).into(iv_icon);
        }
    }
}
