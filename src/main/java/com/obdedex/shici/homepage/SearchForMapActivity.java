/*
 * Shows one city's sites as markers on an AMap map, reached with a city id and name in the intent.
 * getData posts the city id to the server and parses the reply into mapSceneList. It then centers
 * the camera on the city by geocoding and starts one asynchronous POI search per site. Each POI
 * callback writes coordinates into the site at its index and bumps the shared counter len. Once
 * len reaches the list size, a handler message makes addMarker rebuild every marker from the sites
 * that have coordinates. A location button runs a one-shot fix and adds a "my location" marker.
 */
package com.obdedex.shici.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.ui.MainActivity;
import com.obdedex.shici.Item.AMapUtil;
import com.obdedex.shici.R;
import com.obdedex.shici.SceneDetailActivity;
import com.obdedex.shici.base.BaseActivity2;
import com.obdedex.shici.fragment.MainFragment;
import com.obdedex.shici.model.MapShowModel;
import com.obdedex.shici.net.AppContent;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchForMapActivity extends BaseActivity2 {
    /**
     * City name from the intent; shown as the title and passed as the city bound of every POI
     * search.
     */
    private String Name;
    /**
     * Sent to the server as "cityId" in the site-list request.
     */
    private String cityId;
    /**
     * Null until initView first fetches it from mapview; the map callbacks and searches below all
     * dereference it.
     */
    private AMap aMap;
    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.tv_cityname)
    TextView tvCityname;
    @BindView(R.id.layout_city)
    LinearLayout layoutCity;
    @BindView(R.id.mapview_layout)
    FrameLayout mapviewLayout;
    @BindView(R.id.map_layout)
    RelativeLayout mapLayout;

    private MapShowModel mapShowModel;
    private UiSettings mUiSettings;
    private ArrayList<Marker> mMarkerList = new ArrayList<>();
    private ArrayList<MarkerOptions> markerOptionList = new ArrayList<>();
    /**
     * Sites from the server. The list index is the key that the POI callbacks (via sign) and the
     * info window lookup share.
     */
    private ArrayList<MapShowModel.SiteBean> mapSceneList = new ArrayList<>();
    private static final String TAG = "SearchForMapActivity";

    @BindView(R.id.im_back2)
    ImageView imBack2;
    @BindView(R.id.im_mylocation)
    ImageView imMylocation;

    /**
     * Set true by the location button and reset by the listener after the first successful fix, so
     * only one fix per tap moves the camera and adds a marker.
     */
    private boolean isFirstLoc;
    private AMapLocationClientOption mapLocationClientOption = null;
    private AMapLocationClient mapLocationClient = null;
    /**
     * Counts finished POI callbacks, failed ones included, because it is incremented before the
     * result code is checked. With 3 sites where one search fails, len still reaches 3 and markers
     * are drawn.
     */
    private int len = 0;   //获取到的位置数
    private int currentindex;  //当前标记点
    private final static int MSG_REFRESH_MARKERS = 1001;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_MARKERS) {
                Log.i(TAG, MainFragment.mapCityName + "坐标点数量：" + mapSceneList.size());
                addMarker();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapview is used right after super.onCreate, so the base class must have bound the views
        // by then or this line throws.
        mapview.setEnabled(true);
        mapview.setClickable(true);
        // MapView needs each lifecycle event forwarded; onCreate must receive the saved state
        // before the map is used.
        mapview.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();
    }

    @Override
    protected void onPause() {
        mapview.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapview.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Stops and destroys the location client before the map view goes away, so no fix arrives
        // for a destroyed map.
        if (mapLocationClient != null) {
            mapLocationClient.stopLocation();
            mapLocationClient.onDestroy();
            mapLocationClient = null;
        }
        mapview.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        tvCityname.setText(Name);
        //初始化地图
        if (aMap == null) {
            aMap = mapview.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setRotateGesturesEnabled(false);    //是否允许地图通过手势旋转，默认允许
            mUiSettings.setZoomControlsEnabled(false); //是否显示缩放按钮，默认状态为开启
            mUiSettings.setCompassEnabled(true);     //是否显示指南针，默认状态为开启
            mUiSettings.setScaleControlsEnabled(true);    //是否显示比例尺，默认状态为开启
            mUiSettings.setRotateGesturesEnabled(false);    //是否允许地图通过手势旋转，默认允许
            mUiSettings.setTiltGesturesEnabled(false);     //是否允许地图通过手势倾斜，默认允许
        } else {
            if (mapLayout.getParent() != null) {
                ((ViewGroup) mapLayout.getParent()).removeView(mapLayout);
            }
        }

        //给Marker设置点击事件，点击地图Marker后显示其infowindow
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // Returning true consumes the click, so only this show/hide toggle happens.
                Log.e(TAG, "onMarkerClick");
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();//隐藏infoWindow
                } else {
                    marker.showInfoWindow();//弹出infoWindow
                }
                return true;
            }
        });

        //重写infowindow，设置infowindow内控件的点击事件
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(final Marker marker) {
                //1、加载layout
                View localMarkerLayout = getLayoutInflater().inflate(R.layout.custom_info_windom, null);
                //2.获得对应控件
                LinearLayout infowindowLayout = (LinearLayout) localMarkerLayout.findViewById(R.id.infowindow); //整个layout
                TextView title = (TextView) localMarkerLayout.findViewById(R.id.tv_name);
                TextView snippet = (TextView) localMarkerLayout.findViewById(R.id.tv_content);
                ImageView btnNavigation = (ImageView) localMarkerLayout.findViewById(R.id.im_navigate);
                //3.修改内容
                MarkerOptions markerOptions = marker.getOptions();

                int pos = 0;//目标数据项

                //根据marker的位置找到对应的数据
                while (pos < mapSceneList.size()) {
                    if (markerOptions.getPosition().equals(mapSceneList.get(pos).getLatLng())) {
                        break;
                    }
                    pos++;
                }

                //找不到对应数据时不显示infowindow
                if (pos < mapSceneList.size()) {
                    title.setText(mapSceneList.get(pos).getName());
                    snippet.setText(mapSceneList.get(pos).getLocation());
                } else {
                    return null;
                }
                //点击infowindow的时候用到
                final int position = pos;
                //监听小方框，跳转至景点详情界面
                infowindowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent0 = new Intent(SearchForMapActivity.this, SceneDetailActivity.class);
                        // The detail screen receives the site's id under the "SiteID" extra.
                        intent0.putExtra("SiteID", mapSceneList.get(position).getSiteID());
                        startActivity(intent0);
                    }
                });

                //信息框中导航键 监听 （使用高德自带的导航）
                btnNavigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAMapNavi(marker);

                    }
                });
                return localMarkerLayout;
            }

            @Override
            public View getInfoContents(Marker arg0) {
                return null;
            }
        });

    }

    public void startAMapNavi(Marker marker) {

        // The destination is the tapped marker's position; the navigation style value is passed
        // through unchanged.
        NaviPara naviPara = new NaviPara();
        //设置目的地
        naviPara.setTargetPoint(marker.getPosition());
        //设置导航策略
        naviPara.setNaviStyle(4);
        try {
            // Opens AMap's own navigation; on AMapException it falls back to getLatestAMapApp.
            AMapUtils.openAMapNavi(naviPara, this);
        } catch (AMapException e) {
            //如果没安装会进入异常
            AMapUtils.getLatestAMapApp(this);
        }

    }

    /**
     * POI关键字搜索，获取标记点的经纬度
     */
    private void doSearchQueryMarker(final int sign, String markerName, String cityName) {
        // The keyword is a site's location plus name, with an empty type filter, bounded by
        // cityName. Only the first hit is used, so the page size is 1.
        PoiSearch.Query query = new PoiSearch.Query(markerName, "", cityName);
        // keyWord表示搜索字符串，
        // cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索
        query.setPageSize(1);// 设置每页返回多少条数据
        query.setPageNum(0);// 设置查询页码
        //构造 PoiSearch 对象
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int i) {
                // Counted before the result-code check so a failed search still advances the
                // completion count.
                len++;
                // 1000 is the AMap services success code; any other code leaves the site's LatLng
                // as it was.
                if (i == 1000) {
                    if (result != null && result.getQuery() != null) {// 搜索poi的结果
                        Log.i(TAG, "onPoiSearched 获取到的位置是===" + result.getPois().size());
                        ArrayList<PoiItem> poiItems = result.getPois();
                        if (poiItems.size() > 0) {
                            LatLonPoint point = poiItems.get(0).getLatLonPoint();
                            double lat = point.getLatitude();
                            double lon = point.getLongitude();
                            Log.i(TAG, " 获取到的第一个位置是  " + poiItems.get(0));
                            // sign is the site index captured when the search was issued, so
                            // results that arrive out of order still land on the right site.
                            mapSceneList.get(sign).setLatLng(new LatLng(lat, lon));
                        } else {
                            // No POI found: a null LatLng makes addMarker skip this site.
                            mapSceneList.get(sign).setLatLng(null);
                        }
                        Log.i(TAG, "listloss888al==" + len + "|" + mapSceneList.size());
                    }
                }
                //全部位置获取完成后添加标记点
                if (len == mapSceneList.size()) {
                    Log.i(TAG, "listlocal size = " + mapSceneList.size());
                    // Posts to the handler instead of calling addMarker directly, so the map is
                    // updated from the handler's thread.
                    handler.sendEmptyMessage(MSG_REFRESH_MARKERS);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();//异步搜索
    }

    @Override
    protected void initData() {
        getData();

    }

    @Override
    protected void initEvent() {
        imBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon behaves like the system back key.
                onBackPressed();
            }
        });

        imMylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Must be set before the fix arrives, or the listener ignores it.
                isFirstLoc = true;
                getMyLocation();

            }
        });
    }

    @Override
    protected void getIntentData() {
        // Both extras may be null; Name is also the POI search city.
        cityId = getIntent().getStringExtra("cityId");
        Name = getIntent().getStringExtra("Name");
        Log.i(TAG, "坐标点==" + cityId + "|" + Name);
    }

    //用于在地图上标点
    private void addMarker() {
        if (markerOptionList != null) {
            // Clears the option and marker lists and the whole map, removing the "my location"
            // marker too, so markers are rebuilt from scratch without duplicates.
            markerOptionList.clear();
        }
        if (mMarkerList != null) {
            mMarkerList.clear();
        }
        if (aMap != null) {
            aMap.clear();
        }

        for (int i = 0; i < mapSceneList.size(); i++) {
            LatLng latLng = mapSceneList.get(i).getLatLng();
            // Sites whose search failed or found nothing have no LatLng and get no marker.
            if (latLng != null) {
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(latLng);
                markerOption.icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.marker_icon));
                //打点可拖动
                markerOption.draggable(true);
                // Title and snippet mirror the values that the custom info window shows.
                markerOption.title(mapSceneList.get(i).getName()).snippet(mapSceneList.get(i).getLocation());
                markerOptionList.add(markerOption);
            }
        }
        //在地图上添加Marker，得到Marker对象
        mMarkerList = aMap.addMarkers(markerOptionList, true);
    }

    private void getData() {

        Log.i(TAG, MainFragment.mapCityName + "|" + MainFragment.mapCityId + "|" + MainActivity.m_uId);

        JSONObject jsonObject = new JSONObject();
        try {
            // Request body: type GetSiteListByCity with the city id and the current user id from
            // MainActivity.
            jsonObject.put("type", "GetSiteListByCity");
            jsonObject.put("cityId", cityId);
            jsonObject.put("userID", MainActivity.m_uId);
            PostRequest postRequest = OkHttpUtils.post(AppContent.url);
            // The JSON travels as the SCOBJ form parameter beside a fixed CTAG value.
            postRequest.tag(this).params("CTAG", "settings.State", new boolean[0]);
            postRequest.tag(this).params("SCOBJ", jsonObject.toString(), new boolean[0]);
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // Trimmed before parsing so surrounding whitespace does not reach Gson.
                    mapShowModel = new Gson().fromJson(s.trim(), MapShowModel.class);
                    // Markers are rebuilt only when the reply holds at least one site; otherwise
                    // the previous lists stay untouched.
                    if (mapShowModel != null && mapShowModel.getSites() != null && mapShowModel.getSites().getList() != null && mapShowModel.getSites().getList().size() > 0) {
                        mMarkerList.clear();
                        markerOptionList.clear();
                        mapSceneList.clear();
                        for (int i = 0; i < mapShowModel.getSites().getList().size(); i++) {
                            mapSceneList.add(mapShowModel.getSites().getList().get(i));
                        }
                        Log.i(TAG, "get site address success");
                        // The city geocode and the per-site POI searches run concurrently; neither
                        // waits for the other.
                        getLatLon(mapShowModel.getCity());
                        getSiteAddressOfLatLon();
                    } else {
                        Log.w(TAG, "get site address  wrong");
                        if (mapShowModel != null) {
                            // With no sites, the camera is still centered on the city when the
                            // reply parsed.
                            getLatLon(mapShowModel.getCity());
                        }
                    }


                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Failures are only logged; the map keeps its current state.
                    Log.w(TAG, "get site address onError ");
                }
            });
        } catch (JSONException e) {
            // Only JSONObject.put can throw here, and that is caught before any request is sent.
            e.printStackTrace();
        }

    }

    //逐个搜索点位的经纬度
    private void getSiteAddressOfLatLon() {
        // Resets the counter for the new batch so the completion check compares against this batch
        // only.
        len = 0;
        aMap.clear();
        for (int i = 0; i < mapSceneList.size(); i++) {
            currentindex = i;
            // For a site with location L and name N the keyword is L followed by N, searched
            // within Name.
            doSearchQueryMarker(i, mapSceneList.get(i).getLocation() + mapSceneList.get(i).getName(), Name);
        }
    }

    //根据中文地址得到对应的经纬度
    private void getLatLon(String cityName) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);

        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCodei) {
                // Success code 1000 and a non-empty list: the camera jumps to the first address at
                // zoom 11.
                if (rCodei == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                AMapUtil.convertToLatLng(address.getLatLonPoint()), 11));

                    }
                }
            }
        });

        //GeocodeQuery组成部分：第一个参数表示地址，第二个参数表示查询城市
        GeocodeQuery query = new GeocodeQuery(cityName, cityName);
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    //使用高德定位进行我的位置定位
    private void getMyLocation() {
        //初始化定位参数
        mapLocationClientOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式,还有低功耗，读取缓存
        mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //需要返回地址信息
        mapLocationClientOption.setNeedAddress(true);
        //设置定位一次
        mapLocationClientOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mapLocationClientOption.setWifiActiveScan(true);
        //设置是否允许模拟位置，不允许模拟位置
        mapLocationClientOption.setMockEnable(false);

        Log.i(TAG, "location 开始定位————————————");
        //初始化定位
        if (mapLocationClient != null) {
            // A previous client is stopped and destroyed first, so repeated taps never leave two
            // clients running.
            mapLocationClient.stopLocation();
            mapLocationClient.onDestroy();
        }
        mapLocationClient = new AMapLocationClient(this);
        mapLocationClient.setLocationListener(mapLocationListener);
        //设置定位参数
        mapLocationClient.setLocationOption(mapLocationClientOption);
        mapLocationClient.startLocation();//启动定位
    }

    //定位结果回调监听
    private AMapLocationListener mapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation mapLocation) {
            //判断是否获得了正确信息
            if (mapLocation != null) {
                // Error code 0 means a valid fix; other codes are ignored.
                if (mapLocation.getErrorCode() == 0) {
                    //定位成功，只处理点击定位按钮后的第一次结果
                    if (isFirstLoc) {
                        Log.i(TAG, "开始定位 " + "Country : " + mapLocation.getCountry() + " province : "
                                + mapLocation.getProvince() + " City : " + mapLocation.getCity() + " District : " + mapLocation.getDistrict());

                        // Zooms to 15 on the fix, closer than the city view at 11.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()), 15));

                        //显示我的位置标记
                        MarkerOptions options = new MarkerOptions();
                        options.position(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()));
                        options.title("我的位置");
                        options.visible(true);
                        options.icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.location));
                        // This marker is not kept in mMarkerList; the next addMarker call clears
                        // it from the map.
                        aMap.addMarker(options);
                        isFirstLoc = false;
                    }
                }
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.search_formap_activity_layout;
    }
}
