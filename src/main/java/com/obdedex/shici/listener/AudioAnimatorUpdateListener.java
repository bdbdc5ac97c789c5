/*
 * Controls an ObjectAnimator from playback state. play starts or resumes it, and pause records the
 * current play time and pauses it. release cancels it and drops the reference, after which play
 * and pause return at once. As an update listener, it pins each frame to the recorded time while
 * paused.
 */
package com.obdedex.shici.listener;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * 播放音频时唱片旋转动画的控制：随播放暂停、继续，页面关闭时释放
 */
public class AudioAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private ObjectAnimator mAnimator;
    /** 是否处于暂停 */
    private boolean isPaused = false;
    /** 暂停时动画已播放的时间 */
    private long mPausedPlayTime = 0;

    public AudioAnimatorUpdateListener(ObjectAnimator animator) {
        this.mAnimator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // If an update still arrives while paused, the play time is set back to the saved value so
        // the angle does not drift.
        if (isPaused) {
            // 暂停时停在记录的位置
            animation.setCurrentPlayTime(mPausedPlayTime);
        }
    }

    /**
     * 继续（或开始）旋转
     */
    public void play() {
        if (mAnimator == null) {
            return;
        }
        // Coming back from pause, the saved play time is restored after resume, so rotation
        // continues from the same angle. An animator that was never started is started instead,
        // and a running one is left alone.
        if (isPaused) {
            isPaused = false;
            if (mAnimator.isPaused()) {
                mAnimator.resume();
            }
            mAnimator.setCurrentPlayTime(mPausedPlayTime);
        } else if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    /**
     * 暂停旋转，停在当前角度
     */
    public void pause() {
        // A second pause is ignored, so the time recorded by the first pause is kept.
        if (mAnimator == null || isPaused) {
            return;
        }
        isPaused = true;
        mPausedPlayTime = mAnimator.getCurrentPlayTime();
        mAnimator.pause();
    }

    /**
     * 结束动画并解除引用
     */
    public void release() {
        if (mAnimator != null) {
            mAnimator.removeUpdateListener(this);
            mAnimator.cancel();
            // After this, mAnimator is null, so any later play, pause or release call does
            // nothing.
            mAnimator = null;
        }
    }
}
