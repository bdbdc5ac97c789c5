/*
 * Read-only list of news entries, each with a title, body text and an image id rather than a full
 * image address.
 */
package com.obdedex.shici.model;

import java.util.List;

/**
 * 诗赛页底部的新闻（GetNews）
 */
public class MatchFraFootViewData {

    /**
     * Null until filled in; there is no setter.
     */
    private List<ListOfNewsBean> listOfNews;

    public List<ListOfNewsBean> getListOfNews() {
        return listOfNews;
    }

    public static class ListOfNewsBean {
        private String title;
        private String content;
        private String imageId;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImageId() {
            return imageId;
        }
    }
}
