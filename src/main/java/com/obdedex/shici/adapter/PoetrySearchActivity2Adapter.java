/*
 * Shows search suggestion strings and picks each row's icon by which marker the text contains.
 * Text with 景点 gets a city picture named from the pinyin of its first two characters. Text with 诗人
 * gets a fixed drawable. Text with 诗词 gets a cover named by the value given to setTishitu,
 * downloaded with OkHttpUtils. The text itself is always shown in tv_name.
 */
package com.obdedex.shici.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.BitmapCallback;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.R;
import com.obdedex.shici.UserView.CharacterParser;
import com.obdedex.shici.view.RoundImageView;

import okhttp3.Call;
import okhttp3.Response;

public class PoetrySearchActivity2Adapter extends RecyclerArrayAdapter<String> {
    private Context mContext;
    private String tishitu;

    public PoetrySearchActivity2Adapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The value is read when a 诗词 row binds, so it must be set before such rows are shown; a later
     * change affects only rows bound afterwards.
     */
    public void setTishitu(String tishitu) {
        this.tishitu = tishitu;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHodel(parent);
    }

    class ViewHodel extends BaseViewHolder<String> {
        RoundImageView icon = (RoundImageView) $(R.id.icon);
        TextView tv_name = $(R.id.tv_name);
        String pendingUrl;

        public ViewHodel(ViewGroup parent) {
            super(parent, R.layout.poetrysearchactivity2_adapter_item);
        }

        @Override
        public void setData(String s) {
            super.setData(s);
            // pendingUrl is cleared first, so a download still running for this holder's previous
            // item no longer matches and cannot draw over a row whose text lacks 诗词.
            pendingUrl = null;
            Log.e("city", "city" + s.substring(0, 2));
            // The markers are checked in this order, so text that contains more than one takes the
            // first branch that matches.
            if (s.contains("景点")) {
                CharacterParser characterParser = new CharacterParser();
                // The first two characters are turned into pinyin and upper-cased to form the
                // picture name; image5 stands in while loading or on failure.
                String city_replace = characterParser.getSellingWithPolyphone(s.substring(0, 2));
                String city = characterParser.upperCase(city_replace);
                Log.e("city", "city" + city);
                String url = "https://media.example/" + "cityOrProvincePicture/" + city + ".jpg";
                PicassoUtils.loadImageViewHolder(mContext,url,R.mipmap.image5, icon);
            } else if (s.contains("诗人")) {
                icon.setImageResource(R.mipmap.shiren);
            } else if (s.contains("诗词")) {
                final String url = "https://media.example/" + "cityOrProvincePicture/" + "cityBangdanAndGuJucover/" + tishitu + ".jpg";
                pendingUrl = url;
                // The request is tagged with this holder. The callback compares its own url with
                // pendingUrl, so when the holder is rebound to another 诗词 row, the earlier
                // response is dropped.
                OkHttpUtils.get(url).tag(this)
                        .execute(new BitmapCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap, Call call, Response response) {
                                if (url.equals(pendingUrl)) {
                                    icon.setImageBitmap(bitmap);
                                }
                            }
                        });
            }
            tv_name.setText(s);
        }
    }
}
