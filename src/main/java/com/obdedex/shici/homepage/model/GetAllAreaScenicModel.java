package com.obdedex.shici.homepage.model;

/**
 * 城市的全部景点（GetSiteByCityIdSort），与区县的景点同形：list
 */
public class GetAllAreaScenicModel extends CitysScenicSpotModel {
}
