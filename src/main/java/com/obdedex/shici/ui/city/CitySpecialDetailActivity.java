/*
 * Shows one special item: title, celebrity and description from intent extras, plus a swipeable
 * pager of its photos. The images extra holds image ids joined by "##"; each id becomes a .jpg URL
 * under a fixed remote folder. initImages builds one ImageView and one indicator dot per URL.
 * ImageViewAdapter hands out those prebuilt views, and a page listener moves the highlighted dot,
 * using currentPos to remember the previous page.
 */
package com.obdedex.shici.ui.city;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity;

import java.util.ArrayList;

public class CitySpecialDetailActivity extends BaseActivity {

    private static final String TAG = "CitySpecialDetail";

    public static final String KEY_TITLE_STRING = "title";
    public static final String KEY_CELEBRITY_STRING = "celebrity";
    public static final String KEY_DESCRIPTION_STRING = "description";
    public static final String KEY_IMAGE_STRING = "images";

    /**
     * Used with String.split, which takes a regex; "##" has no special characters, so "12##34"
     * gives ids "12" and "34": two pages and two dots.
     */
    public static final String IMAGE_ID_SEPARATOR = "##";

    private ViewPager imageVp;
    private LinearLayout imagePointLl;

    /**
     * imageUrlList, imageViewList and the dot children of imagePointLl are parallel: index i in
     * each refers to the same picture.
     */
    private ArrayList<String> imageUrlList = new ArrayList<>();
    private ArrayList<ImageView> imageViewList = new ArrayList<>();
    private ImageViewAdapter imageAdapter;
    /**
     * Index of the dot that is currently highlighted; onPageSelected reads it to clear that dot
     * before moving it.
     */
    private int currentPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // click listener for back button of title's bar.
        View backBtn = findViewById(R.id.special_detail_title_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // set title text view
        String title =  getIntent().getStringExtra(KEY_TITLE_STRING);
        TextView titleTv = findViewById(R.id.special_detail_title_text);
        titleTv.setText(title);

        String celebrity = getIntent().getStringExtra(KEY_CELEBRITY_STRING);
        TextView celebrityTv = findViewById(R.id.special_detail_topic_tv);
        celebrityTv.setText(celebrity);

        // TextView presents description.
        String description =  getIntent().getStringExtra(KEY_DESCRIPTION_STRING);
        TextView descriptionTv = findViewById(R.id.special_detail_content_tv);
        descriptionTv.setText(description);

        // The images extra has to be present, since split is called on it directly.
        String images =  getIntent().getStringExtra(KEY_IMAGE_STRING);
        // if there's more than one picture, get all of them.
        for (String id : images.split(IMAGE_ID_SEPARATOR)) {
            String urlPath = "https://images.example/cityOrProvincePicture/mingrenguju/" + id + ".jpg";
            imageUrlList.add(urlPath);
        }

        imageVp = findViewById(R.id.special_detail_vp_image);
        imagePointLl = findViewById(R.id.special_detail_vp_point);
        // Must run after imageUrlList is filled and both views are found, because it reads all
        // three.
        initImages();
    }

    @Override
    protected void initData() {

    }

    private void initImages() {
        // init image views and point views to be shown in viewpage.
        for (int i = 0; i < imageUrlList.size(); i++) {
            // Source image to be shown in view pager.
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each page fills the pager, and CENTER_CROP crops the photo rather than letterboxing
            // it.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // load image from remote server.
            String url = imageUrlList.get(i);
            // Glide loads asynchronously and ties the request to the view, so the page shows empty
            // until the download finishes.
            Glide.with(imageView).load(url).into(imageView);

            // put image view into list.
            imageViewList.add(imageView);

            // point on indictor.
            ImageView pointView = new ImageView(this);
            // The dot size and margin are raw pixels, not dp, so dots look smaller on denser
            // screens.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            //默认为未选中状态
            pointView.setBackgroundResource(R.mipmap.app_dot_focus_normal);
            params.leftMargin = 20;
            pointView.setLayoutParams(params);
            pointView.setScaleType(ImageView.ScaleType.FIT_XY);
            imagePointLl.addView(pointView);
        }

        //默认进入页面显示的是 0 页
        imagePointLl.getChildAt(0).setBackgroundResource(R.mipmap.app_dot_focus_on);
        imageAdapter = new ImageViewAdapter();
        imageVp.setAdapter(imageAdapter);

        // pager change listener.
        imageVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //取消上一个的点的状态
                imagePointLl.getChildAt(currentPos).setBackgroundResource(R.mipmap.app_dot_focus_normal);
                currentPos = position;
                //设置新的引导页被选中的状态
                imagePointLl.getChildAt(currentPos).setBackgroundResource(R.mipmap.app_dot_focus_on);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_special_detail;
    }

    /**
     * 创建页适配器，用于定义，加载数据，并自定义每个子项的呈现
     */
    public class ImageViewAdapter extends PagerAdapter {

        @Override
        //返回有多少条数据结果
        public int getCount() {
            // The list is assigned when the field is declared, so in practice this returns the
            // number of image ids.
            return imageViewList == null ? 0 : imageViewList.size();
        }

        @Override
        //判断关联对象View 和要展示对象Object是不是原来那个对象
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        //销毁 position位置上的对象
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViewList.get(position));
        }

        @Override
        //创建position位置上的对象 返回给PagerAdapter对象处理
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViewList.get(position));
            return imageViewList.get(position);
        }
    }

}
