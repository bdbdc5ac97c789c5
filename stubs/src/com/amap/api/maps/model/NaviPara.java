/*
 * Stand-in for the AMap (Gaode) map SDK's NaviPara: the target point and route style of a request
 * to the AMap navigation app (see AMapUtils.openAMapNavi).
 */
package com.amap.api.maps.model;

public final class NaviPara {

    private LatLng targetPoint;
    private int naviStyle;

    public void setTargetPoint(LatLng targetPoint) {
        this.targetPoint = targetPoint;
    }

    public void setNaviStyle(int naviStyle) {
        this.naviStyle = naviStyle;
    }
}

