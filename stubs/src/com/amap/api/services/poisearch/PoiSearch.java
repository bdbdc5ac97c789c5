/*
 * Stand-in for the AMap (Gaode) search SDK's PoiSearch. It has no network behind it: the only places
 * it knows are the scenic spots of the poetry server stand-in's data (the "sites" of
 * poetryserver/data.json on the class path, with their city, district, address and point; none when
 * the file is not there). searchPOIAsyn answers, on the main thread, with the success code and the
 * same Query object: the spots whose name the keyword holds, in the query's city ("" = any) and within
 * the bound if one is set, one page of them; an empty list when none is.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class PoiSearch {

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
        final ArrayList<PoiItem> found = find();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onPoiSearched(new PoiResult(query, found), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /** The query's page of the known spots that match it. */
    private ArrayList<PoiItem> find() {
        ArrayList<PoiItem> hits = new ArrayList<>();
        JSONObject data = places();
        JSONArray sites = data.optJSONArray("sites");
        for (int i = 0; sites != null && i < sites.length(); i++) {
            JSONObject site = sites.optJSONObject(i);
            String name = site.optString("siteName");
            String city = row(data, "regions", "regionId", site.optInt("regionId")).optString("regionName");
            LatLonPoint point = new LatLonPoint(site.optDouble("latitude"), site.optDouble("longtitude"));
            boolean inCity = query.city == null || query.city.isEmpty()
                    || !city.isEmpty() && (query.city.contains(city) || city.contains(query.city));
            if (name.isEmpty() || query.keyword == null || !query.keyword.contains(name) || !inCity
                    || bound != null && metres(bound.center, point) > bound.radiusInMeters) {
                continue;
            }
            hits.add(new PoiItem(point, name, site.optString("location"), city,
                    row(data, "districts", "districtId", site.optInt("districtId")).optString("districtName")));
        }
        int from = Math.min(hits.size(), Math.max(0, query.pageNum * query.pageSize));
        return new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + Math.max(0, query.pageSize))));
    }

    private static JSONObject row(JSONObject data, String table, String key, int value) {
        JSONArray rows = data.optJSONArray(table);
        for (int i = 0; rows != null && i < rows.length(); i++) {
            if (rows.optJSONObject(i).optInt(key) == value) {
                return rows.optJSONObject(i);
            }
        }
        return new JSONObject();
    }

    private static double metres(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static JSONObject places;

    /** The poetry server stand-in's data file, read once (empty when it is not on the class path). */
    private static synchronized JSONObject places() {
        if (places == null) {
            places = new JSONObject();
            try (InputStream in = PoiSearch.class.getClassLoader().getResourceAsStream("poetryserver/data.json")) {
                if (in != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    places = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                }
            } catch (IOException | JSONException e) {
                places = new JSONObject();
            }
        }
        return places;
    }
}
