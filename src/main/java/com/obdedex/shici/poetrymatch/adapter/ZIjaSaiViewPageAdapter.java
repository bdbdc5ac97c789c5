/*
 * Supplies one ShiBuFragment per tab, choosing category code "1", "2" or "3" from the tab's title
 * text. poetryName and matchId must be set before pages are created, because getItem reads them
 * when it builds each fragment.
 */
package com.obdedex.shici.poetrymatch.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obdedex.shici.poetrymatch.fragment.ShiBuFragment;

import java.util.List;

public class ZIjaSaiViewPageAdapter extends FragmentPagerAdapter {

    private Context mcontext;
    private List<String> titles;
    /**
     * Null until the setters are called; any fragment built before then receives null values.
     */
    private String poetryName, matchId;

    public ZIjaSaiViewPageAdapter(Context mcontext, List<String> titles, FragmentManager fm) {
        super(fm);
        this.mcontext = mcontext;
        this.titles = titles;
    }
    public void setPoetryName(String poetryName) {
        this.poetryName = poetryName;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the titles "诗部", "词部" and "联部" produce a fragment; any other title falls through to
        // null, and a null title throws, because a switch on a null String does.
        switch (titles.get(position)) {
            case "诗部":
                return ShiBuFragment.newInstance(poetryName, matchId, "1");

            case "词部":
                return ShiBuFragment.newInstance(poetryName, matchId, "2");

            case "联部":
                return ShiBuFragment.newInstance(poetryName, matchId, "3");
        }
        return null;
    }

    @Override
    public int getCount() {
        // One page per title, so titles also defines the page order.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }


}
