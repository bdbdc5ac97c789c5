package com.obdedex.shici.remote;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * @desc: 通用的远程调用
 */

public interface CommonInterface {
    // 获取轮播列表
    @Headers("Content-Type:application/json")
    @POST("PoemServer/news/getAdvertisement")
    Observable<ResponseBody> queryCarousel(@Body RequestBody body);
    //获取诗词盛事列表
    @Headers("Content-Type:application/json")
    @POST("PoemServer/news/getPoemNews")
    Observable<ResponseBody> queryPoetryEvents(@Body RequestBody body);
    //获取诗词盛事的详情
    @Headers("Content-Type:application/json")
    @POST("PoemServer/news/getPoemNewsById")
    Observable<ResponseBody> queryPoetryEventDetail(@Body RequestBody body);
    //获取广告列表
    @Headers("Content-Type:application/json")
    @POST("PoemServer/news/getFriendAdvertisement")
    Observable<ResponseBody> queryAdvert(@Body RequestBody body);
    //获取诗词列表
    @Headers("Content-Type:application/json")
    @POST("PoemServer/news/getPoemByClassificationId")
    Observable<ResponseBody> queryReadingPoem(@Body RequestBody body);
    //提交反馈
    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/addUserReport")
    Observable<ResponseBody> addFeedback(@Body RequestBody requestBodyEntity);
    //搜索（城市，景点，人）
    @Headers("Content-Type:application/json")
    @POST("PoemServer/city/getSearchContent")
    Observable<ResponseBody> searchAll(@Body RequestBody body);
}
