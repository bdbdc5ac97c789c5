/*
 * Lists overseas hot cities taken from MainFragment's static lists, each row showing an image and
 * two names. Tapping a row opens CurrentCityActivity for that city. getData first copies city
 * names via addWords, then builds one map per city. The map reads list_oversea_pinyin and
 * list_oversea_china2 at the same index, and so does the row-click handler. Those two lists
 * therefore must line up with listOfHotCities_oversea and be at least as long.
 */
package com.obdedex.shici;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.fragment.MainFragment;
import com.obdedex.shici.manager.HomepageDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ForeignMoreActivity extends BaseActivity {
    private ArrayList<Map<String, String>> cityData;
    private HomepageDataManager homepageDataManager;
    private ArrayList<String> overseaCityList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.foreignmore);
        // The manager supplies locally cached image files, which getView prefers over loading from
        // the network.
        homepageDataManager = HomepageDataManager.getInstance(this);
        ImageView backButton = (ImageView) findViewById(R.id.im_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });
        ListView listView = (ListView) findViewById(R.id.list_foreign);
        // cityData must be filled before the adapter is set, because getCount and getView read it.
        cityData = getData();
        listView.setAdapter(new ForeignItemAdapter(this));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ForeignMoreActivity.this, CurrentCityActivity.class);
                // Reads the static MainFragment lists by the tapped position, which matches
                // cityData's order because getData built it from the same lists.
                intent.putExtra("title", MainFragment.listOfHotCities_oversea.get(position).getCity());
                intent.putExtra("title2", MainFragment.list_oversea_china2.get(position));
                intent.putExtra("temp", MainFragment.list_oversea_pinyin.get(position));
                startActivity(intent);
            }
        });

    }

    /**
     * Builds one map per city with keys image, name and name2. The image address is built by
     * adding the city's pinyin entry and ".jpg" to a fixed base.
     */
    private ArrayList<Map<String, String>> getData() {
        addWords();
        ArrayList<Map<String, String>> data = new ArrayList<>();
        for (int i = 0; i < overseaCityList.size(); i++) {
            Map<String, String> m = new HashMap<>();
            m.put("image", "https://cdn.example/cityOrProvincePicture/" + MainFragment.list_oversea_pinyin.get(i) + ".jpg");
            m.put("name", overseaCityList.get(i));
            m.put("name2", MainFragment.list_oversea_china2.get(i));
            data.add(m);
        }
        return data;
    }

    private void addWords() {
        // Clears the list first so a second call does not append duplicates.
        overseaCityList.clear();
        for (int i = 0; i < MainFragment.listOfHotCities_oversea.size(); i++) {

            overseaCityList.add(i, MainFragment.listOfHotCities_oversea.get(i).getCity());
        }
    }


    private class ForeignItemAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private Context context;

        private ForeignItemAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            // Keeps the application context, which is what the Picasso helper receives in getView.
            this.context = context.getApplicationContext();
        }

        @Override
        public int getCount() {
            // A null cityData counts as an empty list instead of throwing.
            return cityData == null ? 0 : cityData.size();
        }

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
            ViewHolder holder;
            View v;
            if (convertView == null) {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.image_item, null);
                holder.image = (ImageView) v.findViewById(R.id.image);
                holder.tvName = (TextView) v.findViewById(R.id.tv_name);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }


            String imagePath = cityData.get(position).get("image");
            // Asks the manager for a cached file for this address. An existing file is shown from
            // disk; otherwise the helper loads the address, with R.mipmap.image5 passed along.
            File file = homepageDataManager.imageCache(imagePath, 1003);
            if (file != null && file.exists()) {
                holder.image.setImageURI(Uri.parse(file.getAbsolutePath()));
            } else {
                PicassoUtils.loadImageViewHolder(context, imagePath, R.mipmap.image5, holder.image);
            }
            // Joins the two names with a middle dot, so name "A" and name2 "B" display as "A · B".
            holder.tvName.setText(cityData.get(position).get("name") + " · " + cityData.get(position).get("name2"));
            return v;
        }

    }

    /**
     * Holds a row's image and name views so a recycled row can skip findViewById; it is attached
     * through setTag.
     */
    private class ViewHolder {
        private ImageView image;
        private TextView tvName;

    }
}
