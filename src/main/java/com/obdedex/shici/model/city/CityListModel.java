/*
 * Holds a server response whose body is a list of city or province entries for a listing screen.
 * Each CityItem carries a name, an image id, a sequence number, region and province ids and an
 * attribute image. getImageUrl builds an image address from the stored id.
 */
package com.obdedex.shici.model.city;

import com.obdedex.shici.model.BaseResponseModel;

import java.util.List;

public class CityListModel extends BaseResponseModel {

//    城市列表
    private List<CityItem> body;

    /**
     * Returns the stored list itself; null until setBody runs or the response is deserialized.
     */
    public List<CityItem> getBody() {
        return body;
    }

    public void setBody(List<CityItem> body) {
        this.body = body;
    }

    /**
     * Non-static inner class, so creating one in Java code needs an enclosing CityListModel.
     */
    public class CityItem {

//        获取图片的url地址，要拼接完整的地址
        public String getImageUrl() {
            // Joins a fixed base path, the image id and ".jpg"; for an id of "a1" the result ends
            // in "/a1.jpg", and a null id yields "null.jpg" through string concatenation.
            return "https://poem-images.example/cityOrProvincePicture/" + imageId + ".jpg";
        }

//        城市或者省份名称
        private String regionName;
//        图片id
        private String imageId;

//        序号，用于排序
        private int sequence;

        /**
         * Only stores the value; the list is not sorted by it here, so any ordering is up to the
         * caller.
         */
        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public int getStateId() {
            return stateId;
        }

        public void setStateId(int stateId) {
            this.stateId = stateId;
        }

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

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getAttributeImage() {
            return attributeImage;
        }

        public void setAttributeImage(String attributeImage) {
            this.attributeImage = attributeImage;
        }
        private int regionId;
        private int stateId;
        private String attributeImage;
    }
}
