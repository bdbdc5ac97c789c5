/*
 * Shows a list of poems from one fixed classification, fetched from the server, under a header
 * image and name taken from the first entry of MainFragment.sQianClassificationList. onCreate
 * starts a POST request. Its callback hands the raw "listofPoem" JSON text to queryPoemList, which
 * flattens each poem into twelve consecutive strings in list_poem. showPoem then regroups every
 * twelve strings into a Qianjiashi in the static list_qianjiashi, which both the inner adapter and
 * the item click listener read. Tapping a row opens QianPoemDetailActivity with that poem's
 * fields.
 */
package com.obdedex.shici;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.BitmapCallback;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.UserView.ListViewForScrollView;
import com.obdedex.shici.adapter.Qianjiashi;
import com.obdedex.shici.fragment.MainFragment;
import com.obdedex.shici.net.AppContent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QianPoemsActivity extends FragmentActivity {
    //显示
    private ListViewForScrollView poemListView;
    /**
     * Flat store of poem fields, twelve strings per poem in a fixed slot order: 0 title, 1 author,
     * 2 period, 3 site, 4 location, 5 category, 6 subjectGroup, 7 VideoID, 8 level, 9 id, 10
     * friendCircleID, 11 content. Poem n occupies indices n*12 to n*12+11.
     */
    private ArrayList list_poem = new ArrayList();
    /**
     * Static so the nested adapter can read it through the class name; showPoem replaces it with a
     * new list each time, and getCount and the click listener both index into whichever list is
     * current.
     */
    private static List<Qianjiashi> list_qianjiashi = new ArrayList<Qianjiashi>();

    private ImageView ivBack;//返回
    private ImageView ivShowCurrentCity;
    private TextView tvCityName;
    private TextView tvCityCoverPoem;
    private String title;
    private String title2;
    private int index;
    private Qianjiashi qianjiashi;
    /**
     * Raw JSON array text from the "listofPoem" key of the server reply, kept so queryPoemList can
     * parse it.
     */
    private String poemListJsonStr;

    private final static String TAG = "QianPoemsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poetry);
        ivBack = (ImageView) findViewById(R.id.im_back);
        tvCityName = (TextView) findViewById(R.id.tv_cityname);
        tvCityCoverPoem = (TextView) findViewById(R.id.tv_cityCoverPoem);
        poemListView = (ListViewForScrollView) findViewById(R.id.list);
        poemListView.setFocusable(false);
        final Intent intent = getIntent();
        index = intent.getIntExtra("index", 0);
        // Cleared before the request so the slot positions computed from j in queryPoemList start
        // at index 0.
        list_poem.clear();
        // The request is asynchronous, so the list fills later in its callback and the rest of
        // onCreate runs while it is still empty.
        getPoemListByRegionID();
        title = intent.getStringExtra("title");
        title2 = intent.getStringExtra("title2");
        Log.i(TAG, title+" "+title2);
        ivShowCurrentCity = (ImageView) findViewById(R.id.im_showcurrentcity);
        // The header image and name both come from element 0 of the shared classification list, so
        // that list must be non-empty when this activity starts, or get(0) throws
        // IndexOutOfBoundsException. The request is tagged with this activity so it can be
        // cancelled by tag.
        GetRequest getRequest = OkHttpUtils
                .get("https://assets.example/cityOrProvincePicture/mingrenguju/" +
                        MainFragment.sQianClassificationList.get(0).getImageId() +
                        ".jpg").tag(this);
        // Only success is handled, so on failure the image view keeps whatever the layout gave it.
        getRequest.execute(new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, Call call, Response response) {
                ivShowCurrentCity.setImageBitmap(bitmap);
            }
        });
        tvCityName.setText(MainFragment.sQianClassificationList.get(0).getName());
        tvCityCoverPoem.setText("视频专辑");
        // Checked here so a forced-logout notice passed in the launching intent appears over the
        // list.
        offline();
        //返回按钮
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    //获得诗歌
    private void getPoemListByRegionID() {
        // The JSON object is sent as the SCOBJ form parameter, with CTAG as a second parameter;
        // type and classification are fixed, so every opening of this screen sends the same
        // request.
        JSONObject CDATA_jsonObj = new JSONObject();
        try {
            CDATA_jsonObj.put("type", "GetPoemByClassification");
            CDATA_jsonObj.put("classification", "千家诗");
            PostRequest stringPostRequest = OkHttpUtils.post(AppContent.url).tag(this)
                    .params("CTAG", "settings.Poem")
                    .params("SCOBJ", CDATA_jsonObj.toString());
            stringPostRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                        // A reply without "listofPoem" is ignored and the list stays empty. A
                        // JSONException from parsing here or from queryPoemList lands in the catch
                        // below, which only prints a stack trace.
                        if (jsonObject.has("listofPoem")) {
                            poemListJsonStr = jsonObject.optString("listofPoem");
                            queryPoemList();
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

    /**
     * Writes each array object's twelve fields into list_poem at j*12 plus the slot offset, using
     * "" for any missing key, then builds the view. For example, the third poem (j = 2) fills
     * indices 24 to 35, and an array of 3 objects leaves 36 entries. Because the list starts
     * cleared and the indices grow in order, each add(index, value) lands at the end.
     */
    private void queryPoemList() throws JSONException {
        JSONArray array = new JSONArray(poemListJsonStr);
        //得到每个jsonArray中的 jsonobject
        for (int j = 0; j < array.length(); j++) {
            JSONObject jsonObject = array.getJSONObject(j);
            if (jsonObject.has("title")) {
                // getString also turns non-string JSON values such as numbers into text, so every
                // slot holds a String.
                list_poem.add(j * 12, jsonObject.getString("title"));
            } else {
                list_poem.add(j * 12, "");
            }
            if (jsonObject.has("author")) {
                list_poem.add(j * 12 + 1, jsonObject.getString("author"));
            } else {
                list_poem.add(j * 12 + 1, "");
            }
            if (jsonObject.has("period")) {
                list_poem.add(j * 12 + 2, jsonObject.getString("period"));
            } else {
                list_poem.add(j * 12 + 2, "");
            }
            if (jsonObject.has("site")) {
                list_poem.add(j * 12 + 3, jsonObject.getString("site"));
            } else {
                list_poem.add(j * 12 + 3, "");
            }
            if (jsonObject.has("location")) {
                list_poem.add(j * 12 + 4, jsonObject.getString("location"));
            } else {
                list_poem.add(j * 12 + 4, "");
            }
            if (jsonObject.has("category")) {
                list_poem.add(j * 12 + 5, jsonObject.getString("category"));
            } else {
                list_poem.add(j * 12 + 5, "");
            }
            if (jsonObject.has("subjectGroup")) {
                list_poem.add(j * 12 + 6, jsonObject.getString("subjectGroup"));
            } else {
                list_poem.add(j * 12 + 6, "");
            }
            if (jsonObject.has("VideoID")) {
                list_poem.add(j * 12 + 7, jsonObject.getString("VideoID"));
            } else {
                list_poem.add(j * 12 + 7, "");
            }
            if (jsonObject.has("level")) {
                list_poem.add(j * 12 + 8, jsonObject.getString("level"));
            } else {
                list_poem.add(j * 12 + 8, "");
            }
            if (jsonObject.has("id")) {
                list_poem.add(j * 12 + 9, jsonObject.getString("id"));
            } else {
                list_poem.add(j * 12 + 9, "");
            }
            if (jsonObject.has("friendCircleID")) {
                list_poem.add(j * 12 + 10, jsonObject.getString("friendCircleID"));
            } else {
                list_poem.add(j * 12 + 10, "");
            }
            if (jsonObject.has("content")) {
                list_poem.add(j * 12 + 11, jsonObject.getString("content"));
            } else {
                list_poem.add(j * 12 + 11, "");
            }
        }
        showPoem();
    }

    /**
     * Rebuilds list_qianjiashi from list_poem, then attaches a fresh adapter and click listener.
     * Integer division drops a trailing partial group, so 36 entries give 3 poems and 37 would
     * still give 3.
     */
    private void showPoem() {
        list_qianjiashi = new ArrayList<Qianjiashi>();
        for (int i = 0; i < list_poem.size() / 12; i++) {
            // Slot 9 (id) is the only field converted to int; a poem whose id is not a decimal
            // integer string is skipped. The other eleven slots pass through as strings.
            try {
            qianjiashi = new Qianjiashi(list_poem.get(i * 12).toString(), list_poem.get(i * 12 + 1).toString(), list_poem.get(i * 12 + 2).toString(),
                    list_poem.get(i * 12 + 3).toString(), list_poem.get(i * 12 + 4).toString(), list_poem.get(i * 12 + 5).toString(),
                    list_poem.get(i * 12 + 6).toString(), list_poem.get(i * 12 + 7).toString(), list_poem.get(i * 12 + 8).toString(),
                    Integer.parseInt(list_poem.get(i * 12 + 9).toString()), list_poem.get(i * 12 + 10).toString(), list_poem.get(i * 12 + 11).toString());
            } catch (NumberFormatException e) {
                continue;
            }
            list_qianjiashi.add(qianjiashi);
        }
        PoetryItemAdapter adapter = new PoetryItemAdapter(this);
        poemListView.setAdapter(adapter);
        // position indexes list_qianjiashi directly because the adapter shows that list in the
        // same order.
        poemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QianPoemsActivity.this, QianPoemDetailActivity.class);
                intent.putExtra("title", list_qianjiashi.get(position).getTitle());
                intent.putExtra("period", list_qianjiashi.get(position).getPeriod());
                intent.putExtra("author", list_qianjiashi.get(position).getAuthor());
                // Content travels under the key "poem"; the other extras keep their field names.
                intent.putExtra("poem", list_qianjiashi.get(position).getContent());
                intent.putExtra("VideoID", list_qianjiashi.get(position).getVideoID());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Shows a one-button notice when the launching intent carries a non-empty "MessageContent"
     * extra; null and empty both mean no notice. The button listener is empty, so pressing it only
     * closes the dialog and the activity stays open.
     */
    private void offline() {
        //接收的目的在于某个账号在其他地方登录了当前账号被迫下线了 需要重新登录
        Intent intent = getIntent();
        String messageContent = intent.getStringExtra("MessageContent");
        if (messageContent == null || messageContent.equals("")) {
        } else {
            new AlertDialog.Builder(this).setTitle("您的账号在其他地方登录，被迫下线，请重新登录").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }

    /**
     * Adapter over the static list_qianjiashi; getItem returns the position rather than the poem,
     * so any caller must look the poem up in the list itself.
     */
    private class PoetryItemAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        private PoetryItemAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return QianPoemsActivity.list_qianjiashi.size();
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
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.qianjiashi_item, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.im_play = (ImageView) convertView.findViewById(R.id.im_play);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.im_play.setImageResource(R.mipmap.pause1);
            holder.tv_title.setText("视频"+list_qianjiashi.get(position).getTitle());
            // The second line joins period and author with a middle dot, so a period "X" and an
            // author "Y" give "X · Y".
            holder.tv_author.setText(list_qianjiashi.get(position).getPeriod() + " · " + list_qianjiashi.get(position).getAuthor());
            holder.tv_content.setText(list_qianjiashi.get(position).getContent());
            return convertView;
        }

        private class ViewHolder {
            private TextView tv_title;
            private TextView tv_author;
            private TextView tv_content;
            private ImageView im_play;
        }
    }
}
