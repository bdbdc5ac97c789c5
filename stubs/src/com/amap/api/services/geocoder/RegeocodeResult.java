/*
 * Stand-in for the AMap (Gaode) search SDK's RegeocodeResult (the answer to a point-to-address
 * lookup). The app only receives it in a listener method; the stand-in never makes one.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    RegeocodeResult() {
    }
}
