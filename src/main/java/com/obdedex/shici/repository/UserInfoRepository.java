/*
 * Holds the signed-in user in memory and runs the account requests: login, third-party login,
 * registration, password reset and change, nickname update, verification codes, area codes and
 * account binding. Each request subscribes to an AccountRemoteRequest observable, parses the reply
 * body and reports the outcome by posting to one of the lazily created MutableLiveData fields that
 * callers observe. Some of these carry a ResponseStatus and others carry the server's raw
 * return-code string. Both login paths end in queryUserInfo, which fills mUserInfo with profile
 * and ranking data, saves it to the local user table and records the current user id through
 * AppConfigUtils. State shared across calls is mUserInfo, the verification session id saved by
 * getVerCode and needed by register and resetPwd, and the area-code list.
 */
package com.obdedex.shici.repository;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdedex.shici.bean.AreaCode;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.database.AppDatabase;
import com.obdedex.shici.database.User;
import com.obdedex.shici.model.AccountModel;
import com.obdedex.shici.model.AreaCodeModel;
import com.obdedex.shici.model.BaseResponseModel;
import com.obdedex.shici.model.VerCodeModel;
import com.obdedex.shici.remote.AccountRemoteRequest;
import com.obdedex.shici.utils.AppConfigUtils;
import com.obdedex.shici.utils.ThreadUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide instance, reached through getInstance. Every request method reports through a
 * status LiveData instead of returning a value, so callers must observe the matching getter before
 * or while the request runs.
 */
public class UserInfoRepository {
    private static final String TAG = "UserInfoRepository";
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed instance
     * rather than a partly published reference.
     */
    private static volatile UserInfoRepository sInstance;
    private AppDatabase mAppDatabase;
    private Context mContext;
    /**
     * The logged-in user, or null when nobody is logged in. It is replaced by login, restored by
     * autoLogin, cleared by logout and onLoginFailed, and read by most other methods.
     */
    private User mUserInfo;

    /**
     * Receives the outcome of both login paths, because loginByOtherParty also finishes through
     * queryUserInfo and onLoginSuccess or onLoginFailed.
     */
    private MutableLiveData<ResponseStatus> loginStatus;
    /**
     * Carries the server return code unchanged. This method adds "106" when no verification code
     * or session is present, "500" when the reply can't be parsed and "-500" on a request error.
     */
    private MutableLiveData<String> registerStatus;
    private MutableLiveData<String> resetPwdStatus;
    private MutableLiveData<ResponseStatus> changePwdStatus;
    private MutableLiveData<ResponseStatus> updateNicknameStatus;
    private MutableLiveData<String> nickName;
    private MutableLiveData<ResponseStatus> verCodeStatus;
    private MutableLiveData<ResponseStatus> allAreaCodeStatus;
    /**
     * Carries the raw return code of the third-party login step only; the profile-query outcome
     * that follows arrives on loginStatus.
     */
    private MutableLiveData<String> loginByOtherPartyStatus;
    private MutableLiveData<ResponseStatus> bindAccountStatus;

