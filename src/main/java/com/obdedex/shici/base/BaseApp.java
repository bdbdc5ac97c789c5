/*
 * Keeps the running application object in a static field and a list of live activities, so other
 * code can reach them through getInstance. Activities are added and removed one at a time. The
 * list can also be used to finish every activity of one class, or all of them at once.
 */
package com.obdedex.shici.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Application 基类：保存应用实例和当前存活的Activity列表
 * Activity 在 BaseActivity.onCreate 中加入，onDestroy 中移除
 */
public class BaseApp extends Application {

    private static BaseApp sInstance;

    private final List<Activity> mActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // This is the only place sInstance is set, so getInstance returns null until the framework
        // has called onCreate.
        sInstance = this;
    }

    public static BaseApp getInstance() {
        return sInstance;
    }

    /**
     * 记录一个Activity
     */
    public void addActivity(Activity activity) {
        // Null and already-listed activities are ignored, so an activity is never listed twice.
        if (activity != null && !mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    /**
     * 移除一个Activity的记录
     */
    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * 关闭并移除某个类的全部Activity
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy because entries are removed inside the loop, and removing from the
        // live list while iterating it would throw. Classes must match exactly, so subclasses of
        // cls stay open.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            if (activity.getClass().equals(cls)) {
                mActivityList.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 关闭并移除全部Activity
     */
    public void removeAllActivity() {
        // The list is emptied first and the loop runs on this snapshot, so list changes made while
        // finishing do not disturb it. Activities that are already finishing are skipped.
        List<Activity> activities = new ArrayList<>(mActivityList);
        mActivityList.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
