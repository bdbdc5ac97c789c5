/*
 * Shows the poems linked to one solar term. onCreate reads the term id, name and image id from the
 * launching intent, then posts a GetPoemBySolarTermsID request. On success the listofPoem JSON
 * array goes to queryListOfpoem, which flattens each poem into twelve consecutive strings in
 * list_poem. showpoem then rebuilds Qianjiashi objects from each group of twelve and attaches an
 * adapter that lists title, period, author and content. Both lists persist across calls and are
 * never cleared.
 */
package com.obdedex.shici;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.UserView.ListViewForScrollView;
import com.obdedex.shici.adapter.Qianjiashi;
import com.obdedex.shici.net.AppContent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节气诗词
 */
public class JieqiPoemActivity extends BaseActivity  {
    ImageView im_back;
    ImageView im_showcurrentcity;
    TextView tv_cityname,tv_cityCoverPoem;
    ListViewForScrollView listview;
    PoetryitemAdapter adapter;

    Intent intent;
    String name, imageId;
    String id, listofPoem;
    /**
     * Holds the parsed poems in server order; the adapter reads this list directly for its count
     * and its rows.
     */
    List<Qianjiashi> list_qianjiashi = new ArrayList<>();
    /**
     * Flat staging list holding twelve strings per poem, always in the same field order: title,
     * author, period, site, location, category, subjectGroup, VideoID, level, id, friendCircleID,
     * content.
     */
    ArrayList list_poem = new ArrayList();
    private Qianjiashi qianjiashi;

