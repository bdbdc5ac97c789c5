/*
 * Runs one-shot location requests for an activity and routes each result to one of two hooks,
 * which subclasses override; both do nothing by default. The client is created on the first
 * request and reused for later ones. It is stopped and released when the activity is destroyed.
 */
package com.obdedex.shici.base;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 需要定位的Activity基类
 * getGpsLocation() 开始一次定位，结果经 onLocationChanged 交给 onNewLocation 或 onLocationError
 */
public class BaseLocationActivity extends BaseActivity implements AMapLocationListener {

    private AMapLocationClient mLocationClient;

    /**
     * 开始一次定位
     */
    public void getGpsLocation() {
        if (mLocationClient == null) {
            // Built once with the application context, high-accuracy mode, address lookup and
            // single-shot mode; each later call only starts another request.
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setOnceLocation(true);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
        }
        mLocationClient.startLocation();
    }

    /**
     * 定位结果。成功（或结果为null）时调用 onNewLocation，出错时调用 onLocationError
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means success. A null result also goes to onNewLocation, so overrides must
        // accept null.
        if (aMapLocation != null && aMapLocation.getErrorCode() != 0) {
            onLocationError(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
        } else {
            onNewLocation(aMapLocation);
        }
    }

    /**
     * 定位成功
     */
    protected void onNewLocation(AMapLocation aMapLocation) {
    }

    /**
     * 定位失败
     *
     * @param code         错误码
     * @param errorMessage 错误信息
     */
    protected void onLocationError(int code, String errorMessage) {
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            // Cleared so that a request made after release builds a new client.
            mLocationClient = null;
        }
        super.onDestroy();
    }
}
