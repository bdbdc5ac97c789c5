/*
 * Keeps app settings in the private "AppConfig" preferences file: the first-run and
 * permission-explanation flags, device id, current user id, last update-check time and region
 * choices. Every write uses commit, which saves to disk before returning. The first-time flags
 * share readFirstFlag, so reading one also clears it, and a caller that needs the result twice
 * must keep it.
 */
package com.obdedex.shici.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * 应用配置，保存在SharedPreferences "AppConfig" 中
 */
public class AppConfigUtils {

    private static final String PREFS_NAME = "AppConfig";

    /**
     * These key strings are the names stored on disk, so changing one loses the value already
     * saved under the old name.
     */
    private static final String KEY_FIRST_RUN = "isFirstRun";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_CURRENT_USER_ID = "currentUserId";
    private static final String KEY_CHECK_UPDATE = "checkUpdate";
    private static final String KEY_FIRST_AUDIO_DIALOG = "isFirstAudioDialog";
    private static final String KEY_FIRST_CAMERA_DIALOG = "isFirstCameraDialog";
    private static final String KEY_FIRST_STORAGE_DIALOG = "isFirstStorageDialog";
    private static final String KEY_CURRENT_REGION = "currentRegion";
    private static final String KEY_HISTORY_REGION = "historyRegion";

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读出并清除一个"首次"标记：第一次返回true，之后返回false
     */
    private static boolean readFirstFlag(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        // A missing key counts as the first time, so a fresh install or cleared data yields true
        // once.
        boolean isFirst = preferences.getBoolean(key, true);
        if (isFirst) {
            // Written synchronously so the cleared flag is on disk before the caller acts on true;
            // the next call returns false.
            preferences.edit().putBoolean(key, false).commit();
        }
        return isFirst;
    }

    /**
     * 是否首次运行。首次读取后标记即置为false（取消隐私协议时SplashActivity会把它重新写为true）
     */
    public static boolean isFirstRun(Context context) {
        return readFirstFlag(context, KEY_FIRST_RUN);
    }

    /**
     * Passing true here makes the next isFirstRun return true once more.
     */
    public static void setFirstRun(Context context, boolean isFirstRun) {
        getPreferences(context).edit().putBoolean(KEY_FIRST_RUN, isFirstRun).commit();
    }

    /**
     * 设备id，未保存时为空字符串
     */
    public static String getDeviceId(Context context) {
        return getPreferences(context).getString(KEY_DEVICE_ID, "");
    }

    public static void setDeviceId(Context context, String deviceId) {
        getPreferences(context).edit().putString(KEY_DEVICE_ID, deviceId).commit();
    }

    /**
     * 当前登录用户id，0表示没有登录用户
     */
    public static int getCurrentUserId(Context context) {
        return getPreferences(context).getInt(KEY_CURRENT_USER_ID, 0);
    }

    public static void setCurrentUserId(Context context, int userId) {
        getPreferences(context).edit().putInt(KEY_CURRENT_USER_ID, userId).commit();
    }

    /**
     * 上次检查更新的时间（毫秒），从未检查时为0
     */
    public static long getCheckUpdate(Context context) {
        return getPreferences(context).getLong(KEY_CHECK_UPDATE, 0L);
    }

    public static void setCheckUpdate(Context context, long time) {
        getPreferences(context).edit().putLong(KEY_CHECK_UPDATE, time).commit();
    }

    /**
     * 是否第一次弹出录音权限说明，读取后即置为false
     */
    public static boolean isFirstAudioDialog(Context context) {
        return readFirstFlag(context, KEY_FIRST_AUDIO_DIALOG);
    }

    /**
     * 是否第一次弹出相机权限说明，读取后即置为false
     */
    public static boolean isFirstCameraDialog(Context context) {
        return readFirstFlag(context, KEY_FIRST_CAMERA_DIALOG);
    }

    /**
     * 是否第一次弹出存储权限说明，读取后即置为false
     */
    public static boolean isFirstStorageDialog(Context context) {
        return readFirstFlag(context, KEY_FIRST_STORAGE_DIALOG);
    }

    /**
     * 当前选择的地区，格式：类型/id/名称，例如 PROVINCE/54/北京市；未选择时为空字符串
     */
    public static String getCurrentRegion(Context context) {
        return getPreferences(context).getString(KEY_CURRENT_REGION, "");
    }

    public static void setCurrentRegion(Context context, String regionType, int regionId, String regionName) {
        // Joined with File.separator, which is "/" on Android. regionName is not escaped, so a
        // name that contains "/" adds an extra segment.
        String region = regionType + File.separator + regionId + File.separator + regionName;
        getPreferences(context).edit().putString(KEY_CURRENT_REGION, region).commit();
    }

    /**
     * 地区选择历史（类型/id/名称 依次相连），没有时为空字符串
     */
    public static String getHistoryRegion(Context context) {
        return getPreferences(context).getString(KEY_HISTORY_REGION, "");
    }

    public static void setHistoryRegion(Context context, String history) {
        // Stored exactly as given; the caller builds and parses the history string.
        getPreferences(context).edit().putString(KEY_HISTORY_REGION, history).commit();
    }
}
