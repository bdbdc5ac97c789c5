/*
 * Describes one city and its sites: getSites().getList() reaches the sites, each with name,
 * location text, id, description, image id and collect flag as Strings. Only collect and latLng
 * have setters, so these two are the state a screen may change after loading.
 */
package com.obdedex.shici.model;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * 城市的景点及其在地图上的位置（GetSiteListByCity）
 */
public class MapShowModel {

    private String city;
    private SitesBean sites;

    public String getCity() {
        return city;
    }

    public SitesBean getSites() {
        return sites;
    }

    /**
     * An extra wrapper level, so either getSites() or getList() may be null.
     */
    public static class SitesBean {
        private List<SiteBean> list;

        public List<SiteBean> getList() {
            return list;
        }
    }

    public static class SiteBean {
        private String Name;
        private String Location;
        private String SiteID;
        private String Description;
        private String imageID;
        private String collect;
        /**
         * Marked transient, so default serialization skips it; it starts null and is set only
         * through setLatLng.
         */
        private transient LatLng latLng;

        public String getName() {
            return Name;
        }

        public String getLocation() {
            return Location;
        }

        public String getSiteID() {
            return SiteID;
        }

        public String getDescription() {
            return Description;
        }

        public String getImageID() {
            return imageID;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }
    }
}