    /**
     * 引用xml布局进行设定
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poetry);
        im_back = (ImageView) findViewById(R.id.im_back);
        im_showcurrentcity = (ImageView) findViewById(R.id.im_showcurrentcity);
        tv_cityname = (TextView) findViewById(R.id.tv_cityname);
        tv_cityCoverPoem = (TextView) findViewById(R.id.tv_cityCoverPoem);
        listview = (ListViewForScrollView) findViewById(R.id.list);
        listview.setFocusable(false);
        intent = getIntent();
        // Any missing extra comes back as null; a null id is still put into the request body, and
        // a null imageId still becomes part of the image address.
        id = intent.getStringExtra("id");
        imageId = intent.getStringExtra("imageId");
        name = intent.getStringExtra("name");
        tv_cityname.setText(name);
        // The request is asynchronous, so the image load below starts without waiting for the poem
        // list.
        GetPoemBySolarTermsID();
        // The currentcity mipmap stands in while the remote picture, named after imageId, is
        // loading or fails to load.
        PicassoUtils.loadImageViewHolder(JieqiPoemActivity.this, "https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/JieQi/" + imageId + ".jpg", R.mipmap.currentcity, im_showcurrentcity);
        /**
         * 监听
         */
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

//根据节气id获取对应的诗词
    public void GetPoemBySolarTermsID() {
        // The body names the server operation and the solar term, and it is sent as the SCOBJ form
        // parameter next to CTAG.
        JSONObject josn = new JSONObject();
        try {
            josn.put("type", "GetPoemBySolarTermsID");
            josn.put("solarTermsId", id);
            PostRequest request = OkHttpUtils.post(AppContent.url)//
                    .tag(this)//
                    .params("CTAG", "settings.Poem", new boolean[0])//
                    .params("SCOBJ", josn.toString(), new boolean[0]);
            request.execute(new StringCallback(){
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject jsonobject=new JSONObject(s);
                        // A response without listofPoem leaves the list empty without any message;
                        // malformed JSON is only printed to the log.
                        if (jsonobject.has("listofPoem")){
                            listofPoem=jsonobject.optString("listofPoem");
                            queryListOfpoem();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void queryListOfpoem() throws JSONException{
        // A string that does not parse as a JSON array throws here, and the exception reaches the
        // JSONException catch in onSuccess.
        JSONArray jsonArray=new JSONArray(listofPoem);
        for (int i=0;i<jsonArray.length();i++){
            JSONObject jsonObject=jsonArray.getJSONObject(i);
            if (jsonObject.has("title")){
                // Each add index equals the current list size as long as list_poem starts empty,
                // so every add appends. For example, the poem at i = 2 takes indices 24 to 35,
                // with its title at 24 and its content at 35. A missing key stores an empty
                // string, which keeps the twelve-slot spacing intact.
                list_poem.add(12*i,jsonObject.getString("title"));
            }else {
                list_poem.add(12*i,"");
            }
            if (jsonObject.has("author")){
                list_poem.add(12*i+1,jsonObject.getString("author"));
            }else {
                list_poem.add(12*i+1,"");
            }
            if (jsonObject.has("period")){
                list_poem.add(12*i+2,jsonObject.getString("period"));
            }else {
                list_poem.add(12*i+2,"");
            }
            if (jsonObject.has("site")){
                list_poem.add(12*i+3,jsonObject.getString("site"));
            }else {
                list_poem.add(12*i+3,"");
            }
            if (jsonObject.has("location")){
                list_poem.add(12*i+4,jsonObject.getString("location"));
            }else {
                list_poem.add(12*i+4,"");
            }
            if (jsonObject.has("category")){
                list_poem.add(12*i+5,jsonObject.getString("category"));
            }else {
                list_poem.add(12*i+5,"");
            }
            if (jsonObject.has("subjectGroup")){
                list_poem.add(12*i+6,jsonObject.getString("subjectGroup"));
            }else {
                list_poem.add(12*i+6,"");
            }
            if (jsonObject.has("VideoID")){
                list_poem.add(12*i+7,jsonObject.getString("VideoID"));
            }else {
                list_poem.add(12*i+7,"");
            }
            if (jsonObject.has("level")){
                list_poem.add(12*i+8,jsonObject.getString("level"));
            }else {
                list_poem.add(12*i+8,"");
            }
            if (jsonObject.has("id")){
                list_poem.add(12*i+9,jsonObject.getString("id"));
            }else {
                list_poem.add(12*i+9,"");
            }
            if (jsonObject.has("friendCircleID")){
                list_poem.add(12*i+10,jsonObject.getString("friendCircleID"));
            }else {
                list_poem.add(12*i+10,"");
            }
            if (jsonObject.has("content")){
                list_poem.add(12*i+11,jsonObject.getString("content"));
            }else {
                list_poem.add(12*i+11,"");
            }
        }
        // Display happens only after the whole array has been flattened.
        showpoem();
    }
    public void showpoem(){
        // Integer division ignores any trailing partial group; three poems give a size of 36, so
        // the loop runs for i = 0, 1 and 2.
        for (int i = 0; i < list_poem.size() / 12; i++) {
            // The id slot goes through Integer.parseInt, so it must hold numeric text. An absent
            // id becomes an empty string, which makes parseInt throw NumberFormatException, and
            // that poem is skipped.
            try {
            qianjiashi = new Qianjiashi(
                    list_poem.get(12 * i).toString(),        //title
                    list_poem.get(12 * i + 1).toString(),    //author
                    list_poem.get(12 * i + 2).toString(),    //period
                    list_poem.get(12 * i + 3).toString(),    //site
                    list_poem.get(12 * i + 4).toString(),    //location
                    list_poem.get(12 * i + 5).toString(),    //category
                    list_poem.get(12 * i + 6).toString(),    //subjectGroup
                    list_poem.get(12 * i + 7).toString(),    //VideoID
                    list_poem.get(12 * i + 8).toString(),    //level
                    Integer.parseInt(list_poem.get(12 * i + 9).toString()),//id
                    list_poem.get(12 * i + 10).toString(),   //friendCircleID
                    list_poem.get(12 * i + 11).toString()    //content
            );
            list_qianjiashi.add(qianjiashi);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Each adapter reads list_qianjiashi, so the adapter that is set last shows everything
        // added above.
        PoetryitemAdapter adapter = new PoetryitemAdapter(this);
        listview.setAdapter(adapter);
        PoetryitemAdapter adapter1 = new PoetryitemAdapter(this);
        listview.setAdapter(adapter1);
    }


    public class PoetryitemAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private PoetryitemAdapter(Context context) {
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return list_qianjiashi.size();
        }

        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the data set.
            //获取数据集中与指定索引对应的数据项
            return position;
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
            ViewHolder holder = null;
            // Rows are inflated only when the list has no recycled view to offer. A recycled view
            // already carries its ViewHolder in its tag, which avoids calling findViewById again.
            if (convertView == null) {
                holder = new ViewHolder();
                //根据自定义的item布局加载布局
                convertView = mInflater.inflate(R.layout.qianjiashi_item, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.im_play = (ImageView) convertView.findViewById(R.id.im_play);
                //通过setTag将convertView与holder绑定
                convertView.setTag(holder);
            } else {//找到holder
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_title.setText(list_qianjiashi.get(position).getTitle());
            // Period and author are joined with a middle dot. im_play is looked up but is never
            // set here.
            holder.tv_author.setText(list_qianjiashi.get(position).getPeriod() + " · " + list_qianjiashi.get(position).getAuthor());
            holder.tv_content.setText(list_qianjiashi.get(position).getContent());
            return convertView;
        }

        class ViewHolder {
            private TextView tv_title;
            private TextView tv_author;
            private ImageView im_play;
            private TextView tv_content;
        }
    }

}
