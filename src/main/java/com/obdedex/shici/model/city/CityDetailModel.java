/*
 * Holds a server response describing one city or province: weather, country and province, region
 * id and name, an image id, a poem and description, and two attribute blocks with text and images.
 * CityDetailModel adds a single CityDetail body to the inherited response fields. CityDetail is a
 * plain holder with getters and setters and no logic. Its int fields read 0 and its String fields
 * read null until they are set.
 */
package com.obdedex.shici.model.city;

import com.obdedex.shici.model.BaseResponseModel;

/**
 * Screens read the detail through getBody(), which is null until setBody runs or the response is
 * deserialized into it.
 */
public class CityDetailModel extends BaseResponseModel {

    /**
     * One detail record per response, unlike the list models that carry a List body.
     */
    private CityDetail body;

    public CityDetail getBody() {
        return body;
    }

    public void setBody(CityDetail body) {
        this.body = body;
    }

    /**
     * Declared as a non-static inner class, so creating one directly in Java code needs an
     * enclosing CityDetailModel instance.
     */
    public class CityDetail {

        /**
         * Primitive int, so a response without this value leaves it at 0 rather than null.
         */
        private int userCount;

        public int getUserCount() {
            return userCount;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }

        //        天气情况
        private String weather;
//        天气情况2
        private String weatherCode;

//        国家名称
        private String state;
//        国家名称
        private String stateName;

//        省份名称id
        private int stateId;

//        城市id
        private int regionId;
//        城市名称
        private String regionName;

//        城市或者省份的imageId
        private String imageId;

//        景点诗词
        private String poem;
//        景点简介
        private String description;
//        名人故居
        private String attributePoem;
//        名人故居图片
        private String attributeImage;
//        故居介绍
        private String attributeTitle2;
//        诗词名句
        private String attributePoem2;
//        诗词图片
        private String attributeImage2;
//        诗词介绍
        private String attributeDescription2;

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        /**
         * Returned exactly as stored; nothing in this class checks it against weather or maps it
         * to anything.
         */
        public String getWeatherCode() {
            return weatherCode;
        }

        public void setWeatherCode(String weatherCode) {
            this.weatherCode = weatherCode;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        /**
         * Both state and stateName are kept and returned separately, with no link between them
         * here.
         */
        public String getStateName() {
            return stateName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        /**
         * An unset province id reads as 0, which cannot be told apart from a real id of 0.
         */
        public int getStateId() {
            return stateId;
        }

        public void setStateId(int stateId) {
            this.stateId = stateId;
        }

        /**
         * Same default as stateId: 0 when the value was never set.
         */
        public int getRegionId() {
            return regionId;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        /**
         * Kept as a String id, not a full address; CityListModel.CityItem shows how an id is
         * joined into an image address.
         */
        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getPoem() {
            return poem;
        }

        public void setPoem(String poem) {
            this.poem = poem;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * This attribute block, getAttributeImage and getAttributeTitle2, is a separate group from
         * the later fields that end in 2, and each is set on its own.
         */
        public String getAttributePoem() {
            return attributePoem;
        }

        public void setAttributePoem(String attributePoem) {
            this.attributePoem = attributePoem;
        }

        public String getAttributeImage() {
            return attributeImage;
        }

        public void setAttributeImage(String attributeImage) {
            this.attributeImage = attributeImage;
        }

        public String getAttributeTitle2() {
            return attributeTitle2;
        }

        public void setAttributeTitle2(String attributeTitle2) {
            this.attributeTitle2 = attributeTitle2;
        }

        public String getAttributePoem2() {
            return attributePoem2;
        }

        public void setAttributePoem2(String attributePoem2) {
            this.attributePoem2 = attributePoem2;
        }

        public String getAttributeImage2() {
            return attributeImage2;
        }

        public void setAttributeImage2(String attributeImage2) {
            this.attributeImage2 = attributeImage2;
        }

        public String getAttributeDescription2() {
            return attributeDescription2;
        }

        public void setAttributeDescription2(String attributeDescription2) {
            this.attributeDescription2 = attributeDescription2;
        }
    }
}
