/*
 * Parses the home carousel response. Its body splits into an advert list and a classification
 * list, each made of its own static nested item type. Both item types use int ids. The
 * classification item adds a name, a description and an int label. Every field has a getter and a
 * setter, so items can be built in code as well as parsed.
 */
package com.obdedex.shici.model;

import java.util.List;

/**
 * 首页轮播（news/getAdvertisement）
 */
public class CarouselModel extends BaseResponseModel {

    private CarouselBody body;

    public CarouselBody getBody() {
        return body;
    }

    public void setBody(CarouselBody body) {
        this.body = body;
    }

    /**
     * 轮播图：广告和分类两部分
     */
    public static class CarouselBody {
        /**
         * Either list may be null when the response omits it. A caller showing both in one
         * carousel must check each one separately.
         */
        private List<CarouselADItem> advertisementList;
        private List<CarouselCItem> classificationList;

        public List<CarouselADItem> getAdvertisementList() {
            return advertisementList;
        }

        public void setAdvertisementList(List<CarouselADItem> advertisementList) {
            this.advertisementList = advertisementList;
        }

        public List<CarouselCItem> getClassificationList() {
            return classificationList;
        }

        public void setClassificationList(List<CarouselCItem> classificationList) {
            this.classificationList = classificationList;
        }
    }

    /**
     * 广告轮播项
     */
    public static class CarouselADItem {
        /**
         * An int id reads as 0 when absent, where a string id would read as null.
         */
        private int id;
        private String title;
        private String imageId;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * 分类轮播项，lable 为分类的标签（服务端的拼写）
     */
    public static class CarouselCItem {
        private int id;
        private String name;
        private String description;
        private String imageId;
        /**
         * Kept as an int here, while the match entries in GetPoemMatchModel keep their lable as a
         * string.
         */
        private int lable;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public int getLable() {
            return lable;
        }

        public void setLable(int lable) {
            this.lable = lable;
        }
    }
}
