/*
 * Carries the poems found for one site and one author, together with the site's description text.
 * Both are read-only through getters.
 */
package com.obdedex.shici.homepage.model;

import java.util.List;

/**
 * 景点下某作者的诗词（GetPoemBySiteIdAuthorId）：诗词列表和景点介绍
 */
public class GetSitePoemListSeachModel {

    /**
     * Nothing initialises the list, so it stays null unless filled. Check for null before
     * iterating.
     */
    private List<ListofPoemBean> listofPoem;
    private String sitedescription;

    public List<ListofPoemBean> getListofPoem() {
        return listofPoem;
    }

    public String getSitedescription() {
        return sitedescription;
    }

    /**
     * 一首诗词
     */
    public static class ListofPoemBean {
        /**
         * Keeps every field as a string, including id. PoetryListForCityModel keeps its poem id as
         * an int.
         */
        private String site;
        private String title;
        private String author;
        private String period;
        private String poem;
        private String location;
        private String imageID;
        private String id;

        public String getSite() {
            return site;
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

        public String getLocation() {
            return location;
        }

        public String getImageID() {
            return imageID;
        }

        public String getId() {
            return id;
        }
    }
}
