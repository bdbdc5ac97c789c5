/*
 * Extends the shared response base with a body that holds just the new article id.
 */
package com.obdedex.shici.model;

/**
 * 发布征文（addArticle）的返回结果，body 中带有服务器生成的文章id
 */
public class OpusEditModel extends BaseResponseModel {

    private OpusEditBean body;

    public OpusEditBean getBody() {
        return body;
    }

    public void setBody(OpusEditBean body) {
        this.body = body;
    }

    public static class OpusEditBean {
        /**
         * Kept as a String here, whereas SearchResultModel stores article ids as int.
         */
        private String articleId;

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }
    }
}
