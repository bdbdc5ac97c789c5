/*
 * Pages through a fixed list of ImageViews supplied by the caller. It adds the view for a position
 * when ViewPager asks for that page and removes it again when the page is dropped.
 */
package com.obdedex.shici.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class WelcomeAdapter extends PagerAdapter {
    private ArrayList<ImageView> imageViews;

    public WelcomeAdapter(ArrayList<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return imageViews == null ? 0 : imageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the list's view for this position, which is the same view instantiateItem
        // returned for it. The ImageView then has no parent before it is added again.
        container.removeView(imageViews.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }
}
