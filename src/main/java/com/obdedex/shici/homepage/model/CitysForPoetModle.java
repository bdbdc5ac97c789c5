package com.obdedex.shici.homepage.model;

import java.util.List;

/**
 * 诗人到过的某城市的景点（GetSiteByAuthorIdCityId）
 */
public class CitysForPoetModle {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String imageID;
        private String name;
        private String location;

        public String getId() {
            return id;
        }

        public String getImageID() {
            return imageID;
        }

        public String getName() {
            return name;
        }

        public String getLocation() {
            return location;
        }
    }
}
