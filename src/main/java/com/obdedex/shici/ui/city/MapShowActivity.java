/*
 * Shows one place on an AMap map. The place comes from coordinates passed in the launching intent
 * or, if there are none, from the first POI result of a keyword search in a named city. The static
 * start helpers pack the names and an optional LatLng into intent extras. initData reads them
 * back, initView binds the views and configures the map, and initEvent either places the scenery
 * marker at once or starts the asynchronous search, whose callback sets latLng and then places the
 * marker. Tapping a marker toggles an info window whose navigate button opens a navigation popup,
 * and location fixes recenter the map on a replaceable my-location marker.
 */
package com.obdedex.shici.ui.city;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseLocationActivity;
import com.obdedex.shici.view.NavigatePopupWindow;

import java.util.List;

public class MapShowActivity extends BaseLocationActivity implements View.OnClickListener {

    /**
     * Log tag shared by every Log.i call in this class.
     */
    private static final String TAG = "MapShowActivity";

    private TextView cityNameTv;
    private MapView mapView;
    private AMap aMap;
    private LinearLayout cityNameLayout;

    /**
     * Either read from the intent extra or written by the POI search callback; addMarker reads it,
     * so it must be set before addMarker runs.
     */
    private LatLng latLng;
    private String locationName;
    private String locationAddress;
    private String locationImage;
    private String cityName;
    private String siteName;

    private NavigatePopupWindow navigatePopupWindow;
    /**
     * Kept so that each new GPS fix can remove the previous my-location marker instead of stacking
     * markers.
     */
    private Marker myLocationMarker;

    /**
     * Extra keys shared by the start helpers and initData; both sides must use the same constants.
     */
    private static final String KEY_LOCATION_NAME = "location";
    private static final String KEY_LOCATION_LAT_LNG = "latLng";
    private static final String KEY_CITY_NAME = "cityName";
    private static final String KEY_SITE_NAME = "siteName";

    /**
     * 启动当前页面
     *
     * @param context
     * @param latLng
     */
    public static void start(Context context, String location, LatLng latLng) {
        // Only the location name and optional coordinates are set, so initData leaves siteName and
        // cityName null and any search runs without a city.
        Intent intent = new Intent(context, MapShowActivity.class);
        intent.putExtra(KEY_LOCATION_NAME, location);
        // A null LatLng is not stored, so getParcelableExtra later returns null and initEvent
        // takes the search path instead of placing a marker directly.
        if (latLng != null) {
            intent.putExtra(KEY_LOCATION_LAT_LNG, latLng);
        }
        context.startActivity(intent);
    }


    /**
     * Full launch form; PoemDetailActivity passes null coordinates here, which makes this activity
     * search for location plus site within cityName.
     */
    public static void start(Context context, String siteName, String location, String cityName, LatLng latLng) {
        Intent intent = new Intent(context, MapShowActivity.class);
        intent.putExtra(KEY_SITE_NAME, siteName);
        intent.putExtra(KEY_LOCATION_NAME, location);
        intent.putExtra(KEY_CITY_NAME, cityName);
        if (latLng != null) {
            intent.putExtra(KEY_LOCATION_LAT_LNG, latLng);
        }
        context.startActivity(intent);
    }

