/*
 * Declares the author and follow endpoints of the poem server for Retrofit: an author's article
 * counts, fans, followed users, recommended authors and setting follow status. Each method POSTs a
 * caller-built JSON body and returns the raw ResponseBody as a cold Observable, so nothing is sent
 * until it is subscribed.
 */
package com.obdedex.shici.remote;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AuthorInterface {

    /**
     * The path points to the article service, while the other four methods use attention paths.
     */
    @Headers("Content-Type:application/json")
    @POST("PoemServer/article/getArticleCountByUserId")
    Observable<ResponseBody> queryAuthorBaseInfo(@Body RequestBody requestBody);

    @Headers("Content-Type:application/json")
    @POST("PoemServer/attention/getAttentionMeList")
    Observable<ResponseBody> queryAuthorFans(@Body RequestBody requestBody);

    @Headers("Content-Type:application/json")
    @POST("PoemServer/attention/getMyAttentionList")
    Observable<ResponseBody> queryAuthorFollowing(@Body RequestBody requestBody);

    @Headers("Content-Type:application/json")
    @POST("PoemServer/attention/getAttentionRecommend")
    Observable<ResponseBody> queryAuthorRecommend(@Body RequestBody requestBody);

    /**
     * The only method here that changes data on the server; the rest are queries.
     */
    @Headers("Content-Type:application/json")
    @POST("PoemServer/attention/setAttention")
    Observable<ResponseBody> setFollowStatus(@Body RequestBody requestBody);
}
