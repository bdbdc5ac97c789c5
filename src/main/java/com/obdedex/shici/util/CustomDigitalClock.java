/*
 * Shows a countdown to an end time inside a DigitalClock view, redrawn once per second as HTML
 * text with days, hours, minutes and seconds. setEndTime and setClockListener should be called
 * before the view is attached, because onAttachedToWindow runs the first tick at once. That tick
 * reads endTime and, at the five-minute second and at zero, calls the listener with no null check.
 * Each tick posts itself for the next whole second of uptime until the stop flag set by
 * onDetachedFromWindow makes it return. A content observer on system settings re-reads the
 * 12/24-hour preference into mFormat.
 */
package com.obdedex.shici.util;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import java.util.Calendar;

public class CustomDigitalClock extends DigitalClock {

    Calendar mCalendar;
    private final static String m12 = "h:mm aa";
    private final static String m24 = "k:mm";
    private FormatChangeObserver mFormatChangeObserver;

    private Runnable mTicker;
    private Handler mHandler;

    /**
     * Read at the start of each tick; once true, the runnable returns without posting itself
     * again, which ends the loop.
     */
    private boolean mTickerStopped = false;
    private String mFormat;
    /**
     * Target instant in epoch milliseconds, compared with System.currentTimeMillis on every tick;
     * it stays 0 until setEndTime is called.
     */
    private long endTime;
    private static Context mcontext;

    public CustomDigitalClock(Context context) {super(context);initClock(context);mcontext=context.getApplicationContext();}
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClock(context);
    }
    private void initClock(Context context) {
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        mFormatChangeObserver = new FormatChangeObserver();
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,true, mFormatChangeObserver);
        setFormat();
    }
    @Override
    protected void onAttachedToWindow() {
        mTickerStopped = false;
        super.onAttachedToWindow();
        // initClock already registered this observer, so it is unregistered first to keep a single
        // registration across repeated attaches.
        getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,true, mFormatChangeObserver);
        // Removes any tick still pending from an earlier attach before a new Handler and runnable
        // replace it.
        if (mHandler != null) {
            mHandler.removeCallbacks(mTicker);
        }
        mHandler = new Handler();
        mTicker = new Runnable() {
            public void run() {
                if (mTickerStopped) return;
                long nowTime = System.currentTimeMillis();
                long daiSysTime=nowTime/1000;
                // Compared in whole seconds, so the callback fires only on a tick that falls in
                // the second 300 s before the end, e.g. endTime 1,000,000 ms gives 700 s, which
                // matches now values from 700,000 to 700,999 ms.
                long daiShiDingTime=endTime/1000-5*60;
                if(daiSysTime==daiShiDingTime){
                    mClockListener.remainFiveMinutes();
                }
                // Integer division truncates toward zero, so 0 covers the last second before the
                // end (999 ms left) and also up to 999 ms after it (-999 / 1000 is 0).
                long morenTime =(endTime - nowTime) / 1000;
                if (morenTime==0){
                    setText("00:00:00");
                    // Calling this directly sets the stop flag and unregisters the observer, but
                    // the post below still runs once; the next tick then returns at the flag
                    // check.
                    onDetachedFromWindow();
                    mClockListener.timeEnd();
                }else if(morenTime<0){
                    setText("00:00:00");
                }else{
                    setText(Html.fromHtml(dealTime(morenTime)));
                }
                invalidate();
                long now = SystemClock.uptimeMillis();
                // Rounds up to the next multiple of 1000 ms of uptime, e.g. now 12,345 gives next
                // 13,000, so ticks stay on whole seconds; at an exact multiple it waits a full
                // second.
                long next = now + (1000 - now % 1000);
                mHandler.postAtTime(mTicker, next);
            }
        };
        mTicker.run();

    }
    /**
     * Splits seconds by successive division and remainder, e.g. 90,061 gives 1 day, 01 h, 01 min,
     * 01 s. Days stay unpadded and the other parts are padded to two digits; each number is
     * wrapped in a colored font tag for Html.fromHtml.
     */
    public static String dealTime(long second) {
        StringBuffer sb = new StringBuffer();
        sb.append("距投稿结束还有：");
        //剩余天
        long day = second / (24 * 60 * 60);
        second = second % (24 * 60 * 60);
        //剩余小时
        long hour = second / (60 * 60);
        second = second % (60 * 60);
        //剩余分钟
        long minute = second / 60;
        second = second % 60;
        //剩余秒
        sb.append("<font color='#64bbff'>").append(day).append("</font>天<font color='#64bbff'>").append(timeStrFormat(String.valueOf(hour))).append("</font>时");
        sb.append("<font color='#64bbff'>").append(timeStrFormat(String.valueOf(minute))).append("</font>分<font color='#64bbff'>").append(timeStrFormat(String.valueOf(second))).append("</font>秒");
        return sb.toString();
    }
    /**
     * 时间前补“0”
     * @param str
     * @return String
     */
    private static String timeStrFormat(String str) {
        // Only one-character strings get a leading zero, so 0–9 become 00–09 and longer strings
        // pass unchanged.
        if (str.length() == 1) {
            str = "0" + str;
        }
        return str;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tick loop without removing the pending post, so one more run happens and
        // returns at once.
        mTickerStopped = true;
        getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
    }
    /**
     * Pulls 12/24 mode from system settings 是否采用24小时格式显示时间
     */
    private boolean get24HourMode(){
        return DateFormat.is24HourFormat(getContext());
    }
    private void setFormat() {
        if (get24HourMode()) {
            mFormat = m24;
        } else {
            mFormat = m12;
        }
    }

    private class FormatChangeObserver extends ContentObserver {
        public FormatChangeObserver() {
            // The observer's Handler uses the constructing thread's Looper, so onChange runs on
            // that thread.
            super(new Handler());
        }
        @Override
        public void onChange(boolean selfChange) {
            setFormat();
        }
    }

    /**
     * Callbacks made from the ticker: remainFiveMinutes in the second 300 s before endTime, and
     * timeEnd when the remaining whole seconds reach 0.
     */
    public interface ClockListener{
        void remainFiveMinutes();
        void timeEnd();
    }

    private ClockListener mClockListener;

    public void setClockListener(ClockListener clockListener) {
        this.mClockListener = clockListener;
    }
}
