/*
 * Loads a list of hot cities from a remote endpoint, shows them in a ListView, and opens a city
 * detail screen when a row is tapped. queryHotByType posts the request, and its success callback
 * stores the raw "list" JSON in ss and calls query_hotcity. query_hotcity flattens each city into
 * six consecutive slots of list_city. tochina then derives a capitalized romanized name per city
 * and calls imageurl, which builds one picture URL per name. showmessage then builds row maps
 * through getData and binds CitysitemAdapter.
 */
package com.obdedex.shici;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.Item.LogUtil;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.UserView.CharacterParser;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotcityActivity extends BaseActivity{

    ImageView im_back;
    ListView list_hotcity;
    /**
     * Flat record store with six entries per city, in the order name, cityId, label, cover poem,
     * cover image and description; it is static, so its contents outlive this activity and are
     * shared by every instance.
     */
    public static ArrayList list_city = new ArrayList();
    /**
     * One romanized name per city, at index i for the city whose block starts at list_city index
     * i*6.
     */
    public static ArrayList list_city_tochina = new ArrayList();
    public static ArrayList list_city_imageurl = new ArrayList();
    /**
     * Row maps keyed "image", "name" and "describe"; its size is the adapter's row count, so it
     * must be set before the adapter is bound.
     */
    private List<Map<String, Object>> data;
    CharacterParser characterParser;
    /**
     * Raw JSON array text from the response's "list" field, parsed later by query_hotcity.
     */
    String ss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotcity);
        im_back=(ImageView)findViewById(R.id.im_back);
        list_hotcity=(ListView)findViewById(R.id.list_hotcity);
        characterParser = new CharacterParser();
        queryHotByType();
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    //查询城市的接口
    public void queryHotByType(){
        JSONObject jsonObject=new JSONObject();
        try {
            // This object is sent as the SCOBJ form parameter, asking for the hot list of type
            // City for the current user id.
            jsonObject.put("type","GetHotListByType");
            jsonObject.put("queryType", "City");
            jsonObject.put("userID",MainActivity.m_uId);
            OkHttpUtils.post(AppContent.url).tag(this)
                    .params("CTAG", "settings.State")
                    .params("SCOBJ", jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject=new JSONObject(s);
                                // optString yields an empty string when "list" is absent; new
                                // JSONArray then throws a JSONException, which is caught below and
                                // leaves the list empty.
                                ss=jsonObject.optString("list");
                                query_hotcity();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // On failure only the base handling runs, so no list is built and no
                            // adapter is set.
                            super.onError(call, response, e);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void query_hotcity() throws JSONException {
        // Only list_city is cleared here; tochina and imageurl each clear their own list before
        // refilling it.
        list_city.clear();
        JSONArray jsonArray=new JSONArray(ss);
        for(int i=0;i<jsonArray.length();i++){
            JSONObject jsonObject=jsonArray.getJSONObject(i);
            if(jsonObject.has("city")){
                // A missing field still takes a slot holding "", keeping each city at six entries;
                // for example the third city (i = 2) fills indices 12 to 17.
                list_city.add(i*6,jsonObject.getString("city"));
            }else {
                list_city.add(i*6,"");
            }

            if(jsonObject.has("cityId")){
                list_city.add(i*6+1,jsonObject.getString("cityId"));
            }else {
                list_city.add(i*6+1,"");
            }

            if(jsonObject.has("label")){
                list_city.add(i*6+2,jsonObject.getString("label"));
            }else {
                list_city.add("");
            }

            if(jsonObject.has("cityCoverPoem")){
                // get keeps the raw JSON value rather than converting it to a string; readers call
                // toString on it later.
                list_city.add(i*6+3,jsonObject.get("cityCoverPoem"));
            }else {
                list_city.add(i*6+3,"");
            }

            if(jsonObject.has("cityCoverImage")){
                list_city.add(i*6+4,jsonObject.get("cityCoverImage"));
            }else {
                list_city.add(i*6+4,"");
            }

            if(jsonObject.has("cityDescription")){
                list_city.add(i*6+5,jsonObject.getString("cityDescription"));
            }else {
                list_city.add(i*6+5,"");
            }

        }
        LogUtil.e("city  is","  "+list_city);
        // Order matters here: tochina, and imageurl through it, must fill the parallel lists
        // before showmessage reads them by index.
        tochina();
        showmessage();
    }


    public void showmessage(){
        data = getData();
        CitysitemAdapter adapter = new CitysitemAdapter(this);
        list_hotcity.setAdapter(adapter);
        list_hotcity.setOnItemClickListener(new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(HotcityActivity.this,CurrentCityActivity.class);
                // Tapped row n maps to list_city block n; for example position 2 reads the name at
                // 12, the cityId at 13 and the cover poem at 15.
                intent.putExtra("title",list_city.get(position*6).toString());
                intent.putExtra("title2",list_city_tochina.get(position).toString());
                String cityId=list_city.get(position*6+1).toString();
                // cityId is sent as an int extra only when it is non-empty, so a city without an
                // id opens the detail screen without that extra.
                if(cityId.length()>0){
                    intent.putExtra("cityId",Integer.parseInt(cityId));
                }
                intent.putExtra("cityCoverPoem",list_city.get(position*6+3).toString());
                startActivity(intent);
            }
        });
    }

    public List<Map<String, Object>> getData() {

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Log.e("size",list_city.size()+"  "+list_city_tochina.size());
        // Rows are built only when the city count (list_city size divided by six) equals the
        // romanized name count; for example 12 entries and 2 names give two rows.
        if(list_city.size()/6==list_city_tochina.size()){
            for (int i = 0; i < list_city.size()/6; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("image", list_city_imageurl.get(i).toString());
                map.put("name", list_city.get(i*6).toString() + " · " + list_city_tochina.get(i).toString());
                map.put("describe", list_city.get(i*6+3).toString());
                list.add(map);
            }
        }else {
            // On a mismatch an empty list is returned and a long toast is shown, so the ListView
            // shows no rows.
            Toast.makeText(this,"服务器数据有新的操作",Toast.LENGTH_LONG).show();
        }

        return list;
    }

    //城市名转拼音
    public void tochina(){

        list_city_tochina.clear();
        for (int b = 0; b < list_city.size()/6; b++) {
            Log.e("cityhot",""+list_city.get(b*6).toString());
            // An empty city name gets an empty romanized entry, keeping indices aligned with
            // list_city.
            if (list_city.get(b*6).toString().length() != 0) {
                String pinyin =characterParser.getSellingWithPolyphone( list_city.get(b*6).toString());
                // Upper-cases the first letter, so "beijing" becomes "Beijing".
                list_city_tochina.add(pinyin.replaceFirst(pinyin.substring(0, 1), pinyin.substring(0, 1).toUpperCase()));
            } else {
                list_city_tochina.add("");
            }
        }

        // These exact-match checks replace three specific romanized results with other spellings.
        // They run after every name is converted and before image URLs are built from the names.
        for(int f=0;f<list_city_tochina.size();f++){
            if(list_city_tochina.get(f).equals("Zuozhou")){
                list_city_tochina.set(f,"Quzhou");
            }
            if(list_city_tochina.get(f).equals("Kashi")){
                list_city_tochina.set(f,"Kashen");
            }
            if(list_city_tochina.get(f).equals("Xilinguole")){
                list_city_tochina.set(f,"Xilinguolei");
            }

        }
        // Called last so the URLs are built from the already replaced names.
        imageurl();
    }

    public void imageurl(){
        list_city_imageurl.clear();
        for(int d=0;d<list_city_tochina.size();d++){
            // One URL per romanized name, using the name as the jpg file name; an empty name still
            // adds an entry, which keeps indices aligned.
            list_city_imageurl.add("https://images.example/cityOrProvincePicture/"+list_city_tochina.get(d).toString()+".jpg");
        }
        Log.v("","   "+list_city_imageurl);
    }

    /**
     * Binds the rows of data to the image_item layout; because it reads the outer data field,
     * getCount follows whatever getData last returned.
     */
    public class CitysitemAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        private Context context;

        private CitysitemAdapter(Context context) {
            super();
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row map.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // a new row view is inflated for every call
            if (holder == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.image_item, null);
                holder.image=(ImageView)convertView.findViewById(R.id.image);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_describe=(TextView)convertView.findViewById(R.id.tv_describe);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PicassoUtils.loadImageViewHolder(context,data.get(position).get("image").toString(),R.mipmap.image4,holder.image);
            // The name text is the city name, " · " and the romanized name, and the description
            // text is the cover poem, both as built in getData.
            holder.tv_name.setText((String) data.get(position).get("name"));
            holder.tv_describe.setText((String) data.get(position).get("describe"));

            return convertView;
        }

        class ViewHolder {
            private ImageView image;
            private TextView tv_name;
            private TextView tv_describe;
        }
    }

}
