/*
 * Lists the hot cities held in MainFragment's static lists as cells with an image and a name. They
 * go in a ListView, or in a GridView when the layout hides the list. getCityListData copies three
 * parallel lists, image URLs, city entries and pinyin names, by index into maps that the adapter
 * reads. A tap looks up the same index in those static lists and opens CurrentCityActivity with
 * the city name, pinyin and city id. All three lists must be filled and aligned before this screen
 * opens, since index i is read from each.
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
import android.widget.GridView;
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

public class CityMoreActivity extends BaseActivity {

	private HomepageDataManager homepageDataManager;
	private ArrayList<Map<String, String>> cityListData;
	private GridView gvHotCity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citymore);
		homepageDataManager = HomepageDataManager.getInstance(this);
		ImageView ivBack = (ImageView) findViewById(R.id.im_back);
		gvHotCity = (GridView) findViewById(R.id.grid_hotcity);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Built before the adapter is created, because getCount and getView read this field.
		cityListData = getCityListData();
		CityListAdapter adapter = new CityListAdapter(
				CityMoreActivity.this);
		ListView listCity=(ListView)findViewById(R.id.list_city);

		// Layout visibility decides which of the two views gets the adapter; both branches start
		// the same city screen with the same extras.
		if (listCity.getVisibility()!=View.GONE){
			listCity.setAdapter(adapter);
			listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(
							CityMoreActivity.this,
							CurrentCityActivity.class);
					intent.putExtra("title",
							MainFragment.listOfHotCities_main.get(position)
									.getCity());
					// The pinyin name is sent twice, under both title2 and temp.
					intent.putExtra("title2",
							MainFragment.list_mainland_pinyin.get(position));
					intent.putExtra("cityId",
							MainFragment.listOfHotCities_main.get(position).getCityId());

					intent.putExtra("temp",
							MainFragment.list_mainland_pinyin.get(position));
					startActivity(intent);
				}
			});
		}else{
			gvHotCity.setAdapter(adapter);
			gvHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(
							CityMoreActivity.this,
							CurrentCityActivity.class);
					intent.putExtra("title",
							MainFragment.listOfHotCities_main.get(position)
									.getCity());
					intent.putExtra("title2",
							MainFragment.list_mainland_pinyin.get(position));
					intent.putExtra("cityId",
							MainFragment.listOfHotCities_main.get(position).getCityId());

					intent.putExtra("temp",
							MainFragment.list_mainland_pinyin.get(position));
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 获取含有城市图片和名字数据的列表
	 * @return 含有城市图片和名字数据的列表
	 */
	private ArrayList<Map<String, String>> getCityListData(){
		ArrayList<Map<String, String>> cityListData = new ArrayList<Map<String,String>>();//市列表数据
		// The loop runs over the hot-city list's size, so the image and pinyin lists need at least
		// as many entries or get throws.
		for(int i = 0; i <  MainFragment.listOfHotCities_main.size(); i++){
			Map<String, String> item = new HashMap<String, String>();
			item.put("image", MainFragment.mainlandImageUrlList.get(i));
			item.put("name", MainFragment.listOfHotCities_main.get(i).getCity());
			item.put("name2", MainFragment.list_mainland_pinyin.get(i));
			cityListData.add(item);
		}
		return cityListData;
	}

    private class CityListAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
		private Context context;

		private CityListAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
			this.context = context.getApplicationContext();
		}

        @Override
        public int getCount() {
            return cityListData == null ? 0 : cityListData.size();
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
            // Rows are recycled: a new view and holder are made only when none is passed in,
            // otherwise the holder stored in the view's tag is reused.
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.image_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, String> item = cityListData.get(position);
            String imageUrl = item.get("image");
            // A cached file looked up by the URL and 1003 is shown directly if it exists;
            // otherwise the URL goes to PicassoUtils with image4 as the holder image.
            File path = homepageDataManager.imageCache(imageUrl, 1003);
            if (path != null && path.exists()) {
                holder.coverImage.setImageURI(Uri.parse(path.getAbsolutePath()));
            } else {
                PicassoUtils.loadImageViewHolder(context, imageUrl, R.mipmap.image4, holder.coverImage);
            }
            // The label joins name and pinyin with a middle dot, so name "A" and pinyin "B" show
            // as "A · B".
            holder.tvName.setText(item.get("name") + " · " + item.get("name2"));
            return convertView;
        }

    }
    // 每个item的viewhoder
    private class ViewHolder{
        private ImageView coverImage;
        private TextView tvName;
        /**
         * Finds the image and name views once per inflated row, so that recycled rows can skip the
         * lookups.
         */
        private ViewHolder(View convertView){
            this.coverImage = (ImageView)convertView.findViewById(R.id.image);
            this.tvName = (TextView)convertView.findViewById(R.id.tv_name);
        }
    }
}
