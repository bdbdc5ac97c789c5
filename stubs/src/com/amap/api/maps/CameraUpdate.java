/*
 * Stand-in for the AMap (Gaode) map SDK's CameraUpdate: a camera move (a target point and a zoom
 * level) that AMap.moveCamera applies to the stand-in map's kept camera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
