/*
 * Holds the cities a poet visited, each with a name, an id and an image id.
 */
package com.obdedex.shici.homepage.model;

import java.util.List;

/**
 * 诗人到过的城市（GetCityByAuthorId）
 */
public class PoetryZujiModel {

    private List<ListOfCityBean> listOfCity;

    public List<ListOfCityBean> getListOfCity() {
        return listOfCity;
    }

    public static class ListOfCityBean {
        private String name;
        /**
         * Kept as a string with the capitalised getter getID, unlike the int poem ids in
         * PoetryListForCityModel.
         */
        private String ID;
        private String imageId;

        public String getName() {
            return name;
        }

        public String getID() {
            return ID;
        }

        public String getImageId() {
            return imageId;
        }
    }
}
