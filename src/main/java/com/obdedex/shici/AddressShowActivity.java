/*
 * Shows one place on a map. It reads address, site name, image id, site id and city from the
 * launching intent, searches the map service for address plus site, and drops a marker on the
 * first hit. init must run before the search because the asynchronous result callback uses aMap to
 * move the camera and add the marker. Tapping the marker toggles a custom info window built from
 * the intent fields. Its body opens the site detail screen and its navigate icon opens a
 * navigation popup.
 */
package com.obdedex.shici;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.view.NavigatePopupWindow;

import java.util.List;

public class AddressShowActivity extends BaseActivity {
	private ImageView ivBack;
	private TextView tvAddress;
	private String address, site, searchCity, imageID, siteId;
	private Intent intent;
	private MapView mapView;
	private AMap aMap;
	private UiSettings mUiSettings;
	private Marker marker;// 地图上的标记
	private NavigatePopupWindow naviPopupWindow;

	private PoiResult poiResult; // poi返回的结果
	private PoiSearch poiSearch;
	PoiSearch.Query poiQuery;
	private String locationStr;
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adressshow);

		naviPopupWindow = new NavigatePopupWindow(
				this);

		ivBack = (ImageView) findViewById(R.id.im_back);
		tvAddress = (TextView) findViewById(R.id.tv_adress);
		mapView = (MapView) findViewById(R.id.mapview);
		// The MapView needs its own onCreate with the saved state before init calls getMap on it.
		mapView.onCreate(savedInstanceState);

		init();

		intent = getIntent();
		address = intent.getStringExtra("adress");
		site = intent.getStringExtra("site");
		imageID = intent.getStringExtra("imageID");
		siteId = intent.getStringExtra("SiteID");
		searchCity = intent.getStringExtra("searchcity");
		tvAddress.setText(address);
		// Address and site are joined with no separator, so "A" and "B" become "AB". A missing
		// extra is turned into the text "null" by string concatenation.
		locationStr = address + site;

		doSearchQuery(locationStr,searchCity);

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 开始搜索
	 */
	private void doSearchQuery(String search,String searchCity) {
		/**
		 * 构造 PoiSearch 对象，并设置监听
		 */
		poiQuery = new PoiSearch.Query(search, "", searchCity);
		// Only one result is requested, since only the first item is ever shown on the map.
		poiQuery.setPageSize(1);// 设置每页最多返回多少条poiitem
		poiQuery.setPageNum(0); // 设置查第一页
		// 构造 PoiSearch 对象，并设置监听类,主线程中调用
		poiSearch = new PoiSearch(this, poiQuery);
		poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult result, int rCode) {
				// Only rCode 1000 is handled; any other code leaves the map with no marker and the
				// default camera.
				if (rCode == 1000) {
					if (result != null && result.getQuery() != null) {// 搜索poi的结果
						// Comparing with the current poiQuery drops any result that belongs to a
						// query since replaced in that field.
						if (result.getQuery().equals(poiQuery)) { // 判断是否是同一条
							poiResult = result;

							List<PoiItem> poiItems = poiResult.getPois();// 取得搜索到的poiitems
							// An empty result returns early, so no marker is added, the marker
							// field stays null and the camera is not moved.
							if (poiItems.size() == 0) {
								return;
							}

							PoiItem poiItem = poiItems.get(0);
							// 获取经纬度

							LatLonPoint latLonPoint = poiItem.getLatLonPoint();
							double lat = latLonPoint.getLatitude();
							double lon = latLonPoint.getLongitude();

							// Zoom level 18 centres closely on the place, and the marker is added
							// at the same point as a draggable pin.
							aMap.moveCamera(CameraUpdateFactory
									.newLatLngZoom(new LatLng(lat, lon), 18));
							marker = aMap.addMarker(new MarkerOptions()
									.position(new LatLng(lat, lon))
									.icon(BitmapDescriptorFactory
											.fromBitmap(BitmapFactory
													.decodeResource(
															getResources(),
															R.mipmap.marker_icon)))
									.draggable(true));
						}
					}
				}
			}

			@Override
			public void onPoiItemSearched(PoiItem poiItem, int i) {

			}
		});
		poiSearch.searchPOIAsyn(); // 异步搜索
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			/* 不现实默认的缩放zoom */
			mUiSettings.setZoomControlsEnabled(false);
			/* 显示指南针 */
			mUiSettings.setCompassEnabled(true);
			mUiSettings.setScaleControlsEnabled(true);
			/* 关闭旋转 */
			mUiSettings.setRotateGesturesEnabled(false);
			/* 关闭倾斜手势 */
			mUiSettings.setTiltGesturesEnabled(false);

			aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker tempmarker) {
					// Returning true consumes the click, so the SDK's own marker handling does not
					// run and this toggle is the only response.
					if (aMap != null) {
						if (tempmarker.isInfoWindowShown()) {
							tempmarker.hideInfoWindow();
						} else {
							tempmarker.showInfoWindow();
						}
					}
					return true;
				}
			});

			aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

				@Override
				public View getInfoWindow(Marker tempmarker) {
					// A fresh view is inflated every time the info window is requested, and its
					// click listeners capture the marker passed in.
					View view = getLayoutInflater().inflate(
							R.layout.custom_info_windom, null);

					LinearLayout layout = (LinearLayout) view
							.findViewById(R.id.infowindow);
					ImageView ivSite = (ImageView) view
							.findViewById(R.id.im_site);
					TextView tvName = (TextView) view
							.findViewById(R.id.tv_name);
					TextView tvContent = (TextView) view
							.findViewById(R.id.tv_content);
					ImageView ivNavigate = (ImageView) view
							.findViewById(R.id.im_navigate);

					if (tempmarker.equals(tempmarker)) {
						// The picture address is imageID followed by .jpg, and
						// R.mipmap.currentcity is handed to the loader as the holder image.
						String url = "https://assets.example/cityOrProvincePicture/cityPoemPic/"
								+ imageID + ".jpg";
						PicassoUtils.loadImageViewHolder(
								AddressShowActivity.this, url,
								R.mipmap.currentcity, ivSite);
						tvName.setText(site);
						tvContent.setText(address);
						layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reuses the intent field, replacing the launching intent with one
								// that carries only the site id to the detail screen.
								intent = new Intent(AddressShowActivity.this,
										SceneDetailActivity.class);
								intent.putExtra("SiteID", siteId);
								startActivity(intent);
							}
						});
						ivNavigate.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								startNavi(tempmarker);
							}
						});
					}

					return view;
				}

				@Override
				public View getInfoContents(Marker tempmarker) {
					return null;
				}
			});
		}
	}

	/**
	 * The popup receives the tapped marker and the address as the place name, and is shown along
	 * the bottom edge of the map view.
	 */
	private void startNavi(Marker tempmarker) {
		naviPopupWindow.setMarker(tempmarker);
		naviPopupWindow.setPoiName(address);
		naviPopupWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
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

	/**
	 * The map view is destroyed along with the activity so its resources go away with the screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
