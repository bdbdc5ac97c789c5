/*
 * Gives ViewPagerLayoutManager its spacing and scroll speed, and scales each item by its distance
 * from the middle.
 */
package com.obdedex.shici.view.carousel;

import android.content.Context;
import android.view.View;

/**
 * Carousel of the home page: items lie itemSpace pixels apart and shrink down to minScale as
 * they move away from the middle.
 */
public class CarouselLayoutManager extends ViewPagerLayoutManager {

    private int itemSpace;
    /**
     * 1 means no shrinking, so items stay full size until setMinScale is called.
     */
    private float minScale = 1f;
    private float moveSpeed = 1f;

    public CarouselLayoutManager(Context context) {
        super(context);
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        requestLayout();
    }

    public void setMoveSpeed(float moveSpeed) {
        // No relayout here: the speed only affects later scrolls.
        this.moveSpeed = moveSpeed;
    }

    @Override
    protected float getInterval() {
        return itemSpace;
    }

    @Override
    protected float getMoveSpeed() {
        return moveSpeed > 0 ? moveSpeed : 1f;
    }

    @Override
    protected void setItemViewProperty(View itemView, float targetOffset) {
        // Without a set spacing, the item's own width is the distance for full shrink.
        float interval = getInterval() > 0 ? getInterval() : itemView.getWidth();
        float fraction = interval > 0 ? Math.min(1f, Math.abs(targetOffset) / interval) : 0f;
        // Interval 300 and minScale 0.8: offset 0 gives 1, offset 150 gives 0.9, and 300 or more
        // gives 0.8.
        float scale = 1f - (1f - minScale) * fraction;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }
}
