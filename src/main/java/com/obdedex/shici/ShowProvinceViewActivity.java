/*
 * Shows a route of poem-related places on an AMap map above a list of the poems, all read from
 * static lists held by CurrentCityActivity. onCreate wires the views, init places one numbered
 * marker per coordinate in CurrentCityActivity.listlocal and joins them with a red polyline, then
 * a POI search centres the camera on a place taken from the poem data, and showMessage builds the
 * list rows. The static lists are flat: each record is a fixed run of entries (11 in
 * list_queryuserfavourpoem, 10 in list_poem, 5 in listsite_containesemptylocation), and every
 * method reaches a field by index arithmetic, so marker index, row position and record index must
 * line up. Tapping a marker toggles a custom info window that opens the poem detail or a
 * navigation popup. The location button runs a one-shot locate that drops a "my location" marker.
 */
package com.obdedex.shici;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.UserView.ListViewForScrollView;
import com.obdedex.shici.view.RoundImageView;
import com.obdedex.shici.view.NavigatePopupWindow;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own marker click listener and info window adapter; init registers both, so map taps
 * call back into onMarkerClick and getInfoWindow.
 */
public class ShowProvinceViewActivity extends BaseActivity implements
		AMap.OnMarkerClickListener, AMap.InfoWindowAdapter{
	private static final String TAG = "ShowProvinceViewActivity";


	/**
	 * Needs the lifecycle calls forwarded from onCreate, onResume, onPause and onDestroy in order
	 * to render and release the map.
	 */
	private MapView mMapView;
	private ImageView im_back,im_back2,im_mylocation;
	/**
	 * Rows for the poem list, built once by getData in showMessage; ListItemAdapter reads this
	 * field directly, so it must be set before the adapter is attached.
	 */
	private List<Map<String, Object>> data;
	private ListViewForScrollView scrollListView;
	private TextView tv_title;
	private PoiSearch.Query query;// 搜索查询条件
	private PoiSearch poiSearch;
	private PoiResult poiResult;
	/**
	 * address is shared state: onCreate sets it as the POI search keyword, then getInfoWindow
	 * overwrites it with the tapped marker's place text, which startNavi hands to the popup.
	 */
	private String address,city,site;
	private Intent intent;
	private AMap aMap;
	private UiSettings mUiSettings;
	private double lat, lon;
	private List<Map<String, Object>> data_nearby;
	/**
	 * Reset to 0 by every doSearchQuery call, so only the first page of results is ever requested.
	 */
	private int currentPage = 0;
	/**
	 * Index in mList of the marker whose info window was last built; the window's click handler
	 * reads it at click time to pick the poem record.
	 */
	private int currentinfowindow;
	/**
	 * Twelve numbered marker icons; marker i uses entry i, which is why the record loops in
	 * onCreate and getData stop at 12.
	 */
	private int[] markers_icon = {R.mipmap.marker_1,R.mipmap.marker_2,R.mipmap.marker_3,R.mipmap.marker_4,R.mipmap.marker_5,R.mipmap.marker_6,R.mipmap.marker_7,R.mipmap.marker_8,R.mipmap.marker_9,R.mipmap.marker_10,R.mipmap.marker_11,R.mipmap.marker_12};

	/**
	 * Markers returned by aMap.addMarkers, in the order their options were passed; a tapped
	 * marker's position here is used as its record index.
	 */
	private List<Marker> mList = new ArrayList<Marker>();
	/**
	 * Coordinates that actually received a marker, in listlocal order; the polyline is drawn
	 * through them.
	 */
	private List<LatLng>  addressList = new ArrayList<LatLng>();
	/**
	 * Latitude and longitude placed into the navigation URI built by startNaviGao.
	 */
	private double destinationLat, destinationLon;
	/**
	 * Set true by the location button; the location listener acts only while it is true and then
	 * clears it, so each tap adds at most one position marker.
	 */
	private boolean isFirstLoc; // 是否首次定位
	private NavigatePopupWindow naviPopupWindow;

	/**
	 * Replaced by a new client on every getMyLocation call.
	 */
	public AMapLocationClient mapLocationClient = null;
	/**
	 * Holds the settings assembled by setUpMap.
	 */
	public AMapLocationClientOption mapLocationClientOption = null;
	/**
	 * Order matters: mMapView.onCreate must run before init, because init calls getMap and adds
	 * markers, and init must run before the POI search and the map click listener, which both use
	 * aMap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showprovinceview);
		scrollListView = (ListViewForScrollView) findViewById(R.id.list);
		scrollListView.setFocusable(false);
		naviPopupWindow = new NavigatePopupWindow(this);
		mMapView = (MapView) findViewById(R.id.mapview);
		tv_title = (TextView) findViewById(R.id.tv_title);
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back2 = (ImageView) findViewById(R.id.im_back2);
		im_mylocation = (ImageView) findViewById(R.id.im_mylocation);
		mMapView.onCreate(savedInstanceState);
		init();
		intent = getIntent();
		city = intent.getStringExtra("cityname");
		// The polyline was already drawn from addressList inside init, so clearing it here leaves
		// the drawn route in place.
		addressList.clear();
		Log.v("", "city  is "+city);

		setUpMap();
		im_mylocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFirstLoc = true;
				getMyLocation();
			}
		});

		// Chooses the POI search keyword. With list_queryuserfavourpoem non-empty it is entries 4
		// and 5 joined. Otherwise the loop overwrites address on every record, so the last record
		// read wins: with 25 entries, size/10 is 2, records 0 and 1 are read, and indexes 14 and
		// 15 form the keyword.
		if(CurrentCityActivity.list_queryuserfavourpoem.size()>0){
			address = CurrentCityActivity.list_queryuserfavourpoem.get(4).toString()+CurrentCityActivity.list_queryuserfavourpoem.get(5).toString();
		}else{
			// More than 12 complete records are capped at 12, the number of marker icons; exactly
			// 12 goes to the else branch, which also reads 12.
			if (CurrentCityActivity.list_poem.size()/10 > 12) {
				for (int i = 0; i < 12; i++) {
					if (CurrentCityActivity.list_poem.get(i*10 + 4).toString() != null) {
						address = CurrentCityActivity.list_poem.get(i*10 + 4).toString()+ CurrentCityActivity.list_poem.get(i*10 + 5).toString();
					}
				}
			}
			else{
				for (int i = 0; i < CurrentCityActivity.list_poem.size()/10; i++) {
					if (CurrentCityActivity.list_poem.get(i*10 + 4).toString() != null) {
						address = CurrentCityActivity.list_poem.get(i*10 + 4).toString()+ CurrentCityActivity.list_poem.get(i*10 + 5).toString();
					}
				}
			}
		}


		// The search runs asynchronously; the camera moves only when its callback gets at least
		// one hit.
		doSearchQuery(address);// 根据城市定位点坐标


		Log.e("activity", "点击地图后的地址是  "+address);
		if (tv_title != null) {
			tv_title.setText("经典路线");
		}
		// Runs after the map setup so the list is filled from the same static data the markers
		// came from.
		showMessage();
		// Tapping the map enlarges it to a fixed height of 2000 pixels and swaps the back button
		// for one that restores the normal height.
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 2000);
				mMapView.setLayoutParams(linearParams);
				im_back.setVisibility(View.GONE);
				im_back2.setVisibility(View.VISIBLE);
			}
		});
		im_back2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getDimension returns pixels as a float; the cast drops the fraction.
				int mapHeight = (int)getResources().getDimension(R.dimen.map_view_height);
				FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mapHeight);
				mMapView.setLayoutParams(linearParams);
				im_back.setVisibility(View.VISIBLE);
				im_back2.setVisibility(View.GONE);
			}
		});

		im_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 开启定位
	 */
	private void getMyLocation() {
		// Each call builds and starts a new client; the result arrives on mapLocationListener.
		Log.i("location",  " 开始定位");
		if (mapLocationClient != null) {
			mapLocationClient.onDestroy();
		}
		mapLocationClient = new AMapLocationClient(this);
		//设置定位监听
		mapLocationClient.setLocationListener(mapLocationListener);
		mapLocationClient.setLocationOption(mapLocationClientOption);
		// 启动定位
		mapLocationClient.startLocation();
	}

	/**
	 * Uses a result only when it is non-null and its error code is 0; any other result is ignored
	 * without feedback. On success it zooms to level 15 on the fix and adds a marker there.
	 */
	private AMapLocationListener mapLocationListener  = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			// aMapLocation 有定位数据可以在这里获取了
			if (aMapLocation != null) {
				if (aMapLocation.getErrorCode() == 0) {
					// 可在其中解析aMapLocation获取相应内容。
					if (isFirstLoc) {
						Log.v("开始定位", "Country : " + aMapLocation.getCountry() + " province : " + aMapLocation.getProvince() + " City : " + aMapLocation.getCity()
								+ " District : " + aMapLocation.getDistrict());
						// 将地图移动到定位点
						aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
								new LatLng(aMapLocation.getLatitude(),
										aMapLocation.getLongitude()), 15));
						// 在定位点添加我的位置标记
						MarkerOptions markerOptions = new MarkerOptions();
						markerOptions.position(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
						markerOptions.title("我的位置");
						markerOptions.visible(true);
						markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.location)));
						aMap.addMarker(markerOptions);
						// Clearing the flag stops later callbacks from adding duplicate position
						// markers until the button is pressed again.
						isFirstLoc = false;
					}
				}
			}
		}
	};

	/**
	 * Runs its body only while aMap is null, so a second call would not add markers or listeners
	 * twice.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mMapView.getMap();
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(false); // 不显示缩放按钮
			mUiSettings.setCompassEnabled(true); // 显示指南针
			mUiSettings.setScaleControlsEnabled(true); // 比例尺
			mUiSettings.setRotateGesturesEnabled(false); // 不支持旋转
			mUiSettings.setTiltGesturesEnabled(false); // 不支持俯视
			// Markers are placed here, before onCreate reads the intent or picks the search
			// keyword.
			addMarkers();// 添加定位图标
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);// 自定义信息窗口
		}
	}


	/**
	 * 搜索关键词.
	 */
	private void doSearchQuery(String city) {
		// The argument is used as the search keyword, whatever its name; the query asks for 10
		// items on page 0.
		currentPage = 0;
		query = new PoiSearch.Query(city, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示城市区号或者城市名
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页

		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult result, int rcode) {
				// Only result code 1000 is handled; any other code leaves the map as it is.
				if (rcode == 1000) {
					if (result != null && result.getQuery() != null) {// 搜索poi的结果
						// The query field is replaced by each new search, so comparing against it
						// drops results that belong to an earlier search.
						if (result.getQuery().equals(query)) {// 是否是同一条
							poiResult = result;
							// No hits means no camera move; otherwise the first hit is centred at
							// zoom level 11.
							if (poiResult.getPois() == null || poiResult.getPois().isEmpty()) {
								return;
							}
							LatLonPoint data = poiResult.getPois().get(0).getLatLonPoint();
							double wei = data.getLatitude();//纬度
							double jing = data.getLongitude();//经度
							aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(wei, jing), 11));
						}

					}
				}
			}

			@Override
			public void onPoiItemSearched(PoiItem arg0, int arg1) {

			}

		});
		poiSearch.searchPOIAsyn();
	}

	/**
	 * Geocodes the trimmed text, stores the first match in lat and lon, and centres the camera
	 * there at zoom 11; results with no addresses or a code other than 1000 change nothing.
	 */
	private void getLatLon(final String POI) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int i) {
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
				if (rCode == 1000) {
					if (result != null && result.getGeocodeAddressList() != null
							&& result.getGeocodeAddressList().size() > 0) {
						GeocodeAddress address = result.getGeocodeAddressList().get(0);
						lat = address.getLatLonPoint().getLatitude();
						lon = address.getLatLonPoint().getLongitude();
				    	aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 11));
					}
				}
			}
		});

		// name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		GeocodeQuery query = new GeocodeQuery(POI.trim(), "11");
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	//Marker 初始化操作
	private void addMarkers() {// 添加定位图标
		// Entries equal to (0,0) are skipped and get no marker and no polyline point. The icon is
		// picked by the listlocal index, not by how many markers were added, so for listlocal
		// [(0,0), A, B], A gets marker_2 and B gets marker_3.
		ArrayList<MarkerOptions> markerOptionslst = new ArrayList<MarkerOptions>();
		for(int i = 0;i < CurrentCityActivity.listlocal.size();i++){
			if (CurrentCityActivity.listlocal.get(i).equals(new LatLng(0.0,0.0))){
				Log.e(TAG,"这他妈就不可能走这儿");
			}else {
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(CurrentCityActivity.listlocal.get(i));
				markerOptions.icon(BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(getResources(), markers_icon[i])));
				markerOptions.draggable(true);
				markerOptionslst.add(markerOptions);
				addressList.add(CurrentCityActivity.listlocal.get(i));
			}
		}

		// The true flag asks the map to move the camera to fit the added markers; the POI search
		// result may move it again later.
		mList = aMap.addMarkers(markerOptionslst, true);
		Log.i(TAG,"点击地图后坐标点集合 "+addressList.size()+" " + addressList);
		// The route is drawn only when at least one point exists, and it follows listlocal order.
		if(addressList.size() > 0) {
			aMap.addPolyline(new PolylineOptions().
					addAll(addressList).width(10).color(Color.RED));
		}
		}

	/**
	 * Must run after init; it builds data before creating the adapter, whose getCount reads data.
	 */
	private void showMessage() {
		data = getData();
		ListItemAdapter adapter = new ListItemAdapter(this);
		scrollListView.setAdapter(adapter);
		scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position picks the record's poem id field: field 7 of an 11-entry record
				// (position 2 reads index 29), field 3 of a 5-entry record, or field 7 of a
				// 10-entry record. The field must hold a decimal integer or parseInt throws.
				if(CurrentCityActivity.list_queryuserfavourpoem.size()>0){
					Intent poem = new Intent(ShowProvinceViewActivity.this,PoemDetailActivity.class);
					poem.putExtra("poemid", Integer.parseInt(CurrentCityActivity.list_queryuserfavourpoem.get(position*11 + 7).toString()));
					startActivity(poem);
				}else{
                    // Without list_queryuserfavourpoem, the source list depends on
                    // CurrentCityActivity.empty: above zero uses listsite_containesemptylocation,
                    // otherwise list_poem.
                    if(CurrentCityActivity.empty > 0){
                        if (CurrentCityActivity.listsite_containesemptylocation.size()/5 > 0) {
                            Intent poem = new Intent(ShowProvinceViewActivity.this,PoemDetailActivity.class);
                            poem.putExtra("poemid", Integer.parseInt(CurrentCityActivity.listsite_containesemptylocation.get(position*5 + 3)));
                            startActivity(poem);
                        }
                    }else {
                        if (CurrentCityActivity.list_poem.size()/10 > 0) {
                            Intent poem = new Intent(ShowProvinceViewActivity.this,PoemDetailActivity.class);
                            poem.putExtra("poemid", Integer.parseInt(CurrentCityActivity.list_poem.get(position*10+7).toString()));
                            startActivity(poem);
                        }
                    }



				}
			}
		});
	}

	/**
	 * Finds the tapped marker in mList and toggles its info window. Returning true consumes the
	 * tap, so the map applies none of its own default handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (aMap != null) {
			for (int i = 0; i < mList.size(); i++) {
				if (marker.equals(mList.get(i))) {
					if (mList.get(i).isInfoWindowShown() == false) {
						mList.get(i).showInfoWindow();
					} else if (mList.get(i).isInfoWindowShown() == true) {
						Log.v("", "---- is ");
						mList.get(i).hideInfoWindow();
					}
				}
			}
		}
		return true;
	}

	/**
	 * Builds a high-accuracy, single-shot location setting that asks for an address, enables
	 * active Wi-Fi scanning and disallows mock locations.
	 */
	private void setUpMap() {
		// 设置定位参数
		mapLocationClientOption = new AMapLocationClientOption();
		// 设置为高精度定位模式
		mapLocationClientOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 只是为了获取当前位置，所以设置为单次定位
		mapLocationClientOption.setNeedAddress(true);
		mapLocationClientOption.setOnceLocation(true);
		mapLocationClientOption.setWifiActiveScan(true);
		mapLocationClientOption.setMockEnable(false);

	}



	/**
	 * Turns the flat static lists into one map per poem with keys title, author, content and
	 * local; author is field 2, a middle dot and field 1. Integer division drops a trailing
	 * partial record: 34 entries of list_queryuserfavourpoem give 3 rows. list_poem yields at most
	 * 12 rows, matching the marker icons.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if(CurrentCityActivity.list_queryuserfavourpoem.size()>0){
			for (int i = 0; i < CurrentCityActivity.list_queryuserfavourpoem.size()/11; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title",CurrentCityActivity.list_queryuserfavourpoem.get(i*11).toString());
				map.put("author", CurrentCityActivity.list_queryuserfavourpoem.get(i*11 + 2).toString()
						+ "· "+ CurrentCityActivity.list_queryuserfavourpoem.get(i*11 +1).toString());
				map.put("content", CurrentCityActivity.list_queryuserfavourpoem.get(i*11 + 3).toString());
				map.put("local", CurrentCityActivity.list_queryuserfavourpoem.get(i*11 + 5).toString());
				list.add(map);
			}
		}else{
			if (CurrentCityActivity.list_poem.size()/10 > 12) {
				for (int i = 0; i < 12; i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("title", CurrentCityActivity.list_poem.get(i*10).toString());
					map.put("author", CurrentCityActivity.list_poem.get(i*10 + 2).toString()
							+ "· " + CurrentCityActivity.list_poem.get(i*10 + 1).toString());
					map.put("content", CurrentCityActivity.list_poem.get(i*10 + 3).toString());
					map.put("local", CurrentCityActivity.list_poem.get(i*10 + 5).toString());
					list.add(map);
				}
			}
			else{
				for (int i = 0; i < CurrentCityActivity.list_poem.size()/10; i++) {
					if (CurrentCityActivity.list_poem.get(i*10 + 4).toString() != null) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("title", CurrentCityActivity.list_poem.get(i*10).toString());
						map.put("author", CurrentCityActivity.list_poem.get(i*10 + 2).toString()
								+ "· " + CurrentCityActivity.list_poem.get(i*10 + 1).toString());
						map.put("content", CurrentCityActivity.list_poem.get(i*10 + 3).toString());
						map.put("local", CurrentCityActivity.list_poem.get(i*10 + 5).toString());
						list.add(map);
					}
				}
			}
		}
		return list;
	}
	/**
	 * Builds a new view on each call, finds the marker's index in mList and fills name, content
	 * and image from the record at that index, choosing the list in the same order as the row
	 * click handler. As a side effect it sets currentinfowindow, site and address; startNavi
	 * depends on that address.
	 */
	@Override
	public View getInfoWindow(final Marker marker) {
		View view = getLayoutInflater().inflate(R.layout.custom_info_windom, null);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.infowindow);
		ImageView img = (ImageView) view.findViewById(R.id.im_site);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		ImageView im_navigate = (ImageView) view.findViewById(R.id.im_navigate);
		for(int i =0;i<mList.size();i++){
			if(marker.equals(mList.get(i))){
				currentinfowindow = i;
				if(CurrentCityActivity.list_queryuserfavourpoem.size()>0){
					tv_name.setText(CurrentCityActivity.list_queryuserfavourpoem.get(i*11).toString());
					tv_content.setText(CurrentCityActivity.list_queryuserfavourpoem.get(i*11 + 4).toString());
					site = CurrentCityActivity.list_queryuserfavourpoem.get(i*11).toString();
					address = CurrentCityActivity.list_queryuserfavourpoem.get(i*11 + 4).toString();
					// The image name is field 6 of the record (field 2 in the 5-entry list) with
					// ".jpg" appended; R.mipmap.currentcity is shown until it loads.
					PicassoUtils.loadImageViewHolder(this, "https://poems.example/cityOrProvincePicture/cityPoemPic/" + CurrentCityActivity.list_queryuserfavourpoem.get(i*11 + 6).toString() + ".jpg",
							R.mipmap.currentcity, img);
				}else{
					if (CurrentCityActivity.empty > 0){
						tv_name.setText(CurrentCityActivity.listsite_containesemptylocation.get(i*5).toString());
						tv_content.setText(CurrentCityActivity.listsite_containesemptylocation.get(i*5 + 1).toString());
						PicassoUtils.loadImageViewHolder(this, "https://poems.example/cityOrProvincePicture/cityPoemPic/" + CurrentCityActivity.listsite_containesemptylocation.get(i*5 + 2).toString() + ".jpg",
								R.mipmap.currentcity, img);
						site = CurrentCityActivity.listsite_containesemptylocation.get(i*5).toString();
						address = CurrentCityActivity.listsite_containesemptylocation.get(i*5 + 1).toString();
					}
					else {
						tv_name.setText(CurrentCityActivity.list_poem.get(i * 10).toString());
						tv_content.setText(CurrentCityActivity.list_poem.get(i * 10 + 4).toString());
						site = CurrentCityActivity.list_poem.get(i * 10).toString();
						address = CurrentCityActivity.list_poem.get(i * 10 + 4).toString();
						PicassoUtils.loadImageViewHolder(this, "https://poems.example/cityOrProvincePicture/cityPoemPic/" + CurrentCityActivity.list_poem.get(i*10 + 6).toString() + ".jpg",
								R.mipmap.currentcity, img);
					}
					}
				// Reads currentinfowindow when clicked, not the loop index, to choose which poem
				// detail to open.
				linearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(CurrentCityActivity.list_queryuserfavourpoem.size()>0){
							Intent intent = new Intent(ShowProvinceViewActivity.this,PoemDetailActivity.class);
							intent.putExtra("poemid", Integer.parseInt(CurrentCityActivity.list_queryuserfavourpoem.get(currentinfowindow*11 + 7).toString()));
							startActivity(intent);

						}else if (CurrentCityActivity.empty > 0) {
							Intent intent = new Intent(ShowProvinceViewActivity.this,PoemDetailActivity.class);
							intent.putExtra("poemid", Integer.parseInt(CurrentCityActivity.listsite_containesemptylocation.get(currentinfowindow*5 + 3).toString()));
							startActivity(intent);
						}else {
							Intent intent = new Intent(ShowProvinceViewActivity.this,PoemDetailActivity.class);
							intent.putExtra("poemid", Integer.parseInt(CurrentCityActivity.list_poem.get(currentinfowindow*10 + 7).toString()));
							startActivity(intent);
						}
					}
				});
				// The navigate icon opens the navigation popup for the same marker this window
				// belongs to.
				im_navigate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startNavi(marker);
					}
				});
			}
		}
		return view;
	}

	/**
	 * Returning null here is fine because getInfoWindow always supplies the whole window.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * 显示导航弹窗
	 * */
	private void startNavi(Marker marker) {
		// The popup gets the marker and the address last written by getInfoWindow, and is anchored
		// to the bottom of the map view.
		naviPopupWindow.setMarker(marker);
		naviPopupWindow.setPoiName(address);
		naviPopupWindow.showAtLocation(mMapView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 启动高德navi
	 */
	private void startAMapNavi(Marker marker) {
		// 构造导航参数
		NaviPara naviPara = new NaviPara();
		// 设置终点位置
		naviPara.setTargetPoint(marker.getPosition());
		// 设置导航策略，这里是避免拥堵
		naviPara.setNaviStyle(4);

		// 调起高德地图导航
		try {
			// If the navigation app cannot be opened, AMapException is caught and the request for
			// the latest app is made instead.
			AMapUtils.openAMapNavi(naviPara,getApplicationContext());
		} catch (AMapException e) {

			// 如果没安装会进入异常，调起下载页面
			AMapUtils.getLatestAMapApp(getApplicationContext());

		}
	}

	/**
	 * 通过URI打开高德地图客户端导航
	 */

	private void startNaviGao() {
		// Builds and starts the URI only when the named package is installed; otherwise it shows a
		// long toast.
		if (isAvailable(this, "com.autonavi.minimap")) {
			try {
				// Latitude and longitude come from destinationLat and destinationLon; a
				// URISyntaxException is only printed, and nothing is started.
				Intent intent2 = Intent.getIntentOld("androidamap://navi?sourceApplication="+"poemapp"+"&poiname="+"我的目的地"+"&lat="+destinationLat+"&lon="+destinationLon+"&dev="+0);
				startActivity(intent2);

			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "您尚未安装高德地图或地图版本过低", Toast.LENGTH_LONG).show();
		}
	}



	/**
	 * Collects the names of all installed packages and checks for an exact match; a null package
	 * list gives false. The cost grows with the number of installed apps.
	 */
	private static boolean isAvailable(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pInfo != null) {
			for (int i = 0; i < pInfo.size(); i++) {
				pName.add(pInfo.get(i).packageName);
			}
		}
		return pName.contains(packageName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwarded so the map view resumes rendering along with the activity.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map view when the activity is destroyed.
		mMapView.onDestroy();
		if (mapLocationClient != null) {
			mapLocationClient.onDestroy();
		}
	}

	/**
	 * 经典路线适配器
	 */
	private class ListItemAdapter extends BaseAdapter {
		/**
		 * Shared by all rows; created once from the activity context.
		 */
		private LayoutInflater mInflater = null;

		private ListItemAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		/**
		 * Reads the outer data field, which showMessage sets before attaching this adapter, so it
		 * is never null here.
		 */
		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles row views through a ViewHolder stored in the view tag. The click listener on
		 * the place text is set again on every bind, so a reused row always captures its current
		 * position.
		 */
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.poem_item, null);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_author = (TextView) convertView
						.findViewById(R.id.tv_author);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_local = (TextView) convertView
						.findViewById(R.id.tv_local);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText((String) data.get(position).get("title"));
			holder.tv_author
					.setText((String) data.get(position).get("author"));
			holder.tv_content.setText((String) data.get(position).get(
					"content"));
			holder.tv_local.setText((String) data.get(position).get("local"));
			// Opens AddressShowActivity with fields 4, 5, 6 and 10 of an 11-entry record, or
			// fields 4, 5, 6 and 9 of a list_poem record plus CurrentCityActivity.title as
			// searchcity.
			holder.tv_local.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(CurrentCityActivity.list_queryuserfavourpoem.size()>0){
						Intent intent = new Intent(ShowProvinceViewActivity.this,
								AddressShowActivity.class);
						intent.putExtra("adress", CurrentCityActivity.list_queryuserfavourpoem.get(position*11 + 4).toString());
						intent.putExtra("site", CurrentCityActivity.list_queryuserfavourpoem.get(position*11+5).toString());
						intent.putExtra("imageID", CurrentCityActivity.list_queryuserfavourpoem.get(position*11+6).toString());
						intent.putExtra("SiteID",CurrentCityActivity.list_queryuserfavourpoem.get(position*11+10).toString());
						startActivity(intent);
					}else {
						if (CurrentCityActivity.empty > 0){
							Intent intent = new Intent(ShowProvinceViewActivity.this,
									AddressShowActivity.class);
							intent.putExtra("adress", CurrentCityActivity.list_poem.get(position*10 + 4).toString());
							intent.putExtra("site", CurrentCityActivity.list_poem.get(position*10+5).toString());
							intent.putExtra("imageID", CurrentCityActivity.list_poem.get(position*10+6).toString());
							intent.putExtra("SiteID",CurrentCityActivity.list_poem.get(position*10+9).toString());
							intent.putExtra("searchcity",CurrentCityActivity.title);
							startActivity(intent);
						}else{
							Intent intent = new Intent(ShowProvinceViewActivity.this,
									AddressShowActivity.class);
							intent.putExtra("adress", CurrentCityActivity.list_poem.get(position*10 + 4).toString());
							intent.putExtra("site", CurrentCityActivity.list_poem.get(position*10+5).toString());
							intent.putExtra("imageID", CurrentCityActivity.list_poem.get(position*10+6).toString());
							intent.putExtra("SiteID",CurrentCityActivity.list_poem.get(position*10+9).toString());
							intent.putExtra("searchcity",CurrentCityActivity.title);
							startActivity(intent);
						}
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			private TextView tv_title;
			private TextView tv_author;
			private TextView tv_content;
			private TextView tv_local;
		}

	}

	/**
	 * 附近网友适配器
	 */
	private class NearbyAdapter extends BaseAdapter {
		/**
		 * Created from a context like ListItemAdapter; rows come from data_nearby.
		 */
		private LayoutInflater mInflater = null;

		private NearbyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// A null data_nearby counts as empty, so the list shows no rows.
			return data_nearby == null ? 0 : data_nearby.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call without recycling. Each entry's icon must be an Integer
		 * resource id and its name a String, or the casts throw ClassCastException.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.nearby_friend_item,
					null);
			holder.image = (RoundImageView) convertView
					.findViewById(R.id.image);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(holder);
			holder.image
					.setImageResource((Integer) (data_nearby.get(position)
							.get("icon")));
			holder.tv_name.setText((String) data_nearby.get(position).get(
					"name"));

			return convertView;
		}

		class ViewHolder {
			private RoundImageView image;
			private TextView tv_name;

		}


	}
}
