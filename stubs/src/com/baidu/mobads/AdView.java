/*
 * Stand-in for the Baidu Mobads SDK's com.baidu.mobads.AdView (banner ad).
 * This is a stand-in written for this project; it is not the real SDK. It is an empty view that
 * never loads an ad: once a listener is set it reports onAdFailed on the main thread.
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Banner ad view; shows nothing.
 */
public class AdView extends View {

    public static final String NO_AD_REASON = "no ad (stand-in)";

    private final String adPlaceId;
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
        if (listener != null) {
            // Reported after the caller has finished setting up, like a request that came back
            // without an ad.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (AdView.this.listener != null) {
                        AdView.this.listener.onAdFailed(NO_AD_REASON);
                    }
                }
            });
        }
    }
}
