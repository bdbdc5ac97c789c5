/*
 * Fills a list widget with city cards taken from a list of string maps. getView reuses recycled
 * rows through a ViewHolder stored as the view's tag, and it widens the card in landscape. The
 * picture comes from HomepageDataManager's local cache when a cached file exists; otherwise it is
 * loaded from the network through PicassoUtils. The caller's list is held by reference, so changes
 * to it show up at the next getCount and getView.
 */
package com.obdedex.shici.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.R;
import com.obdedex.shici.UserView.RoundAngleImageView2;
import com.obdedex.shici.manager.HomepageDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class OtherCityAdapter extends BaseAdapter {
    private static final String TAG = "OtherCityAdapter";
    private Context context;
    /**
     * Each map is read for the keys "image" (the picture address), "name" and "name2"; a missing
     * key gives null from get.
     */
    private ArrayList<Map<String, String>> cityList;
    private LayoutInflater mInflater;
    private HomepageDataManager mHomepageDataManager;

    public OtherCityAdapter(Context context, ArrayList<Map<String, String>> cityList) {

        mInflater = LayoutInflater.from(context);
        // Resources and image loads use the application context, while the inflater is created
        // from the context as passed.
        this.context = context.getApplicationContext();
        this.cityList = cityList;
        mHomepageDataManager = HomepageDataManager.getInstance(context);
    }

    @Override
    public int getCount() {
        Log.i(TAG, "cityList size:" + cityList.size());
        return cityList.size();
    }

    /**
     * Both getItem and getItemId return the position index itself; a row's map is reached only
     * through cityList.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_city_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_city_item);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
        // Landscape is detected by comparing the display's pixel width and height. In landscape
        // the card gets 29 percent of the screen width: a 1920 px wide screen gives 1920 * 29 /
        // 100 = 556 px, because integer division drops the .8.
        if (getScreenWidth() > getScreenHeight()) {
            Log.i(TAG, "land mode");
            layoutParams.width = getScreenWidth() * 29 / 100;
        }

        String url = cityList.get(position).get("image");
        // 1003: cache type for city images
        File file = mHomepageDataManager.imageCache(url, 1003);
        // A cached file is shown straight from its absolute path. A null result, or a file that no
        // longer exists, sends the load to PicassoUtils with image5 as the fallback picture.
        if (file != null && file.exists()) {
            viewHolder.roundImage.setImageURI(Uri.parse(file.getAbsolutePath()));
        } else {
            PicassoUtils.loadImageViewHolder(context, url, R.mipmap.image5, viewHolder.roundImage);
        }

        viewHolder.tvName.setText(cityList.get(position).get("name"));
        String city2 = cityList.get(position).get("name2");
        // Two romanised names are replaced with their English forms before display. Any other
        // name2 value, including null, is shown as it is.
        if ("Aomen".equals(city2)) {
            city2 = "Macao";
        } else if ("Xianggang".equals(city2)) {
            city2 = "HongKong";
        }
        viewHolder.tvName2.setText(city2);
        return convertView;
    }

    /**
     * Display metrics report the current orientation, so width and height swap when the device
     * rotates.
     */
    private int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private class ViewHolder {
        private RoundAngleImageView2 roundImage;
        private TextView tvName;
        private TextView tvName2;

        public ViewHolder(View view) {
            roundImage = (RoundAngleImageView2) view.findViewById(R.id.image);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvName2 = (TextView) view.findViewById(R.id.tv_name2);
        }
    }
}
