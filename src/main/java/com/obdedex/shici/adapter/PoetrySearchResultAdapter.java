/*
 * Lists the scenic spots of one city from CitysScenicSpotModel; each row shows a picture, the spot
 * name and its location text. Tapping the location opens AddressShowActivity with the spot's
 * details and the city name given to the constructor. The base adapter owns the items and calls
 * setData on a holder each time it binds a row.
 */
package com.obdedex.shici.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.obdedex.shici.AddressShowActivity;
import com.obdedex.shici.R;
import com.obdedex.shici.homepage.model.CitysScenicSpotModel;

public class PoetrySearchResultAdapter extends RecyclerArrayAdapter<CitysScenicSpotModel.ListBean> {
    private Context mContext;
    private String mCityName;

    /**
     * mCityName is passed on unchanged as the "searchcity" extra of every address screen this
     * adapter opens.
     */
    public PoetrySearchResultAdapter(Context mContext,String mCityName) {
        super(mContext);
        this.mContext = mContext;
        this.mCityName=mCityName;

    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PoetrySearchResultViewHolde(parent);
    }

    class PoetrySearchResultViewHolde extends BaseViewHolder<CitysScenicSpotModel.ListBean> {
        ImageView iv_ScenicIcon = $(R.id.iv_ScenicIcon);
        TextView tv_ScenicName = $(R.id.tv_ScenicName);
        TextView tv_ScenicAdress = $(R.id.tv_ScenicAdress);

        public PoetrySearchResultViewHolde(ViewGroup parent) {
            super(parent, R.layout.poetry_searchresult_adapter_item);
        }

        @Override
        public void setData(final CitysScenicSpotModel.ListBean listBean) {
            super.setData(listBean);
            // getImageID is turned into text with toString, so every item needs a non-null image
            // id or binding throws. headicon shows while loading and when the load fails.
            String url = "https://media.example/" + "cityOrProvincePicture/cityPoemPic/" + listBean.getImageID().toString() + ".jpg";
            Glide.with(mContext).load(url).placeholder(R.mipmap.headicon).error(R.mipmap.headicon).into(iv_ScenicIcon);
            tv_ScenicName.setText(listBean.getName());
            tv_ScenicAdress.setText(listBean.getLocation());
            // The listener is set again on each bind and captures that bind's listBean, so a
            // recycled row opens the spot it now shows, not the one it showed before.
            tv_ScenicAdress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The location, name, image id, spot id and search city are attached under
                    // fixed keys. startActivity is then called on the context given to the
                    // constructor.
                    Intent intent =new Intent(mContext, AddressShowActivity.class);
                    intent.putExtra("adress",listBean.getLocation());//具体地址
                    intent.putExtra("site",listBean.getName());//景点名字
                    intent.putExtra("imageID",listBean.getImageID());
                    intent.putExtra("SiteID",listBean.getId());//景点id
                    intent.putExtra("searchcity",mCityName);
                    Log.e("跳转到具体的wewe地图界面",listBean.getLocation()+"|"+listBean.getName()+"|"+listBean.getImageID()+"|"+listBean.getId());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
