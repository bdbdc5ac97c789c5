/*
 * Stand-in for the AMap (Gaode) map SDK's MyLocationStyle: how the device's own position would be
 * drawn (icon, circle stroke and fill). The stand-in map draws nothing, so it is only kept.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {

    private BitmapDescriptor myLocationIcon;
    private int strokeColor;
    private float strokeWidth;
    private int radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }
}
