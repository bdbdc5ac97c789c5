/*
 * Result shape for a poem search: a list of ListofPoemBean entries, each an immutable record of
 * one poem found. No code here assigns listofPoem, so it stays null unless something writes the
 * field directly, and getListofPoem can return null.
 */
package com.obdedex.shici.adapter;

import java.util.List;

/**
 * 按诗词搜索（uspGetPoemByTypeFuzzyQuery，queryType 为 Poem）的结果
 */
public class Searchpoem {

    private List<ListofPoemBean> listofPoem;

    /**
     * Returns the stored list itself, so changes to it show up in this object; check it for null
     * before iterating.
     */
    public List<ListofPoemBean> getListofPoem() {
        return listofPoem;
    }

    /**
     * 搜索到的一首诗词
     */
    public static class ListofPoemBean {
        private String title;
        private String author;
        private String period;
        private String poem;
        private String style;
        private String site;
        private String location;
        private String imageID;
        private int id;
        private String siteId;

        /**
         * Ten positional arguments, nine of them Strings; id is ninth, between imageID and siteId,
         * and siteId stays a String while id is an int.
         */
        public ListofPoemBean(String title, String author, String period, String poem, String style, String site,
                              String location, String imageID, int id, String siteId) {
            this.title = title;
            this.author = author;
            this.period = period;
            this.poem = poem;
            this.style = style;
            this.site = site;
            this.location = location;
            this.imageID = imageID;
            this.id = id;
            this.siteId = siteId;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getPeriod() {
            return period;
        }

        public String getPoem() {
            return poem;
        }

        public String getStyle() {
            return style;
        }

        public String getSite() {
            return site;
        }

        public String getLocation() {
            return location;
        }

        public String getImageID() {
            return imageID;
        }

        public int getId() {
            return id;
        }

        public String getSiteId() {
            return siteId;
        }
    }
}
