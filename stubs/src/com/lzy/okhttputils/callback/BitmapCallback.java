/*
 * Stand-in for the okhttp-utils library's com.lzy.okhttputils.callback.BitmapCallback.
 * This is a stand-in written for this project; it is not the real library.
 */
package com.lzy.okhttputils.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Response;

/**
 * The answer's body decoded as a picture.
 */
public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap parseNetworkResponse(Response response) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        response.close();
        if (bitmap == null) {
            throw new IOException("not a picture");
        }
        return bitmap;
    }
}
