/*
 * Shows one city's detail screen. It reads the city from the launching intent, then requests the
 * city record, its poems, its celebrity residences and its nearby cities from the app server, and
 * fills the header, the description, two cover tiles, a nearby-city strip and an AMap map. Each
 * onResume runs queryData, which clears the shared lists and counters and starts the requests; the
 * callbacks chain getCityByRegionID to showInfo to getPoemListByRegionID to queryPoemList to
 * getPoemsByLatLon. Poem or favourite locations are geocoded into fixed slots, and each reply
 * bumps len until it equals the lookups sent; a handler message then makes addMarker draw markers
 * and a red line. Records are flat string lists with a fixed stride, so index arithmetic ties
 * parsers, info window and click handler together, and many are static, shared with any other
 * instance until queryData runs again.
 */
package com.obdedex.shici;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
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
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.BitmapCallback;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.Item.AMapUtil;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.UserView.CharacterParser;
import com.obdedex.shici.UserView.HorizontalListView;
import com.obdedex.shici.UserView.RoundAngleImageView2;
import com.obdedex.shici.dao.PoemDAO;
import com.obdedex.shici.manager.HomepageDataManager;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.ui.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页顶部显示定位当前城市信息
 */
public class CurrentCityActivity extends BaseActivity implements View.OnClickListener,AMap.OnMarkerClickListener,AMap.InfoWindowAdapter,GeocodeSearch.OnGeocodeSearchListener{
    private static final String TAG = "CurrentCityActivity";
    /**
     * Recreated on every queryData run; queryUserFavourPoem reads the saved favourites through it.
     */
    public static  PoemDAO poemDAO;

    private TextView tv_guju,tv_gujucontent;
    private LinearLayout layout_guju;
    private View blank;
    /**
     * Static, so opening a nearby city overwrites it for every instance; queryData reads it again
     * from this screen's own intent on each resume.
     */
    public static String title;//市
    private String title2;//拼音名
    /**
     * Collapsed height of the description in lines. onCreate sizes the view to this many lines,
     * and MyTurnListener shrinks back to it when collapsing.
     */
    private int maxLine = 3;
    private RoundAngleImageView2 im_guju,im_shilevel;
    /**
     * Left at 0 when the intent carries no "cityId". showInfo then takes its placeholder branch,
     * and the server requests are sent with ID 0.
     */
    public static int cityId;
    /**
     * Image name for the header picture; loadImage appends ".jpg" to it to build the image
     * address.
     */
    private String temp;
    private TextView tvCityDescribe2;
    /**
     * Number of description lines that fit beside the header image, worked out in showInfo after
     * layout.
     */
    private int changeToScenondLineCount;
    /**更多和收起切换**/
    private TextView tvCityDescribe,tv_levelcontent,tv_shilevel;
    private ImageView ivMore;
    /**城市描述回退按钮**/
    private ImageView ivBack,ivShowCurrentCity;
    private TextView tvCityName,tvCitiNameTitle;
   private String CoverPoem,cityCoverImage,cityDescription;
   private String attributeTitle2,attributePoem2;
  public static String attributeImage2,attributeDescription2;
  private   String attributePoem,attributeImage,name,stateId,state,label;


    /**附近的热点的城市**/
    private LinearLayout layout_fujin;
    private FrameLayout linear_bangdan;
    private FrameLayout linear_guju;
    /**
     * Raw JSON array text of celebrity residences, handed from the response callback to
     * querySubjectGtoupCelebrity.
     */
    private String ss;
    /**
     * aa holds the raw poem array for queryPoemList and dd the raw nearby-city array for
     * queryNearbyCity.
     */
    private String aa,dd;
    /**
     * Text geocoded to centre the map; queryPoemList picks it from the favourites or the poem
     * list.
     */
    private String address;
    /**
     * Five entries per poem whose location is not empty: title, location, imageID, id, siteId. Its
     * order matches the markers actually drawn, so getInfoWindow can index it by marker position
     * when some poem locations are empty.
     */
    public static ArrayList<String>  listsite_containesemptylocation = new ArrayList<String>();
    /**
     * One slot per geocode lookup, pre-filled with LatLng(0,0). Replies write their own slot with
     * set(index), so arrival order does not matter, and addMarker skips slots still at (0,0).
     */
    public static  ArrayList<LatLng> listlocal = new ArrayList<LatLng>();

    /**
     * What value is sent to handler when the last expected geocode reply has arrived, triggering
     * addMarker.
     */
    private static final int MSG_ADD_MARKER = 10001;
    /**
     * Two entries per poem or favourite: location, then site. getPoemsByLatLon fills it and reads
     * addresses back from it in pairs.
     */
    private static ArrayList<String> sPoemAddressList  = new ArrayList<String>();

