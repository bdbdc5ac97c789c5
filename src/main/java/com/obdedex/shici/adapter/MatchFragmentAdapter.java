/*
 * Shows a list of poem match entries from GetPoemMatchModel, each as a title with a cover image.
 * The EasyRecyclerView base adapter holds the items, calls OnCreateViewHolder for each new row and
 * then setData on the holder each time a row is bound. The holder looks up its views once, from
 * the inflated item layout.
 */
package com.obdedex.shici.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.squareup.picasso.Picasso;
import com.obdedex.shici.R;
import com.obdedex.shici.model.GetPoemMatchModel;

public class MatchFragmentAdapter extends RecyclerArrayAdapter<GetPoemMatchModel.ListOfMatchBean> {
    private Context mContext;

    public MatchFragmentAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent,int viewType){
        return new MatchFragmentViewHolder(parent);
    }

    private class MatchFragmentViewHolder extends BaseViewHolder<GetPoemMatchModel.ListOfMatchBean>{
        ImageView iv_icon = $(R.id.iv_icon);
        TextView tv_poetryname =$(R.id.tv_poetryname);

        private MatchFragmentViewHolder(ViewGroup parent) {
            super(parent, R.layout.matchfragmentadapter_item_layout);
        }

        @Override
        public void setData(GetPoemMatchModel.ListOfMatchBean listOfMatchBean){
            super.setData(listOfMatchBean);
            tv_poetryname.setText(listOfMatchBean.getTitle());
            // The cover address is built from the item's image id. Picasso shows the t1 drawable
            // while loading and again if the load fails. A new load into the same ImageView
            // replaces any earlier one, so a recycled row does not keep an old cover.
            String iv_src ="https://media.example/gameImage/"+listOfMatchBean.getImageId()+".jpg";
            Picasso.with(mContext).load(iv_src).placeholder(R.mipmap.t1).error(R.mipmap.t1).into(iv_icon);
        }
    }
}
