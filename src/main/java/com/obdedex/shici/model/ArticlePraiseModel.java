/*
 * Response model whose body is an ArrayList of praise records. Each record is a nested
 * ArticlePraiseBean holding a sequence, a user id, the praising user's name and a creation time,
 * all reached through plain accessors.
 */
package com.obdedex.shici.model;

import java.util.ArrayList;

public class ArticlePraiseModel extends BaseResponseModel {

    private ArrayList<ArticlePraiseBean> body;



    public ArrayList<ArticlePraiseBean> getBody() {
        return body;
    }

    public void setBody(ArrayList<ArticlePraiseBean> body) {
        this.body = body;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing
     * ArticlePraiseModel and can only be constructed through one.
     */
    public class ArticlePraiseBean {
        private  int sequence;
        private  int userId;
        private  String praiseUser;
        /**
         * Kept as a String exactly as received; nothing here parses it or checks that it is a
         * valid time.
         */
        private String creationTime;

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getPraiseUser() {
            return praiseUser;
        }

        public void setPraiseUser(String praiseUser) {
            this.praiseUser = praiseUser;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }
    }
}
