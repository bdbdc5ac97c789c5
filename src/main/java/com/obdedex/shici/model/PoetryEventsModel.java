/*
 * Extends the shared response base with a body that is a list of news entries, each carrying an
 * int id, a title, a creation time and an image id, all with setters.
 */
package com.obdedex.shici.model;

import java.util.List;

/**
 * 诗词盛事列表（news/getPoemNews）
 */
public class PoetryEventsModel extends BaseResponseModel {

    /**
     * May be null, so check it before iterating.
     */
    private List<PoetryEventBean> body;

    public List<PoetryEventBean> getBody() {
        return body;
    }

    public void setBody(List<PoetryEventBean> body) {
        this.body = body;
    }

    /**
     * 一条诗词盛事
     */
    public static class PoetryEventBean {
        /**
         * An int, so it is 0 when absent and cannot be told apart from a real id of 0.
         */
        private int newsId;
        private String newsTitle;
        /**
         * Kept as raw text; any date parsing or formatting is left to the caller.
         */
        private String newsCreationTime;
        private String newsImageId;

        public int getNewsId() {
            return newsId;
        }

        public void setNewsId(int newsId) {
            this.newsId = newsId;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public void setNewsTitle(String newsTitle) {
            this.newsTitle = newsTitle;
        }

        public String getNewsCreationTime() {
            return newsCreationTime;
        }

        public void setNewsCreationTime(String newsCreationTime) {
            this.newsCreationTime = newsCreationTime;
        }

        public String getNewsImageId() {
            return newsImageId;
        }

        public void setNewsImageId(String newsImageId) {
            this.newsImageId = newsImageId;
        }
    }
}
