/*
 * Full-screen image viewer fed through a static list of image URLs. showPhoto or showPhotoList
 * fills imagesList and starts the activity, using a shared-element transition on Lollipop and
 * later, and onCreate then reads that same list. One image is shown in a single PhotoView loaded
 * by Glide, while several images go into a ViewPager whose adapter builds one PhotoView per page.
 * Tapping the single view goes back, and onDestroy clears and nulls the list, so a recreated page
 * with no list finishes at once.
 */
package com.obdedex.shici.ui.author;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity;

import java.util.ArrayList;

/**
 * ViewPager图片查看器
 */
public class PhotoViewPagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by the static launchers and the running activity; it is null after onDestroy, so
     * every user checks for that or recreates it.
     */
    private static ArrayList<String> imagesList = new ArrayList<>();

    private class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imagesList == null ? 0 : imagesList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is made for each page and returned as the page key, which
            // isViewFromObject compares by identity and destroyItem removes from the container.
            PhotoView photoView = new PhotoView(container.getContext());
            Glide.with(photoView).load(imagesList.get(position)).into(photoView);

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public static void showPhoto(Activity activity, View itemView, String photoUrl) {
        if (imagesList == null) {
            imagesList = new ArrayList<>();
        }
        imagesList.clear();
        imagesList.add(photoUrl);

        Intent intent = new Intent(activity, PhotoViewPagerActivity.class);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.startActivity(intent);
        } else {
            // The view passed in becomes the shared element, matched by the transition name taken
            // from the string resource.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, itemView, activity.getString(R.string.app_photo_view1));
            activity.startActivity(intent, options.toBundle());
        }
    }

    public static void showPhotoList(Activity activity, View itemView, ArrayList<String> photoList, int currentPosition) {
        if (imagesList == null) {
            imagesList = new ArrayList<>();
        }
        imagesList.clear();
        imagesList.addAll(photoList);

        Intent intent = new Intent(activity, PhotoViewPagerActivity.class);
        // The caller's position is stored minus one, so currentPosition 3 opens pager page 2; the
        // caller's count is treated as starting at 1.
        intent.putExtra("position", currentPosition - 1);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.startActivity(intent);
        } else {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, itemView, activity.getString(R.string.app_photo_view1));
            activity.startActivity(intent, options.toBundle());
        }
    }

    private static void releaseImages() {
        if (imagesList != null) {
            imagesList.clear();
            imagesList = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_opus_photo_view);

        // 图片列表已被释放（例如页面重建）时无法显示
        if (imagesList == null || imagesList.isEmpty()) {
            finish();
            return;
        }

        PhotoView photoView = (PhotoView) findViewById(R.id.opus_photo_view);
        photoView.setOnClickListener(this);
        // PhotoView 1.2.x handles touches itself, so a tap reaches the click listener through its
        // view-tap callback.
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                view.performClick();
            }
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.opus_photo_view_pager);
        if (imagesList.size() > 1) {
            photoView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);

            viewPager.setAdapter(new SamplePagerAdapter());

            // Only the pager path reads this extra; if it is absent, page 1 is selected.
            int position = getIntent().getIntExtra("position", 1);
            viewPager.setCurrentItem(position);
        } else {
            photoView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);

            // Here the list holds exactly one URL, since the empty case finished above and the
            // larger case went to the pager.
            String photoUrl = imagesList.get(0);
            Glide.with(photoView).load(photoUrl).into(photoView);
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy; the next launch recreates the list in showPhoto or
        // showPhotoList.
        releaseImages();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.opus_photo_view) {
            onBackPressed();
        }
    }
}
