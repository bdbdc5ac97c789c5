/*
 * Stand-in for RongCloud's IM kit io.rong.imkit.RongIM.
 * This is a stand-in written for this project; it is not the real SDK. There is no IM server:
 * connecting always fails (the user is not signed in to IM), so no chat screen is opened.
 */
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imlib.RongIMClient;

public class RongIM {

    private static final String TAG = "RongIM";
    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Connect with a token: answered on the main thread with onError, since no IM server is here.
     */
    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
            }
        });
    }

    public void logout() {
    }

    /**
     * Open a private chat: not connected, so nothing opens.
     */
    public void startPrivateChat(Context context, String targetId, String title) {
        Log.i(TAG, "not connected, no chat with " + targetId);
    }
}
