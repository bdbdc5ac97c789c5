/*
 * Wraps the collection endpoints of MeInterface. Each method puts the user id, plus either a
 * paging offset or a target id and status, into a JSON object and sends it as a UTF-8 JSON body.
 * It then returns the Retrofit Observable, subscribed on the IO scheduler. The four query methods,
 * which page by offset, also observe on the Android main thread. The three set methods do not, so
 * their results arrive off the main thread unless the subscriber switches. Nothing is sent until
 * subscription.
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
 * @desc: “我的”相关远程调用，请求体为JSON
 * 收藏列表的结果在主线程交给观察者：MeCollectionViewModel在onNext里直接改动页面列表所用的数据
 */
public class MeRemoteRequest {

    /**
     * 获取收藏的征文
     */
    public static Observable<ResponseBody> queryOpusCollection(int userId, int offset) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            // The offset is sent exactly as given and no paging arithmetic happens here, so the
            // caller tracks how far the list has loaded.
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(MeInterface.class)
                .queryOpusCollection(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取收藏的景点
     */
    public static Observable<ResponseBody> querySceneryCollection(int userId, int offset) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(MeInterface.class)
                .querySceneryCollection(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取收藏的诗词
     */
    public static Observable<ResponseBody> queryPoemCollection(int userId, int offset) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(MeInterface.class)
                .queryPoemCollection(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取收藏的大赛参赛诗词
     */
    public static Observable<ResponseBody> queryMatchPoemCollection(int userId, int offset) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // The matching setter for this list is setMatchPoemCollection, which keys the entry by
        // manuscriptId.
        return RetrofitBuilder.build()
                .create(MeInterface.class)
                .queryMatchPoemCollection(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置收藏景点（status：1收藏，0取消收藏）
     */
    public static Observable<ResponseBody> setSceneryCollection(int userId, String siteId, int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            // siteId is a String while userId is an int, so the body looks like
            // {"userId":5,"siteId":"x1","status":1}, with only siteId quoted.
            jsonObject.put("siteId", siteId);
            // status is passed through without a check, so any int reaches the server, not only 0
            // or 1.
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(MeInterface.class)
                .setSceneryCollection(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 设置收藏诗词（status：1收藏，0取消收藏）
     */
    public static Observable<ResponseBody> setPoemCollection(int userId, String poemId, int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            // The body is built the same way as setSceneryCollection, with the target key named
            // poemId.
            jsonObject.put("poemId", poemId);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(MeInterface.class)
                .setPoemCollection(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 设置收藏大赛参赛诗词（status：1收藏，0取消收藏）
     */
    public static Observable<ResponseBody> setMatchPoemCollection(int userId, String manuscriptId, int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            // manuscriptId is the key sent for this entry, while the sibling setters use siteId
            // and poemId.
            jsonObject.put("manuscriptId", manuscriptId);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(MeInterface.class)
                .setMatchPoemCollection(requestBody)
                .subscribeOn(Schedulers.io());
    }

}
