/*
 * ViewPager whose height is set per page. Callers register each page's height with addHeight.
 * resetHeight then selects the current page and writes its height into the layout params, and
 * onMeasure forces that same height as an exact size.
 */
package com.obdedex.shici.UserView;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class CustomViewPager extends ViewPager {

    private Map<Integer, Integer> map = new HashMap<Integer, Integer>(2);

    private int currentPage;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }




    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // use the stored height of the current page, 0 if none is known
        int height=0;
                // The size check assumes heights were added for pages 0 upward: with heights for
                // pages 0 and 1, page 1 measures at map.get(1) and page 2 at 0.
                if (map.size()>currentPage) {
                height = map.get(currentPage);
                }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resetHeight(int current) {

        currentPage = current;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (map.size()>currentPage) {
            if(layoutParams == null){
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, map.get(current));
            }else{
                layoutParams.height =map.get(current);
            }
            setLayoutParams(layoutParams);
        }

    }


    /**
     * Adding a height for an index that already has one replaces the old value.
     */
    public void addHeight(int index, int h) {
        map.put(index, h);
    }



}
