/*
 * Stand-in for the Baidu Mobads SDK's com.baidu.mobad.nativevideo.PatchVideoNative (patch video ad).
 * This is a stand-in written for this project; it is not the real SDK. It plays nothing: every
 * requestAd is answered with onAdFailed on the main thread.
 */
package com.baidu.mobad.nativevideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.RequestParameters;

/**
 * Video ad shown inside a given container; shows nothing.
 */
public class PatchVideoNative {

    private final String adPlaceId;
    private final RelativeLayout container;
    private final IPatchVideoNativeListener listener;

    public PatchVideoNative(Context context, String adPlaceId, RelativeLayout container, IPatchVideoNativeListener listener) {
        this.adPlaceId = adPlaceId;
        this.container = container;
        this.listener = listener;
    }

    public void requestAd(RequestParameters parameters) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(NativeErrorCode.LOAD_AD_FAILED);
            }
        });
    }

    /** Play position in ms; nothing plays, so 0. */
    public long getCurrentPosition() {
        return 0;
    }

    /** Duration in ms; no material, so 0. */
    public long getDuration() {
        return 0;
    }

    public interface IPatchVideoNativeListener {
        void onAdLoad(String materialType);

        void onAdFailed(NativeErrorCode errorCode);

        void playCompletion();

        void playError();

        void onAdShow();

        void onAdClick();
    }
}
