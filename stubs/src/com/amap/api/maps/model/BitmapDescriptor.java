/*
 * Stand-in for the AMap (Gaode) map SDK's BitmapDescriptor: the picture of a marker, kept either as
 * a resource id or as a Bitmap. The stand-in map draws nothing, so it is only held.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
