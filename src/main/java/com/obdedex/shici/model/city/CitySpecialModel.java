/*
 * Holds a server response for a city's special content: a list of celebrity residences and a list
 * of themed subject groups. CitySpecialModel's single body is a CitySpecialItem, which only
 * carries the two lists. CelebrityResidence and SubjectGroup are inner classes of the outer model,
 * not of CitySpecialItem. A residence names its group only as a string, with no reference to a
 * SubjectGroup object. All the classes are plain holders with no logic.
 */
package com.obdedex.shici.model.city;

import com.obdedex.shici.model.BaseResponseModel;

import java.util.List;

public class CitySpecialModel extends BaseResponseModel {

    /**
     * One item per response holding both lists; null until set or deserialized.
     */
    private CitySpecialItem body;

    public CitySpecialItem getBody() {
        return body;
    }

    public void setBody(CitySpecialItem body) {
        this.body = body;
    }

    /**
     * Both lists stay null until they are set.
     */
    public class CitySpecialItem {

//        名人故居列表
        private List<CelebrityResidence> listOfCelebrityResidence;

//        主题分组列表
        private List<SubjectGroup> listOfSubjectGroup;

        /**
         * Returns the stored list directly, so changes a caller makes to it show up in this
         * object.
         */
        public List<CelebrityResidence> getListOfCelebrityResidence() {
            return listOfCelebrityResidence;
        }

        public void setListOfCelebrityResidence(List<CelebrityResidence> listOfCelebrityResidence) {
            this.listOfCelebrityResidence = listOfCelebrityResidence;
        }

        /**
         * Returned directly, like the residence list.
         */
        public List<SubjectGroup> getListOfSubjectGroup() {
            return listOfSubjectGroup;
        }

        public void setListOfSubjectGroup(List<SubjectGroup> listOfSubjectGroup) {
            this.listOfSubjectGroup = listOfSubjectGroup;
        }
    }

//    名人故居
    public class CelebrityResidence {

        /**
         * Region name as text; regionId below holds the numeric id for the same region.
         */
        private String region;
        /**
         * Primitive int, 0 when not present.
         */
        private int regionId;
        /**
         * Stored as text only, with no id alongside it in this class.
         */
        private String state;

//        主题分组
        private String subjectGroup;

//        名人名称
        private String celebrity;
//        图片
        private String imageId;
//        居住地点
        private String location;

//        名人简介
        private String celebrityDescription;

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public int getRegionId() {
            return regionId;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getSubjectGroup() {
            return subjectGroup;
        }

        public void setSubjectGroup(String subjectGroup) {
            this.subjectGroup = subjectGroup;
        }

        public String getCelebrity() {
            return celebrity;
        }

        public void setCelebrity(String celebrity) {
            this.celebrity = celebrity;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getCelebrityDescription() {
            return celebrityDescription;
        }

        public void setCelebrityDescription(String celebrityDescription) {
            this.celebrityDescription = celebrityDescription;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }

//    主题图片
    public class SubjectGroup {
        /**
         * Group title as text; a CelebrityResidence's subjectGroup string is a separate field, not
         * a link to this object.
         */
        private String subjectGroupName;

//        图片的id
        private String imageId;

//        描述
        private String content;

        public String getSubjectGroupName() {
            return subjectGroupName;
        }

        public void setSubjectGroupName(String subjectGroupName) {
            this.subjectGroupName = subjectGroupName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        /**
         * Primitive int, so an unset id reads as 0.
         */
        public int getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }

        /**
         * Declared after its accessors; field order has no effect on behavior.
         */
        private int subjectId;

    }
}