    /**
     * A CopyOnWriteArrayList, so callers iterating the returned list are not disturbed when a
     * reply replaces its contents.
     */
    private List<AreaCode> areaCodeList;
    /**
     * Session id from the last successful getVerCode. It is sent with the code in register and
     * resetPwd, and stays null until the first success.
     */
    private String verCodeSessionId;

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing first callers from each
     * creating one.
     */
    public static UserInfoRepository getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserInfoRepository.class) {
                if (sInstance == null) {
                    sInstance = new UserInfoRepository(context);
                }
            }
        }
        return sInstance;
    }

    private UserInfoRepository(Context context) {
        this.areaCodeList = new CopyOnWriteArrayList<>();
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to an Activity.
        this.mContext = context.getApplicationContext();
        this.mAppDatabase = AppDatabase.getInstance(context);
    }

    /**
     * Restores a user from the local table by id without any network call. If no row matches,
     * mUserInfo becomes null and the nickname LiveData is left as it was.
     */
    public void autoLogin(int userId) {
        this.mUserInfo = this.mAppDatabase.userDao().getUser(userId);
        Log.i(TAG, "USER INFO:" + this.mUserInfo);
        if (this.mUserInfo != null) {
            getNickname().postValue(this.mUserInfo.getNickName());
            this.mUserInfo.getPhoneNumber();
        }
    }

    /**
     * Each status getter creates its LiveData on first use and returns the same object afterwards,
     * so observers and posters share one instance.
     */
    public MutableLiveData<ResponseStatus> getLoginStatus() {
        if (this.loginStatus == null) {
            this.loginStatus = new MutableLiveData();
        }
        return this.loginStatus;
    }

    public MutableLiveData<String> getRegisterStatus() {
        if (this.registerStatus == null) {
            this.registerStatus = new MutableLiveData();
        }
        return this.registerStatus;
    }

    public MutableLiveData<String> getResetPwdStatus() {
        if (this.resetPwdStatus == null) {
            this.resetPwdStatus = new MutableLiveData();
        }
        return this.resetPwdStatus;
    }

    public MutableLiveData<ResponseStatus> getChangePwdStatus() {
        if (this.changePwdStatus == null) {
            this.changePwdStatus = new MutableLiveData();
        }
        return this.changePwdStatus;
    }

    public MutableLiveData<ResponseStatus> getUpdateNicknameStatus() {
        if (this.updateNicknameStatus == null) {
            this.updateNicknameStatus = new MutableLiveData();
        }
        return this.updateNicknameStatus;
    }

    public MutableLiveData<String> getNickname() {
        if (this.nickName == null) {
            this.nickName = new MutableLiveData();
        }
        return this.nickName;
    }

    public MutableLiveData<ResponseStatus> getVerCodeStatus() {
        if (this.verCodeStatus == null) {
            this.verCodeStatus = new MutableLiveData();
        }
        return this.verCodeStatus;
    }

    public MutableLiveData<ResponseStatus> getAllAreaCodeStatus() {
        if (this.allAreaCodeStatus == null) {
            this.allAreaCodeStatus = new MutableLiveData();
        }
        return this.allAreaCodeStatus;
    }

    public MutableLiveData<String> getLoginByOtherPartyStatus() {
        if (this.loginByOtherPartyStatus == null) {
            this.loginByOtherPartyStatus = new MutableLiveData();
        }
        return this.loginByOtherPartyStatus;
    }

    public MutableLiveData<ResponseStatus> getBindAccountStatus() {
        if (this.bindAccountStatus == null) {
            this.bindAccountStatus = new MutableLiveData();
        }
        return this.bindAccountStatus;
    }

    /**
     * Returns the live list itself, not a copy. It is empty between the start of getAllAreaCode
     * and its successful reply.
     */
    public List<AreaCode> getAreaCodeList() {
        return this.areaCodeList;
    }

    /**
     * Null until getVerCode has succeeded at least once.
     */
    public String getVerCodeSessionId() {
        return this.verCodeSessionId;
    }

    /**
     * A user counts as logged in only with a positive uid. queryUserInfo rejects uid 0 for the
     * same reason.
     */
    public boolean isLogin() {
        return this.mUserInfo != null && this.mUserInfo.getUid() > 0;
    }

    public User getUserInfo() {
        return this.mUserInfo;
    }

    /**
     * Returns 0 when nobody is logged in, the same value logout stores as the current user id.
     */
    public int getUserId() {
        if (this.mUserInfo != null) {
            return this.mUserInfo.getUid();
        }
        return 0;
    }

    /**
     * Returns an empty string rather than null when nobody is logged in.
     */
    public String getLoginId() {
        if (this.mUserInfo != null) {
            return this.mUserInfo.getLoginId();
        }
        return "";
    }

    public boolean isCurrentUser(int uid) {
        return this.mUserInfo != null && this.mUserInfo.getUid() == uid;
    }

    /**
     * Writes the in-memory user back to the table first, so fields changed since login, such as
     * the nickname, are kept for a later autoLogin.
     */
    public void logout() {
        if (this.mUserInfo != null) {
            this.mAppDatabase.userDao().update(this.mUserInfo);
        }
        // 0 marks that no user is current.
        AppConfigUtils.setCurrentUserId(this.mContext, 0);
        this.mUserInfo = null;
    }

    /**
     * Two-step login: this reply supplies the identity, then queryUserInfo fetches the profile and
     * posts the final status. Results arrive on getLoginStatus.
     */
    public void login(String areaCode, String logonId, String password) {
        AccountRemoteRequest.login(areaCode, logonId, password).subscribe(new Observer<ResponseBody>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(ResponseBody value) {
                // Starts from a fresh User on every reply, so nothing from an earlier session is
                // carried into the new login.
                UserInfoRepository.this.mUserInfo = new User();
                Gson gson = new Gson();
                try {
                    String result = value.string();
                    Log.i(UserInfoRepository.TAG, "login result:" + result);
                    AccountModel model = gson.fromJson(result, AccountModel.class);
                    if (model != null) {
                        // "000" continues to the profile query. Each listed failure code maps to
                        // its own ResponseStatus, any other code gives DATA_ERROR, and a null
                        // model, for example from an empty body, gives UNKNOWN_ERROR.
                        if ("000".equals(model.getReturnCode())) {
                            UserInfoRepository.this.mUserInfo.setAreaCode(model.getBody().getAreaNumber());
                            UserInfoRepository.this.mUserInfo.setLoginId(model.getBody().getLogonId());
                            // The logon id also fills the phone number field, which changePwd
                            // later sends to the server.
                            UserInfoRepository.this.mUserInfo.setPhoneNumber(model.getBody().getLogonId());
                            UserInfoRepository.this.mUserInfo.setUid(Integer.parseInt(model.getBody().getUserId()));
                            // Runs the profile request directly inside this callback; the login
                            // status is posted only after that query finishes.
                            UserInfoRepository.this.queryUserInfo();
                        } else if ("107".equals(model.getReturnCode())) {
                            UserInfoRepository.this.onLoginFailed(ResponseStatus.PHONE_OR_AREA_CODE_FORMAT_ERROR);
                        } else if ("109".equals(model.getReturnCode())) {
                            UserInfoRepository.this.onLoginFailed(ResponseStatus.USERNAME_OR_PASSWORD_ERROR);
                        } else if ("111".equals(model.getReturnCode())) {
                            UserInfoRepository.this.onLoginFailed(ResponseStatus.AREA_CODE_ERROR);
                        } else if ("112".equals(model.getReturnCode())) {
                            UserInfoRepository.this.onLoginFailed(ResponseStatus.USER_NOT_EXIST_ERROR);
                        } else {
                            UserInfoRepository.this.onLoginFailed(ResponseStatus.DATA_ERROR);
                        }
                    } else {
                        UserInfoRepository.this.onLoginFailed(ResponseStatus.UNKNOWN_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    UserInfoRepository.this.onLoginFailed(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            public void onError(Throwable e) {
                e.printStackTrace();
                // Transport failures are reported as NETWORK_ERROR, whereas an unreadable or
                // unparsable body gives UNKNOWN_ERROR above.
                UserInfoRepository.this.onLoginFailed(ResponseStatus.NETWORK_ERROR);
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Needs mUserInfo to already hold the uid and login id. It blocks on
     * AccountRemoteRequest.queryUserInfo, which yields a body or null, and always ends by calling
     * either onLoginSuccess or onLoginFailed.
     */
    private void queryUserInfo() {
        ResponseBody body = AccountRemoteRequest.queryUserInfo(this.mUserInfo.getUid(), this.mUserInfo.getLoginId());
        // A null body is treated as a network failure.
        if (body == null) {
            onLoginFailed(ResponseStatus.NETWORK_ERROR);
        } else if (this.mUserInfo == null) {
            onLoginFailed(ResponseStatus.UNKNOWN_ERROR);
        } else {
            try {
                String result = body.string();
                Log.i(TAG, "Query User Info result received");
                JSONObject jsonObject = new JSONObject(result);
                // On "000" the reply nests the profile under body.message and the ranking under
                // body.ranking; any other code gives FAILED.
                if ("000".equals(jsonObject.optString("returnCode"))) {
                    JSONObject bodyObject = jsonObject.optJSONObject("body");
                    // optJSONObject returns null for a missing object, so a reply without message
                    // or ranking throws NullPointerException here, which the catch below turns
                    // into DATA_ERROR.
                    JSONObject messageObject = bodyObject.optJSONObject("message");
                    this.mUserInfo.setNickName(messageObject.optString("nickName"));
                    getNickname().postValue(this.mUserInfo.getNickName());
                    // The keys AmazonS3Manager uploads a work's pictures with.
                    this.mUserInfo.setAccessKey(messageObject.optString("accessKey"));
                    this.mUserInfo.setSecretKey(messageObject.optString("secretKey"));
                    JSONObject rankingObject = bodyObject.optJSONObject("ranking");
                    // optInt and optLong give 0 when the key is missing, so an absent ranking
                    // field leaves rank or coins at 0 rather than failing.
                    this.mUserInfo.setRank(rankingObject.optInt("rankingId"));
                    this.mUserInfo.setCoins(rankingObject.optLong("copper"));
                    // The uid set before this query must be non-zero. For example, a userId of "0"
                    // in the login reply ends here with USER_INFO_ERROR.
                    if (this.mUserInfo.getUid() == 0) {
                        onLoginFailed(ResponseStatus.USER_INFO_ERROR);
                    } else {
                        onLoginSuccess();
                    }
                } else {
                    onLoginFailed(ResponseStatus.FAILED);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                onLoginFailed(ResponseStatus.DATA_ERROR);
            } catch (IOException | JSONException e2) {
                e2.printStackTrace();
                onLoginFailed(ResponseStatus.UNKNOWN_ERROR);
            }
        }
    }

    /**
     * Inserts the user when no row has this uid and updates it otherwise, so repeated logins keep
     * one row per user.
     */
    private void onLoginSuccess() {
        if (this.mAppDatabase.userDao().getUser(this.mUserInfo.getUid()) == null) {
            this.mAppDatabase.userDao().insert(this.mUserInfo);
        } else {
            this.mAppDatabase.userDao().update(this.mUserInfo);
        }
        // Records the current user id before posting SUCCESS, so an observer reacting to success
        // already finds it stored.
        AppConfigUtils.setCurrentUserId(this.mContext, this.mUserInfo.getUid());
        getLoginStatus().postValue(ResponseStatus.SUCCESS);
    }

    /**
     * Clears mUserInfo so isLogin is false after any failure, including a failure that happens
     * after the login reply had already filled the user.
     */
    private void onLoginFailed(ResponseStatus responseStatus) {
        this.mUserInfo = null;
        getLoginStatus().postValue(responseStatus);
    }

    /**
     * Needs a prior successful getVerCode for the session id. The server's return code is posted
     * to getRegisterStatus as is.
     */
    public void register(String areaNumber, String phoneNumber, String password, String verCode) {
        // Without a code or a saved session no request is sent, and "106" is posted instead.
        if (TextUtils.isEmpty(verCode) || TextUtils.isEmpty(this.verCodeSessionId)) {
            getRegisterStatus().postValue("106");
        } else {
            AccountRemoteRequest.register(areaNumber, phoneNumber, password, verCode, this.verCodeSessionId).subscribe(new Observer<ResponseBody>() {
                public void onSubscribe(Disposable d) {
                }

                public void onNext(ResponseBody value) {
                    try {
                        Gson gson = new Gson();
                        String result = value.string();
                        Log.i(UserInfoRepository.TAG, "register result = " + result);
                        AccountModel model = gson.fromJson(result, AccountModel.class);
                        if (model != null) {
                            // Every parsed return code is forwarded, success or not; callers
                            // interpret the string themselves.
                            UserInfoRepository.this.getRegisterStatus().postValue(model.getReturnCode());
                        } else {
                            // A null model, for example from an empty body, is reported as "500",
                            // the same as a parse error; "-500" below marks a request error.
                            UserInfoRepository.this.getRegisterStatus().postValue("500");
                        }
                    } catch (IOException | JsonSyntaxException e) {
                        e.printStackTrace();
                        UserInfoRepository.this.getRegisterStatus().postValue("500");
                    }
                }

                public void onError(Throwable e) {
                    UserInfoRepository.this.getRegisterStatus().postValue("-500");
                }

                public void onComplete() {
                }
            });
        }
    }

    /**
     * Same flow and status strings as register, using the same saved session id, but the reply is
     * parsed as BaseResponseModel.
     */
    public void resetPwd(String areaNumber, String phoneNumber, String newPwd, String verCode) {
        if (TextUtils.isEmpty(verCode) || TextUtils.isEmpty(this.verCodeSessionId)) {
            getResetPwdStatus().postValue("106");
        } else {
            AccountRemoteRequest.resetPwd(areaNumber, phoneNumber, newPwd, verCode, this.verCodeSessionId).subscribe(new Observer<ResponseBody>() {
                public void onSubscribe(Disposable d) {
                }

                public void onNext(ResponseBody value) {
                    try {
                        Gson gson = new Gson();
                        String result = value.string();
                        Log.i(UserInfoRepository.TAG, "resetPwd onNext result = " + result);
                        BaseResponseModel model = gson.fromJson(result, BaseResponseModel.class);
                        if (model != null) {
                            UserInfoRepository.this.getResetPwdStatus().postValue(model.getReturnCode());
                        } else {
                            UserInfoRepository.this.getResetPwdStatus().postValue("500");
                        }
                    } catch (IOException | JsonSyntaxException e) {
                        e.printStackTrace();
                        UserInfoRepository.this.getResetPwdStatus().postValue("500");
                    }
                }

                public void onError(Throwable e) {
                    UserInfoRepository.this.getResetPwdStatus().postValue("-500");
                }

                public void onComplete() {
                }
            });
        }
    }

    /**
     * Expects a logged-in user, because the area code and phone number are taken from mUserInfo
     * rather than from arguments.
     */
    public void changePwd(String oldPwd, String newPwd) {
        // A user without an area code or phone number gets USER_INFO_ERROR and no request is sent.
        if (TextUtils.isEmpty(this.mUserInfo.getAreaCode()) || TextUtils.isEmpty(this.mUserInfo.getPhoneNumber())) {
            getChangePwdStatus().postValue(ResponseStatus.USER_INFO_ERROR);
            return;
        }
        AccountRemoteRequest.changePwd(this.mUserInfo.getAreaCode(), this.mUserInfo.getPhoneNumber(), oldPwd, newPwd).subscribe(new Observer<ResponseBody>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(ResponseBody value) {
                try {
                    Gson gson = new Gson();
                    String result = value.string();
                    Log.i(UserInfoRepository.TAG, "changePwd onNext: result = " + result);
                    BaseResponseModel model = gson.fromJson(result, BaseResponseModel.class);
                    if (model != null) {
                        // "000" gives SUCCESS and three known failure codes map to their own
                        // status. Any other code, a null model or a parse error gives
                        // UNKNOWN_ERROR.
                        if ("000".equals(model.getReturnCode())) {
                            UserInfoRepository.this.getChangePwdStatus().postValue(ResponseStatus.SUCCESS);
                        } else if ("112".equals(model.getReturnCode())) {
                            UserInfoRepository.this.getChangePwdStatus().postValue(ResponseStatus.USER_NOT_EXIST_ERROR);
                        } else if ("111".equals(model.getReturnCode())) {
                            UserInfoRepository.this.getChangePwdStatus().postValue(ResponseStatus.AREA_CODE_ERROR);
                        } else if ("115".equals(model.getReturnCode())) {
                            UserInfoRepository.this.getChangePwdStatus().postValue(ResponseStatus.PHONE_OR_PASSWORD_ERROR);
                        } else {
                            UserInfoRepository.this.getChangePwdStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                        }
                    } else {
                        UserInfoRepository.this.getChangePwdStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    UserInfoRepository.this.getChangePwdStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            public void onError(Throwable e) {
                // Only request errors give NETWORK_ERROR.
                UserInfoRepository.this.getChangePwdStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Does nothing, and posts no status, when nobody is logged in.
     */
    public void updateNickname(String nickname) {
        if (this.mUserInfo != null) {
            // observeOn(Schedulers.io()) delivers onNext on an io thread, so the database update
            // inside it does not run on the caller's thread.
            AccountRemoteRequest.updateNickname(this.mUserInfo.getLoginId(), this.mUserInfo.getUid(), nickname).observeOn(Schedulers.io()).subscribe(new Observer<ResponseBody>() {
                public void onSubscribe(Disposable d) {
                }

                public void onNext(ResponseBody value) {
                    try {
                        String result = value.string();
                        Log.i(UserInfoRepository.TAG, "updateNickname result=" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        // Success needs "000" and a non-empty body.nickName. The name stored and
                        // shown is the server's, not the argument passed in.
                        if ("000".equals(jsonObject.optString("returnCode"))) {
                            JSONObject bodyObject = jsonObject.optJSONObject("body");
                            if (bodyObject != null) {
                                String newNickName = bodyObject.optString("nickName");
                                if (!TextUtils.isEmpty(newNickName)) {
                                    Log.i(UserInfoRepository.TAG, "NEW nickname:" + newNickName);
                                    // Updates memory, the local table and the nickname LiveData
                                    // before posting SUCCESS, so observers of the status read the
                                    // new name.
                                    UserInfoRepository.this.mUserInfo.setNickName(newNickName);
                                    UserInfoRepository.this.mAppDatabase.userDao().update(UserInfoRepository.this.mUserInfo);
                                    UserInfoRepository.this.getNickname().postValue(UserInfoRepository.this.mUserInfo.getNickName());
                                    UserInfoRepository.this.getUpdateNicknameStatus().postValue(ResponseStatus.SUCCESS);
                                    return;
                                }
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached by every path that did not return early: another return code, a
                    // missing body or empty nickname, or a read or parse error.
                    UserInfoRepository.this.getUpdateNicknameStatus().postValue(ResponseStatus.DATA_ERROR);
                }

                public void onError(Throwable e) {
                    UserInfoRepository.this.getUpdateNicknameStatus().postValue(ResponseStatus.NETWORK_ERROR);
                    Log.w(UserInfoRepository.TAG, "updateNickname onError" + e.getMessage());
                }

                public void onComplete() {
                }
            });
        }
    }

    /**
     * Asks the server to send a verification code. On success the returned session id is kept for
     * register and resetPwd.
     */
    public void getVerCode(String areaNumber, String phoneNumber) {
        AccountRemoteRequest.getVerCode(areaNumber, phoneNumber).observeOn(Schedulers.io()).subscribe(new Observer<ResponseBody>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(ResponseBody value) {
                try {
                    String result = value.string();
                    Log.i(UserInfoRepository.TAG, "getVerCode: getVerCode, result=" + result);
                    VerCodeModel model = new Gson().fromJson(result, VerCodeModel.class);
                    if (model != null) {
                        // "000" gives SUCCESS, two known failure codes map to their own status,
                        // and any other code gives UNKNOWN_ERROR. A null model gives DATA_ERROR.
                        if ("000".equals(model.getReturnCode())) {
                            UserInfoRepository.this.getVerCodeStatus().postValue(ResponseStatus.SUCCESS);
                            // Overwrites any earlier session id, so only the code from the latest
                            // request is matched by later register or resetPwd calls.
                            UserInfoRepository.this.verCodeSessionId = model.getBody().getSessionId();
                        } else if ("107".equals(model.getReturnCode())) {
                            UserInfoRepository.this.getVerCodeStatus().postValue(ResponseStatus.PHONE_OR_AREA_CODE_FORMAT_ERROR);
                        } else if ("108".equals(model.getReturnCode())) {
                            UserInfoRepository.this.getVerCodeStatus().postValue(ResponseStatus.VER_CODE_LIMIT_ERROR);
                        } else {
                            UserInfoRepository.this.getVerCodeStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                        }
                    } else {
                        UserInfoRepository.this.getVerCodeStatus().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    UserInfoRepository.this.getVerCodeStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            public void onError(Throwable e) {
                Log.w(UserInfoRepository.TAG, "getVerCode onError" + e.getMessage());
                UserInfoRepository.this.getVerCodeStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Reloads the area codes. The list holds data again only after SUCCESS is posted.
     */
    public void getAllAreaCode() {
        // The list is cleared when the request is sent, not when the reply arrives. Callers
        // reading getAreaCodeList before SUCCESS may see it empty.
        synchronized (this.areaCodeList) {
            this.areaCodeList.clear();
        }
        AccountRemoteRequest.getAllAreaCode().subscribe(new Observer<ResponseBody>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(ResponseBody value) {
                try {
                    Gson gson = new Gson();
                    String result = value.string();
                    Log.i(UserInfoRepository.TAG, "getAllAreaCode onNext: result = " + result);
                    AreaCodeModel model = gson.fromJson(result, AreaCodeModel.class);
                    // A null model, for example from an empty body, and any code other than "000"
                    // both give DATA_ERROR and leave the list empty.
                    if (model == null || !"000".equals(model.getReturnCode())) {
                        UserInfoRepository.this.getAllAreaCodeStatus().postValue(ResponseStatus.DATA_ERROR);
                    } else {
                        // Replaces the contents, so overlapping calls do not leave duplicate
                        // entries.
                        synchronized (UserInfoRepository.this.areaCodeList) {
                            UserInfoRepository.this.areaCodeList.clear();
                            UserInfoRepository.this.areaCodeList.addAll(model.getBody());
                        }
                        UserInfoRepository.this.getAllAreaCodeStatus().postValue(ResponseStatus.SUCCESS);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    UserInfoRepository.this.getAllAreaCodeStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            public void onError(Throwable e) {
                UserInfoRepository.this.getAllAreaCodeStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Third-party login. The raw return code goes to getLoginByOtherPartyStatus, and on "000" the
     * flow continues like login, with its final outcome arriving on getLoginStatus.
     */
    public void loginByOtherParty(String openId, String openType) {
        AccountRemoteRequest.loginByOtherParty(openId, openType).subscribe(new Observer<ResponseBody>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(ResponseBody value) {
                Gson gson = new Gson();
                // Unlike login, this reuses the user already held when there is one and overwrites
                // its identity fields only on "000".
                if (UserInfoRepository.this.mUserInfo == null) {
                    UserInfoRepository.this.mUserInfo = new User();
                }
                try {
                    String result = value.string();
                    Log.i(UserInfoRepository.TAG, "loginByOtherParty onNext: result = " + result);
                    AccountModel model = gson.fromJson(result, AccountModel.class);
                    if (model != null) {
                        String statusCode = model.getReturnCode();
                        // Posted before the code is checked, so observers receive every return
                        // code, including "000", ahead of the profile query result.
                        UserInfoRepository.this.getLoginByOtherPartyStatus().postValue(statusCode);
                        if ("000".equals(statusCode)) {
                            UserInfoRepository.this.mUserInfo.setAreaCode(model.getBody().getAreaNumber());
                            UserInfoRepository.this.mUserInfo.setLoginId(model.getBody().getLogonId());
                            UserInfoRepository.this.mUserInfo.setPhoneNumber(model.getBody().getLogonId());
                            UserInfoRepository.this.mUserInfo.setUid(Integer.parseInt(model.getBody().getUserId()));
                            // The returns leave the method without reaching the "500" post below;
                            // only a null model gets there.
                            UserInfoRepository.this.queryUserInfo();
                            return;
                        }
                        return;
                    }
                    UserInfoRepository.this.getLoginByOtherPartyStatus().postValue("500");
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    UserInfoRepository.this.getLoginByOtherPartyStatus().postValue("500");
                }
            }

            public void onError(Throwable e) {
                // Request errors and parse failures both report "500" here, unlike register, which
                // uses "-500" for request errors.
                UserInfoRepository.this.getLoginByOtherPartyStatus().postValue("500");
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Links a third-party account to a phone number. The outcome is mapped to a ResponseStatus on
     * getBindAccountStatus.
     */
    public void bindAccount(String openId, String openType, String phoneNumber, String verificationCode) {
        AccountRemoteRequest.bindAccount(openId, openType, phoneNumber, verificationCode).subscribe(new Observer<ResponseBody>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(ResponseBody value) {
                if (UserInfoRepository.this.mUserInfo == null) {
                    UserInfoRepository.this.mUserInfo = new User();
                }
                Gson gson = new Gson();
                try {
                    String result = value.string();
                    Log.i(UserInfoRepository.TAG, "bindAccount onNext: result = " + result);
                    AccountModel model = gson.fromJson(result, AccountModel.class);
                    if (model != null) {
                        // "000" gives SUCCESS and three known failure codes map to their own
                        // status. Any other code, a null model or a parse error gives
                        // UNKNOWN_ERROR.
                        if ("000".equals(model.getReturnCode())) {
                            UserInfoRepository.this.getBindAccountStatus().postValue(ResponseStatus.SUCCESS);
                        } else if ("112".equals(model.getReturnCode())) {
                            UserInfoRepository.this.getBindAccountStatus().postValue(ResponseStatus.USER_NOT_EXIST_ERROR);
                        } else if ("117".equals(model.getReturnCode())) {
                            UserInfoRepository.this.getBindAccountStatus().postValue(ResponseStatus.OPEN_TYPE_ERROR);
                        } else if ("118".equals(model.getReturnCode())) {
                            UserInfoRepository.this.getBindAccountStatus().postValue(ResponseStatus.ALREADY_BIND_ERROR);
                        } else {
                            UserInfoRepository.this.getBindAccountStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                        }
                    } else {
                        UserInfoRepository.this.getBindAccountStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    UserInfoRepository.this.getBindAccountStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                    e.printStackTrace();
                }
            }

            public void onError(Throwable e) {
                UserInfoRepository.this.getBindAccountStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Reads every stored user on an io thread and only logs the count, treating a null list as 0;
     * nothing is returned or posted.
     */
    public void getAllUser() {
        ThreadUtils.runOnIoThread(new Runnable() {
            public void run() {
                List<User> users = UserInfoRepository.this.mAppDatabase.userDao().getAll();
                String str = UserInfoRepository.TAG;
                StringBuilder sb = new StringBuilder();
                sb.append("user list size:");
                sb.append(users == null ? 0 : users.size());
                Log.i(str, sb.toString());
            }
        });
    }

    /**
     * Inserts the given user on an io thread; the caller is not told when the insert finishes.
     */
    public void addNewUser(final User user) {
        ThreadUtils.runOnIoThread(new Runnable() {
            public void run() {
                Log.i(UserInfoRepository.TAG, "add new user: " + user);
                UserInfoRepository.this.mAppDatabase.userDao().insert(user);
            }
        });
    }

    /**
     * Deletes the first user in the list getAll returns, on an io thread. With an empty or null
     * list nothing is deleted.
     */
    public void deleteUser() {
        ThreadUtils.runOnIoThread(new Runnable() {
            public void run() {
                List<User> users = UserInfoRepository.this.mAppDatabase.userDao().getAll();
                if (users != null && !users.isEmpty()) {
                    Log.i(UserInfoRepository.TAG, "delete user: " + users.get(0));
                    UserInfoRepository.this.mAppDatabase.userDao().delete(users.get(0));
                }
            }
        });
    }
}
