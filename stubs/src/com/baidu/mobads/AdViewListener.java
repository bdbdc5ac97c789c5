/*
 * Stand-in for the Baidu Mobads SDK's com.baidu.mobads.AdViewListener.
 * This is a stand-in written for this project; it is not the real SDK.
 */
package com.baidu.mobads;

import org.json.JSONObject;

/**
 * Events of a banner AdView.
 */
public interface AdViewListener {

    void onAdReady(AdView adView);

    void onAdSwitch();

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdClose(JSONObject info);
}
