/*
 * Extends the shared response base with a body that gives the article id and its praise state
 * after the request.
 */
package com.obdedex.shici.model;

/**
 * 点赞/取消点赞的结果（article/addArticlePraise），returnCode "105" 表示已点过赞
 */
public class SetPraiseModel extends BaseResponseModel {

    private PraiseResult body;

    public PraiseResult getBody() {
        return body;
    }

    public void setBody(PraiseResult body) {
        this.body = body;
    }

    /**
     * 点赞后文章的点赞状态，1 已点赞
     */
    public static class PraiseResult {
        /**
         * A String here, while SearchResultModel stores article ids as int.
         */
        private String articleId;
        /**
         * An int defaults to 0 when absent, which is not 1 and so reads as not praised.
         */
        private int praiseStatus;

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public int getPraiseStatus() {
            return praiseStatus;
        }

        public void setPraiseStatus(int praiseStatus) {
            this.praiseStatus = praiseStatus;
        }
    }
}
