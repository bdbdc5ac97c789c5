package com.obdedex.shici.homepage.model;

/**
 * 诗人到过的某城市的景点（GetSiteByAuthorIdCityId），与区县的景点同形：list
 */
public class CitysForPoetModle extends CitysScenicSpotModel {
}
