/*
 * Holds the hot-city response: a list of HotCityItem entries, each with an id, name, cover poem,
 * cover image and description. All of them are read only through getters.
 */
package com.obdedex.shici.Item;

import java.util.List;

/**
 * 描述：热门城市请求（settings.State GetHotListByType）返回数据
 */
public class HotCity {

    /**
     * Stays null until it is filled from outside. getList returns it as is, so callers must handle
     * null.
     */
    private List<HotCityItem> list;

    public List<HotCityItem> getList() {
        return list;
    }

    /**
     * 一个热门城市：id、名称、封面诗句、封面图片和介绍
     */
    public static class HotCityItem {
        private int cityId;
        private String city;
        private String cityCoverPoem;
        private String cityCoverImage;
        private String cityDescription;

        public int getCityId() {
            return cityId;
        }

        public String getCity() {
            return city;
        }

        public String getCityCoverPoem() {
            return cityCoverPoem;
        }

        public String getCityCoverImage() {
            return cityCoverImage;
        }

        public String getCityDescription() {
            return cityDescription;
        }
    }
}
