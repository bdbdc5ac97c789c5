/*
 * Shows one place on an AMap map. onCreate reads the address, site name, city, image id and site
 * id from the launching intent, prepares the map once through init, and starts an asynchronous POI
 * search for address plus site within that city. When the search returns, the first hit centres
 * the camera and gets a marker, and that marker's custom info window links to
 * Hotsceneitem2Activity or to external navigation. Every lifecycle call is forwarded to the
 * MapView, which AMap's MapView expects from its host. Geocoding and URI-based navigation are a
 * second path that write and read the x1/y1 fields.
 */
package com.obdedex.shici;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.NaviPara;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obdedex.shici.Item.AMapUtil;
import com.obdedex.shici.Item.PicassoUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class AdressshowActivity extends BaseActivity {
    /**
     * Filled from intent extras in onCreate before the search starts; the info window reads site,
     * adress, imageID and siteId later, so they are set before any marker can exist.
     */
    String adress,site, searchcity,imageID,siteId;
    /**
     * Read only by startNaviGao and written only by getLatLon; the POI callback declares locals
     * with the same names, so these stay 0.0 unless a geocode has finished.
     */
    double x1, y1;
    Intent intent;
    TextView tv_adress;
    ImageView im_back;
    MapView mapview;
    private AMap aMap;
    /**
     * Holds the latest marker added; each successful search or geocode adds another marker and
     * leaves earlier ones on the map.
     */
    private Marker marker;
    private PoiResult poiResult; // poi返回的结果
    private int currentPage = 0;// 当前页面，从0开始计数
    /**
     * Kept so onPoiSearched can ignore results for an older query: if doSearchQuery runs twice,
     * only results whose query equals the latest one are used.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private UiSettings mUiSettings;//定义一个UiSettings对象
    /**
     * Search keyword made by plain concatenation with no separator, e.g. "Main Road" + "Old
     * Temple" gives "Main RoadOld Temple"; a missing extra becomes the text "null" in it.
     */
    String ss;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adressshow);
        im_back = findViewById(R.id.im_back);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        mapview = findViewById(R.id.mapview);//产生地图
        // The saved state must reach the MapView before init asks it for the map.
        mapview.onCreate(savedInstanceState);
        // Runs before doSearchQuery so aMap already exists when the asynchronous callback moves
        // the camera and adds the marker.
        init();
        intent=getIntent();
        adress = intent.getStringExtra("adress");
        site = intent.getStringExtra("site");
        imageID = intent.getStringExtra("imageID");
        siteId = intent.getStringExtra("SiteID");
        searchcity = intent.getStringExtra("searchcity");

        tv_adress.setText(adress);
        ss=adress + site;
        Log.e("ss"," "+ss);
        // Results arrive later in onPoiSearched; until then the map shows its default view.
        doSearchQuery(ss,searchcity);


        //返回
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String keyWord,String searchcity) {
        // Resets paging and replaces both query and poiSearch, so each call starts a fresh
        // first-page search.
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, "", searchcity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        // With a page size of one, at most one POI comes back, and it is the only one ever placed
        // on the map.
        query.setPageSize(1);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            /**
             * POI信息查询回调方法
             */
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // Each guard ends quietly: any other result code, a null result or query, a stale
                // query, or an empty list leaves the map without a marker and the user without a
                // message.
                if (rCode == 1000) {
                    if (result != null && result.getQuery() != null) {// 搜索poi的结果
                        if (result.getQuery().equals(query)) {// 是否是同一条
                            poiResult = result;
                            List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                            if (poiItems == null || poiItems.isEmpty()) {
                                return;
                            }
                            LatLonPoint llp=poiItems.get(0).getLatLonPoint();
                            // These locals shadow the fields, so the fields that startNaviGao
                            // reads are not updated here.
                            double x1 = llp.getLatitude();
                            double y1 = llp.getLongitude();

                            Log.e("key","  当前为"+poiItems+"  ");
                            //计算并变换镜头
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(x1,y1),
                                    18  ));
                            // The marker is draggable; navigation later reads
                            // marker.getPosition(), so a dragged marker changes the destination.
                            marker = aMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(x1, y1))
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                                            getResources(), R.mipmap.marker_icon)))
                                    .draggable(true));
                        }
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });

        // Returns at once; the outcome is delivered only through the listener set above.
        poiSearch.searchPOIAsyn();// 异步搜索
    }


    /**
     *
     * 地图视图代码
     *
     * */
    private void init() {
        // Guards against running the setup twice, which would get the map again and register
        // duplicate listeners.
        if (aMap == null) {
            aMap = mapview.getMap();//创建地图
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setCompassEnabled(true);//控制是否显示指南针
            mUiSettings.setScaleControlsEnabled(true);//控制比例尺控件是否显示
            // 对amap添加marker点击监听回调接口
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                // marker 对象被点击时回调的接口
                // 返回 true 则表示接口已响应事件，否则返回false
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (aMap == null) {
                        return true;
                    }
                    // The parameter shadows the field and is compared with itself, so the body
                    // always runs and every click toggles the clicked marker's info window.
                    if (marker.equals(marker)) {
                        if (!marker.isInfoWindowShown()) {
                            marker.showInfoWindow();
                        }
                        else if (marker.isInfoWindowShown()) {
                            Log.v("", "---- is ");

                            marker.hideInfoWindow();
                        }


                    }
                    // Returning true on every click, including when aMap is null, consumes the
                    // event.
                    return true;
                }
            });
            //显示Marker
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker marker) {
                    // A new view is inflated and new listeners attached each time the info window
                    // is shown, so its content always reflects the current field values.
                    View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_windom, null);
                    LinearLayout info = (LinearLayout) infoWindow.findViewById(R.id.infowindow);
                    ImageView im_site = (ImageView) infoWindow.findViewById(R.id.im_site);
                    TextView tv_name= (TextView) infoWindow.findViewById(R.id.tv_name);
                    TextView tv_content= (TextView) infoWindow.findViewById(R.id.tv_content);
                    ImageView im_navigate = (ImageView) infoWindow.findViewById(R.id.im_navigate);
                    if (marker.equals(marker)) {
                        // Builds the picture address from imageID on the app's CDN, showing the
                        // currentcity resource while loading or on failure.
                        PicassoUtils.loadImageViewHolder(AdressshowActivity.this,"https://cdn.example/cityOrProvincePicture/cityPoemPic/"+ imageID +".jpg" , R.mipmap.currentcity, im_site);
                        tv_name.setText(site);
                        tv_content.setText(adress);

                        // Reuses the intent field, replacing the launching intent; only SiteID is
                        // passed to the detail screen.
                        info.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                intent = new Intent(AdressshowActivity.this, Hotsceneitem2Activity.class);
                                intent.putExtra("SiteID",siteId);
                                startActivity(intent);
                            }
                        });

                        im_navigate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the marker handed to getInfoWindow, so navigation targets
                                // the marker whose window was tapped.
                                startAMapNavi(marker);

                            }
                        });



                    }
                    return infoWindow;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // Returning null here is enough because getInfoWindow already supplies the
                    // whole window.
                    return null;
                }
            })  ;
        }
    }

    /**
     *
     * 调用高德导航
     *
     */
    public void startAMapNavi(Marker marker) {
        // 构造导航参数
        NaviPara naviPara = new NaviPara();
        // 设置终点位置
        naviPara.setTargetPoint(marker.getPosition());
        // 设置导航策略，这里是避免拥堵
        naviPara.setNaviStyle(4);
        // 调起高德地图导航
        try {
            // Uses the application context so the call does not depend on this activity's window.
            AMapUtils.openAMapNavi(naviPara, getApplicationContext());
        } catch (AMapException e) {
            // 如果没安装会进入异常，调起下载页面
            AMapUtils.getLatestAMapApp(getApplicationContext());
        }
    }


    /**
     * Builds an androidamap navi URI from the x1/y1 fields, e.g. lat=0.0&lon=0.0 when getLatLon
     * never completed, and launches it only if the AMap app package is found.
     */
    public void startNaviGao(){

            if (isAvilible(this, "com.autonavi.minimap")){
                try {
                    // Intent.getIntent parses the whole URI string and throws URISyntaxException
                    // if it is malformed, which is only printed.
                    Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" + "sampleapp" + "&poiname="
                            + "我的目的地"
                            + "&lat=" + x1
                            + "&lon=" + y1 + "&dev=" + 0);
                    startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else{
                // Shown when the package check fails; no intent is started then.
                Toast.makeText(this, "您尚未安装高德地图或地图版本过低", Toast.LENGTH_LONG).show();
            }
    }


    /**
     * 判断app是否安装
     */
    public static boolean isAvilible(Context context, String packageName){
        // Scans every installed package and copies its name into a list, then checks membership; a
        // null package list yields false.
        final PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if(packageInfos !=null){
            for (int i = 0; i < packageInfos.size(); i++){
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }



    /**
     *
     * 地址字符串转经纬度
     * */
    public void getLatLon(final String cityName){
        // Geocodes a place name asynchronously; on success the first address centres the camera at
        // zoom 11, is stored in x1/y1 and gets a marker like the POI path.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // Only result code 1000 with a non-empty address list is handled; anything else
                // leaves the map and fields unchanged.
                if(i == 1000){
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                            && geocodeResult.getGeocodeAddressList().size() >0){
                        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(geocodeAddress.getLatLonPoint()),
                                11));
                        x1 = geocodeAddress.getLatLonPoint().getLatitude();
                        y1 = geocodeAddress.getLatLonPoint().getLongitude();
                        marker = aMap.addMarker(new MarkerOptions()
                                .position(new LatLng(x1, y1))
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                                        getResources(), R.mipmap.marker_icon)))
                                .draggable(true));

                    }
                }
            }
        });
        // The query carries cityName and "11" as its second argument; the result arrives in
        // onGeocodeSearched above.
        GeocodeQuery geocodeQuery = new GeocodeQuery(cityName, "11");
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);//返回坐标信息
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is passed on to the MapView after the activity's own handling.
        mapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the same bundle that onCreate later hands back
        // to mapview.onCreate.
        mapview.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        //销毁地图
        mapview.onDestroy();
    }

}
