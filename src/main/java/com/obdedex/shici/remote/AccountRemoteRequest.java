/*
 * Wraps each account endpoint of AccountInterface in a static method that builds a JSON object
 * from its arguments, turns it into a UTF-8 JSON RequestBody and sends it through a Retrofit
 * service from RetrofitBuilder. Password arguments are passed through StringUtils.md5sum before
 * they are put in the JSON. Every method except queryUserInfo returns an Observable subscribed on
 * the RxJava io scheduler; nothing is sent until a caller subscribes, and callers must switch
 * threads themselves to touch the UI. queryUserInfo instead blocks on a Call and returns the body
 * or null.
 */
package com.obdedex.shici.remote;

import com.obdedex.shici.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless: every call builds its own JSON and a fresh service from RetrofitBuilder.
 */
public class AccountRemoteRequest {

    /**
     * 登录
     */
    public static Observable<ResponseBody> login(String areaNumber, String account, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("areaNumber", areaNumber);
            jsonObject.put("logonId", account);
            // Only the md5sum result is put in the JSON; the plain password is not added to the
            // request.
            jsonObject.put("password", StringUtils.md5sum(password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body uses the JSON object's toString(), so field order and escaping come from
        // org.json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // subscribeOn(io) moves the network call off the subscriber's thread; results are still
        // delivered on an io thread unless the caller adds observeOn.
        return RetrofitBuilder.build()
                .create(AccountInterface.class)
                .login(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 查询用户信息
     */
    public static ResponseBody queryUserInfo(int userId, String account) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The user is identified both by the numeric id and by the account string.
            jsonObject.put("userId", userId);
            jsonObject.put("loginId", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        try {
            // Uses buildCall(), not build(), because AccountInterface.queryUserInfo returns a Call
            // rather than an Observable.
            return RetrofitBuilder.buildCall()
                    .create(AccountInterface.class)
                    .queryUserInfo(requestBody)
                    .execute()
                    .body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after an IOException, such as a network failure; callers have to handle null.
        return null;
    }

    /**
     * 用户注册
     */
    public static Observable<ResponseBody> register(String areaNumber, String account, String password, String verCode, String sessionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("areaNumber", areaNumber);
            jsonObject.put("logonId", account);
            // Same hashing as login, so a password set here is sent in the same form later at
            // login.
            jsonObject.put("password", StringUtils.md5sum( password));
            // smsCode and sessionId are the values from the verification code step; this method
            // passes them through without checking them.
            jsonObject.put("smsCode", verCode);
            jsonObject.put("sessionId", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(AccountInterface.class)
                .register(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 重设密码
     */
    public static Observable<ResponseBody> resetPwd(String areaNumber, String account, String password, String verCode, String sessionId) {
        // Sends the same five fields as register and differs only in the endpoint it calls.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("areaNumber", areaNumber);
            jsonObject.put("logonId", account);
            jsonObject.put("password", StringUtils.md5sum( password));
            jsonObject.put("smsCode", verCode);
            jsonObject.put("sessionId", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(AccountInterface.class)
                .resetPwd(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 修改密码
     */
    public static Observable<ResponseBody> changePwd(String areaNumber, String account, String password, String toPassword) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("areaNumber", areaNumber);
            jsonObject.put("logonId", account);
            // Both the current and the new password are hashed before being sent.
            jsonObject.put("password", StringUtils.md5sum(password));
            jsonObject.put("toPassword", StringUtils.md5sum( toPassword));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(AccountInterface.class)
                .changePwd(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 修改昵称
     */
    public static Observable<ResponseBody> updateNickname(String account, int userId, String nickname) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Takes no areaNumber; the user is identified by the account string and userId only.
            jsonObject.put("logonId", account);
            jsonObject.put("userId", userId);
            jsonObject.put("nickName", nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(AccountInterface.class)
                .updateNickname(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取验证码
     */
    public static Observable<ResponseBody> getVerCode(String areaNumber, String account) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("areaNumber", areaNumber);
            // The account argument goes under the key "phone", so it is expected to be a phone
            // number for the given area code.
            jsonObject.put("phone", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(AccountInterface.class)
                .getVerCode(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取国家地区数字
     */
    public static Observable<ResponseBody> getAllAreaCode() {
        // No JSON body is built because the endpoint takes no parameters.
        return RetrofitBuilder.build()
                .create(AccountInterface.class)
                .getAllAreaCode()
                .subscribeOn(Schedulers.io());
    }

    /**
     * 第三方登录
     */
    public static Observable<ResponseBody> loginByOtherParty(String openType, String openId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the provider type and its open id are sent; no password is involved.
            jsonObject.put("openType", openType);
            jsonObject.put("openId", openId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(AccountInterface.class)
                .loginByOtherParty(requestBody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 绑定账号
     */
    public static Observable<ResponseBody> bindAccount(String areaNumber, String account, String openId, String openType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Links the third-party openId and openType to the account given by areaNumber and
            // logonId.
            jsonObject.put("areaNumber", areaNumber);
            jsonObject.put("logonId", account);
            jsonObject.put("openId", openId);
            jsonObject.put("openType", openType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        return RetrofitBuilder.build()
                .create(AccountInterface.class)
                .bindAccount(requestBody)
                .subscribeOn(Schedulers.io());
    }

}
