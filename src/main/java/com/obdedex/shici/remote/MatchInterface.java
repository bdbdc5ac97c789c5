package com.obdedex.shici.remote;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * @desc: 大赛远程调用
 */

public interface MatchInterface {
    //获取大赛列表
    @Headers("Content-Type:application/json")
    @POST("PoemServer/match/getMatchList")
    Observable<ResponseBody> queryMatchList(@Body RequestBody body);

}
