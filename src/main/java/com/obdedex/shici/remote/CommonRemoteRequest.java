/*
 * Builds one JSON request body per call from the given arguments and passes it to the matching
 * CommonInterface method on the Retrofit instance returned by RetrofitBuilder.build(). Each method
 * returns that Observable without subscribing, so no request goes out until a caller subscribes.
 * Every request is subscribed on the RxJava IO scheduler. Only queryCarouse also moves delivery to
 * the Android main thread, so subscribers of the other methods must switch threads themselves
 * before touching views.
 */
package com.obdedex.shici.remote;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 通用的远程调用（轮播、诗词盛事、广告、朗读诗词、搜索、反馈）
 * 轮播列表的结果在主线程交给观察者：HomeViewModel在onNext里直接改动首页所用的轮播数据
 */
public class CommonRemoteRequest {

    /**
     * 获取轮播列表
     */
    public static Observable<ResponseBody> queryCarouse() {
        // The carousel endpoint takes no parameters, so an empty JSON object "{}" is sent instead
        // of an empty body.
        JSONObject jsonObject = new JSONObject();
        // Every method in this class uses this media type, which gives the request a Content-Type
        // of application/json with UTF-8 encoding.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // RetrofitBuilder.build() is called for every request, and the interface proxy is created
        // on each call as well.
        return RetrofitBuilder.build()
                .create(CommonInterface.class)
                .queryCarousel(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取诗词盛事列表，offset 为已加载的条数
     */
    public static Observable<ResponseBody> queryPoetryEvents(int offset) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If put failed, the exception would only be printed and the request would still be
            // sent with the keys added so far, here an empty object.
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // With no observeOn here, nothing in this method moves emissions to the main thread; the
        // subscriber must add it before updating views.
        return RetrofitBuilder.build()
                .create(CommonInterface.class)
                .queryPoetryEvents(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取广告列表
     */
    public static Observable<ResponseBody> queryAdvert() {
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CommonInterface.class)
                .queryAdvert(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取某个分类（轮播项）下的朗读诗词列表
     */
    public static Observable<ResponseBody> queryReadingPoem(int classificationId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The classification id is sent as a JSON number, for example {"classificationId":7}.
            jsonObject.put("classificationId", classificationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CommonInterface.class)
                .queryReadingPoem(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 搜索（城市，景点，人）
     */
    public static Observable<ResponseBody> searchAll(String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null content is dropped by JSONObject.put, so the body becomes {} and carries no
            // "content" field at all.
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The UTF-8 charset keeps non-ASCII search text, such as Chinese characters, intact on the
        // wire.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CommonInterface.class)
                .searchAll(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 提交反馈
     */
    public static Observable<ResponseBody> addFeedback(int userId, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both keys share one try block, so a failure on the first put would skip the second
            // put. The body would then carry only the keys added before the failure.
            jsonObject.put("userId", userId);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(CommonInterface.class)
                .addFeedback(requestBody)
                .subscribeOn(Schedulers.io());
    }

}
