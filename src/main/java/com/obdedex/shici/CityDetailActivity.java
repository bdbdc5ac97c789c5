/*
 * Lists the cities of one province. onCreate shows the title pair from the intent and posts a
 * GetCityListByState request; on success the "list" JSON string is parsed into static lists of
 * city names and ids, names are mapped to romanized names, those give picture addresses, and
 * CityitemAdapter shows the rows. The static lists are parallel, so index i in each refers to the
 * same city; they are refilled on every response and shared by every instance of the class.
 * Tapping a row opens CurrentCityActivity with that city's name, romanized name and numeric id.
 */
package com.obdedex.shici;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.BitmapCallback;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.net.AppContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityDetailActivity extends BaseActivity {
    String title,title2,ss;
    Intent intent;
    ImageView im_back;
    TextView tv_title;
    ListView list;
    private List<Map<String, Object>> data;
    /**
     * Static, so these outlive the activity; query_provicecity, tochina and imageurl each clear
     * and rebuild their own list.
     */
    public static ArrayList list_provicecity = new ArrayList();
    public static ArrayList list_provicecityid = new ArrayList();
    /**
     * Gets an entry for every name; names not handled by the switch in tochina get an empty string.
     */
    public static ArrayList list_provicecity_tochina = new ArrayList();
    public static ArrayList list_provicecity_imageurl =new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.citydetail);
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        list = (ListView) findViewById(R.id.list);


        im_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        intent = getIntent();
        title = intent.getStringExtra("title");
        title2 = intent.getStringExtra("title2");
        // title is also sent as the state in the request, so it must match the server's province
        // naming.
        tv_title.setText(title + " · " + title2);

        //查询列表
        queryCityListByState();



    }

    /**
     *
     *
     * 查询省会城市列表
     *
     */
    public void  queryCityListByState() {
        // The query is JSON-encoded into the SCOBJ form field alongside CTAG; tag(this) groups the
        // request under this activity for cancellation.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetCityListByState");
            jsonObject.put("state", title);

            PostRequest request = OkHttpUtils.post(AppContent.url)//
                    .tag(this)//
                    .params("CTAG", "settings.State", new boolean[0])//
                    .params("SCOBJ", jsonObject.toString(), new boolean[0]);//
            // Runs asynchronously; the list is only filled once onSuccess parses the reply.
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                        // If "list" is missing or not a JSON array, query_provicecity throws
                        // JSONException, which is caught below and printed, so no rows are shown.
                        ss = jsonObject.optString("list");


                        query_provicecity();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Failures are only passed to the superclass; the list stays empty with no
                    // message.
                    super.onError(call, response, e);

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     *
     *
     * 解析JSON
     */
    public void query_provicecity() throws JSONException {
        // Names and ids are cleared together so their indices stay aligned with each JSON element.
        list_provicecity.clear();
        list_provicecityid.clear();
        JSONArray jsonArray = new JSONArray(ss);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // On a freshly cleared list, add(i, ...) at i equal to the size appends, keeping
            // element i of the array at index i.
            list_provicecity.add(i, jsonObject.getString("city"));
            list_provicecityid.add(i, jsonObject.getString("cityId"));
        }
        //翻译成拼音

        tochina();
        // By this point tochina has also rebuilt the romanized names and picture addresses.
        Log.v("","city  is "+list_provicecity+" "+list_provicecity_tochina);

        //显示内容
        showmessage();

    }


    /**
     *
     * 国内城市对应英文
     *
     *
     */

    public void tochina(){

        list_provicecity_tochina.clear();
        if(list_provicecity.size()>0){
            for(int i=0;i<list_provicecity.size();i++){
                // Maps the Chinese city name to its romanized form, e.g. 苏州 becomes Suzhou, placed
                // at the same index as the name.
                switch (list_provicecity.get(i).toString()){

                    case "北京":
                        list_provicecity_tochina.add(i,"Beijing");
                        break;
                    case "天津":
                        list_provicecity_tochina.add(i,"Tianjing");
                        break;
                    case "上海":
                        list_provicecity_tochina.add(i,"Shanghai");
                        break;
                    case "重庆":
                        list_provicecity_tochina.add(i,"Chongqing");
                        break;
                    case "潮州":
                        list_provicecity_tochina.add(i,"Chaozhou");
                        break;
                    case "镇江":
                        list_provicecity_tochina.add(i,"Zhenjiang");
                        break;
                    case "梅州":
                        list_provicecity_tochina.add(i,"Meizhou");
                        break;
                    case "苏州":
                        list_provicecity_tochina.add(i,"Suzhou");
                        break;
                    case "南京":
                        list_provicecity_tochina.add(i,"Nanjing");
                        break;
                    case "广州":
                        list_provicecity_tochina.add(i,"Guangzhou");
                        break;
                    case "澳门":
                        list_provicecity_tochina.add(i,"Aomen");
                        break;
                    case "香港":
                        list_provicecity_tochina.add(i,"Xianggang");
                        break;
                    default:
                        list_provicecity_tochina.add(i,"");
                        break;

                }
            }

            // Picture addresses are rebuilt only when at least one city came back.
            imageurl();
        }

    }


    /**
     *
     * 城市图片路由
     * */
    public void  imageurl(){

        list_provicecity_imageurl.clear();

        for(int i=0;i<list_provicecity_tochina.size();i++) {
            // Each address ends with the romanized name, e.g. Suzhou gives a path ending in
            // Suzhou.jpg under the province picture folder.
            list_provicecity_imageurl.add("https://cdn.example/cityOrProvincePicture/" + list_provicecity_tochina.get(i).toString() + ".jpg");
        }
        Log.v("", " " + list_provicecity_imageurl);

    }

    public void showmessage(){
        // The adapter reads this snapshot of rows, not the static lists, so later changes to them
        // need another showmessage call.
        data = getData();
        CityitemAdapter adapter = new CityitemAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent=new Intent(CityDetailActivity.this, CurrentCityActivity.class);
                intent.putExtra("title",list_provicecity.get(position).toString());
                intent.putExtra("title2",list_provicecity_tochina.get(position).toString());
                // cityId is sent as an int; a non-numeric id from the server throws
                // NumberFormatException here.
                intent.putExtra("cityId",Integer.parseInt(list_provicecityid.get(position).toString()));
                startActivity(intent);
            }
        });
    }




    //重写的适配器

    public class CityitemAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        private Context context;

        /**
         * Keeps the context so getView can hand it to the image loader.
         */
        private CityitemAdapter(Context context) {
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
            this.context=context;
        }

        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the data set.
            //获取数据集中与指定索引对应的数据项
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            //Get the row id associated with the specified position in the list.
            //获取在列表中与指定索引对应的行id
            return position;
        }


        //Get a View that displays the data at the specified position in the data set.
        //获取一个在数据集中指定索引的视图来显示数据
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //如果缓存convertView为空，则需要创建View
            ViewHolder holder;

            // Only new rows are inflated; recycled rows reuse the ViewHolder stored in their tag
            // and just get new content.
            if(convertView == null) {
                holder = new ViewHolder();
                //根据自定义的Item布局加载布局
                convertView = mInflater.inflate(R.layout.image_item, null);
                holder.image = (ImageView)convertView.findViewById(R.id.image);
                holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
                holder.tv_describe = (TextView)convertView.findViewById(R.id.tv_describe);
                //将设置好的布局保存到缓存中，并将其设置在Tag里，
                // 以便后面方便取出Tag

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // Loads the row's picture address, showing image4 while loading or on failure.
            PicassoUtils.loadImageViewHolder(context,data.get(position).get("image").toString(), R.mipmap.image4 , holder.image);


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



    //生成列表数据
    public List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.clear();

        for (int i = 0; i < list_provicecity.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image",  list_provicecity_imageurl.get(i).toString());
            // Row title joins the name and its romanized form, e.g. "苏州 · Suzhou".
            map.put("name", list_provicecity.get(i).toString()+" · "+list_provicecity_tochina.get(i).toString());
            // Every row gets the same fixed description.
            map.put("describe", "江南佳丽地 金陵帝王州");
            list.add(map);
        }
        return list;
    }


    // 获取bitmap
    private void returnBitmap(String url , final ImageView imgPic) {
        // Downloads the image and sets it on imgPic in onSuccess; a failed download leaves the
        // view unchanged.
        OkHttpUtils.get(url)
                .tag(this)
                .execute(new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap, Call call, Response response) {
                        Log.v("", "5555555555555555555555555");
                        imgPic.setImageBitmap(bitmap);
                    }
                });
    }






}
