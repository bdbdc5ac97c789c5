/*
 * Stand-in for the AMap (Gaode) location SDK's com.amap.api.location.AMapLocationListener.
 * This is a stand-in written for this project; it is not the real SDK.
 */
package com.amap.api.location;

/**
 * Receives the position found by {@link AMapLocationClient}.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
