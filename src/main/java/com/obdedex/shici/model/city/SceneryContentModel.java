/*
 * Extends the shared response base with one site's name, ticket price, free flag, opening time,
 * description and address, all read-only.
 */
package com.obdedex.shici.model.city;

import com.obdedex.shici.model.BaseResponseModel;

public class SceneryContentModel extends BaseResponseModel {

    private SceneryInfo body;

    public SceneryInfo getBody() {
        return body;
    }

    public void setBody(SceneryInfo body) {
        this.body = body;
    }

    public class SceneryInfo {
//        景点名称
        private String siteName;
//        门票价格
        private String price;
//        是否免费，0为免费
        private int isFree;
//        开放时间
        private String openTime;
//        景点简介
        private String siteDescription;
//        景点地址
        private String location;

        public String getSiteName() {
            return siteName;
        }

        /**
         * The price is kept as text, so parse it before any arithmetic.
         */
        public String getPrice() {
            return price;
        }

        /**
         * 0 means free, and an int defaults to 0, so a response without this value reads as free.
         */
        public int getIsFree() {
            return isFree;
        }

        public String getOpenTime() {
            return openTime;
        }

        public String getSiteDescription() {
            return siteDescription;
        }

        public String getLocation() {
            return location;
        }
    }
}
