/*
 * Holds the city fuzzy-search response: a list of cities. Each is a listOfCity, which only passes
 * its five values up to adapter.Searchcity unchanged.
 */
package com.obdedex.shici.Item;

import java.util.List;

/**
 * 描述：城市模糊搜索（settings.Poem uspGetPoemByTypeFuzzyQuery, City）返回数据
 */
public class Searchcity {

    /**
     * Null until it is filled; the getter returns it as is.
     */
    private List<listOfCity> listOfCity;

    public List<listOfCity> getListOfCity() {
        return listOfCity;
    }

    /**
     * 一个城市：与 adapter.Searchcity 同样的字段（ID、Name、封面诗句、封面图片、介绍）
     */
    public static class listOfCity extends com.obdedex.shici.adapter.Searchcity {

        public listOfCity(String ID, String name, String cityCoverPoem, String cityCoverImage, String cityDescription) {
            super(ID, name, cityCoverPoem, cityCoverImage, cityDescription);
        }
    }
}
