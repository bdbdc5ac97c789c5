/*
 * Sends the user id as a one-field JSON body to MatchInterface.queryMatchList through the shared
 * Retrofit builder. The returned Observable is subscribed on the IO scheduler.
 */
package com.obdedex.shici.remote;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 大赛远程调用，请求体为JSON
 */
public class MatchRemoteRequest {

    /**
     * 获取大赛列表
     */
    public static Observable<ResponseBody> getMatchList(int userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(MatchInterface.class)
                .queryMatchList(requestBody)
                .subscribeOn(Schedulers.io());
    }

}