    public static void start(Context context,  String siteName, String cityName) {
        // No coordinates are stored, so this launch always ends in a POI search for the given name
        // inside cityName.
        Intent intent = new Intent(context, MapShowActivity.class);
        intent.putExtra(KEY_LOCATION_NAME, siteName);
        intent.putExtra(KEY_CITY_NAME, cityName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs mapView to be non-null here, so initView, which assigns it, has to have run before
        // super.onCreate returns.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_show;
    }

    @Override
    protected void initData() {
        siteName = getIntent().getStringExtra(KEY_SITE_NAME);
        locationName = getIntent().getStringExtra(KEY_LOCATION_NAME);
        // finish() only schedules closing and does not return, so the remaining extras are still
        // read.
        if (TextUtils.isEmpty(locationName)) finish();
        latLng = getIntent().getParcelableExtra(KEY_LOCATION_LAT_LNG);
        cityName = getIntent().getStringExtra(KEY_CITY_NAME);
    }

    @Override
    protected void initView() {
        findViewById(R.id.map_show_back).setOnClickListener(this);
        findViewById(R.id.map_show_my_location).setOnClickListener(this);
        cityNameLayout = findViewById(R.id.map_show_city_layout);
        cityNameTv = findViewById(R.id.map_show_city_name);
        // cityName may be null when a launch form without a city was used, which leaves the label
        // empty.
        cityNameTv.setText(cityName);
        mapView = findViewById(R.id.map_show_map_view);
        navigatePopupWindow = new NavigatePopupWindow(this);
        initMapView();
    }

    private void initMapView() {
        mapView.setEnabled(true);
        mapView.setClickable(true);
        // aMap is assigned only here; initEvent, addMarker and onLocationChanged all dereference
        // it, so they depend on this having run first.
        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        // Only zoom gestures and the scale bar stay enabled; rotation, tilt, the compass and the
        // zoom buttons are turned off.
        uiSettings.setZoomGesturesEnabled(true);//设置地图是否可以手势缩放大小
        uiSettings.setRotateGesturesEnabled(false);//旋转手势
        uiSettings.setTiltGesturesEnabled(false);//倾斜手势
        uiSettings.setCompassEnabled(false);//关闭指南针
        uiSettings.setZoomControlsEnabled(false);//关闭缩放按钮
        uiSettings.setScaleControlsEnabled(true);//比例尺控件

        /**
         * 点击marker时切换信息窗口的显示
         */
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A tap on any marker, including the my-location marker, flips its info window
                // between shown and hidden.
                if (aMap != null) {
                    if (!marker.isInfoWindowShown()) {
                        marker.showInfoWindow();
                    } else {
                        marker.hideInfoWindow();
                    }
                }
                // Returning true marks the click as consumed, so the map's default marker-click
                // handling does not run on top of this toggle.
                return true;
            }
        });
        // getInfoWindow builds the whole window and caches the view on the marker, and
        // getInfoContents hands back that cached view.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // A new view is inflated each time a window is requested, so the visibility and
                // text below are set fresh on every call.
                View view = getLayoutInflater().inflate(R.layout.map_info_window, null);
                ImageView sceneryIv = view.findViewById(R.id.map_info_scenery_iv);
                TextView sceneryName = view.findViewById(R.id.map_info_name_tv);
                TextView sceneryContent = view.findViewById(R.id.map_info_content_tv);
                final ImageView startNavi = view.findViewById(R.id.map_info_navigate);

                // The image row is shown only when locationImage holds text, and Glide then loads
                // it into the view.
                if (TextUtils.isEmpty(locationImage)) {
                    sceneryIv.setVisibility(View.GONE);
                }else {
                    sceneryIv.setVisibility(View.VISIBLE);
                    Glide.with(sceneryIv).load(locationImage).into(sceneryIv);
                }
                // The title row is hidden when no site name was passed, leaving only the location
                // name.
                if (TextUtils.isEmpty(siteName)) {
                    sceneryName.setVisibility(View.GONE);
                }else {
                    sceneryName.setVisibility(View.VISIBLE);
                    sceneryName.setText(siteName);
                }
                sceneryContent.setText(locationName);
                startNavi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the marker whose window was built, so navigation
                        // targets that marker.
                        startNavigate(marker);
                    }
                });
                // Storing the view on the marker is what lets getInfoContents return it later.
                marker.setObject(view);
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Returns null when the marker is null or when no view has been stored on it.
                if (marker != null) {
                    return (View) marker.getObject();
                }
                return null;
            }
        });
    }

    @Override
    protected void initEvent() {
        // 初始化参数
        if (latLng != null) {
            // Coordinates from the intent take precedence, so no search is made when they are
            // present.
            Log.i(TAG, "show location:" + latLng.latitude + " , " + latLng.longitude);
            addMarker();
        } else {
            String searchStr = locationName;
            if (!TextUtils.isEmpty(siteName)) {
                // The site name is appended directly with no separator, so location "X" with site
                // "Y" searches for "XY".
                searchStr = locationName + siteName;
            }
            // The result arrives asynchronously, and the marker appears only once the search
            // callback has set latLng.
            doSearchQuery(searchStr, cityName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_show_back:
                finish();
                break;
            case R.id.map_show_my_location:
                // Pressing this button calls getGpsLocation, which is inherited from the base
                // class.
                getGpsLocation();
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 is the AMap location SDK's success value, and any other fix is
            // ignored without feedback.
            if (aMapLocation.getErrorCode() == 0) {
                String address = "Country : " + aMapLocation.getCountry()
                        + " province : " + aMapLocation.getProvince()
                        + " City : " + aMapLocation.getCity()
                        + " District : " + aMapLocation.getDistrict();
                Log.i(TAG, "开始定位 " + address);
                // Zoom 15 shows a wider area than the zoom 18 used for the scenery marker.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(),
                        aMapLocation.getLongitude()), 15));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                markerOptions.title(getString(R.string.map_show_my_location));
                markerOptions.visible(true);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker_gps_point));
                // Each location fix replaces the previous my-location marker.
                if (myLocationMarker != null) {
                    myLocationMarker.remove();
                }
                myLocationMarker = aMap.addMarker(markerOptions);
            }
        }
    }


    private void doSearchQuery(String location, String cityName) {
        // An empty type string leaves the category unrestricted, and with page size 1 on page 0
        // only the top match is returned.
        final PoiSearch.Query query = new PoiSearch.Query(location, "", cityName);
        query.setPageSize(1);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // 1000 is the AMap search SDK's success code, and other codes are dropped without
                // a message.
                if (i == 1000) {
                    if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                        // Results belonging to a different query object are ignored.
                        if (poiResult.getQuery().equals(query)) {// 是否是同一条
                            List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                            // When the search finds nothing, the user sees an error toast and the
                            // screen closes, because there is nothing to show.
                            if (poiItems.size() == 0) {
                                showToast(R.string.map_show_location_error);
                                finishWithAnim();
                                return;
                            }
                            LatLonPoint latLonPoint = poiItems.get(0).getLatLonPoint();
                            double latitude = latLonPoint.getLatitude();
                            double longitude = latLonPoint.getLongitude();
                            // The search result overwrites latLng so that addMarker, which reads
                            // the field, places the marker here.
                            latLng = new LatLng(latitude, longitude);
                            Log.i(TAG, "title:" + poiItems.get(0).getTitle());
                            Log.i(TAG, "snippet:" + poiItems.get(0).getSnippet());
                            locationAddress = poiItems.get(0).getSnippet();
                            addMarker();
                        }
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * Each call adds a new draggable scenery marker with no title and never removes an earlier
     * one.
     */
    private void addMarker() {
        // The camera moves before the marker is added, at zoom 18, close enough to show the single
        // place.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        aMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(),
                                R.mipmap.map_marker_scenery)))
                .draggable(true));
    }

    /**
     * 开始导航
     *
     * @param marker 目的地marker
     */
    private void startNavigate(Marker marker) {
        // The popup receives the tapped marker as the destination.
        navigatePopupWindow.setMarker(marker);
        // The destination label prefers the site name and falls back to the location name when no
        // site was passed.
        if (TextUtils.isEmpty(siteName)) {
            navigatePopupWindow.setPoiName(locationName);
        } else {
            navigatePopupWindow.setPoiName(siteName);
        }
        navigatePopupWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
    }
}
