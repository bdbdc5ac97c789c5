/*
 * Signs a user in, either with a phone number and password or through QQ, WeChat or Sina Weibo,
 * and closes with RESULT_OK once the account data is stored. The password path checks the input in
 * the submit listener, posts the credentials in login(), fetches the user record in
 * queryUserInfo() and persists it in saveMessage(). saveMessage() then posts MSG_LOGIN_SUCCESS to
 * LoginHandler, which closes the screen. Each third-party path first fills the shared fields
 * threeuserId, mPlatform and phonenumber, then calls judgeIsHasNumber(). Depending on the server
 * status, that call either opens registration or runs queryToKen() and queryUserInfo(). Many
 * values are static so that these asynchronous callbacks and other screens can read them, and
 * onCreate must register with EventBus before a WeChat result can arrive.
 */
package com.obdedex.shici;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.obdedex.shici.Interface.PermissionInterface;
import com.obdedex.shici.Item.AccountResponse;
import com.obdedex.shici.bean.AreaCode;
import com.obdedex.shici.Item.WeiXin;
import com.obdedex.shici.UserView.CustomProgress;
import com.obdedex.shici.UserView.ErrorProgress;
import com.obdedex.shici.UserView.HttpUtils;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.util.ShardPrefUtils;
import com.obdedex.shici.util.ShareSDKUtils;
import com.obdedex.shici.utils.StringUtils;
import com.obdedex.shici.ui.MainActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "LoginActivity";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_MESSAGE = "message";
    public static final String MESSAGE_RECEIVED_ACTION = "com.obdedex.shici.MESSAGE_RECEIVED_ACTION";
    private Button btnSure;
    private TextView tvRegister;
    private TextView tvForPwd;
    private EditText etPhoneNumber;
    private EditText etPwd;
    private ImageView ivPhoneCancel;
    private ImageView ivPwdCancel;
    private ImageView ivBack;

    private ImageView ivLoginQQ;
    private ImageView ivLoginSina;
    private ImageView ivLoginWeChat;

    /**
     * 登录成功
     */
    private static final int MSG_LOGIN_SUCCESS = 1001;
    /**
     * 登录失败
     */
    private static final int MSG_LOGIN_FAILED = 1002;
    /**
     * 登录取消
     */
    private static final int MSG_LOGIN_CANCEL = 1003;

    /**
     * 登录错误
     */
    private static final int MSG_LOGIN_ERROR = 1004;
    /**
     * QQ登录类型
     */
    private static final int PLATFORM_TYPE_QQ = 7;

    /**
     * 新浪微博登录
     */
    private static final int PLATFORM_TYPE_WEIBO = 1;

    /**
     * 微信登录
     */
    private static final int PLATFORM_TYPE_WE_CHAT = 4;

    /**
     * Server status string from the last judgeIsHasNumber() response; it decides between
     * registration and finishing the sign-in.
     */
    private String status = null;
    private String sessionId = null;
    /**
     * Name of the SharedPreferences file that saveMessage() writes the account fields into.
     */
    private String FILE = "userInfo";
    /**
     * Static so other screens can read it. It holds the whitespace-free phone number on the
     * password path, but the third-party callbacks overwrite it with a nickname or user name.
     * queryToKen() and queryUserInfo() use it as the account id in both cases.
     */
    public static String phonenumber;
    /**
     * Trimmed password typed by the user; saveMessage() stores it as entered, not hashed.
     */
    public static String pzd;
    private String areaCode;
    /**
     * Set to true after a successful password login and after a token download in queryUserInfo's
     * companion queryToKen(); it is sent as "hasToken" in the user query.
     */
    public static boolean hasToken;
    /**
     * Raw token body returned by queryToKen(); it is passed straight to connect().
     */
    public static String result;
    private Tencent mTencent;
    /**
     * 处理登录结果消息的 Handler
     */
    private Handler mLoginHandler = new LoginHandler(this);
    public static String sRegisterNumber = "0"; // 1 是忘记密码或第三方登录，0 是直接登录

    private String url;

    /**
     * Static user id: first set from the login response body, then replaced by the id that
     * RongIM.connect reports on success.
     */
    private static String userId;
    /**
     * Account id saved by saveMessage(); it comes from the login response and may be replaced by
     * the "m_uId" value of the queryUserInfo() response.
     */
    private String m_uId;
    private int shareSdkType;

    private String appKey;
    private String secretKey;
    private String accessKey;
    private String masterSecret;

    public static String threeuserId; // 返回的用户的第三方ID
    /**
     * Set to "QQ", "Wechat" or the Weibo database's platform name, and sent as m_platform by
     * judgeIsHasNumber().
     */
    private String mPlatform; // 返回的是第三方登录的平台
    private ViewGroup mBtnSelectCountry;
    private TextView mSelectAreaTv, mSelectCodeTv;
    private String jPushRegId; // 极光推送
    private String mDeviceId; // 手机的唯一标识

    /**
     * dialog is the loading spinner shown before login() and closed by LoginHandler; dialog_error
     * shows a validation message and is closed by a delayed MSG_LOGIN_ERROR.
     */
    private Dialog dialog, dialog_error;
    /**
     * Delay in milliseconds (3000 ms = 3 seconds) before a validation error dialog is dismissed.
     */
    private static final int DISMISS_ERROR_DIALOG_DELAY = 3000;

    /**
     * Static nested class holding only a WeakReference, so a message still queued (such as the
     * 3-second delayed error) does not keep a finished activity alive; messages that arrive after
     * the activity is collected are dropped.
     */
    private static class LoginHandler extends Handler
    {
        private WeakReference<LoginActivity> mActivity;

        private LoginHandler(LoginActivity activity)
        {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            LoginActivity loginActivity = mActivity.get();
            if (loginActivity == null)
            {
                return;
            }

            switch (msg.what)
            {
                // Success closes the loading dialog and ends the screen with RESULT_OK so the
                // caller knows the user is signed in.
                case MSG_LOGIN_SUCCESS:
                    if (loginActivity.dialog != null)
                    {
                        loginActivity.dialog.dismiss();
                    }
                    loginActivity.setResult(RESULT_OK);
                    loginActivity.finish();
                    break;

                // msg.obj carries an optional reason text (for example the area-code error);
                // without one the generic failure text is shown.
                case MSG_LOGIN_FAILED:
                    if (loginActivity.dialog != null)
                    {
                        loginActivity.dialog.dismiss();
                    }
                    if (msg.obj != null)
                    {
                        Toast.makeText(loginActivity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(loginActivity, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Closes the loading dialog and reports that the user cancelled the sign-in.
                case MSG_LOGIN_CANCEL:
                    if (loginActivity.dialog != null)
                    {
                        loginActivity.dialog.dismiss();
                    }
                    Toast.makeText(loginActivity, "登录取消", Toast.LENGTH_SHORT).show();
                    break;
                // Sent 3 seconds after a validation error was shown, to take the error dialog down
                // again.
                case MSG_LOGIN_ERROR:
                    if (loginActivity.dialog_error != null)
                    {
                        loginActivity.dialog_error.dismiss();
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Permissions requested in onCreate: phone state is needed for the device id; storage is
     * requested alongside it.
     */
    private static final String[] PERMISSION_SET = {
            Manifest.permission.READ_PHONE_STATE, // 手机识别
            Manifest.permission.WRITE_EXTERNAL_STORAGE // 读写内存卡
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        EventBus.getDefault().register(this); // 注册 EventBus，接收微信登录结果

        mBtnSelectCountry = findViewById(R.id.login_select_country_layout);
        mSelectAreaTv = findViewById(R.id.login_select_area_tv);
        mSelectCodeTv = findViewById(R.id.login_select_code_tv);

        ivBack = (ImageView) findViewById(R.id.im_back);

        tvRegister = (TextView) findViewById(R.id.tv_register);
        ivLoginQQ = (ImageView) findViewById(R.id.im_qq);
        ivLoginSina = (ImageView) findViewById(R.id.im_sina);
        ivLoginWeChat = (ImageView) findViewById(R.id.im_wechat);

        etPhoneNumber = (EditText) findViewById(R.id.et_phonenumber);
        etPwd = (EditText) findViewById(R.id.et_pzd);
        tvForPwd = (TextView) findViewById(R.id.tv_for_pzd);
        btnSure = (Button) findViewById(R.id.btn_sure);

        ivPhoneCancel = (ImageView) findViewById(R.id.im_phonecancel);
        ivPwdCancel = (ImageView) findViewById(R.id.im_pzdcancel);

        JPushInterface.init(getApplicationContext());
        jPushRegId = initJPush(); // 初始化

        // When the permissions are granted, reads the device id into mDeviceId; judgeIsHasNumber()
        // sends it to the server. If they are denied, one toast per missing permission is shown
        // and mDeviceId stays null.
        requestRuntimePermission(PERMISSION_SET, new PermissionInterface()
        {
            @Override
            public String[] getPermissions()
            {
                return new String[0];
            }

            @Override
            public void requestPermissionsSuccess()
            {
                TelephonyManager tm = (TelephonyManager) LoginActivity.this
                        .getSystemService(TELEPHONY_SERVICE);
                mDeviceId = tm.getDeviceId();
                Log.i("获取手机设备号", "获取手机设备号" + mDeviceId);
            }

            @Override
            public void requestPermissionsFail(List<String> permissions)
            {
                for (String permission : permissions)
                {
                    Toast.makeText(LoginActivity.this, "必须获取该权限才能正常使用：" + permission,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public int getPermissionsRequestCode()
            {
                return 0;
            }
        });
        // Tencent instance used by the QQ button and by both QQ listeners to store and read the
        // token and openid.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        // Shows the clear icon as soon as the text changes and hides it again once the field ends
        // up empty, so the icon is visible only while there is something to clear.
        etPhoneNumber.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                ivPhoneCancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (TextUtils.isEmpty(etPhoneNumber.getText().toString()))
                {
                    ivPhoneCancel.setVisibility(View.GONE);
                }
            }
        });

        etPwd.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                ivPwdCancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (TextUtils.isEmpty(etPwd.getText().toString()))
                {
                    ivPwdCancel.setVisibility(View.GONE);
                }
            }
        });

        // Runs on both gaining and losing focus (hasFocus is not checked): it hides the password
        // field's clear icon and shows this field's icon if it has text.
        etPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                ivPwdCancel.setVisibility(View.GONE);

                String str = etPhoneNumber.getText().toString();
                if (!TextUtils.isEmpty(str))
                {
                    ivPhoneCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        // Mirror of the phone field's focus listener: hides the phone clear icon and shows the
        // password clear icon when the password is non-empty.
        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                ivPhoneCancel.setVisibility(View.GONE);

                String number = etPwd.getText().toString();
                if (!TextUtils.isEmpty(number))
                {
                    ivPwdCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        // Validation runs in a fixed order: both fields filled, phone valid for the selected area
        // code, password length, then the local password check. The first failure shows one error
        // dialog and stops; login() is only reached after all checks pass.
        btnSure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Removes every whitespace character, not just the ends, e.g. "138 0013 8000"
                // becomes "13800138000" before validation and sending.
                LoginActivity.phonenumber = etPhoneNumber.getText().toString()
                        .replaceAll("\\s", "");
                LoginActivity.pzd = etPwd.getText().toString().trim();

                if (TextUtils.isEmpty(phonenumber) || TextUtils.isEmpty(pzd))
                {
                    dialog_error = ErrorProgress.show(LoginActivity.this, "请输入完整信息",
                            true, null);
                    Message msg = new Message();
                    msg.what = MSG_LOGIN_ERROR;
                    mLoginHandler.sendMessageDelayed(msg, DISMISS_ERROR_DIALOG_DELAY);
                }
                else
                {
                    // The phone number is checked against the area code currently shown in the
                    // code label, so changing the country changes which numbers pass.
                    if (!StringUtils.isMobileNumber(mSelectCodeTv.getText().toString(), phonenumber))
                    {
                        dialog_error = ErrorProgress.show(LoginActivity.this, "手机号格式错误",
                                true, null);
                        Message msg = new Message();
                        msg.what = MSG_LOGIN_ERROR;
                        mLoginHandler.sendMessageDelayed(msg, DISMISS_ERROR_DIALOG_DELAY);
                    }
                    else
                    {
                        // Accepts 6 to 16 characters inclusive: a 5-character password is
                        // rejected, while 6 and 16 characters pass.
                        if (pzd.length() < 6 || pzd.length() > 16)
                        {
                            dialog_error = ErrorProgress.show(LoginActivity.this, "请输入6-16位密码",
                                    true, null);
                            Message msg = new Message();
                            msg.what = MSG_LOGIN_ERROR;
                            mLoginHandler.sendMessageDelayed(msg, DISMISS_ERROR_DIALOG_DELAY);
                        }
                        else
                        {
                            // MainActivity.isUpdate selects the path. "0" sends the login request
                            // directly. "1" first compares the input with MainActivity.pzd, and a
                            // mismatch shows "密码错误" without any network call. Any other value does
                            // nothing on submit.
                            if (MainActivity.isUpdate.equals("0"))
                            {
                                dialog = CustomProgress.show(LoginActivity.this, "Loading...", true, null);
                                Log.w(TAG, "  用户还未修改密码——");
                                login();
                            }
                            else if (MainActivity.isUpdate.equals("1"))
                            {
                                if (MainActivity.pzd.equals(pzd))
                                {
                                    dialog = CustomProgress.show(LoginActivity.this, "Loading...", true, null);
                                    Log.i(TAG, "  用户已经修改密码——");
                                    login();
                                }
                                else
                                {
                                    dialog_error = ErrorProgress.show(LoginActivity.this, "密码错误",
                                            true, null);
                                    Message msg = new Message();
                                    msg.what = MSG_LOGIN_ERROR;
                                    mLoginHandler.sendMessageDelayed(msg, DISMISS_ERROR_DIALOG_DELAY);
                                }
                            }
                        }
                    }
                }
            }
        });

        mBtnSelectCountry.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForPwd.setOnClickListener(this);
        ivPhoneCancel.setOnClickListener(this);
        ivPwdCancel.setOnClickListener(this);
        ivLoginQQ.setOnClickListener(this);
        ivLoginWeChat.setOnClickListener(this);
        ivLoginSina.setOnClickListener(this);
    }


    /**
     * 初始化 JPush
     *
     * @return 极光 Id
     */
    private String initJPush()
    {
        // Enables JPush debug logging, initialises it with the application context, and returns
        // the current registration id. setLatestNotificationNumber(…, 1) keeps only the newest
        // notification in the status bar.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(GApp.getAppInstance().getApplicationContext());
        String regID = JPushInterface.getRegistrationID(GApp.getAppInstance().getApplicationContext()); // 极光推送
        Log.d(TAG, "regID1: " + regID);

        JPushInterface.setLatestNotificationNumber(GApp.getAppInstance()
                .getApplicationContext(), 1);
        return regID;
    }

    /**
     * Posts the area code, the login id and the hashed password as a JSON body; the response
     * callback either continues with queryUserInfo() or posts MSG_LOGIN_FAILED.
     */
    private void login()
    {
        try
        {
            JSONObject object = new JSONObject();

            // An empty code label falls back to "0086", so the request always carries an area
            // number.
            areaCode = mSelectCodeTv.getText().toString();
            if (TextUtils.isEmpty(areaCode))
            {
                areaCode = "0086";
            }

            object.put("areaNumber", areaCode); // 区域号，如 86 86853
            object.put("logonId", phonenumber);
            // The password is passed through HttpUtils.md5 before it goes into the request body.
            object.put("password", HttpUtils.md5(pzd));

            // tag(this) marks the request with this activity so it can be looked up or cancelled
            // by tag through OkHttpUtils.
            OkHttpUtils.post("http://api.poem-host.example/PoemServer/my/login")
                    .tag(this)
                    .upJson(object.toString())
                    .execute(new StringCallback()
                    {
                        @Override
                        public void onSuccess(String s, Call call, Response response)
                        {
                            try
                            {
                                Log.i(TAG, "login onSuccess: " );
                                // The body is parsed twice: Gson builds the typed success
                                // response, and the plain JSONObject is used to read returnCode
                                // for the failure branches.
                                JSONObject obj = new JSONObject(s);
                                AccountResponse accountResponse = new Gson().fromJson(s, AccountResponse.class);

                                String returnCode = (String) obj.get("returnCode");

                                // "000" means success. The app logs out of RongIM first so no
                                // earlier chat session stays connected, keeps the returned user id
                                // in both id fields, and then fetches the user record.
                                if (accountResponse != null && "000".equals(accountResponse.getReturnCode()))
                                {
                                    Log.i(TAG, "login: success");
                                    // 返回用户 Id
                                    RongIM.getInstance().logout();
                                    m_uId = accountResponse.getBody().getUserId();
                                    userId = accountResponse.getBody().getUserId();
                                    queryUserInfo();
                                    hasToken = true;
                                }
                                else if ("109".equals(returnCode))
                                {
                                    Log.e(TAG, "login: fail");
                                    Message msg = new Message();
                                    msg.what = MSG_LOGIN_FAILED;
                                    msg.obj = "登录失败";
                                    mLoginHandler.sendMessage(msg);
                                }
                                else if ("111".equals(returnCode))
                                {
                                    Log.w(TAG, "login: area code error");
                                    Message msg = new Message();
                                    msg.what = MSG_LOGIN_FAILED;
                                    msg.obj = "区号错误";
                                    mLoginHandler.sendMessage(msg);
                                }
                                else
                                {
                                    Message msg = new Message();
                                    msg.what = MSG_LOGIN_FAILED;
                                    msg.obj = null;
                                    mLoginHandler.sendMessage(msg);
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                Message msg = new Message();
                                msg.what = MSG_LOGIN_FAILED;
                                msg.obj = null;
                                mLoginHandler.sendMessage(msg);
                            }
                        }

                        // On a transport error the loading dialog is closed here directly, not
                        // through the handler, and a failure toast is shown.
                        @Override
                        public void onError(Call call, Response response, Exception e)
                        {
                            super.onError(call, response, e);
                            dialog.dismiss();
                            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Persists the account in two places: the "m_uId" and "loginId" keys through ShardPrefUtils,
     * and the full set in the "userInfo" file. It then sets MainActivity.username and posts
     * MSG_LOGIN_SUCCESS. This is the only place shown that posts the success message.
     */
    private void saveMessage()
    {
        SharedPreferences.Editor myEditor = getSharedPreferences(FILE,
                MODE_PRIVATE).edit();

        // 保存用户的账号信息
        ShardPrefUtils.addString(LoginActivity.this, "m_uId", m_uId); // 保存用户的 ID 为 m_uId
        ShardPrefUtils.addString(LoginActivity.this, "loginId", phonenumber); // 保存用户的登录账号

        myEditor.putString("phonenumber", LoginActivity.phonenumber);
        myEditor.putString("sessionID", sessionId);
        myEditor.putString("areaCode", areaCode); // area code
        myEditor.putString("userid", userId); // 保存用户的 ID
        myEditor.putString("m_uId", m_uId); // 保存用户的 ID
        myEditor.putString("pzd", LoginActivity.pzd); // password;

        Log.d(TAG, "save保存用户信息");
        // commit() writes synchronously, so the data is on disk before the success message lets
        // the screen finish.
        myEditor.commit();

        // A non-empty MainActivity.username is also what onResume checks to finish this screen as
        // already signed in.
        MainActivity.username = phonenumber;

        Message msg = new Message();
        msg.what = MSG_LOGIN_SUCCESS;
        mLoginHandler.sendMessage(msg);
    }

    /**
     * Connects to RongIM with the downloaded token only when the current process name equals the
     * package name, i.e. in the app's main process. In any other process of the app the call does
     * nothing; on success the static userId is replaced by the id RongIM returns.
     */
    private void connect(String token)
    {
        Log.i(TAG, "connect Rong " + getApplicationInfo().packageName + " || " +
                GApp.getCurProcessName(getApplicationContext()));
        if (getApplicationInfo().packageName.equals(
                GApp.getCurProcessName(getApplicationContext())))
        {
            Log.i("RongIM.connect()", "--RongIM.connect");
            RongIM.connect(token, new RongIMClient.ConnectCallback()
            {

                @Override
                public void onTokenIncorrect()
                {
                    Log.e("onTokenIncorrect", "onTokenIncorrect");
                }

                @Override
                public void onSuccess(String s)
                {
                    Log.i(TAG, "onSuccess" + s);
                    LoginActivity.userId = s;
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode)
                {
                    Log.e("onError", "onError" + errorCode);
                }
            });
        }
    }

    /**
     * Downloads the RongIM token for the current phonenumber, stores it under "token", marks
     * hasToken and connects. Failures are only logged, so a third-party sign-in still continues
     * through queryUserInfo().
     */
    private void queryToKen()
    {
        // The account id is appended as the last path segment; a nickname with spaces or other
        // special characters goes into the path as is.
        url = "https://s3.cn-north-1.amazonaws.com.cn/example-bucket/RongYunToken/"
                + phonenumber;

        OkHttpUtils.get(url).tag(this).execute(new StringCallback()
        {
            @Override
            public void onSuccess(String s, Call call, Response response)
            {
                Log.i(TAG, "token received");

                result = s; // 返回的融云 Token
                hasToken = true;
                ShardPrefUtils.addString(LoginActivity.this, "token", s);
                connect(result); // 连接融云
            }

            @Override
            public void onError(Call call, Response response, Exception e)
            {
                super.onError(call, response, e);

                Log.w(TAG, "onError==" + e + "|" + userId);
            }
        });
    }

    /**
     * Posts a "QUERY" request as form parameters CTAG and SCOBJ (the JSON text). On success it
     * updates m_uId and calls saveMessage(); on transport error it posts a failure with no text.
     */
    private void queryUserInfo()
    {
        JSONObject objUser = new JSONObject();

        try
        {
            objUser.put("forRcloud", false);
            objUser.put("m_status", "QUERY");
            objUser.put("hasToken", hasToken);
            objUser.put("m_acct", phonenumber);
            objUser.put("m_sessionId", sessionId);
            objUser.put("m_appName", "shiTianXia");

            final String scObj = objUser.toString();
            OkHttpUtils.post(AppContent.url).tag(this)
                    .params("CTAG", "settings.LogonRegistration")
                    .params("SCOBJ", scObj).execute(new StringCallback()
            {
                @Override
                public void onSuccess(String s, Call call, Response response)
                {
                    try
                    {
                        JSONObject obj = new JSONObject(String.valueOf(s));
                        // optString keeps the current value when the key is missing: a response
                        // {"m_uId":"42"} sets m_uId to "42", while {} leaves the id from the login
                        // response.
                        m_uId = obj.optString("m_uId", m_uId);
                    }
                    catch (JSONException e)
                    {
                        Log.e(TAG, "queryUserInfo: ", e);
                        e.printStackTrace();
                    }

                    // Runs even if the response was not valid JSON, so the account is saved with
                    // the ids already known.
                    saveMessage();
                }

                @Override
                public void onError(Call call, Response response, Exception e)
                {
                    super.onError(call, response, e);
                    Message msg = new Message();
                    msg.what = MSG_LOGIN_FAILED;
                    msg.obj = null;
                    mLoginHandler.sendMessage(msg);
                }
            });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void queryReg()
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("m_pushRegId", jPushRegId);
            jsonObject.put("m_sessionId", sessionId);
            jsonObject.put("m_deviceId", mDeviceId);
            jsonObject.put("m_site", "US");
            jsonObject.put("m_language", 1);
            // 定位
            jsonObject.put("m_latitude", 0);
            jsonObject.put("m_longitude", 0);

            Log.i(TAG, "user  is " + jsonObject.toString());

            OkHttpUtils.post(AppContent.url).tag(this)
                    .params("CTAG", "settings.PushRegId")
                    .params("SCOBJ", jsonObject.toString())
                    .execute(new StringCallback()
                    {
                        @Override
                        public void onSuccess(String s, Call call, Response response)
                        {
                            try
                            {
                                // 校验返回内容是否为 JSON
                                new JSONObject(s);

                                saveMessage();
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e)
                        {
                            super.onError(call, response, e);
                        }
                    });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Single click handler for every view registered at the end of onCreate, dispatched by view
     * id.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.im_phonecancel: // 清除手机编辑框
                etPhoneNumber.setText("");
                ivPhoneCancel.setVisibility(View.GONE);
                break;

            case R.id.im_pzdcancel: // 清除密码编辑框
                etPwd.setText("");
                ivPwdCancel.setVisibility(View.GONE);
                break;

            case R.id.tv_for_pzd: // 忘记密码
                startActivity(new Intent(LoginActivity.this, RetrieveActivity.class));
                break;

            case R.id.tv_register: // 注册
                // "0" tells the next screen it was opened for normal registration.
                sRegisterNumber = "0"; // 标记不是忘记密码，是直接注册
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;

            case R.id.im_back: // 返回
                setResult(RESULT_CANCELED); // 返回登录失败或取消登录
                finish();
                break;

            case R.id.im_qq:
                // Shows the "opening QQ" dialog, then starts the Tencent login; the flow continues
                // in loginListener, and onResume hides the dialog when the user comes back.
                sRegisterNumber = "1"; // 标记为忘记密码或第三方登录
                obtainThirdPartyAuthorization(PLATFORM_TYPE_QQ, null);
                mTencent.login(this, "all", loginListener);
                break;

            case R.id.im_sina:
                sRegisterNumber = "1"; // 标记为忘记密码或第三方登录

                // Weibo is driven by ShareSDK with single sign-on enabled. Id, platform name and
                // user name are read from the platform's local database right after authorize()
                // returns, then judgeIsHasNumber() is called with them.
                Platform mWeiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                mWeiboPlatform.SSOSetting(true);
                mWeiboPlatform.setPlatformActionListener(weiboActionListener); // 设置回调
                obtainThirdPartyAuthorization(PLATFORM_TYPE_WEIBO, mWeiboPlatform);

                mWeiboPlatform.authorize();

                threeuserId = mWeiboPlatform.getDb().getUserId();
                mPlatform = mWeiboPlatform.getDb().getPlatformNname();
                phonenumber = mWeiboPlatform.getDb().getUserName();

                Log.i(TAG, "userId" + threeuserId + ", platform:" + mPlatform + ", phone number:" + phonenumber);
                judgeIsHasNumber();
                break;

            case R.id.im_wechat:
                sRegisterNumber = "1"; // 标记为忘记密码或第三方登录
                // WeChat answers asynchronously: getWeiXinCode() only sends the request, and the
                // result comes back as a WeiXin event in onEventMainThread().
                obtainThirdPartyAuthorization(PLATFORM_TYPE_WE_CHAT, null);
                getWeiXinCode();
                break;

            case R.id.login_select_country_layout: // 选择国家
                Intent intent = new Intent(this, SelectCountryActivity.class);
                // Opens the country picker with request code 16; its result is handled in
                // onActivityResult.
                startActivityForResult(intent, 16);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The branch runs only when the result code is 16. The "area_code" extra then updates both
        // labels, but only if the country and the number are both non-empty, so a partial result
        // leaves the previous selection in place.
        if (resultCode == 16)
        {
            AreaCode areaCode = (AreaCode) data.getSerializableExtra("area_code");
            if (!TextUtils.isEmpty(areaCode.getCountry()) && !TextUtils.isEmpty(areaCode.getAreaNumber()))
            {
                Log.i(TAG, "onActivityResult: area:" + areaCode.getCountry() + ", code:" + areaCode.getAreaNumber());
                mSelectAreaTv.setText(areaCode.getCountry());
                mSelectCodeTv.setText(areaCode.getAreaNumber());
            }
        }
    }

    /**
     * Sends a WeChat SendAuth request with the user-info scope if the WeChat app is installed,
     * otherwise shows a toast and stops.
     */
    private void getWeiXinCode()
    {
        if (GApp.sIWXApi.isWXAppInstalled())
        { // 判断手机是否安装了微信客户端
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_wx_login";
            GApp.sIWXApi.sendReq(req); // 向微信发送请求，获取登录验证码
        }
        else
        {
            Toast.makeText(this, "请安装微信客户端之后再进行登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * EventBus delivers the WeChat authorization result here. With no threadMode set, the method
     * runs on the thread that posted the event. Only type 1 events with error code 0 go on to the
     * token exchange; other error codes are just logged.
     */
    @Subscribe
    public void onEventMainThread(WeiXin weiXin)
    {
        Log.i(TAG, "on EventBus Subscribe WeiXin");
        if (weiXin != null && weiXin.getType() == 1)
        {
            if (weiXin.getErrCode() == 0)
            {
                Log.i(TAG, "WeiXin Code:" + weiXin.getCode());
                getWeiXinAccessToken(weiXin.getCode());
            }
            else
            {
                Log.w(TAG, "WeiXin login error code：" + weiXin.getErrCode());
            }
        }
    }

    /**
     * Exchanges the authorization code for access_token and openid, keeps both in fields, and
     * requests the user profile. A response without either key throws JSONException, which is
     * caught and ends the flow silently.
     */
    private void getWeiXinAccessToken(String code)
    {
        com.lzy.okgo.OkGo.get("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code")
                .execute(new com.lzy.okgo.callback.StringCallback()
                {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response)
                    {
                        if (response == null)
                        {
                            return;
                        }
                        Log.i(TAG, "WeiXin Access Token response received");
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response.body());
                            access_token = jsonObject.getString("access_token");
                            openid = jsonObject.getString("openid");

                            getWeiXinUserMessage(access_token, openid);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private String access_token;
    private String openid;

    /**
     * Reads the WeChat profile. The openid becomes threeuserId, the nickname is stored in
     * phonenumber as the login id, and the platform is set to "Wechat" before judgeIsHasNumber().
     */
    private void getWeiXinUserMessage(String token, String openId)
    {
        com.lzy.okgo.OkGo.get("https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openId)
                .execute(new com.lzy.okgo.callback.StringCallback()
                {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response)
                    {
                        if (response == null)
                        {
                            return;
                        }
                        Log.i(TAG, "WeiXin user message response:" + response.body());
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response.body());
                            threeuserId = jsonObject.getString("openid");
                            phonenumber = jsonObject.getString("nickname");
                            mPlatform = "Wechat";

                            judgeIsHasNumber();
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 初始化 openid 和 token
     */
    private void initOpenidAndToken(JSONObject jsonObject)
    {
        try
        {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId))
            {
                mTencent.setAccessToken(token, expires); // 设置 Token
                mTencent.setOpenId(openId); // 设置 openId
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * QQ 登录监听器，登录完成后获取用户信息
     */
    private IUiListener loginListener = new IUiListener()
    {
        @Override
        public void onComplete(Object response)
        {
            Log.i(TAG, "QQ login onComplete");
            if (null == response)
            {
                Log.w(TAG, "QQ login failed!");
            }
            JSONObject jsonResponse = (JSONObject) response;
            initOpenidAndToken(jsonResponse); // 初始化 openId
            threeuserId = mTencent.getOpenId(); // 获取登录Id
            QQToken qqToken = mTencent.getQQToken();
            UserInfo info = new UserInfo(getApplicationContext(), qqToken);
            info.getUserInfo(userInfoListener); // 获取用户信息
        }

        @Override
        public void onError(UiError e)
        {
            Log.w(TAG, "QQ login onError:" + e.errorMessage);
        }

        @Override
        public void onCancel()
        {
            Log.i(TAG, "QQ login onCancel");
        }
    };

    /**
     * Second QQ step: the profile nickname becomes phonenumber and the platform "QQ", then the
     * server is asked whether the account exists.
     */
    private IUiListener userInfoListener = new IUiListener()
    {
        @Override
        public void onComplete(Object response)
        {
            Log.i(TAG, "QQ get user info onComplete!");

            JSONObject jsonObject = (JSONObject) response;
            try
            {
                phonenumber = jsonObject.getString("nickname");
                mPlatform = "QQ";

                Log.i(TAG, "QQ message:" + phonenumber);
                judgeIsHasNumber();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e)
        {
            Log.w(TAG, "QQ get user info onError:" + e.errorMessage);
        }

        @Override
        public void onCancel()
        {
            Log.i(TAG, "QQ get user info onCancel!");
        }
    };

    /**
     * 第三方 SDK 回调监听器
     */
    private PlatformActionListener weiboActionListener = new PlatformActionListener()
    {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap)
        {
            if (shareSdkType == ShareSDKUtils.LOGINTYPE)
            { // 授权成功
                if (platform.getName().equals("QQ"))
                {
                    threeuserId = platform.getDb().getUserId();
                    mPlatform = platform.getName();

                    Log.i(TAG, "QQ 登录成功, id:" + threeuserId);
                }
                else if (platform.getName().equals("Wechat"))
                {
                    threeuserId = platform.getDb().getUserId();
                    mPlatform = platform.getName();
                }
                else if (platform.getName().equals("SinaWeibo"))
                {
                    threeuserId = platform.getDb().getUserId();
                    mPlatform = platform.getName();
                }
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable)
        {
            throwable.printStackTrace();
            Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(Platform platform, int i)
        {
            Toast.makeText(LoginActivity.this, "登录取消", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 获取第三方授权并显示正在打开第三方应用的对话框
     *
     * @param type     第三方平台类型
     * @param platform 第三方平台的对象，QQ 和微信为 null
     */
    private void obtainThirdPartyAuthorization(int type, Platform platform)
    {
        switch (type)
        {
            case PLATFORM_TYPE_QQ: // QQ 登录
            {
                showProgressDialog(getString(R.string.opening_qq));
                break;
            }
            case PLATFORM_TYPE_WE_CHAT: // 微信登录
            {
                showProgressDialog(getString(R.string.opening_wechat));
                break;
            }
            case PLATFORM_TYPE_WEIBO: // 微博登录
            {
                showProgressDialog(getString(R.string.opening_sina));
                break;
            }
        }

        if (platform != null)
        {
            platform.showUser(null);
        }
    }

    /**
     * 第三方登录判断手机号
     * 其返回的状态有以下几种
     * SUCCESS、ALREADY_LOGGED_ON、MORE_THAN_ONE_LOGGED_ON、No_LOGONID
     */
    private void judgeIsHasNumber()
    {
        JSONObject object = new JSONObject();
        try
        {
            JSONObject objData = new JSONObject();
            objData.put("m_deviceId", mDeviceId);
            objData.put("m_appName", "shiTianXia");
            objData.put("m_appDate", 1505875665);

            object.put("m_deviceId", mDeviceId);
            object.put("m_languageIndex", 1);
            object.put("m_platform", mPlatform); // QQ、Wechat、SinaWeibo
            object.put("m_ScConfig", objData);
            // 定位
            object.put("m_surveyName", "shenyang"); // 区域
            object.put("appName", "shiTianXia");
            object.put("m_surveySex", false);

            object.put("type", "STXUserLogonByWechat");
            object.put("wechat", threeuserId);

            final String scObj = object.toString();

            OkHttpUtils.post(AppContent.url).tag(this)
                    .params("CTAG", "settings.LogonMsg")
                    .params("SCOBJ", scObj)
                    .execute(new com.lzy.okhttputils.callback.StringCallback()
                    {
                        @Override
                        public void onSuccess(String s, Call call, Response response)
                        {
                            Log.i(TAG, "judgeIsHasNumber:" + s);
                            JSONObject jsonObject;
                            try
                            {
                                jsonObject = new JSONObject(s);
                                // optString returns "" when "status" is missing, so the
                                // comparisons below are safe and such a response matches no
                                // branch.
                                status = jsonObject.optString("status"); // 返回的不同的状态

                                // "No_LOGONID" opens registration. "SUCCESS", "ALREADY_LOGGED_ON"
                                // and "MORE_THAN_ONE_LOGGED_ON" all finish the sign-in, and any
                                // other status does nothing.
                                if (status.equals("No_LOGONID"))
                                { // 跳转注册
                                    Intent intent = new Intent(LoginActivity.this,
                                            RegisterActivity.class);
                                    startActivity(intent);
                                }
                                else if (status.equals("ALREADY_LOGGED_ON")
                                        || status.equals("MORE_THAN_ONE_LOGGED_ON")
                                        || status.equals("SUCCESS"))
                                {
                                    // The two requests run in parallel. The screen closes once
                                    // queryUserInfo() leads to saveMessage(), whether or not the
                                    // token download has finished.
                                    queryToKen(); // 保存 Token
                                    queryUserInfo(); // 保存用户数据并初始化用户
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e)
                        {
                            super.onError(call, response, e);
                        }
                    });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 正在打开第三方应用时显示的对话框
     */
    private ProgressDialog progressDialog;

    /**
     * Dismisses any existing dialog first so at most one is referenced; the dialog stays
     * cancelable so the user can back out while the external app opens.
     */
    private void showProgressDialog(String msg)
    {
        hideProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    private void hideProgressDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Static flag that is true between onResume and onPause, for other code to check whether this
     * screen is visible.
     */
    public static boolean isForeground = false;

    @Override
    protected void onResume()
    {
        isForeground = true;
        super.onResume();

        // Returning from QQ, WeChat or Weibo resumes this activity, so the "opening …" dialog is
        // removed here.
        hideProgressDialog();

        // If a username is already set, for example by saveMessage() while an external app was in
        // front, the screen finishes as signed in.
        if (!TextUtils.isEmpty(MainActivity.username))
        { // 登录成功
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onPause()
    {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Matches the register call in onCreate, so no WeiXin event is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
