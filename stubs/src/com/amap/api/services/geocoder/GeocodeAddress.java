/*
 * Stand-in for the AMap (Gaode) search SDK's GeocodeAddress: an address and its point. The stand-in
 * GeocodeSearch has no map data, so its addresses carry no point (getLatLonPoint() is null).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

    private final String formatAddress;
    private final LatLonPoint latLonPoint;

    GeocodeAddress(String formatAddress, LatLonPoint latLonPoint) {
        this.formatAddress = formatAddress;
        this.latLonPoint = latLonPoint;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
