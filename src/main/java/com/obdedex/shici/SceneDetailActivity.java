/*
 * Shows a scenic site as an auto-advancing image pager with dots, the site name and description,
 * and a list of the site's poems. onCreate reads the "SiteID" extra: a value containing "#" is
 * split into a site ID and an author ID for the site-and-author request; otherwise the site-ID
 * request is sent. Either response fills list_poem with eight fields per poem, and then showImage
 * builds the pager pages and dots while showPoem fills the texts and the poem list. A task
 * scheduled in onStart sends the page count to mHandler, which moves the pager one page forward
 * and wraps to the first page.
 */
package com.obdedex.shici;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.UserView.ListViewForScrollView;
import com.obdedex.shici.homepage.model.GetSitePoemListSeachModel;
import com.obdedex.shici.net.AppContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示景点图片和相关诗词信息
 */

public class SceneDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parsed body of the site-and-author response; it also supplies Description and Name in that
     * branch.
     */
    private GetSitePoemListSeachModel getSitePoemListSeachModel;
    private ImageView ivBack;
    private ImageView ivAddPoem;
    private String siteID;
    /**
     * Site ID handed to UploadActivity. It comes from the extra in the "#" branch and from the
     * response's SiteID field in the other branch, so it stays null until one of these sets it.
     */
    private String uploadPoemSiteID;
    private String authorId;
    /**
     * Raw JSON array text of the site-ID response's listOfPoem field, which parsePoemList turns
     * into list_poem entries.
     */
    private String listOfPoem;
    private ListViewForScrollView listViewPoems;
    private ArrayList<Map<String, Object>> data;
    /**
     * Index of the last description line kept in tvContent before the rest moves to tvContent2; it
     * is set inside the runnable that showPoem posts.
     */
    private int changeToSecondLineCount;
    private ImageView ivIntroduceMore;
    private TextView tvTitle;
    private TextView tvIntroduce;
    private TextView tvContent;
    private TextView tvContent2;
    /**
     * Container whose measured height decides how many description lines fit in tvContent.
     */
    private LinearLayout imageHeight;

    /**
     * Static, so all instances of this activity share it; onStart shuts down any executor left
     * here before it stores a new one.
     */
    private static ScheduledExecutorService scheduledExecutorService;
    private ArrayList<ImageView> images;

    private ViewPager pager;
    private LinearLayout llPoint;
    /**
     * Page the handler advances from; onPageSelected keeps it in step with manual swipes so that
     * automatic paging continues from the page the user chose.
     */
    private int currentItem;
    /**
     * Index of the dot that currently has the focused background.
     */
    private int oldPosition = 0;

    private String Description;
    private String Name;

    /**
     * Flat record store where poem k fills indices 8k to 8k+7 in the order title, author, period,
     * poem, site, location, imageID, id. Every reader divides the size by 8 and uses these
     * offsets.
     */
    private ArrayList<Object> list_poem = new ArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage runs there and may change the pager.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the page count. With 3 pages and currentItem 2, (2 + 1) % 3 gives 0
            // and the pager wraps to the first page.
            currentItem = (currentItem + 1) % msg.what;
            pager.setCurrentItem(currentItem);

        }
    };

    /**
     * Feeds listViewPoems from the data maps that getData builds; rows line up one to one with
     * list_poem records.
     */
    private class PoemItemAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        private PoemItemAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the map; the click handler also works from the position
            // alone.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its three text views cached in a holder; recycled rows
            // reuse the holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.site_poetry_item2, null);
                holder.tvPoemTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvPoemAuthor = (TextView) convertView.findViewById(R.id.tv_author);
                holder.tvPoemContent = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvPoemTitle.setText((String) data.get(position).get("title"));
            holder.tvPoemAuthor.setText((String) data.get(position).get("author"));
            holder.tvPoemContent.setText((String) data.get(position).get("content"));
            return convertView;
        }

        private class ViewHolder {
            private TextView tvPoemTitle;
            private TextView tvPoemAuthor;
            private TextView tvPoemContent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_detail);
        pager = (ViewPager) findViewById(R.id.pager);
        llPoint = (LinearLayout) findViewById(R.id.ll_point);
        ivBack = (ImageView) findViewById(R.id.im_back);
        ivAddPoem = (ImageView) findViewById(R.id.im_add);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        ivIntroduceMore = (ImageView) findViewById(R.id.im_introducemore);
        listViewPoems = (ListViewForScrollView) findViewById(R.id.list);
        listViewPoems.setFocusable(false);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent2 = (TextView) findViewById(R.id.tv_content2);
        // When the layout has a second content view, tvContent starts limited to maxLine lines.
        // maxLine is declared further down, but field initializers run before onCreate, so it is
        // already 5 here.
        if (tvContent2 != null) {
            tvContent.setHeight(tvContent.getLineHeight() * maxLine);
        }
        imageHeight = (LinearLayout) findViewById(R.id.imageHeight);

        //控制景点介绍显示行数
        if (ivIntroduceMore != null) {
            // Collapsed introduction height is maxLine line heights, for example 5 × 40 = 200 px.
            tvIntroduce.setHeight(tvIntroduce.getLineHeight() * maxLine);
            // Posted so that the expand arrow appears only when the queued runnable runs, after
            // the current layout work.
            tvIntroduce.post(new Runnable() {
                @Override
                public void run() {
                    ivIntroduceMore.setVisibility(View.VISIBLE);
                }
            });
            ivIntroduceMore.setOnClickListener(new MyTurnListener());
        }
        Intent intent = this.getIntent();
        list_poem.clear();
        String tempString = null;
        if (intent != null) {
            tempString = intent.getStringExtra("SiteID");
        }
        // Expected form is "siteId#authorId"; for example "12#7" gives siteID "12" and authorId
        // "7".
        if (tempString != null && tempString.contains("#")) {
            String[] splitedIDs = tempString.split("#");
            siteID = splitedIDs[0];
            uploadPoemSiteID = siteID;
            authorId = splitedIDs[1];
            getSitePoemListBySearch();

        } else {
            if (intent != null) {
                siteID = intent.getStringExtra("SiteID");
            }
            // Without a "#" the whole extra is the site ID, which may be null when the extra is
            // absent.
            getPoemListBySiteID();
        }
        ivBack.setOnClickListener(this);
        ivAddPoem.setOnClickListener(this);
    }

    /**
     * Posts the site and author IDs as a JSON string in the SCOBJ form field and parses the reply
     * with Gson into GetSitePoemListSeachModel.
     */
    private void getSitePoemListBySearch() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "GetPoemBySiteIdAuthorId");
            obj.put("siteId", siteID);
            obj.put("authorId", authorId);
            PostRequest postRequest = OkHttpUtils.post(AppContent.url);
            postRequest.tag(this)
                    .params("CTAG", "settings.Poem", new boolean[0])
                    .params("SCOBJ", obj.toString(), new boolean[0])
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Gson gson = new Gson();
                            // The body is trimmed so that surrounding whitespace does not reach
                            // Gson.
                            getSitePoemListSeachModel = gson.fromJson(s.trim(), GetSitePoemListSeachModel.class);
                            // Only a non-empty poem list fills the screen; a null model or an
                            // empty list leaves every view unchanged.
                            if (getSitePoemListSeachModel != null && getSitePoemListSeachModel.getListofPoem() != null && getSitePoemListSeachModel.getListofPoem().size() > 0) {
                                for (int i = 0; i < getSitePoemListSeachModel.getListofPoem().size(); i++) {
                                    // Overwritten on each pass, so the site of the last poem
                                    // becomes the page title.
                                    Name = getSitePoemListSeachModel.getListofPoem().get(i).getSite();
                                    Description = getSitePoemListSeachModel.getSitedescription();
                                    // Appends the eight fields in exactly the slot order that
                                    // getData, showImage and the click handler read.
                                    list_poem.add(getSitePoemListSeachModel.getListofPoem().get(i).getTitle());
                                    list_poem.add(getSitePoemListSeachModel.getListofPoem().get(i).getAuthor());
                                    list_poem.add(getSitePoemListSeachModel.getListofPoem().get(i).getPeriod());
                                    list_poem.add(getSitePoemListSeachModel.getListofPoem().get(i).getPoem());
                                    list_poem.add(getSitePoemListSeachModel.getListofPoem().get(i).getSite());
                                    list_poem.add(getSitePoemListSeachModel.getListofPoem().get(i).getLocation());
                                    list_poem.add(getSitePoemListSeachModel.getListofPoem().get(i).getImageID());
                                    list_poem.add(getSitePoemListSeachModel.getListofPoem().get(i).getId());
                                }

                                // showImage must run after list_poem is complete because it sizes
                                // pages and dots from list_poem.size() / 8.
                                showImage();
                                showPoem();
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
     * 通过景点ID获取诗词列表
     */
    private void getPoemListBySiteID() {
        JSONObject obj = new JSONObject();
        try {
            // Requests the site record by SiteID and reads SiteID, Description, Name and
            // listOfPoem from the reply.
            obj.put("type", "GetSitePoemListBySiteID");
            obj.put("SiteID", siteID);
            PostRequest postRequest = OkHttpUtils.post(AppContent.url);
            postRequest.tag(this)
                    .params("CTAG", "settings.Site", new boolean[0])
                    .params("SCOBJ", obj.toString(), new boolean[0])
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {

                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // Each field is optional; a missing key leaves the field's earlier
                                // value in place.
                                if (jsonObject.has("SiteID")) {
                                    uploadPoemSiteID = jsonObject.optString("SiteID");
                                }
                                if (jsonObject.has("Description")) {
                                    Description = jsonObject.optString("Description");
                                }
                                if (jsonObject.has("Name")) {
                                    Name = jsonObject.optString("Name");
                                }
                                // The views are filled only when listOfPoem is present; a reply
                                // without it shows no images and no poems.
                                if (jsonObject.has("listOfPoem")) {
                                    listOfPoem = jsonObject.optString("listOfPoem");
                                    parsePoemList();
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
     * Turns each JSON object into eight slots and writes "" for any missing key. A non-string
     * value makes getString throw, which aborts the whole parse and skips both show calls.
     */
    private void parsePoemList() throws JSONException {
        JSONArray jsonArray = new JSONArray(listOfPoem);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            if (item.has("title")) {
                // Inserting at i * 8 + offset equals appending while list_poem starts empty; the
                // second poem (i = 1) fills indices 8 to 15.
                list_poem.add(i * 8, item.getString("title"));
            } else
                list_poem.add(i * 8, "");
            if (item.has("author")) {
                list_poem.add(i * 8 + 1, item.getString("author"));
            } else
                list_poem.add(i * 8 + 1, "");
            if (item.has("period")) {
                list_poem.add(i * 8 + 2, item.getString("period"));
            } else
                list_poem.add(i * 8 + 2, "");
            if (item.has("poem")) {
                list_poem.add(i * 8 + 3, item.getString("poem"));
            } else
                list_poem.add(i * 8 + 3, "");
            if (item.has("site")) {
                list_poem.add(i * 8 + 4, item.getString("site"));
            } else
                list_poem.add(i * 8 + 4, "");
            if (item.has("location")) {
                list_poem.add(i * 8 + 5, item.getString("location"));
            } else
                list_poem.add(i * 8 + 5, "");
            if (item.has("imageID")) {
                list_poem.add(i * 8 + 6, item.getString("imageID"));
            } else
                list_poem.add(i * 8 + 6, "");
            if (item.has("id")) {
                list_poem.add(i * 8 + 7, item.getString("id"));
            } else
                list_poem.add(i * 8 + 7, "");

        }

        showImage();
        showPoem();

    }

    /**
     * Builds one ImageView per record, loaded from a remote path made from the imageID slot plus
     * ".jpg" with currentcity as the placeholder, and then one dot per record.
     */
    private void showImage() {
        images = new ArrayList<>();
        for (int i = 0; i < list_poem.size() / 8; i++) {
            ImageView iv = new ImageView(this);
            PicassoUtils.loadImageViewHolder(this, "https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/cityPoemPic/" + list_poem.get(i * 8 + 6).toString() + ".jpg", R.mipmap.currentcity, iv);
            images.add(iv);
        }
        for (int i = 0; i < list_poem.size() / 8; i++) {
            // 圆点
            ImageView point = new ImageView(this);
            // 设置圆点的大小
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            point.setBackgroundResource(R.drawable.dot_normal);
            // 设置点距离左边的间距
            params.leftMargin = 10;
            // Dot size and margin are given in raw pixels: 20 × 20 with 10 px on the left.
            point.setLayoutParams(params);
            point.setScaleType(ImageView.ScaleType.FIT_XY);
            llPoint.addView(point);
        }
        // 默认显示第一页
        if (llPoint.getChildCount() > 0) {
            // Only the first dot starts focused, matching page 0.
            llPoint.getChildAt(0).setBackgroundResource(R.drawable.dot_focused);
        }
        ViewAdapter adapter = new ViewAdapter();
        pager.setAdapter(adapter);// 设置数据
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Moves the focus from the previous dot to the newly selected one and records both
                // indices.
                llPoint.getChildAt(i).setBackgroundResource(R.drawable.dot_focused);
                llPoint.getChildAt(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                oldPosition = i;
                currentItem = i;

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    /**
     * Number of lines shown while the introduction is collapsed and the initial line limit of
     * tvContent.
     */
    private int maxLine = 5;

    private void showPoem() {
        tvTitle.setText(Name);
        if (tvIntroduce != null) {
            tvIntroduce.setText(Description);
        }
        if (tvContent != null) {
            tvContent.setText(Description);
            // The split needs line metrics, so when no layout exists yet the measurement is posted
            // to run after layout; if a layout already exists no split is done.
            if (tvContent.getLayout() == null)
                tvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        // The division is integer division. An image height of 700 px with 48 px
                        // lines gives 14.
                        changeToSecondLineCount = (int) Math.ceil(imageHeight.getHeight() / tvContent.getLineHeight());
                        // tvContent is sized to one line more than that count, 15 lines in the
                        // example.
                        tvContent.setHeight((changeToSecondLineCount + 1) * tvContent.getLineHeight());

                        // getLineEnd uses zero-based line indices, so index 14 marks the end of
                        // the fifteenth line. Text after it goes into tvContent2, which is then
                        // made visible.
                        if (tvContent.getLineCount() > changeToSecondLineCount + 1) {
                            int endIndex = tvContent.getLayout().getLineEnd(changeToSecondLineCount);
                            tvContent.setText(Description.substring(0, endIndex));
                            tvContent2.setText(Description.substring(endIndex));
                            tvContent2.setVisibility(View.VISIBLE);
                        }
                    }
                });
        }

        // data must be set before the adapter is attached, because getCount reads data.size().
        data = getData();
        PoemItemAdapter adapter = new PoemItemAdapter(this);
        listViewPoems.setAdapter(adapter);
        listViewPoems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SceneDetailActivity.this, PoemDetailActivity.class);
                // The row position selects the record, and slot 7 holds the poem id. parseInt
                // throws NumberFormatException when that id is not numeric.
                intent.putExtra("poemid", Integer.parseInt(list_poem.get(position * 8 + 7).toString()));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.im_add:
                Intent intent = new Intent(SceneDetailActivity.this, UploadActivity.class);
                // Name and the upload site ID are whatever the response has set so far and can
                // still be null.
                intent.putExtra("site", Name);
                intent.putExtra("SiteID", uploadPoemSiteID);
                startActivity(intent);
                break;
        }
    }


    /**
     * Builds one map per complete eight-slot record. The author label joins period and author as
     * "period · author", and any trailing partial record is ignored.
     */
    private ArrayList<Map<String, Object>> getData() {
        ArrayList<Map<String, Object>> alPoems = new ArrayList<Map<String, Object>>();
        for (int m = 0; m < list_poem.size() / 8; m++) {
            Map<String, Object> hmPoems1 = new HashMap<String, Object>();
            hmPoems1.put("title", list_poem.get(m * 8));
            hmPoems1.put("author", list_poem.get(m * 8 + 2) + " · " + list_poem.get(m * 8 + 1));
            hmPoems1.put("content", list_poem.get(m * 8 + 3));
            hmPoems1.put("favour", R.mipmap.favourite);
            alPoems.add(hmPoems1);
        }
        return alPoems;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        // A single-threaded executor runs one paging task at a time; the first run comes after 2
        // seconds and then every 20 seconds after each run ends.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2, 20, TimeUnit.SECONDS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出时停止自动翻页任务
        scheduledExecutorService.shutdown();
    }


    /**
     * Toggles the introduction between maxLine lines and its full text, animating the height over
     * 200 ms and rotating the arrow by 180 degrees.
     */
    private class MyTurnListener implements View.OnClickListener {
        /**
         * Starts false, so the first click expands.
         */
        boolean isExpand;

        @Override
        public void onClick(View v) {
            isExpand = !isExpand;
            tvIntroduce.clearAnimation();
            // finalValue holds the change in height, not the target height, and
            // applyTransformation adds it to startValue.
            final int startValue = tvIntroduce.getHeight();
            if (ivIntroduceMore != null) {
                final int finalValue;

                if (isExpand) {
                    // Full height is line height times line count. With 40 px lines, 9 lines and a
                    // start of 200 px, the change is +160.
                    finalValue = tvIntroduce.getLineHeight() * tvIntroduce.getLineCount() - startValue;
                    RotateAnimation animation = new RotateAnimation(0, 180,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(200);
                    // Fill-after keeps the arrow in its rotated position once the animation ends.
                    animation.setFillAfter(true);
                    ivIntroduceMore.startAnimation(animation);
                } else {
                    // Collapsing back to maxLine lines from 360 px with 40 px lines gives 200 −
                    // 360 = −160.
                    finalValue = tvIntroduce.getLineHeight() * maxLine - startValue;
                    RotateAnimation animation = new RotateAnimation(180, 0,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    ivIntroduceMore.startAnimation(animation);
                }
                Animation animationMain = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Height moves linearly with interpolatedTime, from startValue at 0 to
                        // startValue + finalValue at 1.
                        tvIntroduce.setHeight((int) (startValue + finalValue * interpolatedTime));
                    }
                };
                animationMain.setDuration(200);
                tvIntroduce.startAnimation(animationMain);
            }

        }
    }


    // 填充ViewPager页面适配器
    private class ViewAdapter extends PagerAdapter {

        /**
         * Pages are the prebuilt ImageViews in images. instantiateItem adds a view and returns it
         * as the page key, so isViewFromObject compares identity only.
         */
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public void destroyItem(ViewGroup arg0, int position, Object arg2) {
            arg0.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup arg0, int position) {
            arg0.addView(images.get(position));
            return images.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }



    //创建ViewPagerTask，切换ViewPager页面
    private class ViewPagerTask implements Runnable {
        /**
         * Runs on the executor thread, so it only sends a message and lets mHandler change the
         * pager on the handler's thread.
         */
        @Override
        public void run() {
            // Number of complete poem records, which is also the number of pager pages built by
            // showImage.
            int count = list_poem.size() / 8;
            // 数据未加载时跳过，避免除零异常终止定时任务
            if (count > 0) {
                mHandler.sendEmptyMessage(count);
            }
        }
    }

}
