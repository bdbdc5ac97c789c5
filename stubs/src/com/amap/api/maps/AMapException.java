/*
 * Stand-in for the AMap (Gaode) map SDK's AMapException: what AMapUtils.openAMapNavi throws when it
 * cannot hand the route to the AMap navigation app.
 */
package com.amap.api.maps;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
