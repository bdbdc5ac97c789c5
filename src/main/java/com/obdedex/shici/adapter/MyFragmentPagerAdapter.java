/*
 * Pages through a caller-owned list of fragments by index. The page count is the list size, so the
 * list must not be null, and its order is the page order.
 */
package com.obdedex.shici.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的 Fragment 适配器：按顺序显示所给的各个 Fragment
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> mFragmentList;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
