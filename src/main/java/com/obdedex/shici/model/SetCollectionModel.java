/*
 * Response model whose body is a single CollectionResultBean. It echoes the ids involved in a
 * collection change, together with the resulting status and a site id.
 */
package com.obdedex.shici.model;

public class SetCollectionModel extends BaseResponseModel {

    private CollectionResultBean body;


    public CollectionResultBean getBody() {
        return body;
    }

    public void setBody(CollectionResultBean body) {
        this.body = body;
    }

    /**
     * Non-static inner class. Its ids are Strings while collectionStatus and siteId are ints, and
     * none of them are validated.
     */
    public class CollectionResultBean {

        private String manuscriptId;
        private String articleId ;
        private String poemId ;
        /**
         * A String here, while other models in this package carry user ids as ints, so the values
         * are not interchangeable without conversion.
         */
        private String userId ;
        /**
         * The resulting status as a raw int; this bean defines no constants for its values.
         */
        private int collectionStatus;
        private int siteId;

        public int getCollectionStatus() {
            return collectionStatus;
        }

        public void setCollectionStatus(int collectionStatus) {
            this.collectionStatus = collectionStatus;
        }

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public int getSiteId() {
            return siteId;
        }

        public void setSiteId(int siteId) {
            this.siteId = siteId;
        }

        public String getManuscriptId() {
            return manuscriptId;
        }

        public void setManuscriptId(String manuscriptId) {
            this.manuscriptId = manuscriptId;
        }

        public String getPoemId() {
            return poemId;
        }

        public void setPoemId(String poemId) {
            this.poemId = poemId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
