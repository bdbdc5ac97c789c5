/*
 * Loads the solar terms list from the server and shows it as a clickable list that opens
 * JieqiPoemActivity. onCreate sends the request. The success callback stores the response's
 * listOfSolarTerms text in a field. querylistOfSolarTerms then parses that text into flat
 * id/name/imageId triples, turns them into Jieqi objects and binds HotlistitemAdapter. The adapter
 * and the click listener both read the shared list field by position.
 */
package com.obdedex.shici;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.adapter.Jieqi;
import com.obdedex.shici.net.AppContent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类
 */
public class Tab2Activity extends BaseActivity {

    ImageView im_back;
    ListView listview;
    /**
     * Flat raw list holding three strings per term: id at 3i, name at 3i+1 and imageId at 3i+2.
     * Because it is untyped, values are read back with toString.
     */
    ArrayList list_jieqi = new ArrayList();
    private Jieqi jieq;
    /**
     * JSON array text from the last successful response. It is written in the callback just before
     * querylistOfSolarTerms reads it.
     */
    String listOfSolarTerms;
    HotlistitemAdapter adapter;

    /**
     * Jieqi objects in server order; list positions equal row positions in the ListView.
     */
    List<Jieqi> list = new ArrayList<Jieqi>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jieqi);

        im_back = (ImageView) findViewById(R.id.im_back);
        listview = (ListView) findViewById(R.id.list);

        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // The parser inserts at index i*3, which matches appending only when both lists start
        // empty.
        list_jieqi.clear();
        list.clear();

        // 获取二十四节气
        GetAllSolarTerms();
    }

    /**
     * Posts CTAG "settings.SolarTerms" with SCOBJ {"type":"GetAllSolarTerms"} and returns at once;
     * the result arrives in the callback. If the response lacks listOfSolarTerms, or any JSON step
     * fails, the trace is printed and the list stays empty.
     */
    public void GetAllSolarTerms() {
        final JSONObject obj2 = new JSONObject();

        String ctag = "settings.SolarTerms";

        try {
            obj2.put("type", "GetAllSolarTerms");

            // tag(this) labels the request with this activity; new boolean[0] fills the params
            // varargs.
            PostRequest request = OkHttpUtils.post(AppContent.url).tag(this).params("CTAG", ctag, new boolean[0])
                    .params("SCOBJ", obj2.toString(), new boolean[0]);


            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        if (jsonObject.has("listOfSolarTerms")) {

                            listOfSolarTerms = jsonObject.optString("listOfSolarTerms");

                            // A JSONException thrown during parsing or list building is caught by
                            // the catch below, so a malformed array simply leaves nothing shown.
                            querylistOfSolarTerms();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Only the base behaviour runs, so on a network error no adapter is ever set.
                    super.onError(call, response, e);

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * 解析二十四节气详情
     *
     * @throws JSONException
     */
    public void querylistOfSolarTerms() throws JSONException {
        JSONArray jsonArray = new JSONArray(listOfSolarTerms);

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObje = jsonArray.getJSONObject(i);

            // A missing key becomes an empty string, so every term still takes exactly three
            // slots. For example, element 2 fills slots 6, 7 and 8.
            if (jsonObje.has("id")) {

                list_jieqi.add(i * 3, jsonObje.getString("id"));
            } else {

                list_jieqi.add(i * 3, "");

            }

            if (jsonObje.has("name")) {

                list_jieqi.add(i * 3 + 1, jsonObje.getString("name"));
            } else {

                list_jieqi.add(i * 3 + 1, "");
            }

            if (jsonObje.has("imageId")) {

                list_jieqi.add(i * 3 + 2, jsonObje.getString("imageId"));
            } else {

                list_jieqi.add(i * 3 + 2, "");
            }

        }

        // size/3 counts the triples; 24 terms give 72 entries and loop indices 0 to 23.
        for (int i = 0; i < list_jieqi.size() / 3; i++) {
            jieq = new Jieqi(list_jieqi.get(i * 3).toString(), list_jieqi.get(i * 3 + 1).toString(),
                    list_jieqi.get(i * 3 + 2).toString());

            list.add(jieq);
        }

        // Created only after list is filled; getCount reads list.size() on each call.
        adapter = new HotlistitemAdapter(Tab2Activity.this);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(Tab2Activity.this, JieqiPoemActivity.class);
                // position indexes list directly, since rows map one-to-one onto list entries.
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("imageId", list.get(position).getImageId());
                intent.putExtra("name", list.get(position).getName());
                startActivity(intent);

            }
        });

    }

    public class HotlistitemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a Jieqi; callers here read list instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private LayoutInflater mInflater = null;

        private Context context;

        private HotlistitemAdapter(Context context) {
            // 根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);

            this.context = context;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = new ViewHolder();

            View view = mInflater.inflate(R.layout.city_item, null);

            holder.image = (ImageView) view.findViewById(R.id.cityimage);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_name2);

            view.setTag(holder);// 绑定ViewHolder对象

            // The image address is a fixed base path plus the term's imageId plus ".jpg".
            // R.mipmap.currentcity and the holder's ImageView are passed along to PicassoUtils.
            PicassoUtils.loadImageViewHolder(context,
                    "https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/JieQi/"
                            + list.get(position).getImageId() + ".jpg",
                    R.mipmap.currentcity, holder.image);

            // Only the name is set; tv_content keeps whatever the layout inflates.
            holder.tv_title.setText(list.get(position).getName());

            return view;
        }

        // 每个convert view都会加载一次布局,浪费时间也浪费内存
        class ViewHolder {
            private TextView tv_title;
            private TextView tv_content;
            private ImageView image;
        }
    }

}
