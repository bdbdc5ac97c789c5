/*
 * Smooth-scrolls a RecyclerView by the pixel offset that ViewPagerLayoutManager reports for a
 * position, along the manager's orientation. smoothScrollToTargetView looks up the view's layout
 * position first and does nothing when another kind of layout manager is set.
 */
package com.obdedex.shici.view.carousel;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class ScrollHelper {
    static void smoothScrollToPosition(RecyclerView recyclerView, ViewPagerLayoutManager layoutManager, int position) {
        int distance = layoutManager.getOffsetToPosition(position);
        // Vertical layouts scroll only on the y axis, and any other orientation only on x.
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            recyclerView.smoothScrollBy(0, distance);
        } else {
            recyclerView.smoothScrollBy(distance, 0);
        }
    }

    public static void smoothScrollToTargetView(RecyclerView recyclerView, View view) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof ViewPagerLayoutManager)) {
            return;
        }
        ViewPagerLayoutManager layoutManager = (ViewPagerLayoutManager)lm;
        int position = layoutManager.getLayoutPositionOfView(view);
        smoothScrollToPosition(recyclerView, layoutManager, position);
    }
}
