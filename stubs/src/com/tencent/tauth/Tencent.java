/*
 * Stand-in for the Tencent QQ SDK's com.tencent.tauth.Tencent.
 * This is a stand-in written for this project; it is not the real SDK. There is no QQ app: signing
 * in is answered with onCancel (the user did not sign in), on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final QQToken qqToken;

    private Tencent(String appId) {
        this.qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Sign in: answered as cancelled by the user. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
        return 0;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public String getOpenId() {
        return qqToken.getOpenId();
    }

    public QQToken getQQToken() {
        return qqToken;
    }
}
