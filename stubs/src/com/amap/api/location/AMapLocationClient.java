/*
 * Stand-in for the AMap (Gaode) location SDK's com.amap.api.location.AMapLocationClient.
 * This is a stand-in written for this project; it is not the real SDK. It reads the position from
 * system property "shici.location" = "lat,lng" (default: Beijing, 39.9042,116.4074), with the city
 * name from "shici.location.city" and the province from "shici.location.province" (defaults for
 * Beijing), and reports it once per startLocation() on the main thread. A value that is not
 * "lat,lng" is reported as a location error.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Finds the device position and hands it to the listener.
 */
public class AMapLocationClient {

    public static final String PROPERTY_LOCATION = "shici.location";
    public static final String PROPERTY_CITY = "shici.location.city";
    public static final String PROPERTY_PROVINCE = "shici.location.province";

    private static final String DEFAULT_LOCATION = "39.9042,116.4074";
    private static final String DEFAULT_CITY = "北京市";
    private static final String DEFAULT_PROVINCE = "北京市";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;

    public AMapLocationClient(Context context) {
        this.mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.mListener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.mOption = option;
        }
    }

    /**
     * Reports the position from the setting to the listener (posted to the main thread).
     */
    public void startLocation() {
        mStarted = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                AMapLocation location = getLastKnownLocation();
                if (mOption.isOnceLocation()) {
                    mStarted = false;
                }
                AMapLocationListener listener = mListener;
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void onDestroy() {
        mStarted = false;
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The position the setting gives now.
     */
    public AMapLocation getLastKnownLocation() {
        AMapLocation location = new AMapLocation("gps");
        String value = System.getProperty(PROPERTY_LOCATION, DEFAULT_LOCATION);
        String[] parts = value == null ? new String[0] : value.split(",");
        try {
            if (parts.length != 2) {
                throw new NumberFormatException(value);
            }
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("定位失败: " + PROPERTY_LOCATION + "=" + value);
            return location;
        }
        location.setTime(System.currentTimeMillis());
        location.setAccuracy(10f);
        if (mOption.isNeedAddress()) {
            String province = System.getProperty(PROPERTY_PROVINCE, DEFAULT_PROVINCE);
            String city = System.getProperty(PROPERTY_CITY, DEFAULT_CITY);
            location.setCountry("中国");
            location.setProvince(province);
            location.setCity(city);
            location.setAddress(province.equals(city) ? city : province + city);
        }
        return location;
    }
}
