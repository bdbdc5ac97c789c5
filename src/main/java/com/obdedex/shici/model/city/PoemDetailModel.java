/*
 * Extends the shared response base with a single poem's details: id, image id, title, period,
 * author and author description, text, and the address, site and city the poem is tied to. Only
 * body can be replaced; the detail fields are read-only.
 */
package com.obdedex.shici.model.city;

import com.obdedex.shici.model.BaseResponseModel;

public class PoemDetailModel extends BaseResponseModel {

    private PoemDetailBean body;

    public PoemDetailBean getBody() {
        return body;
    }

    public void setBody(PoemDetailBean body) {
        this.body = body;
    }

    /**
     * An inner class, so an instance needs an enclosing PoemDetailModel.
     */
    public class PoemDetailBean {
//        诗词id
        private int id;
//        图片id
        private String imageId;
//        标题
        private String title;
//        朝代
        private String period;
//        作者
        private String author;
//        诗词内容
        private String poem;
//        作者简介
        private String authorDescription;
//        地址
        private String location;
//        景点名称
        private String site;
//        城市名称
        private String region;

        /**
         * An int, so it is 0 when absent.
         */
        public int getId() {
            return id;
        }

        /**
         * Returns an image id, not a full URL like the imageUrl in CitySceneryModel.
         */
        public String getImageId() {
            return imageId;
        }

        public String getTitle() {
            return title;
        }

        public String getPeriod() {
            return period;
        }

        public String getAuthor() {
            return author;
        }

        public String getPoem() {
            return poem;
        }

        public String getAuthorDescription() {
            return authorDescription;
        }

        public String getLocation() {
            return location;
        }

        public String getSite() {
            return site;
        }

        public String getRegion() {
            return region;
        }
    }
}
