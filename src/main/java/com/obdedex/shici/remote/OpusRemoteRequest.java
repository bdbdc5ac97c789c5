/*
 * Builds the request bodies for every opus-related endpoint of OpusInterface and returns each
 * Retrofit Observable subscribed on the IO scheduler. Most methods build a fresh JSONObject from
 * their arguments. publishArticle and updateArticle instead send a JSON string that the caller has
 * already assembled. The paged list queries, which take an offset, also observe on the Android
 * main thread. Detail, write, praise, delete and collection calls leave the delivery thread to the
 * subscriber.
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
 * @desc: 征文相关的远程调用
 * 作品、评论、点赞用户列表的结果在主线程交给观察者：各ViewModel在onNext里直接改动页面列表所用的数据
 */
public class OpusRemoteRequest {

    /**
     * 获取某个作者的所有征文，offset 为已加载的条数
     */
    public static Observable<ResponseBody> queryAuthorOpuses(int userId, int authorId, int offset) {
        // The body carries three JSON numbers, for example {"userId":3,"authorId":8,"offset":20}.
        // userId identifies the viewer and authorId identifies whose opuses to list.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("authorId", authorId);
            // The offset is forwarded unchanged, and the caller is responsible for advancing it
            // between pages.
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(OpusInterface.class)
                .queryAuthorOpuses(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某个征文的详情
     */
    public static Observable<ResponseBody> queryOpusDetail(int userId, String articleId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            // articleId is a String, so it is sent quoted, unlike the numeric userId.
            jsonObject.put("articleId", articleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(OpusInterface.class)
                .queryOpusDetail(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取征文的一级评论列表
     */
    public static Observable<ResponseBody> queryArticleComment(String articleId, int offset) {
        JSONObject jsonObject = new JSONObject();
        try {
            // First-level comments are paged by the article id, while their replies are paged by
            // the comment id in queryArticleSubComment.
            jsonObject.put("articleId", articleId);
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(OpusInterface.class)
                .queryArticleComment(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取征文的二级评论列表
     */
    public static Observable<ResponseBody> queryArticleSubComment(String commentId, int offset) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The parent comment's id selects the replies, and the article id is not needed for
            // this request.
            jsonObject.put("commentId", commentId);
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(OpusInterface.class)
                .queryArticleSubComment(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取征文的点赞用户列表
     */
    public static Observable<ResponseBody> queryArticlePraise(String articleId, int offset) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The praise list uses the same articleId and offset pair as queryArticleComment, but
            // is sent to a different endpoint.
            jsonObject.put("articleId", articleId);
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(OpusInterface.class)
                .queryArticlePraise(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取征文首页正在投稿列表
     */
    public static Observable<ResponseBody> queryHomeBeingOpuses(int userId, int offset) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            // The four home list queries all send the same {userId, offset} shape, but each goes
            // to a different endpoint.
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(OpusInterface.class)
                .queryHomeBeingOpuses(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取征文首页附近列表，没有定位时经纬度为 null（不发送）
     */
    public static Observable<ResponseBody> queryHomeNearbyOpuses(int userId, String latitude, String longitude, int offset) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            // JSONObject.put removes the key when the value is null. With no location the body is
            // just {"userId":3,"offset":0}, and the latitude and longitude keys are absent rather
            // than null.
            jsonObject.put("latitude", latitude);
            // When a location is present, the coordinates are sent as JSON strings such as "39.9",
            // not as numbers, because the parameters are Strings.
            jsonObject.put("longitude", longitude);
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(OpusInterface.class)
                .queryHomeNearbyOpuses(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取征文首页推荐列表
     */
    public static Observable<ResponseBody> queryHomeRecommendOpuses(int userId, int offset) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(OpusInterface.class)
                .queryHomeRecommendOpuses(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取征文首页关注列表
     */
    public static Observable<ResponseBody> queryHomeFollowingOpuses(int userId, int offset) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(OpusInterface.class)
                .queryHomeFollowingOpuses(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交征文，参数为编辑页组好的 JSON 字符串
     */
    public static Observable<ResponseBody> publishArticle(String jsonParams) {
        // jsonParams is neither parsed nor validated here, so malformed JSON text is sent to the
        // server exactly as given.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);

        return RetrofitBuilder.build()
                .create(OpusInterface.class)
                .publishArticle(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 更新征文信息，参数为编辑页组好的 JSON 字符串
     */
    public static Observable<ResponseBody> updateArticle(String jsonParams) {
        // The update goes through the same unvalidated path as publishArticle; the article id must
        // already be inside jsonParams.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);

        return RetrofitBuilder.build()
                .create(OpusInterface.class)
                .updateArticle(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 添加征文评论
     */
    public static Observable<ResponseBody> addArticleCommentById(String articleId, int userId, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("articleId", articleId);
            jsonObject.put("userId", userId);
            // The article id is a quoted string and the user id a number; content follows
            // JSONObject's usual escaping.
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(OpusInterface.class)
                .addArticleCommentById(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 添加征文评论的二级评论（回复）
     */
    public static Observable<ResponseBody> addArticleSubComment(String commentId, int userId, int toUserId, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commentId", commentId);
            jsonObject.put("userId", userId);
            // toUserId names the user being replied to, and it is sent as a number alongside the
            // replying userId.
            jsonObject.put("toUserId", toUserId);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(OpusInterface.class)
                .addArticleSubComment(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 给征文点赞(1)或取消(0)
     */
    public static Observable<ResponseBody> setPraiseOpus(int userId, String articleId, int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("articleId", articleId);
            // The status value is forwarded unchecked, so the server receives whatever int the
            // caller passes.
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(OpusInterface.class)
                .setPraiseOpus(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 删除某个征文
     */
    public static Observable<ResponseBody> deleteArticle(String articleId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the article id is sent, and no user id goes with the delete request.
            jsonObject.put("articleId", articleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(OpusInterface.class)
                .deleteArticle(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 收藏(1)或取消收藏(0)征文
     */
    public static Observable<ResponseBody> setCollectionOpus(String articleId, int userId, int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The argument order is (articleId, userId, status) here but (userId, articleId,
            // status) in setPraiseOpus. Because one id is a String and the other an int, swapping
            // them fails to compile rather than sending wrong data.
            jsonObject.put("articleId", articleId);
            jsonObject.put("userId", userId);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(OpusInterface.class)
                .setCollectionOpus(requestBody)
                .subscribeOn(Schedulers.io());
    }

}
