/*
 * Stand-in for the AMap (Gaode) search SDK's AMapException, here only for its result code: searches
 * report CODE_AMAP_SUCCESS (1000, the value the app's callbacks test for) when they ran.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
