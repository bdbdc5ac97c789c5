/*
 * Builds author-related requests. Each method puts its arguments into a JSON object, wraps it as a
 * UTF-8 JSON request body, and passes it to an AuthorInterface method obtained from
 * RetrofitBuilder.build(). The returned Observable sends nothing until subscribed, then runs the
 * call on the io scheduler. The three list queries also move delivery to the main thread.
 * queryAuthorBaseInfo and setFollowStatus do not, so their subscribers add observeOn themselves if
 * they touch views.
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
 * @desc: 作者（用户主页、关注、粉丝）相关的远程调用
 * 作者列表的结果在主线程交给观察者：各ViewModel在onNext里直接改动页面列表所用的数据
 */
public class AuthorRemoteRequest {

    /**
     * 查询作者的基本信息（作品数、关注数、粉丝数、是否已关注）
     */
    public static Observable<ResponseBody> queryAuthorBaseInfo(int userId, int authorId) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, so the body is still built from whatever keys were put
        // before the failure.
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("authorId", authorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every method in the class builds its body the same way. Here the server receives an
        // object such as {"userId":1,"authorId":2}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // build() and create() run on the caller's thread when this method is called; subscribeOn
        // moves only the request itself onto io.
        return RetrofitBuilder.build()
                .create(AuthorInterface.class)
                .queryAuthorBaseInfo(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 查询关注我的人（粉丝）列表，offset 为已加载的条数
     */
    public static Observable<ResponseBody> queryAuthorFans(int userId, int offset) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            // offset is the count already loaded, so after 20 fans are shown the next page is
            // requested with offset 20.
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(AuthorInterface.class)
                .queryAuthorFans(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询我关注的人列表，offset 为已加载的条数
     */
    public static Observable<ResponseBody> queryAuthorFollowing(int userId, int offset) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(AuthorInterface.class)
                .queryAuthorFollowing(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询推荐作者
     */
    public static Observable<ResponseBody> queryAuthorRecommend(int userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(AuthorInterface.class)
                .queryAuthorRecommend(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 关注(1)或取消关注(0)
     */
    public static Observable<ResponseBody> setFollowStatus(int userId, int toUserId, int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("toUserId", toUserId);
            // status is passed through unchanged; nothing here limits it to 0 or 1.
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(AuthorInterface.class)
                .setFollowStatus(requestBody)
                .subscribeOn(Schedulers.io());
    }

}
