/*
 * Wraps a list of site search results. Each entry reuses Scene's fields and passes null for the
 * two trailing Scene constructor arguments.
 */
package com.obdedex.shici.adapter;

import java.util.List;

/**
 * 按景点搜索（uspGetPoemByTypeFuzzyQuery，queryType 为 Site）的结果
 */
public class Searchsite {

    private List<listOfSite> listOfSite;

    public List<listOfSite> getListOfSite() {
        return listOfSite;
    }

    /**
     * 搜索到的一个景点，字段同 Scene（没有收藏和图片）
     */
    public static class listOfSite extends Scene {

        public listOfSite(String locationID, String siteID, String id, String rate, String site, String description,
                          String location) {
            // The last two Scene arguments are always null for search results.
            super(locationID, siteID, id, rate, site, description, location, null, null);
        }
    }
}