    /**记录当前点集合中存在的为空和不等于空的点的个数**/
   public static int empty = 0;
    /**
     * Count of successful geocode replies in the current run. The reply handlers compare it with
     * the number of lookups sent. queryData and the back button reset it to 0.
     */
    private static int len = 0;
    //用户收藏的诗词
   public static ArrayList list_queryuserfavourpoem = new ArrayList<>();
   /**
    * Eight entries per celebrity residence, in the order written by querySubjectGtoupCelebrity.
    */
   public static ArrayList list_celebrity = new ArrayList<>();
   /**
    * Ten entries per poem: title, author, period, poem, location, site, imageID, id, MapPresent,
    * siteId. A missing key is stored as "".
    */
   public static ArrayList list_poem = new ArrayList<>();
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch poiSearch;// poi搜索
    private PoiSearch.Query query;// Poi查询条件类
    private AMapLocationClientOption mapLocationClientOption = null;
    private int currentPage = 0;// 当前页面，从0开始计数
    private MapView mapview;
    private AMap aMap;
    private UiSettings mUiSettings;
    private HorizontalListView lvNearbyLocal;
    /**
     * Rows for the nearby-city strip, each with "image", "name" and "name2" keys.
     * NearbyCityAdapter reads it directly.
     */
    private ArrayList<Map<String, String>> data_nearlocal;
    private ArrayList<MarkerOptions> markerOptionlst;
   /**
    * Positions kept by addMarker, that is every slot that is not (0,0), in slot order. They become
    * the vertices of the red polyline.
    */
   private  ArrayList<LatLng> iscontainsemptyadress = new ArrayList<LatLng>();
    /**
     * Number of non-empty poem locations among those considered, which is also the number of
     * geocode lookups sent when empty is above 0.
     */
    private int notEmpty = 0;
    /**
     * Two entries per nearby city: Name, then CityID ("" when a key is missing).
     */
    private  ArrayList<String> list_nearlistofcity = new ArrayList<String>();
    /**
     * One capitalised pinyin spelling per nearby city, aligned by index with the name pairs above.
     * It is used both as the display subtitle and as the image name.
     */
    private  ArrayList<String> list_nearlistofcity_tochina = new ArrayList<String>();
    private MarkerOptions markerOptions;
    private CharacterParser characterParser;
    private GeocodeSearch geocodeSearch;
    /**
     * Only binds views and listeners. All data loading is left to onResume through queryData, so
     * it reruns each time the screen comes back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.current_city);
        mHomepageDataManager = HomepageDataManager.getInstance(this);
        ivShowCurrentCity = (ImageView) findViewById(R.id.im_showcurrentcity);
        ivBack = (ImageView) findViewById(R.id.im_back);
        tvCityName = (TextView) findViewById(R.id.tv_cityname);
        tvCitiNameTitle = (TextView) findViewById(R.id.tv_title);
        layout_guju = (LinearLayout)findViewById(R.id. layout_guju);
        blank = findViewById(R.id. blank);
        layout_fujin = (LinearLayout)findViewById(R.id. layout_fujin);
        linear_bangdan =(FrameLayout)findViewById(R.id. linear_bangdan);
        linear_guju =(FrameLayout)findViewById(R.id. linear_guju);
        im_shilevel = (RoundAngleImageView2)findViewById(R.id. im_shilevel );
        im_guju = (RoundAngleImageView2)findViewById(R.id. im_guju);
        tvCityDescribe = (TextView) findViewById(R.id.tv_citydescribe);
        // Collapses the description to maxLine lines before any text arrives; for example, a 40px
        // line height gives a 120px view.
        tvCityDescribe.setHeight((tvCityDescribe.getLineHeight() * maxLine));//设置高度

        tvCityDescribe2 = (TextView) findViewById(R.id.tv_citydescribe2);
        ivMore = (ImageView) findViewById(R.id.im_more);
        lvNearbyLocal = (HorizontalListView) findViewById(R.id.listview_nearlocal);
        tv_shilevel = (TextView)findViewById(R.id.tv_shilevel);
        tv_levelcontent = (TextView)findViewById(R.id.tv_levelcontent);
        tv_guju = (TextView)findViewById(R.id.tv_guju);
        tv_gujucontent = (TextView)findViewById(R.id. tv_gujucontent);
        mapview = (MapView)findViewById(R.id.mapview);
        // The MapView must receive the activity lifecycle calls; this one and those in onResume,
        // onPause, onSaveInstanceState and onDestroy forward them.
        mapview.onCreate(savedInstanceState);// 此方法必须重写

        ivBack.setOnClickListener(this);
        linear_bangdan.setOnClickListener(this);
        linear_guju.setOnClickListener(this);
        characterParser = new CharacterParser();
    }

    /**
     * 查询数据
     */
    private void queryData(){
        //获取传入的数据
        Intent i = getIntent();
       // title is the Chinese city name, and title2 is a romanised name that showInfo turns into
       // the English label.
       title = i.getStringExtra("title");
       title2 = i.getStringExtra("title2");
       cityId = i.getIntExtra("cityId", 0);
        //城市图片名
       temp = i.getStringExtra("temp");
        Log.i(TAG, "当前城市 city id "+title2+cityId);
        // Resetting the reply counters here is what lets the completion checks in the geocode
        // callbacks work again on a second resume.
        len = 0;
        notEmpty = 0;
        empty = 0;
       // Cleared before the celebrity request is sent, because querySubjectGtoupCelebrity inserts
       // at absolute indexes that only equal the list size when it starts empty.
       list_celebrity.clear();
        getSubjectGtoupCelebrityByRegionID();
        list_poem.clear();
        listlocal.clear();
        sPoemAddressList.clear();
        listsite_containesemptylocation.clear();
        mMarkerList.clear();
        // A fresh list each run, so markers from the previous run are not drawn again by
        // addMarker.
        markerOptionlst = new ArrayList<MarkerOptions>();
        markerOptionlst.clear();
        iscontainsemptyadress.clear();
        list_nearlistofcity.clear();
        list_nearlistofcity_tochina.clear();
        poemDAO = new PoemDAO(this);
        // queryUserFavourPoem only appends, so both favourite lists must be emptied first or rows
        // would be duplicated on every resume.
        list_allqueryuserfavourpoem.clear();
        list_queryuserfavourpoem.clear();
        // Runs synchronously against the local database before the poem request is sent, so the
        // favourites are known when queryPoemList and getPoemsByLatLon choose their branch.
        queryUserFavourPoem();
        // Starts the async chain: city record, then showInfo, then the poem list, then geocoding
        // and markers.
        getCityByRegionID();
        queryNearbyCityByRegionID();
        loadImage(temp);

        // Sets aMap and geocodeSearch, which the callbacks of the requests started above use, so
        // they rely on init having run before a response is handled.
        init();
        setUpMap();

        // Registered again on each resume, replacing the previous listener; a tap anywhere on the
        // map opens the province view for the current title.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Intent i = new Intent(CurrentCityActivity.this, ShowProvinceViewActivity.class);
                i.putExtra("cityname", title);
                startActivity(i);
            }
        });
    }

    /**
     * 收藏的诗词
     */
    public ArrayList  list_allqueryuserfavourpoem = new ArrayList();
    /**
     * Loads every saved row into a flat list of 11 fields per row (title, author, period, poem,
     * location, site, imageID, poemid, m_uid, cityid, siteId). It then copies into
     * list_queryuserfavourpoem only the rows that belong to the logged-in user and this city.
     */
    private void queryUserFavourPoem(){
        Cursor cursor = poemDAO.select();
        while (cursor.moveToNext()) {
            list_allqueryuserfavourpoem.add(cursor.getString(cursor.getColumnIndex("title")));
            list_allqueryuserfavourpoem.add(cursor.getString(cursor.getColumnIndex("author")));
            list_allqueryuserfavourpoem.add(cursor.getString(cursor.getColumnIndex("period")));
            list_allqueryuserfavourpoem.add(cursor.getString(cursor.getColumnIndex("poem")));
            list_allqueryuserfavourpoem.add(cursor.getString(cursor.getColumnIndex("location")));
            list_allqueryuserfavourpoem.add(cursor.getString(cursor.getColumnIndex("site")));
            list_allqueryuserfavourpoem.add(cursor.getString(cursor.getColumnIndex("imageID")));
            list_allqueryuserfavourpoem.add(cursor.getString(cursor.getColumnIndex("poemid")));
            list_allqueryuserfavourpoem.add(cursor.getString(cursor.getColumnIndex("m_uid")));
            list_allqueryuserfavourpoem.add(cursor.getString(cursor.getColumnIndex("cityid")));
            list_allqueryuserfavourpoem.add(cursor.getString(cursor.getColumnIndex("siteId")));

        }
        cursor.close();
        // Walks the flat list row by row; with two rows (22 entries), the second row's user id is
        // at 11+8=19 and its city id at 11+9=20.
        for(int i=0;i<list_allqueryuserfavourpoem.size()/11;i++){
        //判断改用户是否收藏了当前的城市
            if(list_allqueryuserfavourpoem.get(i*11+8).equals(MainActivity.m_uId)){
                // The stored cityid is parsed as an int to compare with the cityId read from the
                // intent.
                if(Integer.parseInt(list_allqueryuserfavourpoem.get(i*11+9).toString())==cityId){
                    list_queryuserfavourpoem.add(list_allqueryuserfavourpoem.get(i*11));
                    list_queryuserfavourpoem.add(list_allqueryuserfavourpoem.get(i*11+1));
                    list_queryuserfavourpoem.add(list_allqueryuserfavourpoem.get(i*11+2));
                    list_queryuserfavourpoem.add(list_allqueryuserfavourpoem.get(i*11+3));
                    list_queryuserfavourpoem.add(list_allqueryuserfavourpoem.get(i*11+4));
                    list_queryuserfavourpoem.add(list_allqueryuserfavourpoem.get(i*11+5));
                    list_queryuserfavourpoem.add(list_allqueryuserfavourpoem.get(i*11+6));
                    list_queryuserfavourpoem.add(list_allqueryuserfavourpoem.get(i*11+7));
                    list_queryuserfavourpoem.add(list_allqueryuserfavourpoem.get(i*11+8));
                    list_queryuserfavourpoem.add(list_allqueryuserfavourpoem.get(i*11+9));
                    list_queryuserfavourpoem.add(list_allqueryuserfavourpoem.get(i*11+10));
                }
            }
        }
        Log.i(TAG, "用户收藏的诗词是  "+list_queryuserfavourpoem.size()/11);
    }

    /**
     * Runs its body only once, while aMap is still null, so map settings and listeners are not
     * added again on later resumes.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapview.getMap();
            mUiSettings = aMap.getUiSettings();
            // 设置地图缩放按钮是否可见
            mUiSettings.setZoomControlsEnabled(false);
            // 设置指南针是否可见
            mUiSettings.setCompassEnabled(true);
            // 设置比例尺是否可见
            mUiSettings.setScaleControlsEnabled(true);
            // 设置地图旋转
            mUiSettings.setRotateGesturesEnabled(false);
            // 设置地图是否可以倾斜
            mUiSettings.setTiltGesturesEnabled(false);
            // This single geocoder reports to this activity's onGeocodeSearched, which only moves
            // the camera. getLatLon2 uses it, while marker lookups build their own geocoder in
            // getLatLon.
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
            //设置marker点的点击事件
            aMap.setOnMarkerClickListener(this);
            //设置infowondow的类
            aMap.setInfoWindowAdapter(this);

        }

    }

    /**
     * Builds a high-accuracy, single-shot location option that asks for an address. It is kept in
     * a field only; no location client is started with it here.
     */
    public void setUpMap() {
        mapLocationClientOption = new AMapLocationClientOption();
        mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位模式
        mapLocationClientOption.setNeedAddress(true);//是否返回地址信息
        mapLocationClientOption.setOnceLocation(true);//是否只定位一次
        mapLocationClientOption.setWifiActiveScan(true);//是否强制刷新WIFI
        mapLocationClientOption.setMockEnable(false);//是否允许模拟位置
    }

    /**
     * Markers returned by addMarker, in drawing order. onMarkerClick and getInfoWindow use a
     * marker's position in this list as the record index.
     */
    private ArrayList<Marker> mMarkerList = new ArrayList<Marker>();
    /**
     * Last index passed to a lookup loop; the listeners use their own final index copy, not this
     * field.
     */
    private int currentindex;

    /**
     * 开始进行poi搜索
     */
    public void doSearchQuery(final int index,String PoemId,String Cityid){
        // POI variant of getLatLon: it searches PoemId as a keyword in area Cityid and stores the
        // first hit in slot index of listlocal. It uses the same completion counting, so it can
        // stand in for a geocode lookup.
        currentPage = 0;
        query = new PoiSearch.Query(PoemId, "", Cityid);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rcode) {
                if (rcode == 1000) {
                    if (result != null && result.getQuery() != null) {// 搜索poi的结果
                        // Results whose query is not the one currently stored in the field are
                        // ignored, so a reply to an older search does not fill a slot.
                        if (result.getQuery().equals(query)) {// 是否是同一条
                            poiResult = result;
                            List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                           // Only the first POI of the first page (page 0, up to 10 items) is
                           // used.
                           LatLonPoint latLonPoint = poiItems.get(0).getLatLonPoint();
                            // The variable named longitude holds the latitude and the one named
                            // latitude holds the longitude; LatLng takes latitude first, so the
                            // point built below is in the right order.
                            double longitude = latLonPoint.getLatitude();
                            double latitude = latLonPoint.getLongitude();
                            Log.e("addmarker","获取到的经纬度是 "+poiItems.get(0)+"  "+longitude+"   "+latitude);
                            // Writes the slot reserved for this lookup; set would fail if
                            // getPoemsByLatLon had not added enough (0,0) placeholders first.
                            listlocal.set(index,new LatLng(longitude,latitude));
                            len++;
                            // Same completion rule as in getLatLon: markers are drawn once len
                            // equals the number of lookups that were actually sent.
                            if(list_queryuserfavourpoem.size()>0)
                            {
                                if(len==list_queryuserfavourpoem.size()/11){
                                    handler.sendEmptyMessage(MSG_ADD_MARKER);
                                }

                            }else{
                                if(list_poem.size()/10>12){
                                    if(empty>0){
                                        if(len==notEmpty){
                                            handler.sendEmptyMessage(MSG_ADD_MARKER);
                                        }
                                    }else{
                                        if(len==12){
                                            handler.sendEmptyMessage(MSG_ADD_MARKER);
                                        }
                                    }

                                }else{
                                    if(empty>0){
                                        if(len==notEmpty){
                                            handler.sendEmptyMessage(MSG_ADD_MARKER);
                                        }
                                    }else{
                                        if(len==list_poem.size()/10){
                                            handler.sendEmptyMessage(MSG_ADD_MARKER);
                                        }
                                    }

                                }
                            }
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
     * Created on the main thread with the default constructor, so messages from the search
     * callbacks run addMarker on the main thread's queue.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_MARKER:
                            Log.i(TAG, "addmarker 坐标点集合   " + listlocal.size() + "  "+listlocal);
                            addMarker();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    //根据地址解析坐标
    private void getLatLon(final int index, String PoemAddress) {
        // A new geocoder per address, each with a listener holding its own index, lets several
        // lookups run at once and still fill the right slot.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rcode) {//解析result获取坐标信息
                // Only result code 1000 with at least one address counts. Any other reply leaves
                // its slot at (0,0) and does not increase len, so the marker step is not reached
                // in that run.
                if(rcode==1000){
                    if(geocodeResult!=null&&geocodeResult.getGeocodeAddressList()!=null&&geocodeResult.getGeocodeAddressList().size()>0){
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        // As in doSearchQuery, the names are crossed but the values are passed to
                        // LatLng as latitude then longitude.
                        double longitude = address.getLatLonPoint().getLatitude();
                        double latitude = address.getLatLonPoint().getLongitude();
                        listlocal.set(index,new LatLng(longitude,latitude));
                        len++;
                        // Target for len: the favourite count when favourites exist; otherwise
                        // notEmpty when some poem location is empty, else 12 or the poem count.
                        // Example: 5 poems with 2 empty locations give notEmpty 3, so the third
                        // successful reply draws the markers.
                        if(list_queryuserfavourpoem.size()>0)
                        {
                            if(len==list_queryuserfavourpoem.size()/11){
                                handler.sendEmptyMessage(MSG_ADD_MARKER);
                            }

                        }else{
                            if(list_poem.size()/10>12){
                                if(empty>0){
                                    if(len==notEmpty){
                                        handler.sendEmptyMessage(MSG_ADD_MARKER);
                                    }
                                }else{
                                        if(len==12){
                                            handler.sendEmptyMessage(MSG_ADD_MARKER);
                                        }
                                    }

                            }else{
                                if(empty>0){
                                    if(len==notEmpty){
                                        handler.sendEmptyMessage(MSG_ADD_MARKER);
                                    }
                                }else{
                                    if(len==list_poem.size()/10){
                                        handler.sendEmptyMessage(MSG_ADD_MARKER);
                                    }
                                }

                            }
                        }
                    }
                }


            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rcode) {
            }
        });
        // The address is trimmed before the lookup; the second argument is the city argument of
        // GeocodeQuery.
        GeocodeQuery query = new GeocodeQuery(PoemAddress.trim(), "11");//PoemAddress表示地址，第二个参数为城市
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * Turns filled slots of listlocal into marker options and polyline vertices, adds all markers
     * at once, and keeps the returned markers for click and info-window handling.
     */
    private void addMarker() {

        for (int i=0;i<listlocal.size();i++) {
            // Unfilled slots are skipped, so marker positions are compacted; for slots 0..3 with
            // slot 1 still (0,0), markers 0..2 come from slots 0, 2 and 3.
            if(!listlocal.get(i).equals(new LatLng(0,0))){
                markerOptions = new MarkerOptions();
                markerOptions.position(listlocal.get(i));
                // The numbered icon follows the slot index, not the compacted marker index, so
                // slot 2 gets marker_3 even when slot 1 was skipped. Slots from 12 on use
                // marker_0.
                if(i<markers_icon.length){
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(markers_icon[i]));
                }else{
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_0));
                }
                markerOptions.draggable(true);
                markerOptionlst.add(markerOptions);
                iscontainsemptyadress.add(listlocal.get(i));
            }

        }
        Log.i(TAG, " 绘点划线—— "+markerOptionlst.size());
           // Replaces mMarkerList with the markers just added, so info-window indexes refer to
           // this run's markers.
           mMarkerList=aMap.addMarkers(markerOptionlst, true);
        // Joins the kept positions in slot order with a 10px red line.
        aMap.addPolyline(new PolylineOptions()
                .addAll(iscontainsemptyadress)
                .width(10)
                .color(Color.RED));
    }
    /**
     * Twelve icons, matching the cap of twelve poems that getPoemsByLatLon geocodes when there are
     * no favourites.
     */
    private int[] markers_icon = new int[]{
            R.mipmap.marker_1,R.mipmap.marker_2,R.mipmap.marker_3,R.mipmap.marker_4,R.mipmap.marker_5
            ,R.mipmap.marker_6,R.mipmap.marker_7,R.mipmap.marker_8,R.mipmap.marker_9,R.mipmap.marker_10
            ,R.mipmap.marker_11,R.mipmap.marker_12
    };
    /**
     * Toggles the info window of the clicked marker by finding it in mMarkerList.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {//点击marker标记显示infowindow
        if(aMap !=null){
            for(int i=0;i<mMarkerList.size();i++){
                if(marker.equals(mMarkerList.get(i))){
                    if(!mMarkerList.get(i).isInfoWindowShown()){
                        mMarkerList.get(i).showInfoWindow();
                    }else if(mMarkerList.get(i).isInfoWindowShown()){
                        Log.v("", "---- is ");
                        mMarkerList.get(i).hideInfoWindow();
                    }
                }
            }
        }
        // Returning true marks the click as handled by this listener.
        return true;
    }

    /**
     * Builds the whole info window from custom_info_windom for the tapped marker. The marker's
     * position in mMarkerList picks the record: the favourites when any exist, the compacted
     * five-field list when some poem locations are empty, or list_poem directly otherwise.
     */
    @Override
    public View getInfoWindow(final Marker marker) {//创建infowindow的view对象
        View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_windom,null);

        LinearLayout infowindow= (LinearLayout)infoWindow.findViewById(R.id.infowindow);
        ImageView im_site = (ImageView)infoWindow.findViewById(R.id.im_site);
        TextView tv_name = (TextView)infoWindow.findViewById(R.id.tv_name);
        TextView tv_content = (TextView)infoWindow.findViewById(R.id.tv_content);

        for(int i=0;i<mMarkerList.size();i++){
            if(marker.equals(mMarkerList.get(i))){
                // Stored in a field so the click listener below, which runs later, knows which
                // record this window shows.
                currentinfowindowindex = i;
                if(list_queryuserfavourpoem.size()>0)
                {       tv_name.setText(list_queryuserfavourpoem.get(i*11).toString());
                        tv_content.setText(list_queryuserfavourpoem.get(i*11+4).toString());
                        PicassoUtils.loadImageViewHolder(this,"https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/cityPoemPic/" + list_queryuserfavourpoem.get(i*11+6).toString() + ".jpg", R.mipmap.currentcity, im_site);
                }else{
                    if(list_poem.size()/10>12){
                        // When locations were empty, marker i matches the i-th poem with a
                        // location. For poems A (located), B (empty), C (located), marker 1 reads
                        // listsite_containesemptylocation at 5, which is C's title.
                        if(empty>0){
                            tv_name.setText(listsite_containesemptylocation.get(i*5));
                            tv_content.setText(listsite_containesemptylocation.get(i*5+1));
                            PicassoUtils.loadImageViewHolder(this,"https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/cityPoemPic/" +listsite_containesemptylocation.get(i*5+2)+ ".jpg", R.mipmap.currentcity, im_site);
                        }else{
                            // With no empty locations, the markers line up with the poems one to
                            // one, so the ten-field poem list is read by position.
                            tv_name.setText(list_poem.get(i*10).toString());
                            tv_content.setText(list_poem.get(i*10+4).toString());
                            PicassoUtils.loadImageViewHolder(this,"https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/cityPoemPic/" + list_poem.get(i*10+6).toString() + ".jpg", R.mipmap.currentcity, im_site);
                        }

                    }else{

                        if(empty>0){
                            tv_name.setText(listsite_containesemptylocation.get(i*5));
                            tv_content.setText(listsite_containesemptylocation.get(i*5+1));
                            PicassoUtils.loadImageViewHolder(this,"https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/cityPoemPic/" + listsite_containesemptylocation.get(i*5+2)+ ".jpg", R.mipmap.currentcity, im_site);
                        }else{
                            tv_name.setText(list_poem.get(i*10).toString());
                            tv_content.setText(list_poem.get(i*10+4).toString());
                            PicassoUtils.loadImageViewHolder(this,"https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/cityPoemPic/" + list_poem.get(i*10+6).toString() + ".jpg", R.mipmap.currentcity, im_site);

                        }

                    }

                }



            }
        }
        //infowindow的点击事件
        infowindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the poem detail by id, read from the same list and stride used to fill the
                // window: favourite field 7, compacted field 3, or poem field 7.
                if(list_queryuserfavourpoem.size()>0)
                        {
                            Intent intent = new Intent(CurrentCityActivity.this, PoemDetailActivity.class);
                            intent.putExtra("poemid", Integer.parseInt(list_queryuserfavourpoem.get(currentinfowindowindex * 11+7).toString()));
                            startActivity(intent);
                        }else{
                            if(empty>0){
                                Intent intent = new Intent(CurrentCityActivity.this, PoemDetailActivity.class);
                                intent.putExtra("poemid", Integer.parseInt(listsite_containesemptylocation.get(currentinfowindowindex * 5+3)));
                                startActivity(intent);
                            }
                            else{
                                Intent intent = new Intent(CurrentCityActivity.this, PoemDetailActivity.class);
                                intent.putExtra("poemid", Integer.parseInt(list_poem.get(currentinfowindowindex * 10+7).toString()));
                                startActivity(intent);
                            }

                        }
                    }
            });
        return infoWindow;
    }

    /**
     * Returns null because getInfoWindow already supplies the full window view.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    /**
     * Handles replies from the shared geocoder used by getLatLon2: the first address found
     * recentres the map at zoom 11. Both queryPoemList and the nearby-city callback start such a
     * lookup, so the later reply decides the final view.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 11));
            }
        }
    }
    /**
     * 显示信息
     */
    private void showInfo(){
        // Starts the poem request first; its callback runs after the header fields below are
        // filled.
        getPoemListByRegionID();
        String cityLabel = null;
        // Two romanised names get English labels; every other title2 is shown as it came in.
        switch (title2){
            case "Aomen":
                cityLabel = "Macao";
                break;
            case "Xianggang":
                cityLabel = "HongKong";
                break;
            default:
                cityLabel = ""+title2;
                break;
        }
        // Without a city id, only the name, a "(期待中)" placeholder and a default image are shown.
        if(cityId==0){
            tvCityName.setText(title + " · " + cityLabel);//城市名字
            tv_shilevel.setText("诗绎"+title);
            tv_levelcontent.setText("（期待中）");
            im_shilevel.setBackgroundResource(R.mipmap.image4);
        }else if(cityId!=0){
            Log.i("========", "======="+state+"|"+title+"|"+cityLabel);
                // Drops the last character when the province contains 省 or 市; for example "广东省"
                // becomes "广东". The field keeps the shortened text, so queryPoemList later
                // geocodes the shortened province.
                if(state.contains("省")||state.contains("市")){
                    state=state.substring(0, state.length()-1);
                }
            if(state.equals(title)){
                tvCityName.setText(title + " · " + cityLabel);//城市名字
            }else{
                tvCityName.setText(title + " · " + cityLabel);//城市名字
            }

            tv_shilevel.setText("诗绎"+title);
            if(tvCitiNameTitle!=null){
                tvCitiNameTitle.setText(title);//名称
            }

            if(CoverPoem !=null){
                tv_levelcontent.setText(CoverPoem);
            }
            if(attributeTitle2!=null){
                tv_guju.setText(attributeTitle2);//诗诗的名字
            }
            if(attributePoem2!=null){
                tv_gujucontent.setText(attributePoem2);//诗诗的描述
            }
            if(cityDescription !=null){
                tvCityDescribe.setText("　　"+cityDescription);
            }
            // When the more button exists, expanding and collapsing is left to MyTurnListener.
            if(ivMore !=null){
                tvCityDescribe.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                ivMore.setOnClickListener(new MyTurnListener());
            }else{
                // Without the more button, the text is split after layout, because line counts and
                // heights are only known once the view has been measured.
                if(tvCityDescribe.getLayout()==null){
                    tvCityDescribe.post(new Runnable() {
                        @Override
                        public void run() {
                            //判断开始显示的字数，多出的收起来，折叠起来
                            changeToScenondLineCount = (int) Math.ceil((float)ivShowCurrentCity.getHeight()/(float)tvCityDescribe.getLineHeight());
                            // Example: image height 300 and line height 40 give ceil(7.5) = 8
                            // lines, so the view is made 9 lines (360px) high.
                            tvCityDescribe.setHeight((changeToScenondLineCount + 1) * tvCityDescribe.getLineHeight());
                            int lineCount = tvCityDescribe.getLineCount();
                            // Splits only when the text needs more lines than the view now shows.
                            if (lineCount > (changeToScenondLineCount + 1)) {
                                // getLineEnd gives the character offset just after the line at
                                // that index; the description is cut there, the first part stays
                                // here and the rest goes to the second TextView.
                                int lineEnd = tvCityDescribe.getLayout().getLineEnd(changeToScenondLineCount);//获取下一行的第一个字符的位置
                                String substring = cityDescription.substring(0, lineEnd);//收起时显示的部分
                                tvCityDescribe.setText(substring);//收起显示字符串
                                String substring2 = cityDescription.substring(lineEnd);//弹出来的字符串
                                tvCityDescribe2.setText(substring2);

                                tvCityDescribe2.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
            // The list tile image is fetched as a bitmap with OkHttpUtils, while the residence
            // tile goes through PicassoUtils with image3 as placeholder.
            Log.i(TAG, "level attribute image  is "+attributeImage);
            //显示榜单图片
            OkHttpUtils.get("https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/cityBangdanAndGuJucover/" + attributeImage + ".jpg")
                    .tag(this)
                    .execute(new BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap, Call call, Response response) {
                            im_shilevel.setImageBitmap(bitmap);
                        }
                    });
            PicassoUtils.loadImageViewHolder(this,"https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/cityBangdanAndGuJucover/" + attributeImage2 + ".jpg" , R.mipmap.image3, im_guju);
        }
    }

    /**
     * 更多更少
     */
    private class MyTurnListener implements View.OnClickListener {
        /**
         * Starts false, so the first click expands.
         */
        boolean isExpand ;
        @Override
        public void onClick(View v) {
            isExpand = !isExpand;
            // Stops any running height animation so startHeight is the height actually on screen,
            // even mid-animation.
            tvCityDescribe.clearAnimation();
            final int startHeight = tvCityDescribe.getHeight();
            int tempEndHeight;
            if (ivMore != null) {
                if (isExpand) {
                    // Height change to show every line; with line height 40, 8 lines and 120px
                    // shown, the change is 320 - 120 = 200.
                    tempEndHeight = ((tvCityDescribe.getLineHeight() * tvCityDescribe.getLineCount() )- startHeight);
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(200);
                    // fillAfter keeps the arrow turned after the 200 ms rotation, so it shows
                    // which way the next click will go.
                    rotateAnimation.setFillAfter(true);
                    ivMore.startAnimation(rotateAnimation);
                }else{
                    // Change back to maxLine lines; from 320px with line height 40 it is 120 - 320
                    // = -200.
                    tempEndHeight = (tvCityDescribe.getLineHeight() * maxLine - startHeight);
                    RotateAnimation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(200);
                    rotateAnimation.setFillAfter(true);
                    ivMore.startAnimation(rotateAnimation);
                }
                final int endHeight = tempEndHeight;
                // Sets the height on each frame as start plus change times progress; in the expand
                // example, halfway gives 120 + 200 * 0.5 = 220.
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, final Transformation t) {
                        int h = (int) (startHeight + endHeight * interpolatedTime);
                        tvCityDescribe.setHeight(h);
                    }
                };
                animation.setDuration(200);
                tvCityDescribe.startAnimation(animation);
            }

        }
    }

    /**
     * 根据城市查询一级知名人物
     */
    public void getSubjectGtoupCelebrityByRegionID() {
        // Posts a GetSubjectGtoupCelebrityByRegionID request for cityId; as in the other server
        // calls, the JSON goes in the SCOBJ parameter and the handler name in CTAG.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetSubjectGtoupCelebrityByRegionID");
            jsonObject.put("cityId",cityId);
            PostRequest request = OkHttpUtils
                    .post(AppContent.url)
                    .tag(this).params("CTAG", "settings.Poem")
                    .params("SCOBJ", jsonObject.toString());
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {

                    try {
                        JSONObject object = new JSONObject(s);
                        // The residence section and the blank spacer are shown only when the reply
                        // has a listOfCelebrityResidence key.
                        if (object.has("listOfCelebrityResidence"))
                        {
                            ss = object.optString("listOfCelebrityResidence");
                            layout_guju.setVisibility(View.VISIBLE);
                            if(blank!=null){
                                blank.setVisibility(View.VISIBLE);
                            }
                            querySubjectGtoupCelebrity();
                        } else {
                            layout_guju.setVisibility(View.GONE);
                            if(blank!=null){
                                blank.setVisibility(View.GONE);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析城市的名人故居列表
     * @throws JSONException
     */
    private void querySubjectGtoupCelebrity() throws JSONException{
        // Throws JSONException if ss is not a JSON array or an item lacks one of the eight keys;
        // the caller's catch then stops parsing.
        JSONArray jsonArray = new JSONArray(ss);
        for (int j = 0; j < jsonArray.length(); j++) {
            JSONObject obj = jsonArray.getJSONObject(j);
            // add(j*8+k) appends only while the list began empty, so this relies on queryData
            // clearing list_celebrity before the request.
            list_celebrity.add(j * 8, obj.getString("regionId"));
            list_celebrity.add(j * 8+1, obj.getString("celebrity"));
            list_celebrity.add(j * 8+2, obj.getString("celebrityDescription"));
            list_celebrity.add(j * 8+3, obj.getString("imageId"));
            list_celebrity.add(j * 8+4, obj.getString("location"));
            list_celebrity.add(j * 8+5, obj.getString("state"));
            list_celebrity.add(j * 8+6, obj.getString("region"));
            list_celebrity.add(j * 8+7, obj.getString("subjectGroup"));

        }
    }

    /**根据城市等级的id拿到诗歌
     *
     */
    public void getPoemListByRegionID() {
        // Posts a GetPoemListByRegionID request for cityId; a reply without listofPoem is only
        // logged, so no geocoding or markers follow.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetPoemListByRegionID");
            jsonObject.put("cityId",cityId);
            PostRequest request = OkHttpUtils
                    .post(AppContent.url)
                    .tag(this).params("CTAG", "settings.Poem")
                    .params("SCOBJ", jsonObject.toString());
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {

                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.has("listofPoem"))
                        {
                            aa = object.optString("listofPoem");
                            queryPoemList();

                        }else{
                            Log.e("省+城市", "省+城市"+state+"|"+title+"|"+title2+"|"+name);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 根据城市id查询城市信息
     */
    private void getCityByRegionID() {
        // Posts GetCityByRegionID for cityId, copies each key that is present into its field, then
        // calls showInfo. A key that is missing keeps the field's value from an earlier run.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetCityByRegionID");
            jsonObject.put("ID",cityId);
            PostRequest request = OkHttpUtils
                    .post(AppContent.url)
                    .tag(this).params("CTAG", "settings.City")
                    .params("SCOBJ", jsonObject.toString());
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {

                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.has("state")) {
                            state = object.getString("state");
                        }
                        if (object.has("Name")) {
                            name = object.getString("Name");
                        }
                        if (object.has("cityCoverPoem")) {
                            CoverPoem = object.getString("cityCoverPoem");
                        }
                        if (object.has("cityCoverImage")) {
                            cityCoverImage = object.getString("cityCoverImage");
                        }
                        if (object.has("cityDescription")) {
                            cityDescription = object.getString("cityDescription");
                        }
                        if (object.has("attributePoem")) {
                            attributePoem = object.getString("attributePoem");
                        }
                        if (object.has("attributeImage")) {
                            attributeImage = object.getString("attributeImage");
                        }
                        if (object.has("attributeTitle2")) {
                            attributeTitle2 = object.getString("attributeTitle2");
                        }
                        if (object.has("attributePoem2")) {
                            attributePoem2 = object.getString("attributePoem2");
                        }
                        if (object.has("attributeImage2")) {
                            attributeImage2 = object.getString("attributeImage2");
                        }
                        if (object.has("attributeDescription2")) {
                            attributeDescription2 = object.getString("attributeDescription2");
                        }
                        if (object.has("stateId")) {
                            stateId = object.getString("stateId");
                        }
                        if (object.has("label")) {
                            label = object.getString("label");
                        }
                        // Runs only after a reply parses, so showInfo always sees the fields just
                        // set.
                        showInfo();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 从服务器拿到诗歌列表
     * @throws JSONException
     */
    private void queryPoemList() throws JSONException{
        // Parses the poem array into list_poem at ten entries per poem, picks an address to centre
        // the map, and starts geocoding the poem locations.
        JSONArray jsonArray = new JSONArray(aa);
        for (int j = 0; j < jsonArray.length(); j++) {
            JSONObject obj = jsonArray.getJSONObject(j);
            // Each missing key is stored as "", so every poem keeps exactly ten entries and the
            // stride stays valid.
            if (obj.has("title"))
            {
                list_poem.add(j * 10, obj.getString("title"));
            }else{
                list_poem.add(j * 10, "");
            }
            if (obj.has("author"))
            {
                list_poem.add(j * 10+1, obj.getString("author"));
            }else{
                list_poem.add(j * 10+1, "");
            }
            if (obj.has("period"))
            {
                list_poem.add(j * 10+2, obj.getString("period"));
            }else {
                list_poem.add(j * 10+2, "");
            }
            if (obj.has("poem"))
            {
                list_poem.add(j * 10+3, obj.getString("poem"));
            }else{
                list_poem.add(j * 10+3, "");
            }
            if (obj.has("location"))
            {
                list_poem.add(j * 10+4, obj.getString("location"));
            }else{
                list_poem.add(j * 10+4,"");
            }
            if (obj.has("site"))
            {
                list_poem.add(j * 10+5, obj.getString("site"));
            }else {
                list_poem.add(j * 10+5, "");
            }
            if (obj.has("imageID"))
            {
                list_poem.add(j * 10+6, obj.getString("imageID"));
            }else {
                list_poem.add(j * 10+6, "");
            }
            if (obj.has("id"))
            {
                list_poem.add(j * 10+7, obj.getString("id"));
            }else {
                list_poem.add(j * 10+7, "");
            }

            if (obj.has("MapPresent"))
            {
                list_poem.add(j * 10+8, obj.getString("MapPresent"));
            }else {
                list_poem.add(j * 10+8, "");
            }
            if (obj.has("siteId"))
            {
                list_poem.add(j * 10+9, obj.getString("siteId"));
            }else {
                list_poem.add(j * 10+9, "");
            }

        }

        // With favourites, the first favourite's location and site together become the centring
        // address.
        if(list_queryuserfavourpoem.size()>0){
            address = list_queryuserfavourpoem.get(4).toString()+list_queryuserfavourpoem.get(5).toString();

        }
        else if(list_queryuserfavourpoem.size()==0){
            // The loop rewrites address on each pass, so the last poem within the first 12 wins;
            // with locations "X", "", "Z" the address is "Z".
            if(list_poem.size()/10>12){
                for(int j=0;j<12;j++){
                    if(list_poem.get(j*10+4).toString()!=null){
                        address =  list_poem.get(j*10+4).toString() ;
                    }

                }
            }else{
                for(int j=0;j<list_poem.size()/10;j++){
                    if(list_poem.get(j*10+4).toString()!=null){
                        address =  list_poem.get(j*10+4).toString() ;
                    }

                }
            }
        }

        // An empty address falls back to the province plus the city name; both lookups pass the
        // city name as the city argument.
        if("".equals(address)){
            Log.e(TAG,"address为空时当前定位地址是 "+state+"  "+name);
            getLatLon2(""+state + name,name);
        }else {
            Log.i(TAG,"address不为空时当前定位地址是 "+state+"    "+address+"   "+name);
            getLatLon2(""+state + address,name);
        }

        getPoemsByLatLon();

    }
    /**
     * POI keyword search that only recentres the map on the first hit at zoom 11, without touching
     * slots or counters.
     */
    private void doSearchQuery2(String PoemId, String Cityid){
        currentPage = 0;
        query = new PoiSearch.Query(PoemId, "", Cityid);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rcode) {
                if (rcode == 1000) {
                    if (result != null && result.getQuery() != null) {// 搜索poi的结果
                        if (result.getQuery().equals(query)) {// 是否是同一条
                            poiResult = result;
                            List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                            LatLonPoint latLonPoint = poiItems.get(0).getLatLonPoint();
                            double longitude = latLonPoint.getLatitude();
                            double latitude = latLonPoint.getLongitude();
                            String address = poiItems.get(0)+" "+longitude+" "+latitude;
                            Log.i("activity","当前定位地址是   "+address);
                            aMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(new LatLng(longitude, latitude),11));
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
     * 根据经纬度查询其的标记点的集合
     */
    private void getPoemsByLatLon(){
        // Removes markers and lines from any earlier run before new lookups begin.
        aMap.clear();
        if(list_queryuserfavourpoem.size()>0)
        {
            // Favourites are stored as location/site pairs; every favourite gets a slot and a
            // lookup, even one with an empty location.
            for(int j=0;j<list_queryuserfavourpoem.size()/11;j++){
                    sPoemAddressList.add(j*2,list_queryuserfavourpoem.get(j*11+4).toString());
                sPoemAddressList.add(j*2+1,list_queryuserfavourpoem.get(j*11+5).toString());

            }
           for(int i=0;i<list_queryuserfavourpoem.size()/11;i++){
               listlocal.add(new LatLng(0,0));
           }
            // Favourites are geocoded by location alone, while poems below use location plus site.
            for(int i=0;i<sPoemAddressList.size()/2;i++){
                currentindex=i;
                getLatLon(i,sPoemAddressList.get(currentindex*2));
            }
        }else{
            // More than 12 poems: only the first 12 are considered, matching the twelve numbered
            // icons.
            if(list_poem.size()/10>12){
                for(int j=0;j<12;j++){
                    sPoemAddressList.add(j*2,list_poem.get(j*10+4).toString());
                    sPoemAddressList.add(j*2+1,list_poem.get(j*10+5).toString());

                    // Poems with a location are also copied into the five-field list, keeping the
                    // order that the compacted markers will have.
                    if(!list_poem.get(j*10+4).equals("")){
                        listsite_containesemptylocation.add(list_poem.get(j*10).toString());
                        listsite_containesemptylocation.add(list_poem.get(j*10+4).toString());
                        listsite_containesemptylocation.add(list_poem.get(j*10+6).toString());
                        listsite_containesemptylocation.add(list_poem.get(j*10+7).toString());
                        listsite_containesemptylocation.add(list_poem.get(j*10+9).toString());
                    }

                }
                // Counts empty and non-empty locations; notEmpty is the number of lookups sent
                // below and the target that len must reach.
                for(int j=0;j<sPoemAddressList.size()/2;j++){
                    if(sPoemAddressList.get(j*2).equals("")){
                        empty++;
                    }else{
                        notEmpty++;
                    }
                }


                Log.i(TAG, "不为空的地址:"+notEmpty+", 空地址:"+empty +", 当前的地址集合:"+sPoemAddressList);

                // Exactly 12 placeholders, one per poem considered, so set(i) in the reply
                // handlers has a slot.
                for(int i=0;i<12;i++){
                    listlocal.add(new LatLng(0,0));
                }
                for(int i=0;i<sPoemAddressList.size()/2;i++){
                    currentindex=i;
                    // Poems without a location are not looked up, so their slots stay (0,0) and
                    // addMarker skips them.
                    if(!sPoemAddressList.get(currentindex*2).equals("")){
                        getLatLon(i,sPoemAddressList.get(currentindex*2)+sPoemAddressList.get(currentindex*2+1));
                    }
                    Log.e(TAG,"获取到的地址是 "+sPoemAddressList.get(currentindex*2));

                }
            }else{
                // Twelve or fewer poems: the same steps, run over every poem.
                for(int j=0;j<list_poem.size()/10;j++){
                    sPoemAddressList.add(j*2,list_poem.get(j*10+4).toString());
                    sPoemAddressList.add(j*2+1,list_poem.get(j*10+5).toString());


                    if(list_poem.get(j*10+4).equals("")){
                        Log.e(TAG, ""+"");
                    }else{
                        listsite_containesemptylocation.add(list_poem.get(j*10).toString());
                        listsite_containesemptylocation.add(list_poem.get(j*10+4).toString());
                        listsite_containesemptylocation.add(list_poem.get(j*10+6).toString());
                        listsite_containesemptylocation.add(list_poem.get(j*10+7).toString());
                        listsite_containesemptylocation.add(list_poem.get(j*10+9).toString());

                    }



                }
                for(int j=0;j<sPoemAddressList.size()/2;j++){
                    if(sPoemAddressList.get(j*2).equals("")){
                        empty++;
                    }else{
                        notEmpty++;
                    }

                }

                for(int i=0;i<list_poem.size()/10;i++){
                    listlocal.add(new LatLng(0,0));
                }
                for(int i=0;i<sPoemAddressList.size()/2;i++){
                    currentindex=i;
                    if(!sPoemAddressList.get(currentindex*2).equals("")){
                        getLatLon(i,sPoemAddressList.get(currentindex*2)+sPoemAddressList.get(currentindex*2+1));
                    }
                    Log.i(TAG,"获取到的地址是 "+sPoemAddressList.get(currentindex*2));
                }
            }

        }



    }
    /**
     * Set by getInfoWindow and read by that window's click listener.
     */
    private int currentinfowindowindex;
    /**
     * 加载城市的图片
     */
    private HomepageDataManager mHomepageDataManager;
    /**
     * Shows the header picture, preferring a cached file; otherwise Glide loads it with image4 as
     * placeholder and error image.
     */
    private void loadImage(String cityEnglishName) {
        Log.i(TAG, "LoadImage=" + cityEnglishName);
        String imageUrl = "https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/"
                + cityEnglishName
                + ".jpg";
        // Only uses the cached file when imageCache returns one that exists on disk.
        File destFile = mHomepageDataManager.imageCache(imageUrl, 1003);
        if (null != destFile && destFile.exists()) {
            ivShowCurrentCity.setImageURI(Uri.parse(destFile.getAbsolutePath()));
        } else {
            Glide.with(this)
                    .load(imageUrl)
                    .error(R.mipmap.image4)
                    .placeholder(R.mipmap.image4)
                    .into(ivShowCurrentCity);
        }

    }

    /** 根据城市查询附近城市*/
    public void queryNearbyCityByRegionID() {

        // Posts GetNearbyCityByRegionID for cityId; a reply with listOfCity fills the nearby strip
        // and recentres the map on the city name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetNearbyCityByRegionID");
            jsonObject.put("CityID",cityId);
            PostRequest request = OkHttpUtils
                    .post(AppContent.url)
                    .tag(this).params("CTAG", "settings.City")
                    .params("SCOBJ", jsonObject.toString());
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        Log.e("GetNearbyCityByRegionID", "GetNearbyCityByRegionID="+s);
                        JSONObject object = new JSONObject(s);
                        if (object.has("listOfCity"))
                        {
                            dd = object.optString("listOfCity");
                            queryNearbyCity();
                            Log.e("GetNearbyCityByRegionID", "titletyByRegionID="+title);
                            // Geocodes the city title within itself; the reply goes to
                            // onGeocodeSearched, which moves the camera.
                            getLatLon2(title,title);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    /**
     * Needs init to have set geocodeSearch; its reply is handled by onGeocodeSearched, not by the
     * marker counters.
     */
    public void getLatLon2(String strName, String city) {
        Log.e("getLatLon2", "getLatLon2="+strName+"|"+city);
        GeocodeQuery query = new GeocodeQuery(strName, city);
        geocodeSearch.getFromLocationNameAsyn(query);
    }


    /**获取附近的城市的名录*/
    public void queryNearbyCity() throws JSONException {

        // Stores each nearby city as a name/id pair, with "" for a missing key, then shows or
        // hides the nearby section depending on whether any city came back.
        JSONArray jsonArray = new JSONArray(dd);
        for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject obj = jsonArray.getJSONObject(j);
            if (obj.has("Name")) {
                // Appending through absolute indexes relies on queryData having cleared this list.
                list_nearlistofcity.add(j*2,obj.getString("Name"));
            }else{
                list_nearlistofcity.add(j*2,"");

            }
            if (obj.has("CityID")) {
                list_nearlistofcity.add(j*2+1,obj.getString("CityID"));
            }else{
                list_nearlistofcity.add(j*2+1,"");

            }

        }
        if(list_nearlistofcity.size()/2 > 0){
            layout_fujin.setVisibility(View.VISIBLE);
            showNearbyCity();

        }else{
            layout_fujin.setVisibility(View.GONE);

        }

    }

    /**附近的城市*/
    private void showNearbyCity() {
        // Builds the rows first, since the adapter reads data_nearlocal for its count and views.
        data_nearlocal = getNearLocalData();
        NearbyCityAdapter adapter = new NearbyCityAdapter(this);
        lvNearbyLocal.setAdapter(adapter);

        lvNearbyLocal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens another instance of this screen for the tapped city, passing the pinyin as
                // both the romanised name and the image name.
                Intent i = new Intent(CurrentCityActivity.this, CurrentCityActivity.class);
                i.putExtra("title", list_nearlistofcity.get(position*2));
                i.putExtra("title2", list_nearlistofcity_tochina.get(position));
                // An empty CityID is left out, so the new screen reads cityId 0 and shows its
                // placeholder header.
                if (list_nearlistofcity.get(position*2+1).length() > 0) {
                    i.putExtra("cityId", Integer.parseInt(list_nearlistofcity.get(position*2+1)));
                }
                i.putExtra("temp", list_nearlistofcity_tochina.get(position));
                startActivity(i);
            }
        });

    }

    /**
     * 附近城市地址适配器
     */
    private class NearbyCityAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private NearbyCityAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Zero rows when getNearLocalData found the name and pinyin lists out of step.
            return data_nearlocal.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row's holder when one is given, so findViewById runs once per
            // inflated row.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.index_city_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String imageUrl = data_nearlocal.get(position).get("image");
            // Same cache-then-Glide rule as loadImage, with image2 as placeholder and error image.
            File destFile = mHomepageDataManager.imageCache(imageUrl, 1003);
            if (null != destFile && destFile.exists()) {
                holder.roundImageView.setImageURI(Uri.parse(destFile.getAbsolutePath()));
            } else {
                Glide.with(CurrentCityActivity.this)
                        .load(imageUrl)
                        .error(R.mipmap.image2)
                        .placeholder(R.mipmap.image2)
                        .into(holder.roundImageView);
            }
            holder.tvName1.setText(data_nearlocal.get(position).get("name"));
            holder.tvName2.setText(data_nearlocal.get(position).get("name2"));

            return convertView;
        }

        private class ViewHolder {
            private RoundAngleImageView2 roundImageView;
            private TextView tvName1,tvName2;

            public ViewHolder(View convertView) {
                roundImageView = (RoundAngleImageView2) convertView.findViewById(R.id.image);
                tvName1 = (TextView) convertView.findViewById(R.id.tv_name);
                tvName2 = (TextView) convertView.findViewById(R.id.tv_name2);
            }
        }
    }

    /**
     * 获取近地址列表
     *
     * @return
     */
    private ArrayList<Map<String, String>> getNearLocalData() {
        // Fills the pinyin list first, then builds a row only when there is exactly one pinyin per
        // name pair; otherwise it shows a long toast and returns an empty list.
        toChina();
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if(list_nearlistofcity.size()/2==list_nearlistofcity_tochina.size()){
            for(int i=0;i<list_nearlistofcity.size()/2;i++){
                Map<String, String> map = new HashMap<String, String>();
                map.put("image", "https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/cityOrProvincePicture/" +  list_nearlistofcity_tochina.get(i) + ".jpg");
                map.put("name",list_nearlistofcity.get(i*2));
                map.put("name2",list_nearlistofcity_tochina.get(i));
                list.add(map);
            }
        }else{
            Toast.makeText(this,"服务器数据有新的操作",1).show();
        }


        return list;
    }
    /** 将城市名汉字转换成拼音*/
    private void toChina(){
        // Converts each nearby city name to pinyin and capitalises it; for example "guangzhou"
        // becomes "Guangzhou". Results are appended, relying on queryData having cleared the list.
        if(list_nearlistofcity.size()>0){
            for(int i=0;i<list_nearlistofcity.size()/2;i++){
                String  pingying = characterParser.getSellingWithPolyphone(list_nearlistofcity.get(i*2));
                String  pingying1 = pingying.substring(0, 1);
                String  pingying2 = pingying.substring(0, 1).toUpperCase();
                String newString = pingying.replaceFirst(pingying1, pingying2);
                list_nearlistofcity_tochina.add(newString);
            }
            // Replaces four generated spellings with fixed ones, so those cities get the names
            // used for their images and subtitles.
            for(int j=0;j<list_nearlistofcity_tochina.size();j++){
                if(list_nearlistofcity_tochina.get(j).equals("Zuozhou")){
                    list_nearlistofcity_tochina.set(j,"Quzhou");
                }
                if(list_nearlistofcity_tochina.get(j).equals("Kashi")){
                    list_nearlistofcity_tochina.set(j,"Kashen");
                }
                if(list_nearlistofcity_tochina.get(j).equals("Xilinguole")){
                    list_nearlistofcity_tochina.set(j,"Xilinguolei");
                }
                if(list_nearlistofcity_tochina.get(j).equals("Guanzuo")){
                    list_nearlistofcity_tochina.set(j,"Dongguan");
                }
            }
        }


    }

    /**
     * 监听事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Back clears the shared reply counters before closing; the two tiles open the poem list
        // for this title and the residence detail screen.
        switch (v.getId()) {
            case R.id.im_back:
                len=0;
                 notEmpty= 0;
                 empty = 0;
                finish();
                break;
            case R.id.linear_bangdan:
                Intent i = new Intent(CurrentCityActivity.this, HotCityPoemsActivity.class);
                i.putExtra("title", title);
                startActivity(i);
                break;
            case R.id.linear_guju:
                // No extras are put on this intent.
                Intent i2 = new Intent(CurrentCityActivity.this, HouseDeatilActivity.class);

                startActivity(i2);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();
        Log.i(TAG, TAG+" on resume");
        // Reloads everything on each resume, including a return from a nearby city's screen, which
        // restores this screen's own values in the static fields.
        queryData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapview.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapview.onDestroy();
    }


}
