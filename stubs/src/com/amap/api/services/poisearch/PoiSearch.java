/*
 * Stand-in for the AMap (Gaode) search SDK's PoiSearch. It has no map data and no network behind it:
 * the only places it knows are those of the system property "shici.places" (none by default), each
 * "title|address|city|district|lat|lng", separated by ";". searchPOIAsyn answers, on the main thread
 * and with the success code, for the same Query object: the places within the bound (when one is
 * set) whose title or address holds the keyword, or whose title the keyword holds, and that lie in the
 * query's city ("" = anywhere; "南京" and "南京市" are one city),
 * one page of them.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    public static final String PROPERTY_PLACES = "shici.places";

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /**
     * A keyword search: keyword, place category ("" for any) and city ("" for the whole country).
     */
    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    /**
     * A circle to search in: its centre and radius in metres.
     */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onPoiSearched(new PoiResult(query, search()), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private ArrayList<PoiItem> search() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (String place : System.getProperty(PROPERTY_PLACES, "").split(";")) {
            String[] f = place.split("\\|");
            if (f.length < 6) {
                continue;
            }
            LatLonPoint point = new LatLonPoint(Double.parseDouble(f[4].trim()), Double.parseDouble(f[5].trim()));
            boolean inBound = bound == null || metres(bound.center, point) <= bound.radiusInMeters;
            boolean hasKeyword = query.keyword == null || f[0].contains(query.keyword) || f[1].contains(query.keyword)
                    || query.keyword.contains(f[0]);
            boolean inCity = query.city == null || query.city.isEmpty() || query.city.startsWith(f[2]) || f[2].startsWith(query.city);
            if (inBound && hasKeyword && inCity) {
                found.add(new PoiItem(point, f[0], f[1], f[2], f[3]));
            }
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize)));
    }

    /** Distance in metres, as the map SDK measures it. */
    private static double metres(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude()));
    }
}
