/*
 * Stand-in for the AMap (Gaode) map SDK's Marker: a point added to a map with its options and an
 * object the app attaches. Showing the info window asks the map's InfoWindowAdapter for its view and
 * shows that view on the (otherwise empty) MapView; hiding it removes the view.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {

    private final AMap map;
    private final MarkerOptions options;
    private Object object;

    /**
     * Made only by the stand-in AMap.addMarker(s).
     */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShownFor(this);
    }

    public void showInfoWindow() {
        map.showInfoWindowFor(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindowFor(this);
    }

    public void remove() {
        map.removeMarker(this);
    }
}
