/*
 * Shows one entry of CurrentCityActivity.list_celebrity: its name with "故居" appended, its
 * description, and its picture in a ViewPager. The list is read as flat records of eight entries
 * at the index passed in the intent. showimage() builds one ImageView loaded through PicassoUtils,
 * plus one indicator dot, for each image name, and onPageSelected moves the focused dot. While the
 * activity is started, a single-thread scheduled executor shared through a static field runs
 * ViewPagerTask every 20 seconds; the task advances currentItem and posts to mHandler, which
 * changes the page on the main thread.
 */
package com.obdedex.shici;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdedex.shici.Item.PicassoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HouseDeatilActivity extends BaseActivity {
    TextView tv_content,tv_name;
    ImageView im_back;
    ViewPager pager;
    LinearLayout ll_point;
    Intent intent;
    int index;
    private int currentItem;
    private ViewAdapter adapter;
    private List<View> dots;
    private int oldPosition = 0;
    /**
     * Static so that a later instance's onStart can shut down the executor left by an earlier one
     * before creating its own.
     */
    public static ScheduledExecutorService scheduledExecutorService;
    private List<ImageView> images;
    /**
     * Its length, 4, is the modulus of ViewPagerTask's page cycle.
     */
    private int[] imageIds = new int[]{
            R.mipmap.index_1,
            R.mipmap.index_2,
            R.mipmap.index_3,
            R.mipmap.index_4,
    };
    /**
     * Image names that showimage() turns into URLs, one pager page each.
     */
    ArrayList list_image=new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.housedetail);
        im_back=(ImageView)findViewById(R.id.im_back);
        tv_name=(TextView)findViewById(R.id.tv_name);
        pager=(ViewPager)findViewById(R.id.viewpager);
        tv_content=(TextView)findViewById(R.id.tv_content);
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        list_image.clear();
        intent=getIntent();
        index=intent.getIntExtra("index",0);
        // Record offsets: 1 is the name, 2 the description, 3 the image name. For example, index 2
        // reads entries 17, 18 and 19.
        list_image.add(CurrentCityActivity.list_celebrity.get(index*8+3).toString());
        tv_name.setText(CurrentCityActivity.list_celebrity.get(index*8+1).toString()+"故居");
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_content.setText(CurrentCityActivity.list_celebrity.get(index*8+2).toString());

        showimage();

    }
    /**
     * Created on the main thread, so setCurrentItem runs there even though ViewPagerTask runs on
     * the executor thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            pager.setCurrentItem(currentItem);
        }
    };

    public void showimage(){
        images = new ArrayList<ImageView>();
        for (int i = 0; i < list_image.size(); i++) {
            ImageView imageView = new ImageView(this);
            // The URL is the base path plus the image name plus ".jpg", with R.mipmap.currentcity
            // passed alongside as a drawable.
            PicassoUtils.loadImageViewHolder(this,"https://storage.example/cityOrProvincePicture/mingrenguju/"+list_image.get(i).toString()+".jpg",R.mipmap.currentcity,imageView);
            images.add(imageView);
        }
        for (int i = 0; i < list_image.size(); i++){
            ImageView now_dot = new ImageView(this);
            // Each dot is 20 by 20 pixels with a 20-pixel left margin.
            DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(20, 20);
            now_dot.setBackgroundResource(R.drawable.dot_normal);
            params.leftMargin = 20;
            now_dot.setLayoutParams(params);
            now_dot.setScaleType(ImageView.ScaleType.FIT_XY);
            ll_point.addView(now_dot);
        }

        // Focuses the first dot to match the pager's initial page 0; this needs at least one
        // image, or getChildAt returns null.
        ll_point.getChildAt(0).setBackgroundResource(R.drawable.dot_focused);
        adapter = new ViewAdapter();
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Focuses the new dot before clearing the old one, then records the position.
                // Updating currentItem makes the automatic advance continue from a page the user
                // swiped to.
                ll_point.getChildAt(position).setBackgroundResource(R.drawable.dot_focused);
                ll_point.getChildAt(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                oldPosition = position;
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * Serves the prebuilt ImageViews. instantiateItem returns the view itself, so isViewFromObject
     * can compare identities.
     */
    public class ViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            view.addView(images.get(position));
            return images.get(position);
        }

    }
    private class ViewPagerTask implements Runnable{
        @Override
        public void run() {
            // Wraps around, for example currentItem 3 gives (3 + 1) % 4 = 0.
            currentItem = (currentItem + 1) % imageIds.length;
            mHandler.sendEmptyMessage(0);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes after 2 seconds, and each later tick 20 seconds after the previous
        // run ends.
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2, 20, TimeUnit.SECONDS);
    }


    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks, so mHandler gets no page changes after the activity is gone.
        scheduledExecutorService.shutdown();
    }



}
