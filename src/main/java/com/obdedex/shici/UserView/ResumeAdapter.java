/*
 * Backs a three-page pager: positions 0, 1 and 2 map to PrimaryFragment, MiddleFragment and
 * HighFragment, with matching tab titles. Each time getItem builds a page, it writes that page's
 * number (1 to 3) into the static PoetryActivity.flag and flips that page's static click counter.
 * Both values are global state that other code can read.
 */
package com.obdedex.shici.UserView;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obdedex.shici.PoetryActivity;
import com.obdedex.shici.fragment.HighFragment;
import com.obdedex.shici.fragment.MiddleFragment;
import com.obdedex.shici.fragment.PrimaryFragment;

public class ResumeAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * Each counter toggles between 0 and 1 every time its page is built by getItem; it starts at
     * 0.
     */
    public static int click_1=0;
    public static int click_2=0;
    public static int click_3=0;

    public ResumeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        // A position outside 0 to 2 matches no branch, so null is returned.
        if(position == 0){

            PoetryActivity.flag=1;
            fragment = new PrimaryFragment();

            // The counter toggles: 0 becomes 1 and 1 becomes 0. Any other value is left unchanged.
            if(click_1 == 0 ){
                click_1=1;
            }else if(click_1 == 1){
                click_1=0;

            }

        }else if( 1 == position ){
            PoetryActivity.flag=2;
            fragment = new MiddleFragment();
            if(click_2 == 0 ){
                click_2=1;
            }else if(click_2 == 1){
                click_2=0;

            }
        }else if( 2 == position ){
            PoetryActivity.flag=3;
            fragment = new HighFragment();
            if(click_3 == 0 ){
                click_3=1;
            }else if(click_3 == 1){
                click_3=0;

            }

        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at three; this must match the branches in getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        // Any other position leaves the title null.
        switch (position) {
            case 0:
                title = "小学生诗词";
                break;
            case 1:
                title = "中学生诗词";
                break;
            case 2:
                title = "高中生诗词";
                break;
        }
        return title;
    }

}
