/*
 * Shows the sites of the selected city in two ways, as a scrolling list and as markers on an AMap
 * map, together with a horizontal strip of friends ordered by distance. refreshData posts the city
 * id to the server and Gson parses the reply into mapShowModel. other() copies the sites into
 * mapSceneList, and one POI search per site fills in its coordinates; when the last search of a
 * batch answers, the handler calls addMarker to draw them. mapSceneList is shared by the list
 * adapter, the info-window lookup, the favourite requests and the search callbacks, while
 * searchGeneration and len make sure only the newest batch draws markers. getUserFriend feeds
 * getFriendListOfRanking and getDataContact, which compute distances and fill list_nearbyfriend
 * for NearbyAdapter. Loading starts from setUserVisibleHint and from the city-picker result, and
 * the MapView receives the fragment's lifecycle callbacks.
 */
package com.obdedex.shici.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.AddressShowActivity;
import com.obdedex.shici.ui.MainActivity;
import com.obdedex.shici.Item.AMapUtil;
import com.obdedex.shici.Item.NearbyFriend;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.LoginActivity;
import com.obdedex.shici.R;
import com.obdedex.shici.SceneDetailActivity;
import com.obdedex.shici.SearchCityActivity;
import com.obdedex.shici.ui.SplashActivity;
import com.obdedex.shici.UserView.CustomProgress;
import com.obdedex.shici.UserView.HorizontalListView;
import com.obdedex.shici.UserView.RoundAngleImageView2;
import com.obdedex.shici.view.RoundImageView;
import com.obdedex.shici.manager.HomepageDataManager;
import com.obdedex.shici.model.MapShowModel;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.util.ScreenUtil;
import com.obdedex.shici.util.ShardPrefUtils;
import com.obdedex.shici.view.NavigatePopupWindow;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapShowFragment extends Fragment {
    private static final String TAG = "MapShowFragment";
    private ListView list;
    private NearbyAdapter nearbyAdapter;
    /**
     * Cleared together with emptyLocationList at the start of each successful site load in
     * refreshData.
     */
    private ArrayList addressList = new ArrayList();
    private ArrayList emptyLocationList = new ArrayList();
    /**
     * Number of POI search callbacks received for the current batch. It is reset to 0 before a
     * batch starts, and when it reaches mapSceneList.size() the markers are drawn. Example: with 3
     * sites, whichever callback arrives third makes len 3 and posts MSG_REFRESH_MARKERS.
     */
    private int len = 0;
    /**
     * Batch counter that refreshData bumps before it starts new POI searches. Each search captures
     * the value when it is issued, and its callback returns early if the counter has moved on, so
     * late answers for an earlier city neither overwrite mapSceneList entries nor advance len.
     */
    private int searchGeneration = 0;
    /**
     * Request code for the city picker opened from layout_city; onActivityResult reloads the sites
     * when the picker returns with it.
     */
    private static final int REQUEST_CODE_MARK = 1;


    private View mapLayout;
    private RelativeLayout map_layout;
    private ImageView ivBack;
    private ImageView ivMyLocation;
    private  AMap aMap;
    private UiSettings mUiSettings;//定义一个UiSettings对象
    private LinearLayout linear_content;
    private SceneItemAdapter sceneItemAdapter;
    private MapShowModel mapShowModel;


    /**
     * Options that addMarker built for sites with coordinates, and the markers the map returned
     * for them; both are emptied before each redraw and on each new site load.
     */
    private ArrayList<MarkerOptions> markerOptionList = new ArrayList<MarkerOptions>();
    private ArrayList<Marker> mMarkerList = new ArrayList<>();
    /**
     * Sites of the current city, in the order the server sent them. The list adapter, the
     * info-window lookup, the favourite requests and the POI callbacks all index into it, so
     * positions must stay stable while searches are in flight; each callback writes its site's
     * LatLng back at the index it captured.
     */
    private ArrayList<MapShowModel.SiteBean> mapSceneList = new ArrayList<MapShowModel.SiteBean>();
    /**
     * What-codes for handler: MSG_REFRESH_MARKERS redraws the markers from mapSceneList, and
     * MSG_DISMISS_DIALOG closes the progress dialog.
     */
    private static final int MSG_REFRESH_MARKERS = 1001;
    private static final int MSG_DISMISS_DIALOG = 1002;
    //罗盘角度
    private float lastBearing = 0;
    /**
     * Builds a rotation around the view centre from the previous angle to 360 minus the given
     * bearing, then stores the new end angle. Example: toDegrees 90 gives an end angle of 270, so
     * a following call with toDegrees 45 rotates from 270 to 315.
     */
    private void startIvCompass(float toDegrees) {

        Log.d(TAG, "startIvCompass: " + (360-toDegrees));
        RotateAnimation animation = new RotateAnimation(lastBearing,360-toDegrees,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
        animation.setFillAfter(true);
        lastBearing = 360-toDegrees;
    }
    private MapView mapView;
    private LinearLayout ll_nearby;
    private HorizontalListView list_nearby;
    private TextView tvCityName;
    private LinearLayout layout_city;
    private CustomProgress dialog;
    /**
     * Favourite-toggle state. index is the list position last tapped, collect is that site's Y/N
     * value before the tap, and flag is the direction chosen; collect() and cancel() read the site
     * at index.
     */
    private int flag=0;
    private String collect;
    private int index;
    /**
     * Static flag read by setUserVisibleHint. When it is true, the next visible pass clears it and
     * reloads the sites of MainFragment.mapCityId.
     */
    public static boolean isGoingSearchCity;
    /**
     * The location client and its options are recreated on every getMyLocation call, and the
     * client is destroyed in onDestroy.
     */
    public AMapLocationClient mapLocationClient = null;
    public AMapLocationClientOption mapLocationClientOption = null;

    /**
     * Friend data passes through three stages. listoffriend holds 11 strings per friend as parsed,
     * listoffriend_bydistance holds 10 strings per friend with the distance last, and
     * list_nearbyfriend holds the NearbyFriend objects that NearbyAdapter shows.
     */
    private ArrayList<String> listoffriend = new ArrayList<String>();
    private ArrayList<String> listoffriend_bydistance = new ArrayList<String>();
    private ArrayList<NearbyFriend> list_nearbyfriend = new ArrayList<NearbyFriend>();
    /**
     * Raw JSON array text from the last GetUserFriend reply, which getFriendListOfRanking parses.
     */
    private String listOfRanking;

    /**
     * One entry per friend, parallel to the 11-string groups: the distance in metres as text, or
     * an empty string when the friend has no usable coordinates.
     */
    private ArrayList<String> distanceList = new ArrayList<String>();
    /**
     * True while the scene list is at rest; the scroll listener installed in other() sets it.
     */
    private boolean mIsListViewIdle = false;
    /**
     * Set in onCreate. setUserVisibleHint skips all loading until it is true, so visibility
     * changes reported before onCreate do not touch views.
     */
    private boolean isCreated = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    private NavigatePopupWindow naviPopupWindow;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle bundle) {
        // A new popup is made on every view creation, even when the inflated layout below is
        // reused.
        naviPopupWindow = new NavigatePopupWindow(getActivity());

        // The layout and all map setup run only on the first onCreateView. Later calls return the
        // same mapLayout, so the listeners and UiSettings set here stay in place across view
        // recreation.
        if(mapLayout == null){
            mapLayout = inflater.inflate(R.layout.map2, null);


            list = (ListView) mapLayout.findViewById(R.id.list);
            list.setFocusable(false);
            sceneItemAdapter = new SceneItemAdapter(getActivity());

            list.setAdapter(sceneItemAdapter);
            ivBack = (ImageView) mapLayout.findViewById(R.id.im_back2);
            ivMyLocation = (ImageView) mapLayout.findViewById(R.id.im_mylocation);
            linear_content = (LinearLayout) mapLayout.findViewById(R.id.linear_more);
            map_layout = (RelativeLayout) mapLayout.findViewById(R.id.map_layout);
            mapView = (MapView) mapLayout.findViewById(R.id.mapview);
            ll_nearby = (LinearLayout) mapLayout.findViewById(R.id.ll_nearby);
            list_nearby = (HorizontalListView) mapLayout.findViewById(R.id.listview_nearby);

            layout_city = (LinearLayout) mapLayout.findViewById(R.id.layout_city);
            layout_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),SearchCityActivity.class);
                    // The picker's result comes back to onActivityResult under REQUEST_CODE_MARK.
                    startActivityForResult(intent,MapShowFragment.REQUEST_CODE_MARK);
                }
            });
            tvCityName = (TextView) mapLayout.findViewById(R.id.tv_cityname);
            //设置屏幕可点击
            mapView.setEnabled(true);
            mapView.setClickable(true);
            // The MapView needs the fragment's lifecycle forwarded to it, starting here with the
            // saved state; onResume, onPause, onSaveInstanceState and onDestroy below forward the
            // rest.
            mapView.onCreate(bundle);// 此方法必须重写
            if (aMap == null) {
                aMap = mapView.getMap();
                mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
                // Rotation and tilt gestures are off, so the map stays north-up and flat, while
                // the compass and the scale bar stay visible.
                mUiSettings.setRotateGesturesEnabled(false);
                mUiSettings.setTiltGesturesEnabled(false);
                mUiSettings.setZoomControlsEnabled(false);
                // 设置指南针
                mUiSettings.setCompassEnabled(true);
                mUiSettings.setScaleControlsEnabled(true);
            } else {
                if (mapLayout.getParent() != null) {
                    ((ViewGroup) mapLayout.getParent()).removeView(mapLayout);
                }
            }
            //获取我的位置
            ivMyLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets isFirstLoc so that the one-shot fix the listener receives recentres the
                    // map and drops a position marker.
                    isFirstLoc = true;
                    getMyLocation();
                }
            });




            //监听地图上的Marker
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    Log.i(TAG,"onMarkerClick");
                    // Tapping a marker toggles its info window, and returning true marks the tap
                    // as handled here.
                    if (marker.isInfoWindowShown()) {
                        marker.hideInfoWindow();
                    } else {
                        marker.showInfoWindow();
                    }
                    return true;
                }
            });

            //自定义InfoWindow
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                //InfoWindow的覆盖物
                public View getInfoWindow(final Marker marker) {


                    View infoWindow = null;

                    // The window is inflated through the host activity, so none is built once the
                    // fragment is detached.
                    if (getActivity() == null) return null;
                    infoWindow = getActivity().getLayoutInflater().inflate(
                            R.layout.custom_info_windom, null);


                    LinearLayout infoLayout = (LinearLayout) infoWindow.findViewById(R.id.infowindow);
                    TextView tvName = (TextView) infoWindow.findViewById(R.id.tv_name);
                    TextView tvContent = (TextView) infoWindow.findViewById(R.id.tv_content);
                    ImageView ivNavigate = (ImageView) infoWindow.findViewById(R.id.im_navigate);

                    MarkerOptions option = marker.getOptions();
                    int i = 0;
                    // Looks for the site whose LatLng equals the marker position. addMarker builds
                    // markers from these same LatLng values, so a site marker finds its own entry.
                    for (i = 0;i < mapSceneList.size();i ++){
                        if (option.getPosition().equals(mapSceneList.get(i).getLatLng())) {
                            break;
                        }
                    }
                    // When no site matches, for example the position marker added by
                    // mapLocationListener, no custom window is returned.
                    if (i >= mapSceneList.size()){
                        return null;
                    }
                    // pos is fixed when the window is built, and both click handlers read
                    // mapSceneList at that index when they are tapped.
                    final int pos = i;
                    tvName.setText(mapSceneList.get(i).getName());
                    tvContent.setText(mapSceneList.get(i).getLocation());

                    infoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(),SceneDetailActivity.class);
                            intent.putExtra("SiteID",mapSceneList.get(pos).getSiteID());
                            startActivity(intent);
                        }
                    });

                    ivNavigate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startNavi(marker,mapSceneList.get(pos).getName());
                        }
                    });

                    return infoWindow;
                }


                //InfoWindow的内容
                public View getInfoContents(Marker marker) {
                    // No separate contents view is supplied; the whole window comes from
                    // getInfoWindow.
                    return null;
                }
            });



            //点击地图时全屏显示地图
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick( LatLng latLng) {
                    // A tap anywhere on the map makes map_layout fill its parent and hides the
                    // main tabs and the list area; ivBack undoes this.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    map_layout.setLayoutParams(params);
                    ivBack.setVisibility(View.VISIBLE);
                    MainActivity.tab_layout.setVisibility(View.GONE);
                    linear_content.setVisibility(View.GONE);
                }
            });
            //返回map 常态
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Restores the map strip to its collapsed height of 200 dp and shows the tabs
                    // and the list again.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(),200));
                    map_layout.setLayoutParams(params);
                    ivBack.setVisibility(View.GONE);
                    MainActivity.tab_layout.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.VISIBLE);
                }
            });
        }
        // The nearby adapter and its click handler sit outside the first-time block and are
        // rebuilt on every onCreateView, so the strip is rebound to list_nearbyfriend each time
        // the view is returned.
        nearbyAdapter = new NearbyAdapter(getActivity());
        list_nearby.setAdapter(nearbyAdapter);
        list_nearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens a private chat whose target id is friendId and friendLogonId joined by an
                // underscore, so 42 and abc give "42_abc". The title is the memo if it is set,
                // else the nickname, else the logon id, which is the same order NearbyAdapter uses
                // for the label.
                if (list_nearbyfriend.get(i).getFriendMemo().equals("")) {//没有备注
                    if (list_nearbyfriend.get(i).getNickName().equals("")) {//没有昵称
                        RongIM.getInstance().startPrivateChat(getActivity(), list_nearbyfriend.get(i).getFriendId() + "_" + list_nearbyfriend.get(i).getFriendLogonId(), list_nearbyfriend.get(i).getFriendLogonId());
                    } else {//有昵称
                        RongIM.getInstance().startPrivateChat(getActivity(), list_nearbyfriend.get(i).getFriendId() + "_" + list_nearbyfriend.get(i).getFriendLogonId(), list_nearbyfriend.get(i).getNickName());
                    }
                } else {//有备注
                    RongIM.getInstance().startPrivateChat(getActivity(), list_nearbyfriend.get(i).getFriendId() + "_" + list_nearbyfriend.get(i).getFriendLogonId(), list_nearbyfriend.get(i).getFriendMemo());
                }
            }
        });
        return mapLayout;
    }

    /**
     * Styles the own-location dot with the gps_point icon and a fully transparent accuracy circle,
     * so only the icon is drawn.
     */
    private void setUpMap() {
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.gps_point));// 设置小蓝点图标
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationType(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the city picker reloads the sites, whatever the resultCode is. The
        // reload uses the city id held in MainFragment.mapCityId, not data from the returned
        // Intent.
        switch (requestCode) {
            case REQUEST_CODE_MARK:{

                refreshData(MainFragment.mapCityId);

                break;
            }
        }
    }

    private boolean isFirstLoc;

    private void startNavi(Marker marker,String name){

        // The popup is given the marker and the site name before it is shown at the bottom of the
        // map view.
        naviPopupWindow.setMarker(marker);
        naviPopupWindow.setPoiName(name);
        naviPopupWindow.showAtLocation(mapView,Gravity.BOTTOM,0,0);
    }



    // true代表手机上已经安装，false代表手机上没有安装
    private static boolean isAvailable(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // Collects the package names of all installed packages and checks whether the given one is
        // among them; if the package manager returns null, the list stays empty and the result is
        // false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    private void getMyLocation(){
        // Asks for a high-accuracy fix that includes address data and rejects mock locations;
        // results arrive in mapLocationListener.
        mapLocationClientOption = new AMapLocationClientOption();

        //设置定位模式高精度模式
        mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mapLocationClientOption.setNeedAddress(true);
        // The client delivers a single fix, so each press of the location button has to start a
        // new request.
        mapLocationClientOption.setOnceLocation(true);
        mapLocationClientOption.setWifiActiveScan(true);
        mapLocationClientOption.setMockEnable(false);


        Log.i(TAG,"开始定位");
        // Any earlier client is destroyed first, so only one client holds the listener at a time.
        if (mapLocationClient != null) {
            mapLocationClient.onDestroy();
        }
        mapLocationClient = new AMapLocationClient(getActivity());
        mapLocationClient.setLocationListener(mapLocationListener);
        mapLocationClient.startLocation();
    }

    /**
     * 获取每个景区的详细地址
     */
    private void getSiteAddressOfLatLon(){
        // Resets the callback counter and wipes the map before issuing one search per site, so
        // site markers reappear only once the whole batch has answered.
        len = 0;
        aMap.clear();
        for (int i = 0;i < mapSceneList.size();i ++){
            // The query text is the site's location and name joined with no separator, so "Lake
            // Road" and "West Park" give "Lake RoadWest Park", searched within
            // MainFragment.mapCityName. The index tells the callback which site to update.
            doSearchQueryMarker(i,mapSceneList.get(i).getLocation() + mapSceneList.get(i).getName(),MainFragment.mapCityName);
        }
    }
    private void addMarker() {

        // Starts from an empty option list, an empty marker list and a cleared map. Each call
        // therefore redraws every located site from scratch and removes any other marker, the
        // position marker included.
        if (this.markerOptionList != null){
            markerOptionList.clear();
        }

        if (mMarkerList != null){
            mMarkerList.clear();
        }

        if (aMap != null){
            aMap.clear();
        }

        for (int i = 0;i < mapSceneList.size();i ++){
            LatLng latLng = mapSceneList.get(i).getLatLng();
            // A site whose search found nothing has a null LatLng and gets no marker, but it stays
            // in the list view.
            if (latLng != null) {//非空判断
                MarkerOptions option = new MarkerOptions();
                option.position(latLng);
                option.icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.marker_icon));// 设置marker图标
                option.draggable(true);// 设置marker可拖动
                option.title(mapSceneList.get(i).getName()).snippet(mapSceneList.get(i).getLocation());//设置点击后的标题和内容
                markerOptionList.add(option);
            }
        }
        // Adds all markers in one batch; passing true as the second argument moves the camera so
        // the markers are in view.
        mMarkerList = aMap.addMarkers(markerOptionList,true);
    }
    private void doSearchQueryMarker(final int index , final String address , String city) {
        //第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        PoiSearch.Query query = new PoiSearch.Query(address, "", city);
        //设置每页最多返回多少条poiitem
        query.setPageSize(1);
        //设置查第一页
        query.setPageNum(0);
        //构造PoiSearch对象，并设置监听
        final int generation = searchGeneration;
        // Page size 1 and page 0 mean only the top POI hit is used. The generation captured just
        // above ties this search to the current batch.
        PoiSearch poiSearch = new PoiSearch(getActivity(), query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                Log.i(TAG," onPoiSearched:" + index + ",rCode=" + rCode);
                // A search from an earlier batch returns here without touching mapSceneList or
                // len, so it cannot trigger a redraw for the new city.
                if (generation != searchGeneration) {
                    return;
                }
                // On result code 1000 with a query echoed back, the first POI's coordinates
                // replace the site's LatLng, and an empty result sets it to null. On any other
                // code the site keeps whatever LatLng it already had.
                if (rCode == 1000) {
                    if (result.getQuery() != null) {// 搜索poi的结果
                        ArrayList<PoiItem> pois = result.getPois();
                        if (pois.size() > 0) {
                            LatLonPoint latLonPoint = pois.get(0).getLatLonPoint();
                            double latitude = latLonPoint.getLatitude();
                            double longitude = latLonPoint.getLongitude();
                            mapSceneList.get(index).setLatLng(new LatLng(latitude,longitude));
                        } else {
                            mapSceneList.get(index).setLatLng(null);
                        }
                    }
                }
                // Every callback of the current batch is counted, whether it succeeded or not, so
                // a failed search still lets the batch finish. Example: 4 sites with one failure
                // still reach len 4 and post the redraw.
                len ++;
                if (len == mapSceneList.size()){
                    // The redraw is posted through handler, so addMarker runs on the handler's
                    // thread rather than inside the search callback.
                    handler.sendEmptyMessage(MSG_REFRESH_MARKERS);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    private void getLatLon(String address) {
        // Geocoding needs the host activity, so nothing happens while the fragment is detached;
        // setUserVisibleHint can call this method that early.
        if(getActivity()==null) {
            Log.w(TAG, "getActivity() == null");
            return;
        }else {


            GeocodeSearch geocodeSearch = new GeocodeSearch(getActivity());
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

                }

                @Override
                public void onGeocodeSearched(GeocodeResult result, int rCode) {
                    // The camera moves only on result code 1000 with a non-empty address list, and
                    // then goes to the first match at zoom level 11; in every other case it stays
                    // where it is.
                    if (rCode == 1000) {
                        if (result != null && result.getGeocodeAddressList() != null
                                && result.getGeocodeAddressList().size() > 0) {
                            GeocodeAddress address = result.getGeocodeAddressList().get(0);
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                    AMapUtil.convertToLatLng(address.getLatLonPoint()), 11));

                        }
                    }
                }
            });
            // The address text is used both as the name and as the city limit of the query.
            GeocodeQuery query = new GeocodeQuery(address, address);
            geocodeSearch.getFromLocationNameAsyn(query);

        }
    }
    /**
     * Created with the no-argument constructor, so it delivers messages on the Looper of the
     * thread that constructs the fragment. It carries the end of a POI batch back to addMarker.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_REFRESH_MARKERS:{
                    Log.i(TAG," 坐标点集合"+MainFragment.mapCityName+"   "+mapSceneList.size());
                    addMarker();

                    break;
                }
                case MSG_DISMISS_DIALOG:{
                    if (dialog != null) {
                        dialog.dismiss();//关闭dialog
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }

    };


    private void other(){
        // Copies the parsed sites into mapSceneList. The caller clears the list first, so repeated
        // loads do not duplicate entries.
        for(int i=0;i<mapShowModel.getSites().getList().size();i++){
            mapSceneList.add(mapShowModel.getSites().getList().get(i));
        }
        Log.i(TAG,"显示数据——"+mapSceneList.size());
        // Starts the asynchronous searches that later set each site's LatLng.
        getSiteAddressOfLatLon();
        Log.i(TAG,"显示数据jindian ——"+mapSceneList.size());

        // Clears Glide's memory cache before the list shows the new city's images.
        Glide.get(getActivity()).clearMemory();
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.i(TAG,"onScrollStateChanged=="+scrollState);
                // When the list comes to rest, the adapter is notified so the visible rows are
                // bound again with mIsListViewIdle true.
                if (scrollState == SCROLL_STATE_IDLE) {
                    mIsListViewIdle = true;
                    sceneItemAdapter.notifyDataSetChanged();
                } else {
                    mIsListViewIdle = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(),SceneDetailActivity.class);
                // Row positions match mapSceneList indexes, so the SiteID of the tapped row opens
                // the detail screen.
                intent.putExtra("SiteID",mapSceneList.get(i).getSiteID());
                startActivity(intent);
            }
        });
    }
    private void collect(){
        JSONObject json=new JSONObject();
        try {
            // The site is captured before the request is sent, so if the request fails, the revert
            // to N applies to this same site even if index has changed by then.
            final MapShowModel.SiteBean site = mapSceneList.get(index);
            json.put("id", mapSceneList.get(index).getSiteID());
            json.put("type","AddUserSite");
            json.put("userID",MainActivity.m_uId);

            // Sends the AddUserSite command as JSON in the SCOBJ parameter under CTAG
            // settings.Site, and tags the request with this fragment.
            OkHttpUtils.post(AppContent.url)

                    .tag(this)

                    .params("CTAG", "settings.Site", new boolean[0])
                    .params("SCOBJ",json.toString(), new boolean[0])
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject=new JSONObject(s);
                                String result=jsonObject.optString("result");
                                String type=jsonObject.optString("type");
                                // A successful reply is only logged; the tap handler has already
                                // set the state to Y.
                                if(result.equals("0")&&type.equals("AddUserSite")) {
                                    Log.i(TAG,"AddUserSite Success");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // On a network failure the early switch to Y is undone and the list is
                            // redrawn.
                            site.setCollect("N");
                            sceneItemAdapter.notifyDataSetChanged();
                        }
                    });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void cancel(){
        JSONObject json=new JSONObject();
        try {
            json.put("type","DeleteUserSite");
            json.put("SiteID",mapSceneList.get(index).getSiteID());
            // Follows the same pattern as collect(): the site is captured for rollback and
            // DeleteUserSite is sent, with the key SiteID here in place of id.
            final MapShowModel.SiteBean site = mapSceneList.get(index);
            json.put("userID",MainActivity.m_uId);
            OkHttpUtils.post(AppContent.url)

                    .tag(this)

                    .params("CTAG", "settings.Site", new boolean[0])
                    .params("SCOBJ",json.toString(), new boolean[0])
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject=new JSONObject(s);
                                String result=jsonObject.optString("result");
                                String type=jsonObject.optString("type");
                                if(result.equals("0")&&type.equals("DeleteUserSite")) {
                                    Log.i(TAG,"DeleteUserSite Success");
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // On failure the state goes back to Y, undoing the early removal.
                            site.setCollect("Y");
                            sceneItemAdapter.notifyDataSetChanged();
                        }
                    });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the MapView only; loading is driven by setUserVisibleHint, not by
        // this callback.
        mapView.onResume();
        Log.i(TAG,"isGoingSearchCity=="+isGoingSearchCity);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG,"setUserVisibleHint—"+MainFragment.mapCityName+"|");
        // The camera moves to the city name on every visibility change, before the isCreated
        // check; getLatLon itself returns early while the fragment is detached.
        getLatLon(MainFragment.mapCityName);
        if(!isCreated){
            return;
        }
        // Loading happens only when the fragment is reported visible to the user and is actually
        // visible.
        if (isVisibleToUser && this.isVisible()) {
            // A pending city change is consumed here. refreshData may then run a second time
            // further down in the same pass, and the later batch number makes the first batch's
            // search results be ignored.
            if (isGoingSearchCity) {
                isGoingSearchCity = false;
                refreshData(MainFragment.mapCityId);
            }

            // On the first visible pass after start, the static first-load flag is cleared, and
            // friends and sites load only when a city id other than 0 is set.
            if(SplashActivity.isFirstLoad){//首次初始化的时候
                Log.i(TAG,"初次运行时加载数据——"+MainFragment.mapCityId+"|");
                SplashActivity.isFirstLoad = false;
                if(MainFragment.mapCityId!=0) {
                    getUserFriend();
                    refreshData(MainFragment.mapCityId);
                }
            }else {//非初始化时
                Log.i(TAG,"多次运行只加载附近好友数据"+MainActivity.delete+"|"+MainActivity.m_uId+"|"+ShardPrefUtils.getBoolean(getActivity(),"favourischanged",false));
                // On later passes the sites reload when no user id is set or when the
                // favourischanged preference is true. The third test always sees false here,
                // because the branch above clears isGoingSearchCity whenever it was set.
                if ("".equals(MainActivity.m_uId) || ShardPrefUtils.getBoolean(getActivity(),"favourischanged",false) || isGoingSearchCity) {

                    // The preference is reset before the reload, so the next pass does not reload
                    // again for the same change.
                    ShardPrefUtils.addBoolean(getActivity(),"favourischanged",false);
                    refreshData(MainFragment.mapCityId);

                }
                // Friends are fetched again on every later visible pass, whether or not the sites
                // reload.
                getUserFriend();
                Log.i(TAG,"多次运行只加载附近好友数据--");
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState( Bundle outState) {
        Log.i(TAG,"onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Passes the outgoing state to the MapView after the fragment has saved its own.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG,"onDestroy");
        super.onDestroy();

        // Destroys the MapView and releases the location client. Setting mapLocationClient to null
        // keeps getMyLocation from destroying the same client a second time.
        mapView.onDestroy();
        if (mapLocationClient != null) {
            mapLocationClient.onDestroy();
            mapLocationClient = null;
        }
    }

    /**
     * 调接口获取数据
     * @param cityId
     */
    private void refreshData(int cityId){
        // The label comes from MainFragment.mapCityName while the request uses the cityId
        // argument; the callers pass MainFragment.mapCityId, so both name the selected city.
        tvCityName.setText(MainFragment.mapCityName);

        Log.i(TAG,"当前城市="+MainFragment.mapCityName);
        // Shows a progress dialog that is dismissed on success, on error or on a JSON failure
        // below. The field is overwritten on each call, and getUserFriend also dismisses whatever
        // dialog the field holds.
        dialog = CustomProgress.show(getActivity(),"正在获取数据",true,null);
        Log.i(TAG,"map city name"+MainFragment.mapCityName+"|"+MainFragment.mapCityId+"|"+MainActivity.m_uId);
        JSONObject json=new JSONObject();
        try {
            json.put("type","GetSiteListByCity");
            json.put("cityId",cityId);

            json.put("userID",MainActivity.m_uId);

            OkHttpUtils.post(AppContent.url)

                    .tag(this)

                    .params("CTAG", "settings.State", new boolean[0])
                    .params("SCOBJ",json.toString(), new boolean[0])
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            // Parses the trimmed reply into MapShowModel; a reply Gson cannot
                            // parse throws here, before any list is cleared.
                            mapShowModel = new Gson().fromJson(s.trim(),MapShowModel.class);
                            addressList.clear();
                            emptyLocationList.clear();
                            if (mMarkerList != null){
                                mMarkerList.clear();
                            }
                            if (markerOptionList != null) {
                                markerOptionList.clear();
                            }
                            // Resetting len and bumping searchGeneration before the new searches
                            // start marks every older search still in flight as stale.
                            len = 0;
                            searchGeneration++;
                            Log.i(TAG,"activity "+len);
                            // mapSceneList is emptied even when the new city has no sites, so the
                            // list shows nothing for that city.
                            mapSceneList.clear();
                            if (mapShowModel != null && mapShowModel.getSites() != null && mapShowModel.getSites().getList() != null &&
                                mapShowModel.getSites().getList().size() > 0){
                                other();
                            }else if (mapShowModel != null) {

                                // With no sites, the camera moves to the city name taken from the
                                // reply instead.
                                getLatLon(mapShowModel.getCity());
                            }
                            // Notifies the list after other() has filled mapSceneList, or after it
                            // was left empty.
                            sceneItemAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
        }catch (JSONException e){
            e.printStackTrace();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Adapter for the horizontal strip of nearby friends, fed from list_nearbyfriend.
     */
    private class NearbyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private NearbyAdapter(Context mContext) {
            this.mInflater = LayoutInflater.from(mContext);
        }
        @Override
        public int getCount() {
            // The count is read from the field on every call, so the strip follows the list that
            // getDataContact puts in place after the next notify.
            return list_nearbyfriend == null ? 0 : list_nearbyfriend.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are identified by position only; rows read list_nearbyfriend directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NearbyViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.nearby_friend_item, null);
                holder = new NearbyViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (NearbyViewHolder) convertView.getTag();
            }
            //头像
            PicassoUtils.loadImageViewHolder(getActivity(), "https://images.example/avatar/" + list_nearbyfriend.get(position).getFriendId() + ".jpg", R.mipmap.friends, holder.image);
            // The label prefers the memo, then the nickname, then the logon id, taking each one
            // when the one before it is an empty string.
            if (list_nearbyfriend.get(position).getFriendMemo().equals("")) {//没有备注
                if (list_nearbyfriend.get(position).getNickName().equals("")) {//没有昵称
                    holder.tv_name.setText(list_nearbyfriend.get(position).getFriendLogonId());
                } else {//有昵称
                    holder.tv_name.setText(list_nearbyfriend.get(position).getNickName());
                }
            } else {//有备注
                holder.tv_name.setText(list_nearbyfriend.get(position).getFriendMemo());
            }
            //距离
            if (list_nearbyfriend.get(position).getDistance().equals("")) {
                // An empty distance string hides the distance icon.
                holder.im_singer.setVisibility(View.GONE);
            } else {
                // Distances are metres held as text. Above 1000 they show as whole kilometres with
                // the fraction cut off, so "2599.8" shows as 2km.
                holder.im_singer.setVisibility(View.VISIBLE);
                if (Float.parseFloat(list_nearbyfriend.get(position).getDistance()) > 1000) {
                    holder.tv_distance.setText((int) (Float.parseFloat(list_nearbyfriend.get(position).getDistance()) / 1000) + "km");
                } else {
                    holder.tv_distance.setText(list_nearbyfriend.get(position).getDistance() + "m");
                    // This second call replaces the text set just above with the whole number of
                    // metres, so "734.9" shows as 734m.
                    holder.tv_distance.setText((int) Float.parseFloat(list_nearbyfriend.get(position).getDistance()) + "m");
                }
            }
            return convertView;
        }

        /**
         * Keeps the row's views in the view's tag, so a recycled row skips findViewById.
         */
        private class NearbyViewHolder {
            private RoundImageView image;
            private TextView tv_name;
            private TextView tv_distance;
            private ImageView im_singer;
            public NearbyViewHolder(View convertView) {
                image = (RoundImageView) convertView.findViewById(R.id.image);
                tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
                im_singer = (ImageView) convertView.findViewById(R.id.im_singer);
            }
        }
    }

    /**
     * Adapter for the site list: one row per mapSceneList entry, with a cover image, a
     * description, an address link and a favourite toggle.
     */
    private class SceneItemAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private HomepageDataManager homepageDataManager;
        private SceneItemAdapter(Context mContext) {
            this.mInflater = LayoutInflater.from(mContext);
            homepageDataManager = HomepageDataManager.getInstance(mContext);

        }
        @Override
        public int getCount() {
            // The row count follows mapSceneList directly, so the adapter has to be notified after
            // the list changes.
            return mapSceneList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SceneViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.mapshowlist_item, null);
                holder = new SceneViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SceneViewHolder) convertView.getTag();

            }
            holder.tvSite.setText(mapSceneList.get(position).getName());
            // The description is prefixed with two full-width spaces as a first-line indent.
            holder.tvContent.setText("　　"+mapSceneList.get(position).getDescription());
            holder.tvLocation.setText(mapSceneList.get(position).getLocation());
            //图片
            Log.i(TAG,"mIsListViewIdle="+mIsListViewIdle);
            boolean isIdle = mIsListViewIdle;
            String url = "https://images.example/cityOrProvincePicture/cityPoemPic/"+mapSceneList.get(position).getImageID()+".jpg";
            File imageCache = null;

            // A locally cached file for the cover URL is used when one exists. Otherwise Glide
            // loads the URL with headicon as placeholder and error image, caching the decoded
            // resource on disk.
            imageCache = homepageDataManager.imageCache(url,1004);

            if (imageCache != null && imageCache.exists()) {
                holder.ivCoverImage.setImageURI(Uri.parse(imageCache.getAbsolutePath()));
            } else {
                Glide.with(getActivity()).load(url).error(R.mipmap.headicon).placeholder(R.mipmap.headicon).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.ivCoverImage);
            }
            //点击详细地址
            holder.tvLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The address screen receives the site's location, name, image id and SiteID,
                    // plus the current city name.
                    Intent intent = new Intent(getActivity(), AddressShowActivity.class);
                    intent.putExtra("adress",mapSceneList.get(position).getLocation());
                    intent.putExtra("site",mapSceneList.get(position).getName());
                    intent.putExtra("imageID",mapSceneList.get(position).getImageID());
                    intent.putExtra("SiteID",mapSceneList.get(position).getSiteID());
                    intent.putExtra("searchcity",MainFragment.mapCityName);
                    startActivity(intent);
                }
            });

            // A site with an empty location gets the alternate background.
            if (mapSceneList.get(position).getLocation().equals("")){
                holder.tvLocation.setBackgroundResource(R.drawable.journey_item_bg2);
            }else {
                holder.tvLocation.setBackgroundResource(R.drawable.journey_item_bg);
            }
            //收藏状态
            if(mapSceneList.get(position).getCollect().equals("N")){
                // Y shows favourite_2 and N shows favourite; any other value leaves the icon as it
                // was.
                holder.ivFavour.setImageResource(R.mipmap.favourite);

            }else if(mapSceneList.get(position).getCollect().equals("Y")){
                holder.ivFavour.setImageResource(R.mipmap.favourite_2);
            }

            holder.ivFavour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no username, the tap opens the login screen instead of toggling.
                    if(MainActivity.username.equals("")){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }else {
                        // index is a shared field that collect() and cancel() read, so it must be
                        // set before either of them is called.
                        index=position;
                        collect=mapSceneList.get(position).getCollect();
                        // flag takes the current state, 1 for Y and 0 for N; any other value
                        // leaves flag as the previous tap set it.
                        if(collect.equals("N")){
                            flag=0;
                        }else if(collect.equals("Y")){
                            flag=1;
                        }
                        // The icon, the animation and the model switch before the request is sent,
                        // and the request's error handler restores the old state. Example: a site
                        // at Y becomes N at once and cancel() runs; if that request fails, onError
                        // sets Y back and redraws the list.
                        if(flag==1){
                            holder.ivFavour.setImageResource(R.mipmap.favourite);
                            flag=0;
                            ScaleAnimation scaleAnimation =new ScaleAnimation(0.5f,1.4f, 0.5f, 1.4f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(250);
                            holder.ivFavour.startAnimation(scaleAnimation);
                            mapSceneList.get(position).setCollect("N");
                            cancel();
                            // MainActivity.operate is set after either direction of the toggle.
                            MainActivity.operate=true;
                        }else if(flag==0){
                            holder.ivFavour.setImageResource(R.mipmap.favourite_2);
                            flag=1;
                            ScaleAnimation scaleAnimation =new ScaleAnimation(0.5f,1.4f, 0.5f, 1.4f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);//后两位为缩放中心位置比例
                            scaleAnimation.setDuration(250);
                            holder.ivFavour.startAnimation(scaleAnimation);
                            mapSceneList.get(position).setCollect("Y");
                            collect();
                            MainActivity.operate=true;
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Keeps the site row's views in the view's tag for reuse.
         */
        private class SceneViewHolder {
            private RoundAngleImageView2 ivCoverImage;
            private TextView tvSite;
            private TextView tvContent;
            private TextView tvLocation;
            private ImageView ivFavour;
            public SceneViewHolder(View convertView) {
                ivCoverImage = (RoundAngleImageView2) convertView.findViewById(R.id.im_icon);
                tvSite = (TextView) convertView.findViewById(R.id.tv_site);
                tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                tvLocation = (TextView) convertView.findViewById(R.id.tv_local);
                ivFavour = (ImageView) convertView.findViewById(R.id.im_favour);
            }
        }
    }

    /**
     * Fetches the friend ranking for the current user. The reply's listOfRanking text goes to
     * getFriendListOfRanking, which ends by calling getDataContact.
     */
    private void getUserFriend(){
        JSONObject json=new JSONObject();
        try {
            json.put("type","GetUserFriend");
            // The user id comes from shared preferences under m_uId, while the site and favourite
            // requests use MainActivity.m_uId.
            json.put("userId",ShardPrefUtils.getString(getActivity(),"m_uId",""));
            Log.i(TAG,"GetUserFriend="+ShardPrefUtils.getString(getActivity(),"m_uId",""));
            OkHttpUtils.post(AppContent.url)

                    .tag(this)

                    .params("CTAG", "settings.Ranking", new boolean[0])
                    .params("SCOBJ",json.toString(), new boolean[0])
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                // The shared progress dialog is dismissed here as well, so a
                                // friend reply can close the dialog that refreshData opened.
                                if(dialog!=null){
                                    dialog.dismiss();
                                }
                                JSONObject jsonObject=new JSONObject(s);
                                // All four friend lists are cleared and the strip emptied before
                                // parsing. getFriendListOfRanking inserts at computed indexes and
                                // relies on listoffriend starting out empty.
                                listoffriend.clear();
                                distanceList.clear();
                                listoffriend_bydistance.clear();
                                list_nearbyfriend.clear();
                                nearbyAdapter.notifyDataSetChanged();
                                // Without a listOfRanking key, the strip stays empty.
                                if(jsonObject.has("listOfRanking")){
                                    listOfRanking=jsonObject.optString("listOfRanking");
                                    getFriendListOfRanking();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // On failure the strip is emptied and the dialog, which may belong to
                            // refreshData, is dismissed.
                            listoffriend.clear();
                            distanceList.clear();
                            list_nearbyfriend.clear();
                            listoffriend_bydistance.clear();
                            nearbyAdapter.notifyDataSetChanged();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void getFriendListOfRanking() throws JSONException {
        // Throws JSONException if the text is not a JSON array; the caller catches it, and the
        // strip stays empty.
        JSONArray jsonArray=new JSONArray(listOfRanking);
        for(int m=0;m<jsonArray.length();m++){
            JSONObject jsonObject=jsonArray.getJSONObject(m);
            if(jsonObject.has("userId")){
                // Each friend takes 11 slots in a fixed order, m*11 to m*11+10. Because every
                // insert is at the current end, add(index, value) works as an append. Example: the
                // second friend (m = 1) fills slots 11 to 21, with longitude at 19 and latitude at
                // 20. Missing keys become empty strings, so the stride never shifts.
                listoffriend.add(m*11, jsonObject.getString("userId"));
            }else {
                listoffriend.add(m*11,"");
            }
            if(jsonObject.has("friendId")){
                listoffriend.add(m*11+1, jsonObject.getString("friendId"));
            }else {
                listoffriend.add(m*11+1,"");
            }
            if(jsonObject.has("nickName")){
                listoffriend.add(m*11+2, jsonObject.getString("nickName"));
            }else {
                listoffriend.add(m*11+2,"");
            }
            if(jsonObject.has("friendMemo")){
                listoffriend.add(m*11+3, jsonObject.getString("friendMemo"));
            }else {
                listoffriend.add(m*11+3,"");
            }
            if(jsonObject.has("country")){
                listoffriend.add(m*11+4, jsonObject.getString("country"));
            }else {
                listoffriend.add(m*11+4,"");
            }
            if(jsonObject.has("province")){
                listoffriend.add(m*11+5, jsonObject.getString("province"));
            }else {
                listoffriend.add(m*11+5,"");
            }
            if(jsonObject.has("city")){
                listoffriend.add(m*11+6, jsonObject.getString("city"));
            }else {
                listoffriend.add(m*11+6,"");
            }
            if(jsonObject.has("district")){
                listoffriend.add(m*11+7, jsonObject.getString("district"));
            }else {
                listoffriend.add(m*11+7,"");
            }
            if(jsonObject.has("longitude")){
                listoffriend.add(m*11+8, jsonObject.getString("longitude"));
            }else {
                listoffriend.add(m*11+8,"");
            }
            if(jsonObject.has("latitude")){
                listoffriend.add(m*11+9, jsonObject.getString("latitude"));
            }else {
                listoffriend.add(m*11+9,"");
            }
            if(jsonObject.has("friendLogonId")){
                listoffriend.add(m*11+10, jsonObject.getString("friendLogonId"));
            }else {
                listoffriend.add(m*11+10,"");
            }
        }
        // Once every friend is flattened, the distances and the display list are built.
        getDataContact();
    }
    /*
    * 获得联系人的数据
    * */
    private void getDataContact() {

        // Groups are counted as size / 11. With none, nothing happens and ll_nearby keeps its
        // previous visibility.
        if (listoffriend.size()/11 > 0) {
            for (int m=0;m<listoffriend.size()/11;m++){//遍历联系人的数量
                // A distance is computed only when both coordinates are non-empty and neither is
                // the text "null" or the literal "ceshi". Every other case appends an empty
                // string, which keeps distanceList parallel to the groups.
                if (!listoffriend.get(m*11+8).equals("") && !listoffriend.get(m*11+9).equals("")) {
                    if (!listoffriend.get(m*11+8).equals("null")&& !listoffriend.get(m*11+9).equals("null")) {
                        if (!listoffriend.get(m*11+8).equals("ceshi")&& !listoffriend.get(m*11+9).equals("ceshi")) {
                            // Latitude comes from slot 9 and longitude from slot 8; each is parsed
                            // as a float and widened to a double.
                            double myLat = Float.parseFloat(listoffriend.get(m*11+9));//纬度
                            double myLng = Float.parseFloat(listoffriend.get(m*11+8));//经度

                            LatLng latLng = new LatLng(myLat,myLng);
                            double mylatitude= MainFragment.myLatitude;
                            double mylongitude= MainFragment.myLongitude;
                            LatLng latLng1=new LatLng(mylatitude,mylongitude);
                            // Straight-line distance in metres between the friend and
                            // MainFragment.myLatitude/myLongitude, stored in its string form, such
                            // as "1534.2".
                            float distance = AMapUtils.calculateLineDistance(latLng,latLng1);
                            distanceList.add(String.valueOf(distance));
                        }else {
                            distanceList.add("");
                        }
                    }else {
                        distanceList.add("");
                    }
                }else {
                    distanceList.add("");
                }
            }

            // The repack runs only when every friend group has a matching distance entry.
            if (distanceList.size() > 0 && listoffriend.size()/11 == distanceList.size()){
                for (int m=0;m<listoffriend.size()/11;m++){//遍历联系人的数量
                    // Repacks each friend into 10 slots: the first eight fields, then
                    // friendLogonId from slot 10, then the distance, dropping the two coordinate
                    // slots. Example: friend m = 2 lands at slots 20 to 29, with its distance at
                    // 29.
                    listoffriend_bydistance.add(listoffriend.get(m*11));
                    listoffriend_bydistance.add(listoffriend.get(m*11+1));
                    listoffriend_bydistance.add(listoffriend.get(m*11+2));
                    listoffriend_bydistance.add(listoffriend.get(m*11+3));
                    listoffriend_bydistance.add(listoffriend.get(m*11+4));
                    listoffriend_bydistance.add(listoffriend.get(m*11+5));
                    listoffriend_bydistance.add(listoffriend.get(m*11+6));
                    listoffriend_bydistance.add(listoffriend.get(m*11+7));
                    listoffriend_bydistance.add(listoffriend.get(m*11+10));
                    listoffriend_bydistance.add(distanceList.get(m));

                }

                // A fresh list replaces list_nearbyfriend. NearbyAdapter reads the field, so it
                // sees the new list after the notify below.
                list_nearbyfriend=new ArrayList<>();
                for(int n=0;n<listoffriend_bydistance.size()/10;n++){
                    // The first pass keeps only friends with a non-empty distance.
                    if (!listoffriend_bydistance.get(n*10+9).equals("")) {

                        String userId = listoffriend_bydistance.get(n*10);
                        String friendId = listoffriend_bydistance.get(n*10 + 1);
                        String nickName = listoffriend_bydistance.get(n*10 + 2);
                        String friendMemo = listoffriend_bydistance.get(n*10 + 3);
                        String country = listoffriend_bydistance.get(n*10 + 4);
                        String province = listoffriend_bydistance.get(n*10 + 5);
                        String city = listoffriend_bydistance.get(n*10 + 6);
                        String district = listoffriend_bydistance.get(n*10 + 7);
                        String friendLogonId = listoffriend_bydistance.get(n*10 + 8);
                        String distance1 = listoffriend_bydistance.get(n*10 + 9);

                        NearbyFriend friend = new NearbyFriend(userId, friendId, nickName, friendMemo, country, province, city, district, friendLogonId, distance1);
                        list_nearbyfriend.add(friend);
                    }
                }

                // Sorts the located friends with NearbyFriend.ageComparator before the friends
                // without a distance are appended.
                Collections.sort(list_nearbyfriend, NearbyFriend.ageComparator);
                //加载没有经纬度的好友放在后面
                for(int i=0;i<listoffriend_bydistance.size()/10;i++){
                    // The second pass appends the friends without a distance after the sorted
                    // ones, in the order the server sent them.
                    if (listoffriend_bydistance.get(i*10+9).equals("")) {
                        String userId = listoffriend_bydistance.get(i*10);
                        String friendId = listoffriend_bydistance.get(i*10 + 1);
                        String nickName = listoffriend_bydistance.get(i*10 + 2);
                        String friendMemo = listoffriend_bydistance.get(i*10 + 3);
                        String country = listoffriend_bydistance.get(i*10 + 4);
                        String province = listoffriend_bydistance.get(i*10 + 5);
                        String city = listoffriend_bydistance.get(i*10 + 6);
                        String district = listoffriend_bydistance.get(i*10 + 7);
                        String friendLogonId = listoffriend_bydistance.get(i*10 + 8);
                        String distance1 = listoffriend_bydistance.get(i*10 + 9);

                        NearbyFriend friend = new NearbyFriend(userId, friendId, nickName, friendMemo, country, province, city, district, friendLogonId, distance1);
                        list_nearbyfriend.add(friend);
                    }
                }

                // The strip is made visible once at least one friend group has been processed.
                ll_nearby.setVisibility(View.VISIBLE);

                nearbyAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Receives fixes from the one-shot client. A fix is used only when it is non-null with error
     * code 0 and isFirstLoc is set: the camera jumps there at zoom 15 and a position marker is
     * added, then isFirstLoc is cleared so later fixes change nothing.
     */
    private AMapLocationListener mapLocationListener=new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation mapLocation) {
            if(mapLocation!=null&&mapLocation.getErrorCode()==0){
                if(isFirstLoc){
                    Log.i(TAG,"开始定位 Country : "+mapLocation.getCountry()+" province : "+mapLocation.getProvince()+" City : "+mapLocation.getCity()+" District : "+mapLocation.getDistrict());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapLocation.getLatitude(),mapLocation.getLongitude()),15));
                    MarkerOptions options=new MarkerOptions();
                    options.position(new LatLng(mapLocation.getLatitude(),mapLocation.getLongitude()));
                    options.title("我的位置");
                    options.visible(true);

                    options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.location));
                    // This marker is removed whenever addMarker or getSiteAddressOfLatLon clears
                    // the map.
                    aMap.addMarker(options);
                    isFirstLoc = false;
                }
            }
        }
    };

}
