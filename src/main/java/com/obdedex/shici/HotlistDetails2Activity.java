/*
 * Displays the poems the server returns for the city id held by CurrentCityActivity, and lets a
 * logged-in user add or remove each poem as a favourite in the local database behind
 * CurrentCityActivity.poemDAO. The flow runs onCreate, then the POST request, then query_poem,
 * which fills the flat list_poem buffer, then showmessage and initview, which first mark stored
 * favourites through querydata and then build the Poem list the adapter displays. The adapter, its
 * click handlers and the static cancel and favour methods share static fields: list, choose_index
 * and cityId. A click handler must set choose_index before calling cancel or favour, because both
 * read it.
 */
package com.obdedex.shici;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.Item.Favourpoem;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.adapter.Poem;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.ui.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotlistDetails2Activity extends BaseActivity {

    ImageView im_back;
    TextView tv_title;
    /**
     * Keys of the response's poemMap object, in the order its iterator returns them; ss holds each
     * key's value as a string at the same index.
     */
    ArrayList keys;
    ArrayList ss;
    String key;
    ListView mylist;
    private Poem poem;
    MListItemAdapter adapter;

    // flattened poem records, 10 fields per poem
    public static ArrayList list_poem = new ArrayList();
    /**
     * Flattened rows of the favourites table, two entries per row: the even index is the poem id
     * and the next odd index is the owning user id.
     */
    public static ArrayList poemid_list = new ArrayList<>();

    /**
     * Poem ids from poemid_list whose user id equals the current user id.
     */
    public static ArrayList currentpoemid_list = new ArrayList<>();
    /**
     * City id taken from the server response rather than the request; favour stores it with each
     * saved favourite.
     */
    public static int cityId;
    String poemid;
    String userid;
    String currentuserid;
    /**
     * The Poem objects shown in the list. It is static so that the static cancel and favour
     * methods and the adapter read the same instance.
     */
    static List<Poem> list = new ArrayList<Poem>();
    String title;
    Intent intent;
    int index;
    String cityname;
    /**
     * Row position of the last favourite-icon click; cancel and favour use it to pick the poem
     * from the list.
     */
    static int choose_index;
    static String collect;
    static int flag = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotlistdetai2l);
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mylist = (ListView) findViewById(R.id.mylist);
        // A cache colour hint of 0 is transparent, so the list background stays visible while the
        // list scrolls.
        mylist.setCacheColorHint(0);
        keys = new ArrayList();
        ss = new ArrayList();
        ss.clear();
        list_poem.clear();
        keys.clear();
        // The request is started before currentuserid is assigned and before the id lists are
        // cleared below. The result path reads those values, so it relies on the response arriving
        // after onCreate has finished.
        GetPoemListClassifyByRegionID();
        poemid_list.clear();
        currentpoemid_list.clear();
        currentuserid = MainActivity.m_uId;

        im_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HotlistDetails2Activity.this.finish();
            }
        });

        intent = getIntent();
        index = intent.getIntExtra("index", 0);
        title = intent.getStringExtra("title");
        tv_title.setText("经典诗词");
    }

    /**
     * Posts the city id with the type tag to AppContent.url and, on success, walks poemMap: each
     * key's value is read as a string and queued in ss for query_poem. Errors go only to the
     * superclass handler, so a failed request leaves the list empty.
     */
    public void GetPoemListClassifyByRegionID() {
        Log.v("", "poem  is " + CurrentCityActivity.cityId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cityId", CurrentCityActivity.cityId);
            jsonObject.put("type", "GetPoemListClassifyByRegionID");
            PostRequest req = OkHttpUtils.post(AppContent.url).tag(this).params("CTAG", "settings.Poem", new boolean[0]).params("SCOBJ", jsonObject.toString(), new boolean[0]);

            req.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject json = new JSONObject(s);
                        JSONObject list = json.getJSONObject("poemMap");
                        // Overwrites the static cityId with the id echoed by the server; favour
                        // later saves this value.
                        cityId = json.getInt("cityId");
                        Iterator<String> iterator = list.keys();
                        while (iterator.hasNext()) {
                            key = iterator.next();
                            keys.add(key);
                        }
                        for (int i = 0; i < keys.size(); i++) {
                            // optString returns the value's text form, for example a JSON array,
                            // and query_poem parses that text again.
                            Object object = list.optString(keys.get(i).toString());
                            ss.add(object);
                        }
                        query_poem();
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
     * Parses each queued string as a JSON array and inserts ten fields per poem into list_poem at
     * index j*10 plus the field offset. Because add(index, …) inserts rather than appends, a later
     * array's poems land in front of earlier ones. For example, with two arrays of one poem each,
     * the second array's poem occupies indices 0–9 and the first array's poem is pushed to 10–19.
     * A missing field throws JSONException, which reaches the catch in the success callback.
     */
    public void query_poem() throws JSONException {

        for (int i = 0; i < ss.size(); i++) {
            JSONArray jsonArray = new JSONArray(ss.get(i).toString());
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject data = jsonArray.getJSONObject(j);
                this.list_poem.add(j * 10, data.getString("title"));
                this.list_poem.add(j * 10 + 1, data.getString("author"));
                this.list_poem.add(j * 10 + 2, data.getString("period"));
                this.list_poem.add(j * 10 + 3, data.getString("poem"));
                this.list_poem.add(j * 10 + 4, data.getString("location"));
                this.list_poem.add(j * 10 + 5, data.getString("site"));
                this.list_poem.add(j * 10 + 6, data.getString("imageID"));
                this.list_poem.add(j * 10 + 7, data.getString("id"));
                this.list_poem.add(j * 10 + 8, "N"); // favourite flag, set to "Y" in querydata
                this.list_poem.add(j * 10 + 9, data.getString("siteId"));
            }
        }
        showmessage();
    }

    public void showmessage() {
        initview();
    }

    /**
     * querydata must run before the Poem objects are built, because each Poem copies field 8, the
     * favourite flag, at construction time. The loop builds one Poem for every complete ten-field
     * group; a trailing partial group would be dropped by the integer division.
     */
    public void initview() {
        querydata();
        list = new ArrayList<Poem>();
        for (int i = 0; i < list_poem.size() / 10; i++) {
            // Field 7, the poem id, is parsed as an int here, so a non-numeric id throws
            // NumberFormatException.
            poem = new Poem(list_poem.get(i * 10).toString(), list_poem.get(i * 10 + 1).toString(), list_poem.get(i * 10 + 2).toString(), list_poem.get(i * 10 + 3).toString(), list_poem.get(i * 10 + 4).toString(), list_poem.get(i * 10 + 5).toString(), list_poem.get(i * 10 + 6).toString(), Integer.parseInt((list_poem.get(i * 10 + 7).toString())), list_poem.get(i * 10 + 8).toString(), list_poem.get(i * 10 + 9).toString());
            list.add(poem);
        }
        Log.e("size", "" + list_poem.size() / 10);
        adapter = new MListItemAdapter(this);
        mylist.setAdapter(adapter);
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("click", "click————————————————————————");
                Intent intent = new Intent(HotlistDetails2Activity.this, SceneDeatil2Activity.class);
                // Passes the clicked poem's id to SceneDeatil2Activity; the position indexes the
                // static list that the adapter also renders.
                intent.putExtra("poemid", list.get(position).getPoemid());
                startActivity(intent);
            }
        });
    }

    /**
     * Reads every favourites row, keeps the poem ids saved under currentuserid, and sets field 8
     * to "Y" for each list_poem record whose id equals one of them as an integer. For example,
     * rows (12, u1) and (15, u2) with current user u1 give currentpoemid_list = [12], so the poem
     * whose field 7 is "12" becomes "Y".
     */
    public void querydata() {
        Cursor c = CurrentCityActivity.poemDAO.select();
        while (c.moveToNext()) {
            poemid = c.getString(c.getColumnIndex("poemid"));
            poemid_list.add(poemid);
            userid = c.getString(c.getColumnIndex("m_uid"));
            poemid_list.add(userid);
        }
        c.close();
        // The null check looks only at the first entry; a later null user id would make equals
        // throw.
        if (poemid_list.size() > 0 && poemid_list.get(0) != null) {
            for (int k = 0; k < poemid_list.size() / 2; k++) {
                if (poemid_list.get(k * 2 + 1).equals(currentuserid)) {
                    currentpoemid_list.add(poemid_list.get(k * 2));
                }
            }
        }
        Log.e("sql用户收藏的诗词的id", "   " + currentpoemid_list);
        if (currentpoemid_list.size() > 0 && currentpoemid_list.get(0) != null) {
            for (int i = 0; i < list_poem.size() / 10; i++) {
                for (int j = 0; j < currentpoemid_list.size(); j++) {
                    if ((Integer.parseInt(list_poem.get(i * 10 + 7).toString())) == (Integer.parseInt(currentpoemid_list.get(j).toString()))) {
                        list_poem.set(i * 10 + 8, "Y");
                    }
                }
            }
        }
    }

    /**
     * Deletes the favourites row for the poem at choose_index, then reads the table back only to
     * log the poem ids that remain.
     */
    public static void cancel(List<Poem> list) {
        CurrentCityActivity.poemDAO.delete(list.get(choose_index).getPoemid());
        Cursor cursor = CurrentCityActivity.poemDAO.select();
        while (cursor.moveToNext()) {
            String cc = cursor.getString(cursor.getColumnIndex("poemid"));
            Log.e("sql 删除后更新的诗词id", "" + cc);
        }
        cursor.close();
        Log.e("sql 删除后更新的诗词id", "----------------------------");
    }

    /**
     * Builds a Favourpoem from the poem at choose_index, tagged with the logged-in user id and the
     * server's cityId, and stores it through the DAO. The cursor loop that follows only logs the
     * table contents.
     */
    public static void favour(List<Poem> list) {
        Favourpoem favourpoem = new Favourpoem(list.get(choose_index).getTitle(), list.get(choose_index).getAuthor(), list.get(choose_index).getPeriod(), list.get(choose_index).getPoem(), list.get(choose_index).getLocation(), list.get(choose_index).getSite(), list.get(choose_index).getImageId(), list.get(choose_index).getPoemid(), MainActivity.m_uId, cityId, list.get(choose_index).getSiteId());
        CurrentCityActivity.poemDAO.add(favourpoem);
        Cursor cursor = CurrentCityActivity.poemDAO.select();
        while (cursor.moveToNext()) {
            String aa = cursor.getString(cursor.getColumnIndex("poemid"));
            String bb = cursor.getString(cursor.getColumnIndex("title"));
            String cc = cursor.getString(cursor.getColumnIndex("poem"));
            String dd = cursor.getString(cursor.getColumnIndex("cityid"));
            Log.e("sql 收藏后更新的诗词id", aa+"  "+bb+"   "+cc+"   "+dd);
        }
        cursor.close();
        Log.e("sql 收藏后更新的诗词id", "----------------------------");

    }

    /**
     * Renders the static list; getCount follows its size, so the list must be replaced before the
     * adapter is set.
     */
    public class MListItemAdapter extends BaseAdapter {

        Context context;
        LayoutInflater mInflater;

        public MListItemAdapter(Context c) {
            context = c;
            mInflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Reuses a recycled row through the Holder kept in its tag, then rebinds every view for
         * the position. Each call installs fresh click listeners that capture this position, so a
         * recycled row never keeps an earlier row's handler.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.journey_item, null);
                holder = new Holder();
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
                holder.tv_poetry = (TextView) convertView.findViewById(R.id.tv_poetry);
                holder.im_adress = (ImageView) convertView.findViewById(R.id.im_local);
                holder.tv_local = (TextView) convertView.findViewById(R.id.tv_local);
                holder.im_favour = (ImageView) convertView.findViewById(R.id.im_love);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The remote image path ends with the poem's image id plus ".jpg"; currentcity is the
            // placeholder passed to the loader.
            PicassoUtils.loadImageViewHolder(context, "https://s3.cn-north-1.amazonaws.com.cn/shitianxia/cityOrProvincePicture/cityPoemPic/" + list.get(position).getImageId() + ".jpg", R.mipmap.currentcity, holder.image);

            holder.tv_title.setText(list.get(position).getTitle());
            holder.tv_author.setText(list.get(position).getPeriod() + "· " + list.get(position).getAuthor());
            holder.tv_poetry.setText(list.get(position).getPoem());
            holder.im_adress.setImageResource(R.mipmap.local);
            holder.tv_local.setText(list.get(position).getLocation());

            // An empty location gets the alternative background, so rows without a place look
            // different.
            if (list.get(position).getLocation().toString().equals("")) {
                holder.tv_local.setBackgroundResource(R.drawable.journey_item_bg2);
            } else {
                holder.tv_local.setBackgroundResource(R.drawable.journey_item_bg);
            }
            // A flag that is neither "N" nor "Y" leaves whatever icon the recycled row last
            // showed.
            if (list.get(position).getIsfavour().equals("N")) {
                holder.im_favour.setImageResource(R.mipmap.favourite);
            } else if (list.get(position).getIsfavour().equals("Y")) {
                holder.im_favour.setImageResource(R.mipmap.favourite_2);
            }

            // Tapping the location opens AdressshowActivity with the location, site, image id and
            // site id of this row.
            holder.tv_local.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AdressshowActivity.class);
                    intent.putExtra("adress", list.get(position).getLocation());
                    intent.putExtra("site", list.get(position).getSite());
                    intent.putExtra("imageID", list.get(position).getImageId());
                    intent.putExtra("SiteID", list.get(position).getSiteId());
                    context.startActivity(intent);
                }
            });
            // The handler below needs a final copy of holder, because an anonymous class can
            // capture only final locals.
            final Holder holder1 = holder;
            holder.im_favour.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty username counts as not logged in; the user is sent to LoginActivity
                    // and no favourite state changes.
                    if (MainActivity.username.equals("")) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        choose_index = position;
                        collect = list.get(position).getIsfavour();
                        Log.e("sql", "点击的是  " + position+"    点击之后的状态是  "+collect);
                        // flag is derived from the stored state, so the branch below always
                        // inverts it: "Y" leads to cancel and "N" leads to favour.
                        if (collect.equals("N")) {
                            flag = 0;
                        } else if (collect.equals("Y")) {
                            flag = 1;
                        }

                        if (flag == 1) {
                            holder1.im_favour.setImageResource(R.mipmap.favourite);
                            flag = 0;
                            // The scale runs from 0.5× to 1.4× about the icon's centre over 250 ms
                            // and gives feedback for the toggle.
                            ScaleAnimation scale = new ScaleAnimation(0.5f, 1.4f, 0.5f, 1.4f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                            scale.setDuration(250);
                            holder1.im_favour.startAnimation(scale);
                            // The in-memory flag is updated before the database call, so a rebind
                            // of this row shows the new state.
                            list.get(position).setIsfavour("N");
                            cancel(list);
                        } else if (flag == 0) {
                            holder1.im_favour.setImageResource(R.mipmap.favourite_2);
                            flag = 1;
                            ScaleAnimation scale = new ScaleAnimation(0.5f, 1.4f, 0.5f, 1.4f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                            scale.setDuration(250);
                            holder1.im_favour.startAnimation(scale);
                            list.get(position).setIsfavour("Y");
                            favour(list);
                        }
                    }

                }
            });

            return convertView;
        }

        class Holder {

            private TextView tv_title;
            private TextView tv_author;
            private TextView tv_poetry;
            private TextView tv_local;
            private ImageView im_adress;
            private ImageView im_favour;
            private ImageView image;
            private LinearLayout layout;

        }

    }
}
