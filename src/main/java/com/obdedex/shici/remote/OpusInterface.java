package com.obdedex.shici.remote;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * @desc: 征文相关的远程调用
 */

public interface OpusInterface {
    //获取某个作者的所有征文
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/getArticleByUserId")
    Observable<ResponseBody> queryAuthorOpuses(@Body RequestBody body);

    //获取某个征文的详情
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/getArticleById")
    Observable<ResponseBody> queryOpusDetail(@Body RequestBody body);

    //获取征文的一级评论列表
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/getCommentByArticleId")
    Observable<ResponseBody> queryArticleComment(@Body RequestBody body);

    //获取征文的二级评论列表
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/getAgainCommentByArticleCommentId")
    Observable<ResponseBody> queryArticleSubComment(@Body RequestBody body);

    //获取征文的点赞情况
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/getArticlePraiseById")
    Observable<ResponseBody> queryArticlePraise(@Body RequestBody body);

    //获取征文首页正在投稿列表
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/getRealTimeArticleList")
    Observable<ResponseBody> queryHomeBeingOpuses(@Body RequestBody body);

    //获取征文首页附近列表
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/getNearArticleList")
    Observable<ResponseBody> queryHomeNearbyOpuses(@Body RequestBody body);

    //获取征文首页推荐列表
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/getBestArticleList")
    Observable<ResponseBody> queryHomeRecommendOpuses(@Body RequestBody body);

    //获取征文首页关注列表
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/getAttentionArticleList")
    Observable<ResponseBody> queryHomeFollowingOpuses(@Body RequestBody body);

    //提交征文
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/addArticle")
    Observable<ResponseBody> publishArticle(@Body RequestBody body);

    //更新征文信息
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/updateArticle")
    Observable<ResponseBody> updateArticle(@Body RequestBody body);

    //添加征文评论
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/addArticleComment")
    Observable<ResponseBody> addArticleCommentById(@Body RequestBody body);

    //添加征文评论二级评论
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/addArticleAgainComment")
    Observable<ResponseBody> addArticleSubComment(@Body RequestBody body);

    //给征文点赞
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/addArticlePraise")
    Observable<ResponseBody> setPraiseOpus(@Body RequestBody body);

    //删除某个征文
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/deleteArticle")
    Observable<ResponseBody> deleteArticle(@Body RequestBody body);

    //收藏征文
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/setArticleCollection")
    Observable<ResponseBody> setCollectionOpus(@Body RequestBody body);
}
