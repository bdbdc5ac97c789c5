/*
 * Extends the shared response base with one poet's id, name and description, all read-only once
 * built.
 */
package com.obdedex.shici.model.city;

import com.obdedex.shici.model.BaseResponseModel;

public class PoetDetailModel extends BaseResponseModel {

    private PoetDetailBean body;

    public PoetDetailBean getBody() {
        return body;
    }

    public void setBody(PoetDetailBean body) {
        this.body = body;
    }

    /**
     * An inner class, so an instance needs an enclosing PoetDetailModel.
     */
    public class PoetDetailBean {
//        诗人id
        private int authorId;
//        诗人名称
        private String author;
//        诗人简介
        private String authorDescription;

        /**
         * An int, so it is 0 when absent.
         */
        public int getAuthorId() {
            return authorId;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthorDescription() {
            return authorDescription;
        }
    }
}
