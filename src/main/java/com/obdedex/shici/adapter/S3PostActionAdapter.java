/*
 * Callback base whose upload-success, download-success and error hooks all have empty bodies, so
 * they do nothing unless overridden.
 */
package com.obdedex.shici.adapter;

import android.graphics.Bitmap;

public class S3PostActionAdapter  {


    public void uploadSucceed(String preSignedUrl){

    }

    public void downloadSucceed(Bitmap mBitmap, String objectKey){

    }

    public void notifyError(String detailMsg){

    }
}
