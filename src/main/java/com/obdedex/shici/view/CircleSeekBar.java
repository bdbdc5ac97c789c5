/*
 * Draws a circular progress ring and lets the user drag a thumb around it to change the value. A
 * touch goes from onTouchEvent to seekTo, which turns the finger position into an angle and passes
 * the value to setProgress. setProgress clamps it, redraws and tells the listener, and onDraw
 * turns progress back into a sweep angle and a thumb position. Centre and radius are recomputed
 * from the current size and padding on every call, so they follow layout changes.
 */
package com.obdedex.shici.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obdedex.shici.R;

/**
 * 圆形进度条：从正上方顺时针画出进度，可拖动圆环上的滑块调整进度。
 * 进度改变（拖动或 setProgress）都会通知 OnSeekChangeListener。
 */
public class CircleSeekBar extends View {

    private static final int DEFAULT_MAX_PROGRESS = 100;

    /**
     * Kept above zero by setMaxProgress, which keeps the divisions in onDraw and seekTo defined.
     */
    private int maxProgress = DEFAULT_MAX_PROGRESS;
    private int progress;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float ringWidth;
    private float thumbRadius;

    private OnSeekChangeListener seekChangeListener;

    public interface OnSeekChangeListener {
        void onProgressChange(CircleSeekBar view, int newProgress);
    }

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Ring stroke 4dp and thumb radius 8dp in pixels; at density 2 that is 8px and 16px.
        ringWidth = 4 * density;
        thumbRadius = 8 * density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(ringWidth);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.home_seek_bar_track));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.home_seek_bar_progress));
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.home_seek_bar_progress));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps into 0..maxProgress: with max 100, 150 stores 100 and -5 stores 0. The listener
        // is notified even when the value did not change.
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
        if (seekChangeListener != null) {
            seekChangeListener.onProgressChange(this, this.progress);
        }
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        // Non-positive values fall back to 100, and a progress above the new maximum is lowered
        // directly, without calling the listener.
        this.maxProgress = maxProgress > 0 ? maxProgress : DEFAULT_MAX_PROGRESS;
        if (progress > this.maxProgress) {
            progress = this.maxProgress;
        }
        invalidate();
    }

    public void setSeekBarChangeListener(OnSeekChangeListener listener) {
        this.seekChangeListener = listener;
    }

    private float getRadius() {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Half the smaller content side minus the thumb radius, so the thumb centred on the ring
        // fits; 200px of content with a 16px thumb gives radius 84.
        return size / 2f - thumbRadius;
    }

    private float getCenterX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float getCenterY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getRadius();
        if (radius <= 0) {
            return;
        }
        float cx = getCenterX();
        float cy = getCenterY();
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, trackPaint);
        // Progress as a clockwise angle from the top: with max 100, progress 25 gives 90 degrees,
        // drawn from -90, which is 12 o'clock.
        float sweep = 360f * progress / maxProgress;
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
        // Subtracting 90 moves the zero angle to the top, and because screen y grows downward,
        // progress 25 puts the thumb at 3 o'clock.
        double angle = Math.toRadians(sweep - 90);
        float tx = (float) (cx + radius * Math.cos(angle));
        float ty = (float) (cy + radius * Math.sin(angle));
        canvas.drawCircle(tx, ty, isPressed() ? thumbRadius * 1.25f : thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float dx = event.getX() - getCenterX();
        float dy = event.getY() - getCenterY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // 只响应圆环附近的按下
                double distance = Math.sqrt(dx * dx + dy * dy);
                float radius = getRadius();
                // Accepts touches within three thumb radii of the ring on either side, 48px at
                // density 2; other touches return false so other views get the gesture.
                if (Math.abs(distance - radius) > thumbRadius * 3) {
                    return false;
                }
                setPressed(true);
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                seekTo(dx, dy);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (isPressed()) {
                    seekTo(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 由触点相对圆心的位置算出进度：正上方为0，顺时针增加
     */
    private void seekTo(float dx, float dy) {
        // atan2(dx, -dy) measures the angle clockwise from straight up: a touch right of centre
        // gives 90, below gives 180, and left gives -90, which becomes 270.
        double degrees = Math.toDegrees(Math.atan2(dx, -dy));
        if (degrees < 0) {
            degrees += 360;
        }
        // 270 degrees with max 100 gives 75; angles near 360 round up to max.
        int newProgress = (int) Math.round(degrees / 360 * maxProgress);
        // Only real changes go through setProgress, so a drag does not repeat the same value to
        // the listener.
        if (newProgress != progress) {
            setProgress(newProgress);
        }
    }
}
