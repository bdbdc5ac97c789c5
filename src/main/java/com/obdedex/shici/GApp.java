/*
 * Holds the process-wide application object. On creation it stores itself statically and sets up
 * the WeChat API, which it also exposes statically. It offers a lookup of the current process name
 * and a toast helper.
 */
package com.obdedex.shici;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import com.obdedex.shici.base.BaseApp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 应用的 Application（清单中 android:name=".GApp"）
 */
public class GApp extends BaseApp {

    private static GApp sAppInstance;

    /** 微信开放平台的应用id */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /** 微信接口（旧版登录界面用它向微信请求授权） */
    public static IWXAPI sIWXApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the static getters return this object. Before onCreate runs, both getters
        // return null.
        sAppInstance = this;
        sIWXApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        // Registers right after creation, which is before any activity can request authorization.
        sIWXApi.registerApp(WECHAT_APP_ID);
    }

    public static GApp getAppInstance() {
        return sAppInstance;
    }

    public static GApp getInstance() {
        return sAppInstance;
    }

    /**
     * 图片是否存放在中国区（cn-north-1）的 S3 上
     */
    public boolean useCnS3() {
        // Returns true unconditionally, so callers always take the cn-north-1 path.
        return true;
    }

    /**
     * 当前进程的名字，找不到时为null
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null || activityManager.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            // Matches on this process's pid. No match, or no process list, yields null.
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
