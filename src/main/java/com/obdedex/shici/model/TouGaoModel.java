/*
 * Read-only list of the user's own submissions; each entry has the same String fields as the
 * entries in GetShoucangPoetryModel, plus addressNumber and verifyStatus, with matchaName in place
 * of matchName.
 */
package com.obdedex.shici.model;

import java.util.List;

/**
 * 我的投稿（GetManuscriptByUserID）
 */
public class TouGaoModel {

    private List<ListOfManuscriptBean> listOfManuscript;

    public List<ListOfManuscriptBean> getListOfManuscript() {
        return listOfManuscript;
    }

    /**
     * Shares its simple name with GetShoucangPoetryModel.ListOfManuscriptBean, so a class that
     * uses both must refer to each through its outer class; the two are unrelated types and cannot
     * be passed for each other.
     */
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
        /**
         * Spelled matchaName, so code written against the other bean's getMatchName will not
         * compile here.
         */
        private String matchaName;
        private String addressNumber;
        private String verifyStatus;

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

        public String getMatchaName() {
            return matchaName;
        }

        public String getAddressNumber() {
            return addressNumber;
        }

        public String getVerifyStatus() {
            return verifyStatus;
        }
    }
}
