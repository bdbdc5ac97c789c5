package com.obdedex.shici.poetrymatch.model;

import java.util.List;

/**
 * 一个作品号下的作品（GetManuscriptByContributorAddressId）
 */
public class ZJiaPoetryDetailModel {

    private List<ListOfManuscriptBean> listOfManuscript;

    public List<ListOfManuscriptBean> getListOfManuscript() {
        return listOfManuscript;
    }

    public static class ListOfManuscriptBean {
        private String id;
        private String userId;
        private String title;
        private String name;
        private String content;
        private String praiseStatus;
        private String collectionStatus;
        private String praiseCount;
        private String lable;
        private String matchLable;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getPraiseStatus() {
            return praiseStatus;
        }

        public String getCollectionStatus() {
            return collectionStatus;
        }

        public String getPraiseCount() {
            return praiseCount;
        }

        public String getLable() {
            return lable;
        }

        public String getMatchLable() {
            return matchLable;
        }
    }
}
