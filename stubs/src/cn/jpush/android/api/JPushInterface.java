/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface.
 * This is a stand-in written for this project; it is not the real SDK. There is no push service:
 * the device never gets a registration id (it is ""), and nothing is ever pushed.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /** Not registered with a push service: "". */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }
}
