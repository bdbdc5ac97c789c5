package com.obdedex.shici.ui.baiduad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.obdedex.shici.R;

import org.json.JSONObject;

/**
 * Banner广告展示
 */
public class BannerAdView {
    private static final String TAG = "BannerAdVIew";
    public static final String AD_PLACE_ID_20_3 = "7159214";

    /**
     * Places an ad view sized to the given width:height ratio at the top of the layout. If the ad
     * fails, a "no ad" view is centred in the same layout instead.
     */
    public static void bindBannerView(RelativeLayout yourOriginalLayout, String adPlaceId, int widthRatio, int heightRatio, Activity activity) {
        // 创建广告View
        AdView adView = new AdView(activity, adPlaceId);
        final View noDataView = activity.getLayoutInflater().inflate(R.layout.no_ad_view, null);
        // 设置监听器
        adView.setListener(new AdViewListener() {
            public void onAdReady(AdView adView) {
                Log.w(TAG, "onAdReady " + adView);
            }

            public void onAdSwitch() {
                Log.w(TAG, "onAdSwitch");
            }

            public void onAdShow(JSONObject info) {
                Log.w(TAG, "onAdShow " + info.toString());
            }

            public void onAdClick(JSONObject info) {
                Log.w(TAG, "onAdClick " + info.toString());
            }

            // The parent layout ends up holding both the ad view and the no-data view, with the
            // no-data view centred over it.
            public void onAdFailed(String reason) {
                //当SDK加载广告失败时执行
                Log.w("", "onAdFailed " + reason);
                // 显示无广告视图
                RelativeLayout.LayoutParams noDataParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                noDataParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                yourOriginalLayout.addView(noDataView, noDataParams);
            }

            public void onAdClose(JSONObject info) {
                Log.w(TAG, "onAdClose");
            }
        });
        // 获取屏幕宽高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Uses the shorter screen side so the banner gets the portrait width even in landscape.
        int adWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Integer maths truncates. A 1080x1920 screen with ratio 20:3 gives a height of 3*1080/20
        // = 162. A widthRatio of 0 throws ArithmeticException.
        int adHeight = heightRatio * adWidth / widthRatio;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // 添加Banner广告View
        yourOriginalLayout.addView(adView, layoutParams);
    }
}
