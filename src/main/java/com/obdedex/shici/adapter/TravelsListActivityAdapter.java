/*
 * Lists the cities an author visited, from PoetryZujiModel, reusing the match item layout with its
 * name area switched on. Each row is titled with the author's name and the city name. Its cover is
 * downloaded with OkHttpUtils from an address built from the city's image id. The author name
 * comes from the constructor and is the same for every row.
 */
package com.obdedex.shici.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.BitmapCallback;
import com.obdedex.shici.R;
import com.obdedex.shici.homepage.model.PoetryZujiModel;

import okhttp3.Call;
import okhttp3.Response;

public class TravelsListActivityAdapter extends RecyclerArrayAdapter<PoetryZujiModel.ListOfCityBean> {
    private Context mContext;
    private String authorName;

    public TravelsListActivityAdapter(Context mContext,String authorname) {
        super(mContext);
        this.mContext = mContext;
        this.authorName=authorname;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyViewhodle(parent);
    }

    class RecyViewhodle extends BaseViewHolder<PoetryZujiModel.ListOfCityBean> {
        ImageView iv_icon = $(R.id.iv_icon);
        LinearLayout ll_name = $(R.id.ll_name);
        TextView tv_poetryname = $(R.id.tv_poetryname);

        /**
         * The shared layout is adjusted once per holder rather than on every bind: the name
         * container and title are made visible, and the cover is center-cropped.
         */
        public RecyViewhodle(ViewGroup parent) {
            super(parent, R.layout.matchfragmentadapter_item_layout);
            ll_name.setVisibility(View.VISIBLE);
            tv_poetryname.setVisibility(View.VISIBLE);
            iv_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        @Override
        public void setData(PoetryZujiModel.ListOfCityBean listOfCityBean) {
            super.setData(listOfCityBean);
            // The title joins fixed words with the two names; for example, author "A" and city "B"
            // give "跟着A游B".
            tv_poetryname.setText("跟着"+authorName+"游"+listOfCityBean.getName());
            final String url = "https://media.example/" + "cityOrProvincePicture/" + "cityBangdanAndGuJucover/" + listOfCityBean.getImageId() + ".jpg";
            // The url is stored as the ImageView's tag, and the callback draws only if the tag
            // still equals its own url. A response for an item this holder showed earlier is
            // therefore dropped once the holder has been rebound.
            iv_icon.setTag(url);
            OkHttpUtils.get(url).tag(this)
                    .execute(new BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap, Call call, Response response) {
                            if (url.equals(iv_icon.getTag())) {
                                iv_icon.setImageBitmap(bitmap);
                            }
                        }
                    });
        }
    }
}
