/*
 * Stand-in for the AMap (Gaode) map SDK's AMapUtils. Distances are worked out on a sphere of the
 * Earth's mean radius. There is no AMap navigation app behind this stand-in, so openAMapNavi always
 * throws AMapException, and getLatestAMapApp (which would offer that app) does nothing.
 */
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NaviPara;

public final class AMapUtils {

    private static final double EARTH_RADIUS_METERS = 6371008.8;

    private AMapUtils() {
    }

    /**
     * Great-circle distance in metres.
     */
    public static float calculateLineDistance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(a))));
    }

    public static void openAMapNavi(NaviPara naviPara, Context context) throws AMapException {
        throw new AMapException("AMap navigation app not available");
    }

    public static void getLatestAMapApp(Context context) {
    }
}
