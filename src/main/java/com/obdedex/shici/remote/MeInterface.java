package com.obdedex.shici.remote;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * @desc: “我的”相关远程调用
 */

public interface MeInterface {
    //设置收藏诗词
    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/setPoemCollection")
    Observable<ResponseBody> setPoemCollection(@Body RequestBody reqBody);
    //设置收藏景点
    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/setSiteCollection")
    Observable<ResponseBody> setSceneryCollection(@Body RequestBody reqBody);
    //设置收藏大赛参赛诗词
    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/setManuscriptCollection")
    Observable<ResponseBody> setMatchPoemCollection(@Body RequestBody reqBody);
    //获取收藏的诗词
    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/getPoemCollection")
    Observable<ResponseBody> queryPoemCollection(@Body RequestBody reqBody);
    //获取收藏的景点
    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/getSiteCollection")
    Observable<ResponseBody> querySceneryCollection(@Body RequestBody reqBody);
    //获取收藏的大赛参赛诗词
    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/getMatchPoemCollection")
    Observable<ResponseBody> queryMatchPoemCollection(@Body RequestBody reqBody);
    //获取收藏的征文
    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/getArticleCollection")
    Observable<ResponseBody> queryOpusCollection(@Body RequestBody reqBody);
}
