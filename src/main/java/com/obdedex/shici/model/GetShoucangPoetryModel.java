/*
 * Read-only holder for a list of favorited contest entries; each entry carries ids, title, author
 * name, body text, praise count and status, collection status, contest name and two label strings.
 * Every value, counts and flags included, is a String, and only getters exist, so code here cannot
 * change an entry once it is built.
 */
package com.obdedex.shici.model;

import java.util.List;

/**
 * 用户收藏的大赛作品（旧版接口 settings.Manuscript 的 GetUserManuscript 返回）
 */
public class GetShoucangPoetryModel {

    /**
     * Null until filled in, since there is no initializer or setter; check it before iterating.
     */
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
        /**
         * A number kept as text, so parse it before any arithmetic.
         */
        private String praiseCount;
        private String praiseStatus;
        private String collectionStatus;
        private String matchName;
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

        public String getPraiseCount() {
            return praiseCount;
        }

        public String getPraiseStatus() {
            return praiseStatus;
        }

        public String getCollectionStatus() {
            return collectionStatus;
        }

        public String getMatchName() {
            return matchName;
        }

        public String getLable() {
            return lable;
        }

        public String getMatchLable() {
            return matchLable;
        }
    }
}
