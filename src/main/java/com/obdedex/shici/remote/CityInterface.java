package com.obdedex.shici.remote;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * @desc: 城市中心远程调用
 */

public interface CityInterface {

    //获取所有城市
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getStateRegion")
    Observable<ResponseBody> queryAllRegionList(@Body RequestBody body);

    //获取某城市的详情
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getRegionById")
    Observable<ResponseBody> queryCityDetail(@Body RequestBody body);
    //获取某省下的城市列表
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getRegionByStateId")
    Observable<ResponseBody> queryProvinceSubCity(@Body RequestBody body);
    //获取某一城市的广告列表
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getAdvertisementByRegionId")
    Observable<ResponseBody> queryCityAdvert(@Body RequestBody body);

    // 获取某城市下的所有景点
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getSiteByRegionId")
    Observable<ResponseBody> queryCityScenery(@Body RequestBody body);
    //获取某城市下的所有附属城市
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getDistrictByRegionId")
    Observable<ResponseBody> queryCitySubDistrict(@Body RequestBody body);
    //获取某一城市的诗词花絮
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getSubjectGtoupCelebrityByRegionId")
    Observable<ResponseBody> queryCitySpecial(@Body RequestBody body);
    //获取某一城市景点下的诗歌诗人
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getPoemListByRegionId")
    Observable<ResponseBody> queryCitySceneryPoem(@Body RequestBody body);
    //获取某城市附近的城市
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getNearRegionByRegionId")
    Observable<ResponseBody> queryCityNearbyCity(@Body RequestBody body);
    //获取某一城市的征文
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/getRegionArticleList")
    Observable<ResponseBody> queryCityOpus(@Body RequestBody body);
    //获取某诗人相关的城市列表
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getCityListByAuthorId")
    Observable<ResponseBody> queryPoetCity(@Body RequestBody body);
    //获取城市某诗人的所有景点列表
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getSiteListByAuthorIdCityId")
    Observable<ResponseBody> queryPoetCityScenery(@Body RequestBody body);
    //获取城市某诗人的详情
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getAuthorById")
    Observable<ResponseBody> queryPoetDetail(@Body RequestBody body);
    //获取诗歌的详情
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getDetailsByPoemId")
    Observable<ResponseBody> queryPoemDetail(@Body RequestBody body);
    //获取省的详情
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getStateById")
    Observable<ResponseBody> queryProvinceDetail(@Body RequestBody body);
    //获取某一省的广告列表
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getAdvertisementByStateId")
    Observable<ResponseBody> queryProvinceAdvert(@Body RequestBody body);
    //获取某一省的热门景点
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getHostSiteByStateId")
    Observable<ResponseBody> queryProvinceHotScenery(@Body RequestBody body);
    //获取某一省的所有偶像征文
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/getStateArticleList")
    Observable<ResponseBody> queryProvinceOpus(@Body RequestBody body);
    //获取某个查询的结果列表（名字）
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/searchRegionMessage")
    Observable<ResponseBody> queryOneRegion(@Body RequestBody body);
    //获取某景点的信息
    @POST("PoemServer/city/getSiteDetailById")
    Observable<ResponseBody> querySceneryDetailInfo(@Body RequestBody body);
    //获取某景点的相关诗
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getPoemBySiteId")
    Observable<ResponseBody> querySceneryDetailPoem(@Body RequestBody body);
    //获取某景点的相关征文
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getArticleBySiteId")
    Observable<ResponseBody> querySceneryDetailOpus(@Body RequestBody body);

}
