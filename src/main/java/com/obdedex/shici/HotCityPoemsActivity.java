/*
 * Shows the poems tied to one city or province and lets a signed-in user save or remove them.
 * onCreate posts a request keyed by CurrentCityActivity.cityId. The success callback flattens the
 * returned poemMap arrays into list_poem as ten-slot records. queryData then marks the records the
 * current user has already saved in the local poem database, and initView turns the records into
 * Poem objects for a vertical RecyclerView. The nested pager adapter renders one poem per page:
 * tapping the location opens the address screen, tapping the heart toggles the saved state through
 * favour or cancel, and tapping the card opens the poem detail. Most state lives in static fields
 * shared by every instance, so the heart handler must set choose_index before favour or cancel
 * read it.
 */
package com.obdedex.shici;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.Item.Favourpoem;
import com.obdedex.shici.adapter.HotCityPoemsAdapter;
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
 * 热门城市诗歌列表
 */

public class HotCityPoemsActivity extends BaseActivity {

    private static final String TAG = "HotCityPoemsActivity";
    /**
     * Flat list of poem records, ten consecutive strings each: 0 title, 1 author, 2 period, 3 poem
     * text, 4 location, 5 site, 6 image id, 7 poem id, 8 saved flag "Y"/"N", 9 site id. Record j
     * therefore spans indexes 10*j to 10*j+9, e.g. record 2 spans 20–29.
     */
    private static ArrayList list_poem = new ArrayList();
    /**
     * Position of the last tapped heart; cancel and favour read it instead of taking the position
     * as an argument.
     */
    private static int choose_index;
    /**
     * Filled by queryData in alternating pairs: even indexes hold a row's poem id, odd indexes
     * that row's user id.
     */
    private static ArrayList allPoemIdList = new ArrayList();
    /**
     * Poem ids from allPoemIdList whose paired user id equals currentUserId.
     */
    private static ArrayList userPoemIdList = new ArrayList();
    private static ArrayList<Poem> poemsList = new ArrayList<Poem>();
    /**
     * 1 when the tapped poem is saved, 0 when not; recomputed from the poem's flag on every tap
     * before it is used.
     */
    private static int flag;
    private static String collect;
    /**
     * City id echoed by the last poem-list response; favour stores it with each saved poem.
     */
    private static int cityId;
    /**
     * Keys of the response's poemMap, kept in iteration order; poemsJsonStrList holds the matching
     * values at the same indexes.
     */
    private ArrayList<String> keys = new ArrayList<String>();
    private ArrayList<String> poemsJsonStrList = new ArrayList<String>();
    private HotCityPoemsAdapter hotCityPoemsAdapter;

    /**
     * Pager adapter that inflates one journey_item page per Poem and wires its location, heart and
     * card touch handlers.
     */
    public class MListItemAdapter extends PagerAdapter {//继承适配器
        Context context;
        List<Poem> list;
        LayoutInflater mInflater;
        /**
         * Last touch coordinates; each move resets them, so moveX and moveY sum the step distances
         * rather than the net offset.
         */
        float xDown, xUp, yDown;
        long currentMS;
        float moveX, moveY;//记录move事件中x，y移动的距离

        public MListItemAdapter(Context context,
                                List<Poem> list) {
            this.context = context;
            this.list = list;
            mInflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view;
            view = View.inflate(context, R.layout.journey_item, null);//加载条目
            ImageView im_pic = (ImageView) view.findViewById(R.id.image);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
            TextView tv_poetry = (TextView) view.findViewById(R.id.tv_poetry);
            ImageView im_local = (ImageView) view.findViewById(R.id.im_local);
            TextView tv_local = (TextView) view.findViewById(R.id.tv_local);
            final ImageView im_favour = (ImageView) view.findViewById(R.id.im_love);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);

