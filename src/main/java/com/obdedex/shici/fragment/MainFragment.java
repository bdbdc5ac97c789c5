/*
 * Holds static state shared across screens: the map's current city, the user's coordinates, lists
 * of hot cities and lists of classifications. The fragment adds no behaviour of its own. Other
 * code fills these fields directly and reads them back.
 */
package com.obdedex.shici.fragment;

import com.obdedex.shici.Item.HotCity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版首页，保存地图页所用的当前城市和自己的位置，以及各页共用的热门城市和分类列表
 */
public class MainFragment extends Fragment {

    /** 地图显示的城市 */
    public static String mapCityName = "";
    /**
     * Stays 0 until some caller sets it, while mapCityName starts as an empty string.
     */
    public static int mapCityId;
    /** 自己的位置 */
    public static double myLatitude;
    public static double myLongitude;
    /** 国内热门城市，以及同序的拼音名和图片地址 */
    public static List<HotCity.HotCityItem> listOfHotCities_main = new ArrayList<>();
    /**
     * This list and mainlandImageUrlList run parallel to listOfHotCities_main: index i in each
     * describes the same city. All three must be filled in the same order and kept the same
     * length.
     */
    public static List<String> list_mainland_pinyin = new ArrayList<>();
    public static List<String> mainlandImageUrlList = new ArrayList<>();
    /** 海外热门城市，以及同序的中文名和拼音名 */
    public static List<HotCity.HotCityItem> listOfHotCities_oversea = new ArrayList<>();
    /**
     * This list and list_oversea_pinyin run parallel to listOfHotCities_oversea by index, so they
     * must be filled together.
     */
    public static List<String> list_oversea_china2 = new ArrayList<>();
    public static List<String> list_oversea_pinyin = new ArrayList<>();
    /** 诗词分类；千家诗分类 */
    public static List<ListOfClassification> sClassificationArrayList = new ArrayList<>();
    public static List<ListOfClassification> sQianClassificationList = new ArrayList<>();
    public static List<ListOfClassification> list_ListOfClassification_qianjiashi = new ArrayList<>();

    /**
     * 一个分类：id（"2" 为朗读专辑）、名称和图片id
     */
    public static class ListOfClassification {
        /**
         * Has no setters or constructor, so in this class the fields stay null unless a
         * field-level parser fills them.
         */
        private String id;
        private String name;
        private String imageId;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageId() {
            return imageId;
        }
    }
}
