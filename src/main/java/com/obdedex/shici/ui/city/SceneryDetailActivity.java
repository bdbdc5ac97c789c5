/*
 * Shows one scenery site: a collapsing header with an auto-rotating image carousel, a title, and
 * three tabbed pages (info, poems, works) in a second ViewPager. initData reads the site id and
 * region from the launching Intent and hands them to SceneryDetailViewModel, whose image-name and
 * name LiveData are observed in initEvent to build the carousel and set the title. The carousel is
 * advanced by SceneryDetailHandler messages; each page change re-posts the next message, and
 * onResume and onPause restart and cancel that chain. Tab clicks and page swipes are kept in sync
 * through onTabSelected.
 */
package com.obdedex.shici.ui.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.ui.fragment.SceneryDetailInfoFragment;
import com.obdedex.shici.ui.fragment.SceneryDetailOpusFragment;
import com.obdedex.shici.ui.fragment.SceneryDetailPoemFragment;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.viewmodel.SceneryDetailViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 景点详情页面
 */
public class SceneryDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SceneryDetailActivity";

    /**
     * Page indices in detailVp; they must match the order in which DetailViewPagerAdapter adds its
     * three fragments.
     */
    private static final int ITEM_INFO = 0;
    private static final int ITEM_POEM = 1;
    private static final int ITEM_OPUS = 2;
    // 此页面相关的消息ID
    private static final int MSG_AUTO_PLAY_IMAGE = 16;
    /**
     * Carousel interval in milliseconds, i.e. 4000 ms between automatic page changes.
     */
    private static final int DELAY_MILLIS = 4 * 1000;

    private FragmentManager mFragmentManager;
    private SceneryDetailViewModel mViewModel;
    private ArrayList<String> mImageUrlList;
    private ArrayList<ImageView> mImageViewList;
    private SceneryDetailHandler mHandler;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar toolbar;
    private AppBarLayout appBar;

    private TextView mTitleTv;
    private ViewPager mImagesVp;
    private LinearLayout mImagesDotLl;
    private ViewPager detailVp;
    private TextView mTabInfo;
    private View mTabInfoBold;
    private TextView mTabPoem;
    private View mTabPoemBold;
    private TextView mTabOpus;
    private View mTabOpusBold;
    private DetailViewPagerAdapter detailAdapter;

    /**
     * Index of the carousel dot currently drawn as selected; initImageViewPager resets it to 0
     * before any image page is shown.
     */
    private int oldPosition = 1;

    /**
     * The region name is put only when non-empty, so the receiver gets null for both a missing and
     * an empty name.
     */
    public static void start(Context context, int sceneryId, String regionName) {
        Intent intent = new Intent(context, SceneryDetailActivity.class);
        intent.putExtra("SceneryId", sceneryId);
        if (!TextUtils.isEmpty(regionName))
            intent.putExtra("RegionName", regionName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The handler and fragment manager are created before the id check so they exist even when
        // the activity finishes early; initView relies on mFragmentManager, so this method must
        // run before it.
        mHandler = new SceneryDetailHandler(this);
        mViewModel = ViewModelProviders.of(this).get(SceneryDetailViewModel.class);
        mFragmentManager = getSupportFragmentManager();
        // 接收参数
        int sceneryId = getIntent().getIntExtra("SceneryId", 0);
        String regionName = getIntent().getStringExtra("RegionName");
        Log.i(TAG, "Scenery ID:" + sceneryId);
        Log.i(TAG, "Region Name:" + regionName);
        // A missing "SceneryId" extra reads as 0, so both absent and non-positive ids close the
        // page without loading anything.
        if (sceneryId <= 0) {
            finish();
            return;
        }
        // 设置景点Id属性
        mViewModel.setSiteId(sceneryId, regionName);
    }

    @Override
    protected void initView() {
        findViewById(R.id.scenery_detail_title_back).setOnClickListener(this);
        mTitleTv = findViewById(R.id.scenery_detail_title_text);
        mImagesVp = findViewById(R.id.scenery_detail_image_vp);
        mImagesDotLl = findViewById(R.id.scenery_detail_image_dot);
        mTabInfo = findViewById(R.id.scenery_detail_tab_info);
        mTabInfoBold = findViewById(R.id.scenery_detail_tab_info_bold);
        mTabInfo.setOnClickListener(this);
        mTabPoem = findViewById(R.id.scenery_detail_tab_poem);
        mTabPoemBold = findViewById(R.id.scenery_detail_tab_poem_bold);
        mTabPoem.setOnClickListener(this);
        mTabOpus = findViewById(R.id.scenery_detail_tab_opus);
        mTabOpusBold = findViewById(R.id.scenery_detail_tab_opus_bold);
        mTabOpus.setOnClickListener(this);
        detailVp = findViewById(R.id.scenery_detail_detail_vp);
        detailAdapter = new DetailViewPagerAdapter(mFragmentManager);
        detailVp.setAdapter(detailAdapter);
        detailVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onTabSelected(int position) {
        // Highlights exactly one tab: for position 1 the poem label turns blue and its bar shows,
        // while the other two labels get the content color and their bars become INVISIBLE, which
        // keeps their layout space.
        mTabInfo.setTextColor(getResources().getColor(position == ITEM_INFO ? R.color.app_text_color_blue: R.color.app_text_color_content));
        mTabInfoBold.setVisibility(position == ITEM_INFO ? View.VISIBLE : View.INVISIBLE);
        mTabPoem.setTextColor(getResources().getColor(position == ITEM_POEM ? R.color.app_text_color_blue: R.color.app_text_color_content));
        mTabPoemBold.setVisibility(position == ITEM_POEM ? View.VISIBLE : View.INVISIBLE);
        mTabOpus.setTextColor(getResources().getColor(position == ITEM_OPUS ? R.color.app_text_color_blue: R.color.app_text_color_content));
        mTabOpusBold.setVisibility(position == ITEM_OPUS ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void initEvent() {
        // The carousel is built only once: a later list is ignored while mImageUrlList already
        // holds URLs, and an empty or null list never triggers a build.
        mViewModel.getImageList().observe(this, new Observer<ArrayList<String>>() {
            @Override
            public void onChanged(ArrayList<String> s) {
                // 如果获取到的图片列表不为空且当前显示的图片集合为空
                if (!ListUtils.isEmpty(s) && ListUtils.isEmpty(mImageUrlList)) {
                    if (mImageUrlList == null)
                        mImageUrlList = new ArrayList<>();
                    // Each name becomes a full URL by adding a fixed path prefix and a ".jpg"
                    // suffix, so names "a" and "b" give two URLs in the same order.
                    for (String str : s) {
                        // 拼出完整的URL
                        mImageUrlList.add("https://images.example/cityOrProvincePicture/cityPoemPic/" + str + ".jpg");
                    }
                    // 刷新图片VP中的图片数据
                    initImageViewPager();
                }
            }
        });
        mViewModel.getSceneryName().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Empty or null names leave whatever title the layout already shows.
                if (!TextUtils.isEmpty(s))
                    mTitleTv.setText(s);
            }
        });
    }

    /**
     * Holds the three tab fragments created up front; getItem returns those same instances rather
     * than building new ones per position.
     */
    private class DetailViewPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> mFragments = new ArrayList<>();

        public DetailViewPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
            mFragments.add(new SceneryDetailInfoFragment());
            mFragments.add(new SceneryDetailPoemFragment());
            mFragments.add(new SceneryDetailOpusFragment());
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * 静态内部类的handler  防止内存泄露
     */
    private static class SceneryDetailHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while delayed carousel messages are
         * still queued.
         */
        private WeakReference<SceneryDetailActivity> mActivity;

        SceneryDetailHandler(SceneryDetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity is gone the message is dropped, which also ends the auto-play chain.
            if (mActivity == null || mActivity.get() == null)
                return;
            SceneryDetailActivity activity = mActivity.get();

            switch (msg.what) {
                case MSG_AUTO_PLAY_IMAGE:
                    // Advances one page and wraps: with 3 images and page 2 shown, 3 >= 3 so it
                    // returns to page 0. The next message is not posted here but from
                    // onPageSelected, which setCurrentItem triggers.
                    int currentItem = activity.mImagesVp.getCurrentItem();
                    currentItem++;
                    if (currentItem >= activity.mImageViewList.size())
                        currentItem = 0;
                    activity.mImagesVp.setCurrentItem(currentItem);
                // The carousel case falls through into default, which only breaks.
                default:
                    break;
            }

        }
    }

    /**
     * 图片列表显示VP的适配器
     */
    public class ImagePagerAdapter extends PagerAdapter {
        /**
         * The ViewPager the pages are removed from in destroyItem.
         */
        private ViewPager viewPager;

        public ImagePagerAdapter(ViewPager vp) {
            this.viewPager = vp;
        }

        @Override
        public int getCount() {
            // Returns 0 until the image list has been built, so the pager shows no pages before
            // that.
            return null == mImageViewList ? 0 : mImageViewList.size();     //Viewpager的数量=ImageView数量
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pre-built ImageView for the position is attached and returned as the page key,
            // which isViewFromObject compares by identity.
            ImageView view = mImageViewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            viewPager.removeView(mImageViewList.get(position));
        }

        // 返回POSITION_NONE，数据变化时页面会重新创建
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every item as gone makes the ViewPager rebuild all pages whenever the
            // adapter reports a data change.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    /**
     * 刷新图片列表VP中的图片
     */
    private void initImageViewPager() {
        // Reuses the list if it exists and clears the old dots, so the views and dots are rebuilt
        // to match mImageUrlList one to one.
        if (mImageViewList == null)
            mImageViewList = new ArrayList<>();
        else
            mImageViewList.clear();
        mImagesDotLl.removeAllViews();
        for (int x = 0; x < mImageUrlList.size(); x++) {
            // 添加图片到轮播数组
            ImageView iv = new ImageView(this);
            // 使用Glide进行图片加载
            Glide.with(iv).load(mImageUrlList.get(x)).error(R.mipmap.app_image_default).into(iv);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViewList.add(iv);
            // 在图片的VP中添加对应个数的小圆点 等于图片的数组
            ImageView imageView = new ImageView(this);
            // 宽高均为20
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            imageView.setBackgroundResource(R.mipmap.app_dot_focus_on);
            // 每个小圆点之间的距离为10
            params.leftMargin = 10;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImagesDotLl.addView(imageView);
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter(mImagesVp);
        mImagesVp.setAdapter(adapter);
        mImagesVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "OnPageSelected:" + oldPosition + "->" + position);
                // Selecting the already-marked page changes nothing and, in particular, does not
                // restart the timer.
                if (position == oldPosition)
                    return;
                // 更新小圆点的选中状态
                mImagesDotLl.getChildAt(oldPosition).setBackgroundResource(R.mipmap.app_dot_focus_on);
                mImagesDotLl.getChildAt(position).setBackgroundResource(R.mipmap.app_dot_focus_normal);
                oldPosition = position;
                // 每当切换页面时，就停止计时器，然后重新开一个新计时器
                mHandler.removeMessages(MSG_AUTO_PLAY_IMAGE);
                mHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY_IMAGE, DELAY_MILLIS);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 默认选中第一张
        oldPosition = 0;
        // Dots and auto-play are used only with two or more images; a single image hides the dot
        // row and no timer is started.
        if (mImagesDotLl.getChildCount() > 1) {
            mImagesDotLl.setVisibility(View.VISIBLE);
            // 设置控制页码的点为选中样式
            mImagesDotLl.getChildAt(oldPosition).setBackgroundResource(R.mipmap.app_dot_focus_normal);
            // 显示第一张图片
            mImagesVp.setCurrentItem(oldPosition);
            // 重新开始自动轮播计时
            mHandler.removeMessages(MSG_AUTO_PLAY_IMAGE);
            mHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY_IMAGE, DELAY_MILLIS);
        } else {
            mImagesDotLl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move detailVp; the tab styling then updates through its page listener
        // calling onTabSelected.
        switch (v.getId()) {
            case R.id.scenery_detail_title_back:
                finish();
                break;
            case R.id.scenery_detail_tab_info:
                detailVp.setCurrentItem(ITEM_INFO, true);
                break;
            case R.id.scenery_detail_tab_poem:
                detailVp.setCurrentItem(ITEM_POEM, true);
                break;
            case R.id.scenery_detail_tab_opus:
                detailVp.setCurrentItem(ITEM_OPUS, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts auto-play after a pause under the same more-than-one-image rule used when the
        // carousel is built.
        if (mImageViewList != null && mImageViewList.size() > 1) {
            // 先移除已有消息，避免重复计时
            mHandler.removeMessages(MSG_AUTO_PLAY_IMAGE);
            mHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY_IMAGE, DELAY_MILLIS);
        }
    }

    @Override
    protected void onPause() {
        // Cancelling the pending message stops the carousel while the activity is not in the
        // foreground; onResume starts it again.
        super.onPause();
        // 停止计时器
        mHandler.removeMessages(MSG_AUTO_PLAY_IMAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every view id looked up in initView.
        return R.layout.activity_scenery_detail;
    }
}
