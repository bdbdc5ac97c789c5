/*
 * Converts a search-service coordinate into a map coordinate, copying latitude and longitude
 * unchanged.
 */
package com.obdedex.shici.Item;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图坐标换算
 */
public class AMapUtil {

    /**
     * 搜索结果的坐标点转为地图坐标
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
