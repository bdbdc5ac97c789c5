package com.obdedex.shici.fragment;

import androidx.fragment.app.Fragment;

/**
 * 旧版首页，保存地图页所用的当前城市和自己的位置
 */
public class MainFragment extends Fragment {

    /** 地图显示的城市 */
    public static String mapCityName = "";
    public static int mapCityId;
    /** 自己的位置 */
    public static double myLatitude;
    public static double myLongitude;
}
