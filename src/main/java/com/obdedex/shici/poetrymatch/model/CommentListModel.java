/*
 * Holds a work's comments as parsed from JSON: a top-level list of comment beans, each of which
 * can carry reply beans of the SubCommentListModel type. The reply list is the only field with a
 * setter, so replies fetched later can be attached to a comment after parsing.
 */
package com.obdedex.shici.poetrymatch.model;

import java.util.List;

/**
 * 作品的评论（GetManuscriptCommentByManuscriptID），childList 为展开后取到的回复
 */
public class CommentListModel {

    private List<ListOfManuscriptBean> listOfManuscript;

    public List<ListOfManuscriptBean> getListOfManuscript() {
        return listOfManuscript;
    }

    public static class ListOfManuscriptBean {
        private String id;
        private String nickName;
        private String logonId;
        private String userId;
        private String comment;
        private String userRole;
        private String creationTime;
        /**
         * Null until the response includes it or setChildList fills it. It reuses the reply bean
         * type, so a parsed reply list can be stored here directly.
         */
        private List<SubCommentListModel.ListOfManuscriptBean> childList;

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getLogonId() {
            return logonId;
        }

        public String getUserId() {
            return userId;
        }

        public String getComment() {
            return comment;
        }

        public String getUserRole() {
            return userRole;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public List<SubCommentListModel.ListOfManuscriptBean> getChildList() {
            return childList;
        }

        public void setChildList(List<SubCommentListModel.ListOfManuscriptBean> childList) {
            this.childList = childList;
        }
    }
}
