/*
 * Stand-in for the Tencent QQ SDK's com.tencent.connect.UserInfo.
 * This is a stand-in written for this project; it is not the real SDK. Nobody is signed in to QQ
 * here, so asking for the user's info is answered with onCancel, on the main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(final IUiListener listener) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
