/*
 * Wraps a list of city search results. Each entry is a Searchcity built from the same five
 * constructor arguments and adds nothing of its own.
 */
package com.obdedex.shici.adapter;

import java.util.List;

/**
 * 按城市搜索（uspGetPoemByTypeFuzzyQuery，queryType 为 City）的结果
 */
public class Searchtypecity {

    private List<listOfCity> listOfCity;

    public List<listOfCity> getListOfCity() {
        return listOfCity;
    }

    /**
     * 搜索到的一个城市，字段同 Searchcity
     */
    public static class listOfCity extends Searchcity {

        public listOfCity(String ID, String name, String cityCoverPoem, String cityCoverImage, String cityDescription) {
            super(ID, name, cityCoverPoem, cityCoverImage, cityDescription);
        }
    }
}
