/*
 * Fetches the poems grouped under the current city from the server, flattens them into a static
 * list with ten slots per poem, marks the ones the current user has saved in the local database,
 * and shows them in a list. The list rows load images, open a map screen or a detail screen, and
 * toggle favourites. onCreate starts the POST request. Its success callback collects each group's
 * JSON array string, query_poem flattens those strings, and initview calls querydata to set the
 * favourite flags before it builds Poem objects for MListAdapter. The nested MListItemAdapter
 * writes or deletes favourites through the static cancel and favour methods, which read the row
 * from the static choose_index. list_poem, the id lists, choose_index, flag and cityId are static,
 * so every instance shares them.
 */
package com.obdedex.shici;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.Item.Favourpoem;
import com.obdedex.shici.UserView.MyListview;
import com.obdedex.shici.adapter.MListAdapter;
import com.obdedex.shici.adapter.Poem;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有诗词的页面
 */
public class HotlistDetailsActivity extends BaseActivity {
    private Poem poem;
    ImageView im_back;

    TextView tv_title;
    MyListview mylist;
    /**
     * Flat record store. For poem n, slots n*10 to n*10+9 hold title, author, period, text,
     * location, site, image id, id, favourite flag ("N" or "Y") and site id.
     */
    public static ArrayList list_poem = new ArrayList();
    /**
     * Filled by querydata in pairs: an even index holds a saved poem id and the next index holds
     * the user id that saved it.
     */
    public static ArrayList poemid_list = new ArrayList();
    /**
     * Poem ids from poemid_list whose paired user id equals currentuserid. querydata uses them to
     * set slot 8 of list_poem to "Y".
     */
    public static ArrayList currentpoemid_list = new ArrayList();
    private List<Map<String, Object>> data;
    /**
     * Position of the row whose favourite icon was tapped last. cancel and favour read it, so it
     * must be set before either is called.
     */
    static int choose_index;//点击收藏按钮索引
   /**
    * Poem objects rebuilt by initview from list_poem. This same list is handed to MListAdapter.
    */
   static List<Poem> list = new ArrayList<>();
    String currentuserid;
    int index;
    String poemid, userid;
    String title;
    Intent intent;
    static String collect;
    static int flag = 0;
    String key;
    /**
     * keys holds the keys of the response's poemMap, and ss holds the JSON array string for the
     * key at the same index.
     */
    ArrayList keys = new ArrayList();
    ArrayList ss = new ArrayList();
    /**
     * Taken from the last successful response and stored with every favourite that favour saves.
     */
    public static int cityId;
    String cityname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotlistdetail);
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        mylist = (MyListview) findViewById(R.id.mylist);
        mylist.setCacheColorHint(0);
        // The lists are cleared before the request callback can append to them. The request is
        // asynchronous, so the id lists cleared just after it are also empty before querydata
        // runs.
        ss.clear();
        list_poem.clear();
        keys.clear();
        GetPoemListClassifyByRegionID();
        poemid_list.clear();
        currentpoemid_list.clear();
        // Read once here. querydata compares stored user ids against this value.
        currentuserid = MainActivity.m_uId;
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intent=getIntent();
        index = intent.getIntExtra("index", 0);
        title=intent.getStringExtra("title");
        // The heading is a fixed prefix followed by the title passed in the starting intent.
        tv_title.setText("诗绎"+title);
    }

    /**
     * Posts the city id from CurrentCityActivity as a JSON string in the SCOBJ form field. The
     * response must carry a "poemMap" object, whose values are poem arrays, and an integer
     * "cityId". On success it chains into query_poem, which leads on to the list display.
     */
    public void GetPoemListClassifyByRegionID() {
        Log.v("","poem  is "+ CurrentCityActivity.cityId );
        JSONObject params = new JSONObject();
        try {
            params.put("cityId", CurrentCityActivity.cityId);
            params.put("type", "GetPoemListClassifyByRegionID");
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Poem")
                    .params("SCOBJ", params.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jobj = new JSONObject(s);
                                JSONObject j =  jobj.getJSONObject("poemMap");
                                // getJSONObject and getInt throw JSONException if these fields are
                                // missing. The catch below then shows a toast, and the list stays
                                // empty.
                                cityId = jobj.getInt("cityId");
                                Iterator it = j.keys();
                                while (it.hasNext()) {
                                    key = it.next().toString();
                                    keys.add(key);
                                }
                                // optString returns the array as JSON text for each key.
                                // query_poem parses that text again.
                                for (int z = 0; z < keys.size(); z++) {
                                    ss.add(j.optString(keys.get(z).toString()));
                                }
                                query_poem();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(HotlistDetailsActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();}
                        }


                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // Network failures only show a toast, so nothing is added to
                            // list_poem.
                            Toast.makeText(HotlistDetailsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Flattens every group array into list_poem. Each field is inserted at o*10 plus its slot, so
     * a group's records take the front of the list and push earlier groups back. Example: group A
     * with records A0 and A1 gives [A0, A1]. Group B then inserts B0 at 0–9 and B1 at 10–19,
     * giving [B0, B1, A0, A1]. An array string that fails to parse throws JSONException to the
     * caller's catch.
     */
    public void query_poem() throws JSONException {
        for (int h = 0; h < ss.size(); h++) {
            JSONArray j = new JSONArray(ss.get(h).toString());
            for (int o = 0; o < j.length(); o++) {
                JSONObject oj = j.getJSONObject(o);
                // Missing fields become "", so every record keeps exactly ten slots and the i*10
                // indexing in initview stays aligned.
                if (oj.has("title")) {
                    String title = oj.getString("title");
                    list_poem.add(o * 10 + 0, title);
                } else {
                    list_poem.add(o * 10 + 0, "");
                }
                if (oj.has("author")) {
                    String author = oj.getString("author");
                    list_poem.add(o * 10 + 0 + 1, author);
                } else {
                    list_poem.add(o * 10 + 0 + 1, "");
                }
                if (oj.has("period")) {
                    String period = oj.getString("period");
                    list_poem.add(o * 10 + 0 + 2, period);
                } else {
                    list_poem.add(o * 10 + 0 + 2, "");
                }
                if (oj.has("poem")) {
                    String poem = oj.getString("poem");
                    list_poem.add(o * 10 + 0 + 3, poem);
                } else {
                    list_poem.add(o * 10 + 0 + 3, "");
                }
                if (oj.has("location")) {
                    String location = oj.getString("location");
                    list_poem.add(o * 10 + 0 + 4, location);
                } else {
                    list_poem.add(o * 10 + 0 + 4, "");
                }
                if (oj.has("site")) {
                    String site = oj.getString("site");
                    list_poem.add(o * 10 + 0 + 5, site);
                } else {
                    list_poem.add(o * 10 + 0 + 5, "");
                }
                if (oj.has("imageID")) {
                    String images = oj.getString("imageID");
                    list_poem.add(o * 10 + 0 + 6, images);
                } else {
                    list_poem.add(o * 10 + 0 + 6, "");
                }
                if (oj.has("id")) {
                    String id = oj.getString("id");
                    list_poem.add(o * 10 + 0 + 7, id);
                } else {
                    list_poem.add(o * 10 + 0 + 7,"");
                }
                // Every poem starts as not favourited. querydata may later change slot 8 to "Y".
                list_poem.add(o * 10 + 0 + 8, "N");
                if (oj.has("siteId")) {
                    String siteId = oj.getString("siteId");
                    list_poem.add(o * 10 + 0 + 9, siteId);
                } else {
                    list_poem.add(o * 10 + 0 + 9, "");
                }
            }

        }

        showmessage();
    }

    public void showmessage() {
            initview();
    }

    /**
     * querydata runs first, so slot 8 already reflects saved favourites when the Poem objects copy
     * it. Slot 7 is passed through Integer.parseInt, so the id must be an integer string.
     */
    public void initview() {
        querydata();
        list=new ArrayList<>();
        // Integer division gives the record count. For example, 30 entries give 3 poems.
        for (int i = 0; i < list_poem.size()/10; i++) {
            poem=new Poem(list_poem.get(i*10).toString(),list_poem.get(i*10+1).toString(),list_poem.get(i*10+2).toString(),
                    list_poem.get(i*10+3).toString(),list_poem.get(i*10+4).toString(),list_poem.get(i*10+5).toString(),
                    list_poem.get(i*10+6).toString(),Integer.parseInt(list_poem.get(i*10+7).toString()),
                    list_poem.get(i*10+8).toString(),list_poem.get(i*10+9).toString());
            list.add(poem);

        }


         MListAdapter adapter = new MListAdapter(this, list);
        mylist.setAdapter(adapter);
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("click","click————————————————————————");
            }
        });

    }

    /**
     * Builds one map per record for a map-based row layout. Image is the image URL built from slot
     * 6. Author is "period· author". Favour is the icon for flag "N" or "Y". Any other flag leaves
     * favour absent.
     */
    public List<Map<String, Object>> getData() {
        querydata();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < list_poem.size()/10; i++) {

            Map<String, Object> map = new HashMap<>();
            String s = "https://poem-images.example/cityOrProvincePicture/cityPoemPic/" + list_poem.get(i*10+6).toString() + ".jpg";
            map.put("image", s);
            map.put("title", list_poem.get(i*10).toString());
            map.put("author", list_poem.get(i*10+2).toString() + "·" + " " + list_poem.get(i*10+1).toString());
            map.put("poetry", list_poem.get(i*10+3).toString());
            map.put("adressimage", R.mipmap.local);
            map.put("adress", list_poem.get(i*10+4).toString());
           if(list_poem.get(i*10+8).equals("N")){
                map.put("favour", R.mipmap.favourite);
            }else if(list_poem.get(i*10+8).equals("Y")){
                map.put("favour", R.mipmap.favourite_2);
            }
            list.add(map);
        }

        return list;
    }

    /**
     * Reads every saved favourite from the DAO, keeps the ids saved by the current user, and marks
     * the matching records. Example: rows (12, u1) and (15, u2) with currentuserid u1 give
     * poemid_list [12, u1, 15, u2] and currentpoemid_list [12]. Any record whose slot 7 parses to
     * 12 then gets "Y" in slot 8.
     */
    public void querydata(){
        Cursor c = CurrentCityActivity.poemDAO.select();
        while (c.moveToNext()){

            poemid = c.getString(c.getColumnIndex("poemid"));
            poemid_list.add(poemid);
            userid = c.getString(c.getColumnIndex("m_uid"));
            poemid_list.add(userid);
        }
        c.close();

        // The pair walk needs a non-empty list whose first poem id is not null.
        if (poemid_list.size()>0&&(poemid_list.get(0)!=null)){
            for (int i = 0; i < poemid_list.size() / 2; i++) {
                if (poemid_list.get(i * 2 + 1).equals(currentuserid)) {
                    currentpoemid_list.add(poemid_list.get(i * 2));
                }
            }
        }
        Log.e("sql用户收藏的诗词的id", "   " + currentpoemid_list);
        if (currentpoemid_list.size()>0&&(currentpoemid_list.get(0)!=null)) {
            for (int i = 0; i < list_poem.size()/10; i++) {
                for (int o = 0; o < currentpoemid_list.size(); o++) {
                    // Both sides are compared as integers, so "012" in one list matches "12" in
                    // the other. Either side must parse as an integer.
                    if(Integer.parseInt(list_poem.get(i*10+7).toString())==Integer.parseInt(currentpoemid_list.get(o).toString()))
                        list_poem.set(i*10+8,"Y");
                }

            }
        }



    }
    /**
     * Deletes the saved entry whose poem id belongs to the row at choose_index, then logs the poem
     * ids that remain.
     */
    public static void cancel(List<Poem> list)//删除收藏的诗词
    {    CurrentCityActivity.poemDAO.delete(list.get(choose_index).getPoemid());
        Cursor c = CurrentCityActivity.poemDAO.select();
        while (c.moveToNext()) {
            String cc = c.getString(c.getColumnIndex("poemid"));
            Log.e("sql 删除后更新的诗词id",""+ cc);
        }
        c.close();
        Log.e("sql 删除后更新的诗词id","----------------------------");

    }
    /**
     * Saves a snapshot of the row at choose_index, together with the current user id and the
     * cityId from the last response, then logs every stored favourite.
     */
    public static void favour(List<Poem> list){


        Favourpoem favourpoem = new Favourpoem(list.get(choose_index).getTitle(),list.get(choose_index).getAuthor(),list.get(choose_index).getPeriod(),
        list.get(choose_index).getPoem(),list.get(choose_index).getLocation(),list.get(choose_index).getSite(),list.get(choose_index).getImageId(),list.get(choose_index).getPoemid(),
        MainActivity.m_uId,cityId,list.get(choose_index).getSiteId());

        CurrentCityActivity.poemDAO.add(favourpoem);

        Cursor c = CurrentCityActivity.poemDAO.select();
        while (c.moveToNext()) {
            String aa = c.getString(c.getColumnIndex("poemid"));
            String bb = c.getString(c.getColumnIndex("title"));
            String cc = c.getString(c.getColumnIndex("poem"));
            String dd = c.getString(c.getColumnIndex("cityid"));
            Log.e("sql 收藏后更新的诗词id",""+ aa+"  "+bb+"   "+cc+"   "+dd);
        }
        c.close();
        Log.e("sql 收藏后更新的诗词id","----------------------------");
    }

    public static class MListItemAdapter extends BaseAdapter {
        /**
         * The touch tracking fields belong to the adapter and not to a row, so all rows share one
         * gesture state. ACTION_DOWN resets it.
         */
        float xDown;
        float yDown;
        float xUp;
        float moveX;
        float moveY;
        long currentMS;
        Context context;
        List<Poem> list;
        LayoutInflater mInflater;
        /**
         * The inflater comes from the system service of the given context. That context also
         * starts the map, login and detail activities.
         */
        public MListItemAdapter(Context c, List<Poem> list) {
            context = c;
            this.list = list;
            mInflater = (LayoutInflater) c.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HotlistDetailsActivity.MListItemAdapter.Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.journey_item, null);
                holder = new HotlistDetailsActivity.MListItemAdapter.Holder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (HotlistDetailsActivity.MListItemAdapter.Holder) convertView.getTag();
            }
            // Loads the image from a URL built from the image id. The city placeholder shows while
            // it loads and also on error. DiskCacheStrategy.RESOURCE caches the decoded,
            // transformed image on disk.
            Glide.with(context).load("https://poem-images.example/cityOrProvincePicture/cityPoemPic/" + list.get(position).getImageId() + ".jpg").error(R.mipmap.currentcity).placeholder(R.mipmap.currentcity).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.image);
            holder.tv_title.setText(list.get(position).getTitle());
            holder.tv_author.setText(list.get(position).getPeriod() + "·" + " " + list.get(position).getAuthor());
            holder.tv_poetry.setText( list.get(position).getPoem());
            holder.im_adress.setImageResource(R.mipmap.local);
            holder.tv_local.setText(list.get(position).getLocation());

            // An empty location gets the alternate background, so a blank label looks different
            // from a real location.
            if (list.get(position).getLocation().toString().equals("")) {
                holder.tv_local.setBackgroundResource(R.drawable.journey_item_bg2);
            } else {
                holder.tv_local.setBackgroundResource(R.drawable.journey_item_bg);
            }
            if (list.get(position).getIsfavour().equals("N")) {
                holder.im_favour.setImageResource(R.mipmap.favourite);
            } else if (list.get(position).getIsfavour().equals("Y")) {
                holder.im_favour.setImageResource(R.mipmap.favourite_2);
            }
            holder.tv_local.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the poem's location, site, image id and site id, plus
                            // CurrentCityActivity's title, to the address screen.
                            Intent intent = new Intent(context, AdressshowActivity.class);
                            intent.putExtra("adress", list.get(position).getLocation());
                            intent.putExtra("site", list.get(position).getSite());
                            intent.putExtra("imageID", list.get(position).getImageId());
                            intent.putExtra("SiteID", list.get(position).getSiteId());
                            intent.putExtra("searchcity", CurrentCityActivity.title);
                            context.startActivity(intent);
                        }
                    }
            );
            // The click listener needs a final reference to this row's Holder.
            final HotlistDetailsActivity.MListItemAdapter.Holder holder1 = holder;
            holder.im_favour.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty username means no one is logged in, so the tap opens the login
                    // screen and saves nothing.
                    if (MainActivity.username.equals("")) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // choose_index must be set before cancel or favour runs, because both read
                        // the row from it.
                        choose_index = position;
                        collect=list.get(position).getIsfavour();
                        Log.e("sql","点击的是  "+position+"    点击之后的状态是  "+collect);
                        // Maps the row's current state to flag. "N" gives 0 (save it) and "Y"
                        // gives 1 (remove it). Any other value leaves flag at its previous static
                        // value.
                        if (collect.equals("N")) {
                            flag = 0;
                        } else if (collect.equals("Y")) {
                            flag = 1;
                        }
                        if (flag == 1) {
                            // The icon and the Poem's flag are updated before the database delete.
                            // The row then shows the new state even if the list is not rebuilt.
                            holder1.im_favour.setImageResource(R.mipmap.favourite);
                            flag = 0;
                            ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.4f, 0.5f, 1.4f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            // The scale animation grows the icon from half size to 1.4 times,
                            // around its centre, over 250 ms.
                            scaleAnimation.setDuration(250);
                            holder1.im_favour.startAnimation(scaleAnimation);
                            list.get(position).setIsfavour("N");
                            cancel(list);/*删除收藏的诗词*/
                        } else if (flag == 0) {
                            holder1.im_favour.setImageResource(R.mipmap.favourite_2);
                            flag = 1;
                            ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.4f, 0.5f, 1.4f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(250);
                            holder1.im_favour.startAnimation(scaleAnimation);
                            list.get(position).setIsfavour("Y");
                            // favour copies the Poem after its flag has been set to "Y".
                            favour(list);/*收藏的诗词*/
                        }


                    }


                }


            });
            // Separates a tap from a scroll or drag by total finger travel and press time, then
            // opens the poem detail on a tap.
            holder.layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.e("MotionEvent","MotionEvent"+event.getAction());
                    switch (event.getAction()) {
                        // Starts a new gesture by recording the press point and time and by
                        // clearing the accumulated travel.
                        case MotionEvent.ACTION_DOWN:
                            xDown = event.getX();
                            yDown = event.getY();
                            moveX=0;
                            moveY=0;
                            currentMS=System.currentTimeMillis();
                            Log.e("ACTION_DOWN","ACTION_DOWN"+"xDown="+xDown+"yDown="+yDown+"currentMS="+currentMS);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Adds the distance since the previous event on each axis, so the
                            // values hold the path length and not the net displacement. For
                            // example, moves of 12 px and then 10 px give 22.
                            moveX+=Math.abs(event.getX()-xDown);
                            moveY+=Math.abs(event.getY()-yDown);
                            xDown = event.getX();
                            yDown = event.getY();
                            Log.e("ACTION_MOVE","ACTION_MOVE"+"moveX="+moveX+"moveY="+moveY+"currentMS="+currentMS);
                            break;
                        case MotionEvent.ACTION_UP:
                            Log.e("ACTION_UP22","ACTION_UP"+"moveX="+moveX+"moveY="+moveY);
                            // Example: 120 ms with moveX 35 returns false and opens nothing. 30 ms
                            // with moveX 35 still opens the detail, because both conditions must
                            // hold to skip.
                            long moveTime=System.currentTimeMillis()-currentMS;
                            Log.e("ACTION_UP","ACTION_UP"+"moveTime="+moveTime+"moveX="+moveX+"moveY="+moveY);
                            // a long drag is not treated as a tap
                            if(moveTime>50&&(moveX>20||moveY>20))
                                return  false;
                            else{
                                Intent intent = new Intent(context, SceneDeatil2Activity.class);
                                intent.putExtra("poemid", list.get(position).getPoemid());
                                context.startActivity(intent);
                            }
                            break;
                    }
                    // Returning true for ACTION_DOWN keeps the later move and up events coming to
                    // this listener.
                    return true;
                }
            });


            return convertView;
        }

        /**
         * Caches the row's child views, looked up once per inflated row, so getView does not
         * repeat findViewById calls.
         */
        class Holder {
            private ImageView image;
            private TextView tv_title;
            private TextView tv_author;
            private TextView tv_poetry;
            private ImageView im_adress;
            private TextView tv_local;
            private ImageView im_favour;
            private LinearLayout layout;
            public Holder(View view) {
                image = (ImageView) view.findViewById(R.id.image);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_author = (TextView) view.findViewById(R.id.tv_author);
                tv_poetry = (TextView) view.findViewById(R.id.tv_poetry);
                im_adress = (ImageView) view.findViewById(R.id.im_local);
                tv_local = (TextView) view.findViewById(R.id.tv_local);
                im_favour = (ImageView) view.findViewById(R.id.im_love);
                layout= (LinearLayout) view.findViewById(R.id.layout);

            }
        }
    }
}
