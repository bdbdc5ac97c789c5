/*
 * Declares the account endpoints of the poem server for Retrofit: login, user info, registration,
 * password reset and change, nickname update, SMS code, area code list, third-party login and
 * account binding. Every method sends a JSON POST to a path under PoemServer/my and returns the
 * raw ResponseBody, so callers parse the JSON themselves. All return a cold RxJava Observable
 * except queryUserInfo, which returns a Retrofit Call that the caller runs.
 */
package com.obdedex.shici.remote;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AccountInterface {

    /**
     * The Content-Type header states JSON; the body itself is the prebuilt RequestBody passed in.
     */
    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/login")
    Observable<ResponseBody> login(@Body RequestBody requestBody);

    /**
     * Returns a Call instead of an Observable, so the caller chooses between execute() and
     * enqueue(); AccountRemoteRequest runs it synchronously.
     */
    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/getUserInfo")
    Call<ResponseBody> queryUserInfo(@Body RequestBody requestBody);

    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/register")
    Observable<ResponseBody> register(@Body RequestBody requestBody);

    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/updatePassword")
    Observable<ResponseBody> resetPwd(@Body RequestBody requestBody);

    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/updatePasswordTo")
    Observable<ResponseBody> changePwd(@Body RequestBody requestBody);

    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/updateNickName")
    Observable<ResponseBody> updateNickname(@Body RequestBody requestBody);

    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/getSmsCode")
    Observable<ResponseBody> getVerCode(@Body RequestBody requestBody);

    /**
     * Takes no parameters, unlike the other methods, so no JSON body is built for this request.
     */
    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/getAllAreaNumber")
    Observable<ResponseBody> getAllAreaCode();

    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/oauthLogin")
    Observable<ResponseBody> loginByOtherParty(@Body RequestBody requestBody);

    @Headers("Content-Type:application/json")
    @POST("PoemServer/my/bindOpenId")
    Observable<ResponseBody> bindAccount(@Body RequestBody requestBody);
}
