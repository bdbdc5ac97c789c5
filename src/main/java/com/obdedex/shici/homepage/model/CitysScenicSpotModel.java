/*
 * Holds a list of scenic spots, each with an id, an image id, a name and a location. Other site
 * queries extend this class to reuse the same shape.
 */
package com.obdedex.shici.homepage.model;

import java.util.List;

/**
 * 区县的景点（GetSiteByDistrictId），也是景点列表显示用的数据
 */
public class CitysScenicSpotModel {

    /**
     * Nothing initialises list, so it is null when the response has none, not empty.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Has setters as well as getters, so spot entries can be built or edited in code, not only
     * read after parsing.
     */
    public static class ListBean {
        private String id;
        private String imageID;
        private String name;
        private String location;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImageID() {
            return imageID;
        }

        public void setImageID(String imageID) {
            this.imageID = imageID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
