/*
 * Scrolling only changes offset and lays out all children again through layoutItems. layoutItems
 * picks the indexes that can be visible, adds them farthest first and lets subclasses transform
 * them. Item size comes from measuring item 0 once, and every item is laid out at that size.
 * getOffsetToPosition turns a position into a scroll distance for snapping and smooth scrolling.
 */
package com.obdedex.shici.view.carousel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Horizontal pager-like layout: one item sits in the middle and its neighbours lie
 * getInterval() pixels apart on either side. The scroll state is a single offset, 0 meaning
 * item 0 in the middle. In infinite mode the items repeat endlessly in both directions.
 * Subclasses give the interval and may transform each item by its distance from the middle.
 */
public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    private final int orientation = RecyclerView.HORIZONTAL;
    // 已滚动的距离，0 表示第 0 项居中
    private float offset;
    /**
     * When set, offset is not clamped and indexes wrap with mod.
     */
    private boolean infinite;
    /**
     * Position requested by scrollToPosition, turned into an offset at the next layout, when the
     * interval is known.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;
    /**
     * Measured from item 0 at the first layout that has items, and kept afterwards.
     */
    private int itemWidth;
    private int itemHeight;

    public ViewPagerLayoutManager(Context context) {
    }

    /**
     * Distance in pixels between the centres of two neighbouring items.
     */
    protected abstract float getInterval();

    /**
     * Called for every laid-out item with the distance of its centre from the middle.
     */
    protected void setItemViewProperty(View itemView, float targetOffset) {
    }

    /**
     * How far the items move per pixel of scroll.
     */
    protected float getMoveSpeed() {
        return 1f;
    }

    public void setInfinite(boolean infinite) {
        if (this.infinite == infinite) {
            return;
        }
        this.infinite = infinite;
        requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
        offset = 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        if (itemWidth == 0) {
            // Measures one sample view to fix the size used for every item.
            View sample = recycler.getViewForPosition(0);
            addView(sample);
            measureChildWithMargins(sample, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(sample);
            itemHeight = getDecoratedMeasuredHeight(sample);
            removeAndRecycleView(sample, recycler);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            // Position 3 with interval 300 gives offset 900.
            offset = pendingPosition * interval();
            pendingPosition = RecyclerView.NO_POSITION;
        }
        if (!infinite) {
            // In finite mode, a layout after the data shrinks pulls the offset back into range.
            offset = Math.max(0, Math.min(offset, maxOffset()));
        }
        layoutItems(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0) {
            return 0;
        }
        // moveSpeed scales finger movement: with speed 0.5, dx 100 moves the items 50px.
        float delta = dx * getMoveSpeed();
        if (!infinite) {
            float target = Math.max(0, Math.min(offset + delta, maxOffset()));
            delta = target - offset;
            // At an edge only part of dx is used. With offset 950, max 980, speed 0.5 and dx 100,
            // delta becomes 30 and 60 is returned, telling RecyclerView the rest was not consumed.
            dx = Math.round(delta / getMoveSpeed());
        }
        offset += delta;
        layoutItems(recycler);
        return dx;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0) {
            return;
        }
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int distance = getOffsetToPosition(position);
        recyclerView.smoothScrollBy(distance, 0);
    }

    /**
     * Pixels to scroll so that the item at position comes to the middle; in infinite mode the
     * shorter way round.
     */
    public int getOffsetToPosition(int position) {
        int count = getItemCount();
        if (count == 0) {
            return 0;
        }
        float interval = interval();
        // currentIndex is the unwrapped index in the middle; in infinite mode it may be negative
        // or past count.
        int currentIndex = Math.round(offset / interval);
        int delta = position - mod(currentIndex, count);
        if (infinite) {
            // Takes the shorter way round: with 5 items, middle index 4 and target 0, delta -4
            // becomes 1, so at interval 300 the list moves forward 300px instead of back 1200.
            if (delta > count / 2) {
                delta -= count;
            } else if (delta < -(count / 2)) {
                delta += count;
            }
        }
        float target = (currentIndex + delta) * interval;
        // Divided by the move speed because scrollHorizontallyBy multiplies dx by it.
        return Math.round((target - offset) / getMoveSpeed());
    }

    /**
     * Adapter position of the item nearest the middle.
     */
    public int getCurrentPosition() {
        int count = getItemCount();
        if (count == 0) {
            return 0;
        }
        // mod wraps the unwrapped middle index into 0..count-1, so -1 becomes count-1.
        return mod(Math.round(offset / interval()), count);
    }

    public int getLayoutPositionOfView(View view) {
        return getPosition(view);
    }

    /**
     * The item nearest the middle is laid out last (it is drawn on top), so this is its position.
     */
    public int findLastVisibleItemPosition() {
        if (getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        return getPosition(getChildAt(getChildCount() - 1));
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        // Every layout starts from scrap, so the views reused below are the ones still needed.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        final float interval = interval();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int center = Math.round(offset / interval);
        // Items per side that can reach the screen: width 1080, item 600 and interval 400 give
        // ceil(2.1) = 3.
        int half = (int) Math.ceil((width / 2f + itemWidth / 2f) / interval);
        int start;
        int end;
        if (infinite) {
            // 每个位置只能出现一次
            half = Math.min(half, (count - 1) / 2);
            // With 5 items half is at most 2, so center-2..center+2 map to 5 different positions.
            start = center - half;
            end = center + half;
        } else {
            start = Math.max(0, center - half);
            end = Math.min(count - 1, center + half);
        }
        List<Integer> indexes = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            indexes.add(i);
        }
        final float current = offset / interval;
        // 离中间远的先加，居中的最后加（画在最上面）
        Collections.sort(indexes, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(Math.abs(b - current), Math.abs(a - current));
            }
        });
        // The nearest item ends up as the last child, and findSnapView and
        // findLastVisibleItemPosition rely on that order.
        for (int i : indexes) {
            View child = recycler.getViewForPosition(mod(i, count));
            addView(child);
            measureChildWithMargins(child, 0, 0);
            // Signed distance of this item's centre from the middle, negative to the left: i 2,
            // interval 300 and offset 450 give 150.
            float targetOffset = i * interval - offset;
            int left = Math.round(getPaddingLeft() + (width - itemWidth) / 2f + targetOffset);
            int top = getPaddingTop() + (height - itemHeight) / 2;
            layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + itemHeight);
            setItemViewProperty(child, targetOffset);
        }
        // Views scrapped but not reused are recycled; the list is copied because recycling removes
        // entries from it.
        List<RecyclerView.ViewHolder> scrapList = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrapList) {
            recycler.recycleView(holder.itemView);
        }
    }

    private float interval() {
        float interval = getInterval();
        if (interval <= 0) {
            // Falls back to the item width, then to 1, so dividing by the interval never divides
            // by zero.
            interval = itemWidth > 0 ? itemWidth : 1;
        }
        return interval;
    }

    private float maxOffset() {
        // Offset that centres the last item; 0 for one item or none.
        return Math.max(0, (getItemCount() - 1) * interval());
    }

    private static int mod(int index, int count) {
        // Java's % keeps the sign of the left side, so -1 % 5 is -1, which is corrected to 4.
        int m = index % count;
        return m < 0 ? m + count : m;
    }
}
