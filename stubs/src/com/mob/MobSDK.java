/*
 * Stand-in for the MobTech SDK entry class com.mob.MobSDK (used by ShareSDK).
 * This is a stand-in written for this project; it is not the real SDK. It only remembers the
 * values it is given.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context sContext;
    private static String sAppKey;
    private static String sAppSecret;
    private static Boolean sPolicyGranted;

    public static void init(Context context, String appKey, String appSecret) {
        sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        sAppKey = appKey;
        sAppSecret = appSecret;
    }

    /**
     * Records whether the user agreed to the privacy policy.
     */
    public static void submitPolicyGrantResult(boolean granted) {
        sPolicyGranted = granted;
    }

    /**
     * The last answer given to {@link #submitPolicyGrantResult(boolean)}, or null if none yet.
     */
    public static Boolean getPolicyGrantResult() {
        return sPolicyGranted;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppkey() {
        return sAppKey;
    }
}
