package com.obdedex.shici.homepage.model;

import java.util.List;

/**
 * 城市的全部景点（GetSiteByCityIdSort）
 */
public class GetAllAreaScenicModel {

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
