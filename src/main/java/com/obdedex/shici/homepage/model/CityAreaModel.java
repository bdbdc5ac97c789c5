/*
 * Holds a city's districts as a list of name and id pairs, readable only through getters.
 */
package com.obdedex.shici.homepage.model;

import java.util.List;

/**
 * 城市的区县（GetDistrictByRegionId）
 */
public class CityAreaModel {

    private List<ListOfCityBean> listOfCity;

    public List<ListOfCityBean> getListOfCity() {
        return listOfCity;
    }

    /**
     * Stores the district id as a string, so callers compare ids with equals, not ==.
     */
    public static class ListOfCityBean {
        private String districtName;
        private String districtId;

        public String getDistrictName() {
            return districtName;
        }

        public String getDistrictId() {
            return districtId;
        }
    }
}
