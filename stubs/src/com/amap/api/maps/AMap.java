/*
 * Stand-in for the AMap (Gaode) map SDK's AMap, the map object a MapView holds. It draws nothing: it
 * keeps the markers, lines, camera (target and zoom), UI switches and listeners the app gives it.
 * A tap on the MapView stands for a tap on the marker nearest the camera target (markers are not
 * drawn, and the camera is what the app points at them); with no marker the tap goes to the map
 * click listener. A shown info window is the view the app's InfoWindowAdapter returns, placed in the
 * middle of the MapView.
 */
package com.amap.api.maps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final ArrayList<Marker> markers = new ArrayList<>();
    private final ArrayList<PolylineOptions> polylines = new ArrayList<>();
    private LatLng cameraTarget;
    private float cameraZoom = 10;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private MyLocationStyle myLocationStyle;
    private int myLocationType;
    private Marker infoWindowMarker;
    private View infoWindowView;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        cameraZoom = update.zoom;
    }

    /**
     * The markers on the map (the stand-in draws none, so all of them count as on the screen).
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /**
     * Adds one marker per options; with moveToCenter the camera moves to the middle of their points.
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> optionsList, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        double latitudeSum = 0;
        double longitudeSum = 0;
        int points = 0;
        for (MarkerOptions options : optionsList) {
            added.add(addMarker(options));
            if (options.getPosition() != null) {
                latitudeSum += options.getPosition().latitude;
                longitudeSum += options.getPosition().longitude;
                points++;
            }
        }
        if (moveToCenter && points > 0) {
            cameraTarget = new LatLng(latitudeSum / points, longitudeSum / points);
        }
        return added;
    }

    public void removeMarker(Marker marker) {
        hideInfoWindowFor(marker);
        markers.remove(marker);
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    /**
     * Removes every marker and line, and the info window.
     */
    public void clear() {
        removeInfoWindow();
        markers.clear();
        polylines.clear();
    }

    /**
     * A tap on the MapView (see the note at the top of this file).
     */
    void onTap() {
        Marker hit = null;
        double best = Double.MAX_VALUE;
        for (Marker marker : markers) {
            LatLng position = marker.getPosition();
            if (position == null || !marker.getOptions().isVisible()) {
                continue;
            }
            double distance = cameraTarget == null ? 0
                    : Math.abs(position.latitude - cameraTarget.latitude) + Math.abs(position.longitude - cameraTarget.longitude);
            if (hit == null || distance < best) {
                hit = marker;
                best = distance;
            }
        }
        if (hit != null) {
            boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(hit);
            if (!consumed) {
                hit.showInfoWindow();
            }
        } else if (mapClickListener != null && cameraTarget != null) {
            mapClickListener.onMapClick(cameraTarget);
        }
    }

    /**
     * Used by the stand-in Marker.
     */
    public boolean isInfoWindowShownFor(Marker marker) {
        return infoWindowMarker == marker;
    }

    /**
     * Used by the stand-in Marker: shows the adapter's view for the marker in the middle of the map.
     */
    public void showInfoWindowFor(Marker marker) {
        removeInfoWindow();
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        infoWindowMarker = marker;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            infoWindowView = view;
        }
    }

    /**
     * Used by the stand-in Marker.
     */
    public void hideInfoWindowFor(Marker marker) {
        if (infoWindowMarker == marker) {
            removeInfoWindow();
        }
    }

    private void removeInfoWindow() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
        }
        infoWindowView = null;
        infoWindowMarker = null;
    }
}
