package com.obdedex.shici;

import android.content.Context;
import android.widget.Toast;

import com.obdedex.shici.base.BaseApp;

/**
 * 应用的 Application（清单中 android:name=".GApp"）
 */
public class GApp extends BaseApp {

    private static GApp sAppInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppInstance = this;
    }

    public static GApp getAppInstance() {
        return sAppInstance;
    }

    public static GApp getInstance() {
        return sAppInstance;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
