/*
 * Holds a city's poems. Each entry has an id, an image id, a title, an author and content, all
 * read through getters.
 */
package com.obdedex.shici.homepage.model;

import java.util.List;

/**
 * 城市的诗词（GetPoemByCityIdSort）
 */
public class PoetryListForCityModel {

    private List<ListofPoemBean> listofPoem;

    public List<ListofPoemBean> getListofPoem() {
        return listofPoem;
    }

    public static class ListofPoemBean {
        /**
         * Kept as an int, so an absent id reads as 0, not null.
         */
        private int id;
        private String imageID;
        private String title;
        private String author;
        private String content;

        public int getId() {
            return id;
        }

        public String getImageID() {
            return imageID;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getContent() {
            return content;
        }
    }
}
