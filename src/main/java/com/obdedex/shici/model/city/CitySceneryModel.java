/*
 * Extends the shared response base with a list of a city's sites, each with id, name, description,
 * address, full image URL, paging sequence, collection flag and coordinates. Only the collection
 * status can change after loading, through setCollectionStatus, and isCollected derives a boolean
 * from it.
 */
package com.obdedex.shici.model.city;

import com.obdedex.shici.model.BaseResponseModel;

import java.util.List;

public class CitySceneryModel extends BaseResponseModel {

//    景点列表
    private List<SceneryBean> body;

    public List<SceneryBean> getBody() {
        return body;
    }

    public void setBody(List<SceneryBean> body) {
        this.body = body;
    }

    /**
     * An inner (non-static) class, so each instance is tied to an enclosing CitySceneryModel and
     * cannot be created without one.
     */
    public class SceneryBean {
//        景点id
        private int siteId;
//        景点名称
        private String siteName;
//        景点简介
        private String siteDescription;
//        景点地址
        private String location;
//        景点图片的完整地址
        private String imageUrl;
//        序号，从1开始，用于翻页
        private int sequence;
//        收藏状态，1为已收藏
        private int collectionStatus;
//        纬度
        private double latitude;
//        经度
        private double longtitude;

        public int getSiteId() {
            return siteId;
        }

        public String getSiteName() {
            return siteName;
        }

        public String getSiteDescription() {
            return siteDescription;
        }

        public String getLocation() {
            return location;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getSequence() {
            return sequence;
        }

        public int getCollectionStatus() {
            return collectionStatus;
        }

        public void setCollectionStatus(int collectionStatus) {
            this.collectionStatus = collectionStatus;
        }

//        是否已收藏
        public boolean isCollected() {
            // Only exactly 1 counts; 0, 2 or any other value reads as not collected.
            return collectionStatus == 1;
        }

        /**
         * The coordinates default to 0.0 when absent, which is a real map point, so a missing pair
         * is not flagged.
         */
        public double getLatitude() {
            return latitude;
        }

        public double getLongtitude() {
            return longtitude;
        }
    }
}
