/*
 * Shows a map screen with the device's position, four fixed markers, a vertical list of four
 * sample scenic entries and a horizontal strip of four sample nearby users. onCreate wires the
 * views, forwards its Bundle to the MapView, obtains the AMap in init() and starts a one-shot
 * location request in setUpMap(); the location callback then moves the camera to zoom 15 and drops
 * a position marker. This activity is also the marker click listener and info window adapter, so
 * marker taps and info windows are handled by methods below. Tapping the map enlarges it and hides
 * the surrounding content; the second back button restores the saved layout. Both inner adapters
 * read the activity's data and data_nearby lists, so those lists must be filled before the
 * adapters are attached.
 */
package com.obdedex.shici;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.obdedex.shici.UserView.HorizontalListView;
import com.obdedex.shici.UserView.ListViewForScrollView;
import com.obdedex.shici.UserView.RoundAngleImageView2;
import com.obdedex.shici.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.obdedex.shici.ui.MainActivity;

/**
 * Acts as the marker click listener and as the info window adapter that builds each marker's popup
 * view.
 */
public class NearbyActivity extends Activity implements AMap.OnMarkerClickListener,
AMap.InfoWindowAdapter {

    MapView mapview ;
    private AMap aMap ;
    private UiSettings mUiSettings;//定义UiSettings对象
    ListViewForScrollView list ;
    ImageView im_back;
    ImageView im_back_layout;
    LinearLayout linear_content ;

    /**
     * Kept so onMarkerClick and getInfoWindow can tell which fixed marker an event belongs to, by
     * comparing with equals.
     */
    private Marker marker1;
    private Marker marker2;
    private Marker marker3;
    private Marker marker4;

    /**
     * Rows for the vertical list; ListitemAdapter reads "icon", "content", "local" and "favour"
     * from each map and writes "favour" back when toggled.
     */
    private List<Map<String, Object>> data;
    /**
     * Raw list of display names refilled by getNearByData; its index order sets the order of the
     * nearby strip.
     */
    ArrayList names = new ArrayList();

    /**
     * Rows for the horizontal strip, each holding an "icon" resource id and a "name" string, read
     * by NearbyAdapter.
     */
    private List<Map<String, Object>> data_nearby ;

    HorizontalListView list_nearby;

    /**
     * Written only by the location callback after a successful fix; both stay 0.0 until then.
     */
    private double lat ;
    private double lon ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby);
        list = (ListViewForScrollView) findViewById(R.id.list);
        // Keeping the embedded list unfocusable stops it from taking focus from the map and other
        // views on the screen.
        list.setFocusable(false);

        list_nearby = (HorizontalListView) findViewById(R.id.listview_nearby);
        linear_content = (LinearLayout) findViewById(R.id.linear_more);
        mapview = (MapView) findViewById(R.id.mapview);
        im_back = (ImageView) findViewById(R.id.im_back);
        im_back_layout = (ImageView) findViewById(R.id.im_back_layout);
        // MapView needs its own onCreate before getMap() is called in init(); the later lifecycle
        // overrides forward the remaining calls the same way.
        mapview.onCreate(savedInstanceState);
        // Captured before any click changes the map's size, so the restore button can put back the
        // original layout params.
        final ViewGroup.LayoutParams mapParams = mapview.getLayoutParams();
        // Must run before the map click listener below is set, since init() is what assigns aMap.
        init();

        // The client has to exist before setUpMap(), which sets its options and starts it.
        mapLocationClient = new AMapLocationClient(this);
        mapLocationClient.setLocationListener(mapLocationListener);

        setUpMap();
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Log.v("","click ");
                // Expands the map to full width and a fixed height of 2000 pixels, then hides the
                // tab bar, the content and the normal back button so only the map and the restore
                // button remain.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,2000);
                mapview.setLayoutParams(lp);
                // tab_layout is a static view on MainActivity, so this screen assumes that
                // activity has already set it.
                MainActivity.tab_layout.setVisibility(View.GONE);
                im_back.setVisibility(View.GONE);
                im_back_layout.setVisibility(View.VISIBLE);
                linear_content.setVisibility(View.GONE);
            }
        });
        // Filled before the adapter is created, because getCount() and getView() read the data
        // field directly.
        data = getData();
        ListitemAdapter adapter = new ListitemAdapter(this);
        list.setAdapter(adapter);


        // Same ordering rule as above: NearbyAdapter reads data_nearby, so it is assigned first.
        data_nearby =getNearByData();
        NearbyAdapter nearbyAdapter = new NearbyAdapter(this);
        list_nearby.setAdapter(nearbyAdapter);

        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the map-click expansion by restoring the params captured in onCreate and
                // showing the hidden views again.
                mapview.setLayoutParams(mapParams);
                MainActivity.tab_layout.setVisibility(View.VISIBLE);
                im_back.setVisibility(View.VISIBLE);
                linear_content.setVisibility(View.VISIBLE);
                im_back_layout.setVisibility(View.GONE);

            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same detail screen; position is not passed in the intent.
                Intent intent = new Intent(NearbyActivity.this,HotsceneitemActivity.class);
                startActivity(intent);
            }
        });
        list_nearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }
    /**
     * Builds four rows by index from names, so the loop bound of 4 must match the number of names
     * added; every row uses the same head icon.
     */
    public List<Map<String, Object>> getNearByData(){
        // Cleared first so that repeated calls don't append past the first four names, which the
        // loop reads by index.
        names.clear();
        names.add("刘德华");
        names.add("黎明");
        names.add("张学友");
        names.add("周润发");
        Map<String, Object> map = null;
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 4; i++) {
            map = new HashMap<String, Object>();
            map.put("icon", R.mipmap.headicon);
            map.put("name", names.get(i).toString());
            list.add(map);
        }
        return list;
    }

   public AMapLocationClient mapLocationClient = null;
    /**
     * Called by the location client; since setUpMap() requests a single fix, this normally runs
     * once per start.
     */
    public AMapLocationListener mapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                // An error code of 0 marks a successful fix; any other code or a null location
                // leaves the map, lat and lon untouched.
                if (location.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    location.getLocationType();//获取当前定位结果来源
                    location.getLatitude();//获取纬度
                    location.getLongitude();//获取经度
                    location.getAccuracy();//获取精度信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(location.getTime());
                    df.format(date);//定位时间
                    location.getAddress();//地址
                    location.getCountry();//国家信息
                    location.getProvince();//省信息
                    location.getCity();//城市信息
                    location.getDistrict();//城区信息
                    location.getStreet();//街道信息
                    location.getStreetNum();//街道门牌号信息
                    location.getCityCode();//城市编码
                    location.getAdCode();//地区编码
                    location.getAoiName();//获取当前定位点的AOI信息
                    // Saved into the activity's fields so the camera move and marker below use the
                    // same coordinates.
                    lat = location.getLatitude();
                    lon = location.getLongitude();
                    Log.v("", "lat : " + lat+" lon : "+lon);
                    Log.v("", "Country : " + location.getCountry() + " province : "
                            + location.getProvince()+" City : " + location.getCity()+" District : "+location.getDistrict());

                    // Centres on the fix at zoom level 15 without animation.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(lat, lon), 15));
                    MarkerOptions markerOptions = new MarkerOptions();

                    markerOptions.position(new LatLng(lat, lon));

                    markerOptions.title("当前位置");

                    markerOptions.visible(true);

                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(NearbyActivity.this.getResources(), R.mipmap.location));

                    markerOptions.icon(bitmapDescriptor);

                    // A new marker is added on each successful fix and is not stored in a field,
                    // so onMarkerClick and getInfoWindow treat it as none of the four fixed
                    // markers.
                    aMap.addMarker(markerOptions);

                }
            }
        }
    };
    public AMapLocationClientOption mapLocationClientOption =null;

    /**
     * The null check makes this a one-time setup: a second call would not add duplicate markers or
     * listeners.
     */
    private void init(){

        if(aMap == null){
            aMap = mapview.getMap();
            mUiSettings = aMap.getUiSettings();
            // Built-in zoom buttons are turned off while the compass and scale bar are turned on.
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setCompassEnabled(true);
            mUiSettings.setScaleControlsEnabled(true);

            addMarkers();

            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);

        }
    }
    /**
     * Adds four draggable markers at hard-coded coordinates, all sharing one icon, and keeps each
     * in its own field for later identity checks.
     */
    public void addMarkers(){
        marker1 = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(31.931669,118.845382))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.marker_icon)))
                .draggable(true));
        marker2 = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(31.941679,118.845372))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.marker_icon)))
                .draggable(true));
        marker3 = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(31.931649,118.745582))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.marker_icon)))
                .draggable(true));
        marker4 = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(31.911665,118.845332))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.marker_icon)))
                .draggable(true));
    }
    int flag = 0 ;
    /**
     * Toggles the info window of whichever fixed marker was tapped; taps on any other marker
     * change nothing.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if(aMap !=null) {
            if  (marker.equals(marker1)){
                // The else-if re-reads isInfoWindowShown(), but since it is the exact opposite of
                // this test it behaves as a plain else: a shown window is hidden.
                if (!marker1.isInfoWindowShown()){
                    marker1.showInfoWindow() ;
                }else if (marker1.isInfoWindowShown()){
                    Log.v("","---- is ");
                    marker1.hideInfoWindow();

                }
            }else if(marker.equals(marker2)){
                if (!marker2.isInfoWindowShown()){
                    marker2.showInfoWindow() ;
                }else if (marker2.isInfoWindowShown()){

                    marker2.hideInfoWindow();

                }

            }else if (marker.equals(marker3)){
                if (!marker3.isInfoWindowShown()){
                    marker3.showInfoWindow() ;
                }else if (marker3.isInfoWindowShown()){

                    marker3.hideInfoWindow();

                }

            }else if (marker.equals(marker4)){
                if (!marker4.isInfoWindowShown()){
                    marker4.showInfoWindow() ;
                }else if (marker4.isInfoWindowShown()){

                    marker4.hideInfoWindow();

                }

            }
        }
        // Returning true marks the click as handled, so the map's default marker-click handling is
        // skipped and only the toggling above takes effect.
        return true;
    }
    /**
     * Configures the client for a single high-accuracy fix with address data, active Wi-Fi
     * scanning and mock locations refused, then starts it; results arrive in mapLocationListener.
     */
    public void setUpMap() {
        //初始化定位参数
        mapLocationClientOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回地址信息
        mapLocationClientOption.setNeedAddress(true);
        //设置是否返回一次定位结果
        mapLocationClientOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mapLocationClientOption.setWifiActiveScan(true);
        //设置是否允许模拟位置，不允许模拟位置
        mapLocationClientOption.setMockEnable(false);

        // Options must be set on the client before startLocation() for this request to use them.
        mapLocationClient.setLocationOption(mapLocationClientOption);
        //启动定位
        mapLocationClient.startLocation();
        Log.v("","11111111111111111");
    }
    /**
     * Returns four rows that share the same icon, text, place label and starting favourite icon;
     * each row is its own HashMap so toggling one row's "favour" does not affect the others.
     */
    public List<Map<String, Object>> getData() {

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("icon", R.mipmap.headicon);
        map1.put("content", "　　阳朔徐悲鸿故居位于阳朔县前街的县政府门前，县城离江边，这里曾是李宗仁先生在徐悲鸿先生于1935年到1938年避居广西时所赠送的房屋　　故居是一座三讲堂的小屋，外围是白粉墙，小青瓦，还有略带兔黄颜色的檐口。其门楼下面悬有吴作人先生手书的“徐悲鸿故居”");
        map1.put("local", "龚贤故居·傅厚岗4号");
        map1.put("favour",R.mipmap.favourite);

        list.add(map1);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("icon", R.mipmap.headicon);
        map.put("content", "　　阳朔徐悲鸿故居位于阳朔县前街的县政府门前，县城离江边，这里曾是李宗仁先生在徐悲鸿先生于1935年到1938年避居广西时所赠送的房屋　　故居是一座三讲堂的小屋，外围是白粉墙，小青瓦，还有略带兔黄颜色的檐口。其门楼下面悬有吴作人先生手书的“徐悲鸿故居”");
        map.put("local", "龚贤故居·傅厚岗4号");
        map.put("favour",R.mipmap.favourite);
        list.add(map);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("icon", R.mipmap.headicon);
        map2.put("content", "　　阳朔徐悲鸿故居位于阳朔县前街的县政府门前，县城离江边，这里曾是李宗仁先生在徐悲鸿先生于1935年到1938年避居广西时所赠送的房屋　　故居是一座三讲堂的小屋，外围是白粉墙，小青瓦，还有略带兔黄颜色的檐口。其门楼下面悬有吴作人先生手书的“徐悲鸿故居”");
        map2.put("local", "龚贤故居·傅厚岗4号");
        map2.put("favour",R.mipmap.favourite);
        list.add(map2);

        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("icon", R.mipmap.headicon);
        map3.put("content", "　　阳朔徐悲鸿故居位于阳朔县前街的县政府门前，县城离江边，这里曾是李宗仁先生在徐悲鸿先生于1935年到1938年避居广西时所赠送的房屋　　故居是一座三讲堂的小屋，外围是白粉墙，小青瓦，还有略带兔黄颜色的檐口。其门楼下面悬有吴作人先生手书的“徐悲鸿故居”");
        map3.put("local", "龚贤故居·傅厚岗4号");
        map3.put("favour",R.mipmap.favourite);
        list.add(map3);
        return list;
    }


    /**
     * Adapter for the vertical list; rows are recycled through convertView and a ViewHolder stored
     * in the view's tag.
     */
    public class ListitemAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        private ListitemAdapter(Context context) {
            //根据context上下文加载布局

            this.mInflater = LayoutInflater.from(context);}
        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return data.size();
        }
        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the data set.
            //获取数据集中与指定索引对应的数据项
            return position;}

        @Override
        public long getItemId(int position) {
            //Get the row id associated with the specified position in the list.
            //获取在列表中与指定索引对应的行id
            return position;}

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //Get a View that displays the data at the specified position in the data set.
            //获取一个在数据集中指定索引的视图来显示数据

            //如果缓存convertView为空，则需要创建View
            ViewHolder  holder = null;
            // Only a newly inflated row needs its child views looked up; a recycled row gets them
            // back from its tag.
            if(convertView == null) {
                holder = new ViewHolder();
                //根据自定义的Item布局加载布局
                convertView = mInflater.inflate(R.layout.list_item, null);
                holder.im_icon = (RoundAngleImageView2) convertView.findViewById(R.id.im_icon);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_local = (TextView) convertView.findViewById(R.id.tv_local);
                holder.im_favour = (ImageView) convertView.findViewById(R.id.im_favour);

                //将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
                convertView.setTag(holder);

            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            // The map stores resource ids as boxed Integers, so these casts unbox them; a missing
            // key would throw here.
            holder.im_icon.setBackgroundResource((int) data.get(position).get("icon"));
            holder.tv_content.setText((String)data.get(position).get("content"));
            holder.tv_local.setText((String)data.get(position).get("local"));
            // The icon comes from the row's stored "favour" value, so a recycled row shows the
            // state of its current position, not the previous one.
            holder.im_favour.setImageResource((int)data.get(position).get("favour"));

           // The click listener below needs a final reference to this row's holder.
           final ViewHolder finalHolder = holder;
            // A new listener is set on every bind, so a recycled row's button always acts on the
            // position it currently shows.
            holder.im_favour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches between the two favourite icons: if the row holds favourite_2 it
                    // goes back to favourite, otherwise it becomes favourite_2. The new id is
                    // written into the row map so later rebinds keep the choice.
                    if ((int) data.get(position).get("favour") == R.mipmap.favourite_2){
                        finalHolder.im_favour.setImageResource(R.mipmap.favourite);
                        data.get(position).put("favour", R.mipmap.favourite);
                        // Both branches play the same pulse, scaling from 0.5 to 1.4 of the view's
                        // size around its centre over 250 ms.
                        ScaleAnimation scale = new ScaleAnimation(0.5f, 1.4f, 0.5f, 1.4f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        scale.setDuration(250);
                        finalHolder.im_favour.startAnimation(scale);
                    }else {
                        finalHolder.im_favour.setImageResource(R.mipmap.favourite_2);
                        data.get(position).put("favour", R.mipmap.favourite_2);
                        ScaleAnimation scale = new ScaleAnimation(0.5f, 1.4f, 0.5f, 1.4f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        scale.setDuration(250);
                        finalHolder.im_favour.startAnimation(scale);

                    }
                }
            });

            return convertView;
        }

        /**
         * Caches one row's child views so a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            private RoundAngleImageView2 im_icon;
            private TextView tv_content;
            private TextView tv_local;
            private ImageView im_favour;
        }

    }
    /**
     * Adapter for the horizontal strip; each cell shows the icon and name from one data_nearby
     * row.
     */
    public class NearbyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private NearbyAdapter(Context context) {
            //根据context上下文加载布局

            this.mInflater = LayoutInflater.from(context);}
        class ViewHolder {
            private RoundImageView image;
            private TextView tv_name;
        }
        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return data_nearby.size();
        }

        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the data set.
            //获取数据集中与指定索引对应的数据项
            return position;}

        @Override
        public long getItemId(int position) {
            //Get the row id associated with the specified position in the list.
            //获取在列表中与指定索引对应的行id
            return position;}
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //Get a View that displays the data at the specified position in the data set.
            //获取一个在数据集中指定索引的视图来显示数据

            //每次都重新创建View，不复用缓存
            ViewHolder  holder = null;
            // holder was set to null just above, so this branch runs on every call and the passed
            // convertView is always replaced by a fresh inflation.
            if(holder == null) {
                holder = new ViewHolder();


                //根据自定义的Item布局加载布局
                convertView = mInflater.inflate(R.layout.nearby_friend_item, null);

                holder.image = (RoundImageView) convertView.findViewById(R.id.image);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

                //将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
                convertView.setTag(holder);

            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            // Unboxes the stored Integer resource id; a row without "icon" would fail here.
            holder.image.setImageResource((int)data_nearby.get(position).get("icon"));
            holder.tv_name.setText((String)data_nearby.get(position).get("name"));

            return convertView;
        }
    }


    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_windom, null);


        LinearLayout info = (LinearLayout)infoWindow.findViewById(R.id.infowindow);
        TextView tv_name123 = (TextView)infoWindow.findViewById(R.id.tv_name);
        TextView tv_content = (TextView)infoWindow.findViewById(R.id.tv_content);

        // All four fixed markers get identical text; any other marker, such as the position
        // marker, gets the layout's default text.
        if (marker.equals(marker1)){
            tv_name123.setText("龚贤故居");
            tv_content.setText("龚贤故居·傅厚岗4号");
        }else if (marker.equals(marker2)){
            tv_name123.setText("龚贤故居");
            tv_content.setText("龚贤故居·傅厚岗4号");
        }else if (marker.equals(marker3)){
            tv_name123.setText("龚贤故居");
            tv_content.setText("龚贤故居·傅厚岗4号");
        }else if (marker.equals(marker4)){
            tv_name123.setText("龚贤故居");
            tv_content.setText("龚贤故居·傅厚岗4号");
        }
        // Tapping the popup opens the same detail screen that the vertical list opens.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NearbyActivity.this,HotsceneitemActivity.class);
                startActivity(intent);
            }
        });

        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves the popup entirely to getInfoWindow.
        return null;
    }
    //以下生命周期方法同步转发给MapView
    @Override
    protected void onResume() {
        super.onResume();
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
        mapview.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and releases the client before the map view is destroyed, so no
        // location callback is left that could move the camera on a destroyed map.
        mapLocationClient.stopLocation();
        mapLocationClient.onDestroy();
        mapview.onDestroy();
    }
}
