/*
 * Works only with ViewPagerLayoutManager; other layout managers get no snap view and a zero
 * distance.
 */
package com.obdedex.shici.view.carousel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * When scrolling stops, moves the item nearest the middle of a ViewPagerLayoutManager to the
 * middle.
 */
public class CenterSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] distance = new int[2];
        if (layoutManager instanceof ViewPagerLayoutManager) {
            // Horizontal distance only: interval 300 and offset 420 give -120, scrolling back to
            // the item at 300.
            distance[0] = ((ViewPagerLayoutManager) layoutManager).getOffsetToPosition(layoutManager.getPosition(targetView));
        }
        return distance;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof ViewPagerLayoutManager) || layoutManager.getChildCount() == 0) {
            return null;
        }
        // ViewPagerLayoutManager lays out the item nearest the middle last
        return layoutManager.getChildAt(layoutManager.getChildCount() - 1);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // No fling target is chosen, so a fling runs freely and the snap happens once the list
        // settles.
        return RecyclerView.NO_POSITION;
    }
}