            // Loads the poem's picture by its image id, shows the local city image while loading
            // or on failure, and caches the decoded resource on disk.
            Glide.with(context)
                    .load("https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/cityPoemPic/" + list.get(position).getImageId() + ".jpg")
                    .error(R.mipmap.currentcity)
                    .placeholder(R.mipmap.currentcity)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(im_pic);
            tv_title.setText(list.get(position).getTitle());
            tv_author.setText(list.get(position).getPeriod() + "· " + list.get(position).getAuthor());
            tv_poetry.setText(list.get(position).getPoem());
            im_local.setImageResource(R.mipmap.local);
            tv_local.setText(list.get(position).getLocation());
            // An empty location gets the alternate background so the blank label looks different
            // from a real address.
            if (list.get(position).getLocation().toString().equals("")) {
                tv_local.setBackgroundResource(R.drawable.journey_item_bg2);
            } else {
                tv_local.setBackgroundResource(R.drawable.journey_item_bg);
            }
            // Only "N" and "Y" set an icon; any other flag value leaves the layout's default
            // image.
            if (list.get(position).getIsfavour().equals("N")) {
                im_favour.setImageResource(R.mipmap.favourite);
            } else if (list.get(position).getIsfavour().equals("Y"))
                im_favour.setImageResource(R.mipmap.favourite_2);
            //为“定位”添加事件监听器
            tv_local.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing for an empty location; otherwise passes the address, site,
                    // image id, site id and the current city title to the address screen.
                    if (!TextUtils.isEmpty(list.get(position).getLocation())) {
                        Intent intent = new Intent(context, AddressShowActivity.class);
                        intent.putExtra("adress", list.get(position).getLocation());
                        intent.putExtra("site", list.get(position).getSite());
                        intent.putExtra("imageID", list.get(position).getImageId());
                        intent.putExtra("SiteID", list.get(position).getSiteId());
                        intent.putExtra("searchcity", CurrentCityActivity.title);
                        context.startActivity(intent);
                    }
                }
            });
            //为图片添加点击事件监听器（判断是否登陆，若是则点击后收藏到数据库,若没登陆则跳入登陆详情）
            im_favour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty username means nobody is signed in, so the tap only opens the login
                    // screen and changes no saved state.
                    if (MainActivity.username.equals("")) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // Must be assigned before cancel or favour runs, since both index the list
                        // with choose_index.
                        choose_index = position;            //记录当前选择的图片下标
                        collect = list.get(position).getIsfavour();
                        // flag is taken from the poem's current flag so the branch below toggles
                        // it: "Y" removes the poem, "N" saves it.
                        if (collect.equals("N")) {//判断是否收藏过，以此判断点击时是取消收藏还是收藏
                            flag = 0;
                        } else if (collect.equals("Y")) {
                            flag = 1;
                        }
                        if (flag == 1) {       //取消收藏
                            im_favour.setImageResource(R.mipmap.favourite);         //取消收藏状态设置
                            flag = 0;
                            // Pulses the icon from half size to 1.4 times size about its centre
                            // over 250 ms.
                            ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.4f, 0.5f, 1.4f,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//参数分别为： fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue
                            scaleAnimation.setDuration(250);
                            im_favour.startAnimation(scaleAnimation);
                            // The model flag changes before the database call so a page rebuilt
                            // later shows the new state.
                            list.get(position).setIsfavour("N");
                            cancel(list);//取消收藏，并从本地数据库中删除
                        } else if (flag == 0) {              //收藏
                            im_favour.setImageResource(R.mipmap.favourite_2);      //收藏状态设置
                            flag = 1;
                            ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.4f, 0.5f, 1.4f,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//参数分别为： fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue
                            scaleAnimation.setDuration(250);
                            im_favour.startAnimation(scaleAnimation);
                            list.get(position).setIsfavour("Y");//设置已收藏
                            favour(list);//调用收藏方法,并将结果本地收藏
                        }
                    }
                }
            });
            //移动距离超过20px时视为滑动，不跳转到诗词详情
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Tells a tap from a swipe using the time held and the distance moved since
                    // ACTION_DOWN.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            xDown = event.getX();
                            yDown = event.getY();
                            moveX = 0;
                            moveY = 0;
                            currentMS = System.currentTimeMillis();//记录下落的时间
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Example: moves of 8, 7 and 9 px along x add up to moveX = 24.
                            moveX += Math.abs(event.getX() - xDown);
                            moveY += Math.abs(event.getY() - yDown);
                            xDown = event.getX();
                            yDown = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Treated as a swipe only when both conditions hold: held 80 ms with
                            // moveX 24 returns false with no navigation, while a 30 ms press that
                            // moved 40 px still opens the detail screen.
                            if ((System.currentTimeMillis() - currentMS > 50) && (moveX > 20 || moveY > 20))
                                return false;
                            Intent intent = new Intent(context, PoemDetailActivity.class);
                            intent.putExtra("poemid", list.get(position).getPoemid());
                            context.startActivity(intent);
                            break;
                    }
                    // Returning true consumes ACTION_DOWN, which is needed for the MOVE and UP
                    // events of the same gesture to reach this listener.
                    return true;
                }
            });
            container.addView(view);
            return view;
        }
    }

    private RecyclerView hotCityRecyclerView;

    private ImageView ivBack;
    private TextView tvTitle;
    private String title;
    private String currentUserId;
    private Poem poem;
    private String poemId;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_city_poems);

        hotCityRecyclerView = (RecyclerView) findViewById(R.id.city_poems_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hotCityRecyclerView.setLayoutManager(layoutManager);

        ivBack = (ImageView) findViewById(R.id.im_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        // The static and member lists are emptied before the request so records from an earlier
        // instance are not mixed into this city's list.
        poemsJsonStrList.clear();
        list_poem.clear();
        keys.clear();
        // The query uses the city id held by CurrentCityActivity, not an intent extra.
        getPoemList(CurrentCityActivity.cityId);// 根据cityId查询城市或省份诗歌

        allPoemIdList.clear();
        userPoemIdList.clear();
        // queryData compares database rows against this id to find the user's saved poems.
        currentUserId = MainActivity.m_uId;

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotCityPoemsActivity.this.finish();
            }
        });
        // Only the screen title comes from the intent, shown with a fixed prefix.
        title = getIntent().getStringExtra("title");
        tvTitle.setText("诗绎" + title);

    }

    /**
     * 查询相应城市的诗词网络请求访问
     */
    private void getPoemList(int cityIdValue) {
        // The request body asks for region poems starting at offset 0 for the given city id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("startNum", 0);
            jsonObject.put("cityId", cityIdValue);
            jsonObject.put("type", "GetPoemListClassifyByRegionID");
            // Sends the JSON as the SCOBJ form field with CTAG naming the handler, and tags the
            // request with this activity.
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Poem", new boolean[0])
                    .params("SCOBJ", jsonObject.toString(), new boolean[0])
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // The response is expected to hold a poemMap object whose values
                                // are JSON array strings, plus an integer cityId; a missing field
                                // throws and is only printed.
                                JSONObject poemMap = jsonObject.getJSONObject("poemMap");
                                cityId = jsonObject.getInt("cityId");
                                Iterator<String> it = poemMap.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    keys.add(key);
                                }
                                // Values are read in the same key order, so poemsJsonStrList[x]
                                // belongs to keys[x].
                                for (int x = 0; x < keys.size(); x++) {
                                    poemsJsonStrList.add(poemMap.optString(keys.get(x)));
                                }
                                // Parsing and list building run inside the success callback, after
                                // the response has arrived.
                                queryPoem();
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
     * Converts every poem object in every array into a ten-slot record in list_poem, then builds
     * the view.
     */
    private void queryPoem() throws JSONException {
        list_poem.clear();
        for (int i = 0; i < poemsJsonStrList.size(); i++) {
            JSONArray poemJsonArrayStr = new JSONArray(poemsJsonStrList.get(i));
            for (int j = 0; j < poemJsonArrayStr.length(); j++) {
                JSONObject poemJsonObject = poemJsonArrayStr.getJSONObject(j);
                // A missing field is stored as "" so every record keeps exactly ten slots and the
                // index arithmetic stays aligned.
                if (poemJsonObject.has("title")) {
                    String s = poemJsonObject.getString("title");
                    list_poem.add(j * 10, s);
                } else
                    list_poem.add(j * 10, "");

                if (poemJsonObject.has("author")) {
                    String s = poemJsonObject.getString("author");
                    list_poem.add(j * 10 + 1, s);
                } else
                    list_poem.add(j * 10 + 1, "");

                if (poemJsonObject.has("period")) {
                    String s = poemJsonObject.getString("period");
                    list_poem.add(j * 10 + 2, s);
                } else
                    list_poem.add(j * 10 + 2, "");

                if (poemJsonObject.has("poem")) {
                    String s = poemJsonObject.getString("poem");
                    list_poem.add(j * 10 + 3, s);
                } else
                    list_poem.add(j * 10 + 3, "");

                if (poemJsonObject.has("location")) {
                    String s = poemJsonObject.getString("location");
                    list_poem.add(j * 10 + 4, s);
                } else
                    list_poem.add(j * 10 + 4, "");

                if (poemJsonObject.has("site")) {
                    String s = poemJsonObject.getString("site");
                    list_poem.add(j * 10 + 5, s);
                } else
                    list_poem.add(j * 10 + 5, "");

                if (poemJsonObject.has("imageID")) {
                    String s = poemJsonObject.getString("imageID");
                    list_poem.add(j * 10 + 6, s);
                } else
                    list_poem.add(j * 10 + 6, "");

                if (poemJsonObject.has("id")) {
                    String s = poemJsonObject.getString("id");
                    list_poem.add(j * 10 + 7, s);
                } else
                    list_poem.add(j * 10 + 7, "");

                // Every record starts as not saved; queryData flips it to "Y" for poems the
                // current user has stored.
                list_poem.add(j * 10 + 8, "N");

                if (poemJsonObject.has("siteId")) {
                    String s = poemJsonObject.getString("siteId");
                    list_poem.add(j * 10 + 9, s);
                } else {
                    list_poem.add(j * 10 + 9, "");
                }
            }
        }
        initView();
    }

    private void initView() {
        // Runs first so the saved flags in slot 8 are set before the Poem objects copy them.
        queryData();
        poemsList = new ArrayList<Poem>();
        // Integer division gives the record count, e.g. 30 entries make 3 poems.
        for (int i = 0; i < list_poem.size() / 10; i++) {
            poem = new Poem(
                    list_poem.get(10 * i).toString(),
                    list_poem.get(10 * i + 1).toString(),
                    list_poem.get(10 * i + 2).toString(),
                    list_poem.get(10 * i + 3).toString(),
                    list_poem.get(10 * i + 4).toString(),
                    list_poem.get(10 * i + 5).toString(),
                    list_poem.get(10 * i + 6).toString(),
                    Integer.parseInt(list_poem.get(10 * i + 7).toString()),
                    list_poem.get(10 * i + 8).toString(),
                    list_poem.get(10 * i + 9).toString()
            );
            poemsList.add(poem);
        }
        // A new adapter is built on every call and replaces any previous one.
        hotCityPoemsAdapter = new HotCityPoemsAdapter(this, poemsList);
        hotCityRecyclerView.setAdapter(hotCityPoemsAdapter);
    }

    //查询数据并获取封装到Activity中
    private List<Map<String, Object>> getData() {
        queryData();
        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < list_poem.size() / 10; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", "https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/cityPoemPic/"
                    + list_poem.get(10 * i + 6).toString() + ".jpg");
            map.put("title", list_poem.get(10 * i).toString());
            // Author text is period, then "· ", then author, the same order the pager adapter
            // uses.
            map.put("author", list_poem.get(10 * i + 2).toString() + "· " + list_poem.get(10 * i + 1).toString());
            map.put("poetry", list_poem.get(10 * i + 3).toString());
            map.put("adressimage", R.mipmap.local);
            map.put("adress", list_poem.get(10 * i + 4).toString());
            if (list_poem.get(10 * i + 8).equals("N")) {
                map.put("favour", R.mipmap.favourite);
            } else if (list_poem.get(10 * i + 8).equals("Y"))
                map.put("favour", R.mipmap.favourite_2);
            listItem.add(map);
        }

        return listItem;
    }

    //数据查询方法
    private void queryData() {
        // Reads every saved row from the local poem table, whatever user saved it.
        final Cursor c = CurrentCityActivity.poemDAO.select();//调用数据库查询所有数据
        while (c.moveToNext()) {
            poemId = c.getString(c.getColumnIndex("poemid"));
            allPoemIdList.add(poemId);
            userId = c.getString(c.getColumnIndex("m_uid"));
            allPoemIdList.add(userId);
        }
        c.close();
        // Example: rows (5,"u1") and (7,"u2") give [5,"u1",7,"u2"]; with currentUserId "u1" only
        // poem id 5 goes into userPoemIdList.
        if ((allPoemIdList.size() > 0) && (allPoemIdList.get(0) != null)) {
            for (int i = 0; i < allPoemIdList.size() / 2; i++) {
                if (allPoemIdList.get(1 + 2 * i).equals(currentUserId)) {
                    userPoemIdList.add(allPoemIdList.get(2 * i));
                }
            }
        }
        if ((userPoemIdList.size() > 0) && (userPoemIdList.get(0) != null)) {
            for (int i = 0; i < list_poem.size() / 10; i++) {
                for (int j = 0; j < userPoemIdList.size(); j++) {
                    // Both ids are compared as integers, so the database poem id must also be
                    // numeric; each match sets the record's slot 8 to "Y".
                    if (Integer.parseInt(list_poem.get(10 * i + 7).toString()) == Integer.parseInt(userPoemIdList.get(j).toString())) {//循环遍历数据库中是否有点击的图片序数
                        list_poem.set(10 * i + 8, "Y");//有的话就设置为已收藏
                    }
                }
            }
        }
    }

    //取消收藏方法
    private void cancel(List<Poem> list) {
        // Removes the saved row whose poem id matches the poem at choose_index.
        CurrentCityActivity.poemDAO.delete(list.get(choose_index).getPoemid()); //根据收藏项ID删除数据库中信息
        final Cursor c = CurrentCityActivity.poemDAO.select();//调用数据库查询所有数据
        while (c.moveToNext()) {
            c.getString(c.getColumnIndex("poemid"));
        }
    }

    //更新联网收藏信息
    private void collect(List<Poem> list) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", list.get(choose_index).getSiteId());
            jsonObject.put("type", "AddUserSite");
            jsonObject.put("userID", MainActivity.m_uId);

            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Site", new boolean[0])
                    .params("SCOBJ", jsonObject.toString(), new boolean[0])
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject addUserSiteJsonObj = new JSONObject(s);
                                // optString yields "" for absent fields, so a response without
                                // result or type simply logs nothing.
                                String result = addUserSiteJsonObj.optString("result");
                                String type = addUserSiteJsonObj.optString("type");
                                // Success is logged only when result is "0" and the reply echoes
                                // the AddUserSite type.
                                if (result.equals("0")) {
                                    if (type.equals("AddUserSite")) {
                                        Log.i(TAG, "AddUserSite Success");
                                    }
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

    //收藏方法
    private static void favour(List<Poem> list) {
        // Copies the chosen poem's fields into a Favourpoem together with the signed-in user id
        // and the cityId from the last response; being static, it relies on the static
        // choose_index and cityId set earlier.
        Favourpoem fp = new Favourpoem(
                list.get(choose_index).getTitle(),
                list.get(choose_index).getAuthor(),
                list.get(choose_index).getPeriod(),
                list.get(choose_index).getPoem(),
                list.get(choose_index).getLocation(),
                list.get(choose_index).getSite(),
                list.get(choose_index).getImageId(),
                list.get(choose_index).getPoemid(),
                MainActivity.m_uId,
                cityId,
                list.get(choose_index).getSiteId()
        );
        // Stores the saved poem locally; queryData finds it on the next load by its poem id and
        // user id.
        CurrentCityActivity.poemDAO.add(fp);
        final Cursor c = CurrentCityActivity.poemDAO.select();//调用数据库查询所有数据
        while (c.moveToNext()) {
            c.getString(c.getColumnIndex("poemid"));
            c.getString(c.getColumnIndex("title"));
            c.getString(c.getColumnIndex("poem"));
            c.getString(c.getColumnIndex("cityid"));
        }
    }
}
