/*
 * Drives a phone-number and third-party sign-in screen: it checks the area code, phone and
 * password, passes them to UserInfoRepository, and reacts to three status streams that the
 * repository publishes. A third-party sign-in first authorizes through ShareSDK to get a user id,
 * then asks the repository to log in with it. If that request answers with any code other than
 * 000, mOpenId and mLoginType stay set, and the next successful phone login binds that id to the
 * phone account before the screen closes. The caller gets RESULT_OK or RESULT_CANCELED, and
 * onDestroy resets the shared streams to null.
 */
package com.obdedex.shici.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseStatusBarActivity;
import com.obdedex.shici.bean.AreaCode;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.app.PrivacyPolicyActivity;
import com.obdedex.shici.ui.app.ServiceAgreementActivity;
import com.obdedex.shici.utils.AppConfigUtils;
import com.obdedex.shici.utils.StringUtils;

import java.util.HashMap;

/**
 * Acts as its own click listener for every button and as the observer of the repository's login
 * status, so onClick and onChanged are the two main dispatch points.
 */
public class LoginActivity extends BaseStatusBarActivity implements View.OnClickListener, Observer<ResponseStatus> {
    private static final String TAG = "LoginActivity";

    /**
     * These strings are sent to the repository as the login type and kept in mLoginType, and
     * loginByOtherParty maps each one to a ShareSDK platform.
     */
    private static final String LOGIN_TYPE_QQ = "QQ";
    private static final String LOGIN_TYPE_WE_CHAT = "Wechat";
    private static final String LOGIN_TYPE_SINA = "Weibo";

    private TextView mSelectAreaTv;
    private TextView mSelectCodeTv;
    private EditText mInputPhoneEt;
    private ImageView mCleanPhoneIv;
    private EditText mInputPwdEt;
    private ImageView mCleanPwdIV;
    //隐私政策，服务条款
    private TextView mPrivacyTv;
    private String PrivacyString;
    private CheckBox mClauseCb;
    private UserInfoRepository mUserInfoRepository;
    /**
     * Area code and phone are kept in fields, not locals, because a bind after a successful login
     * reuses the values captured when login was requested.
     */
    private String mAreaNumber;
    private String mPhoneNumber;
    //三方登录唯一ID
    private String mOpenId;
    //三方登录类别
    private String mLoginType;
    private String mDeviceId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override

    protected void initData() {
        super.initData();
        // initEvent and onDestroy use this field without a null check, so initData has to run
        // before them.
        mUserInfoRepository = UserInfoRepository.getInstance(this);
        mDeviceId = AppConfigUtils.getDeviceId(this);

        //设置分享sdk的当前Activity
        ShareSDK.setActivity(this);

    }

    @Override
    protected void initView() {
        findViewById(R.id.login_select_area_code_layout).setOnClickListener(this);
        findViewById(R.id.login_back_iv).setOnClickListener(this);
        findViewById(R.id.login_register_tv).setOnClickListener(this);
        findViewById(R.id.login_with_qq).setOnClickListener(this);
        findViewById(R.id.login_with_weixin).setOnClickListener(this);
        findViewById(R.id.login_with_sina).setOnClickListener(this);

        findViewById(R.id.login_forgot_pwd_tv).setOnClickListener(this);
        findViewById(R.id.login_enter_iv).setOnClickListener(this);
        mClauseCb = findViewById(R.id.login_clause_cb);
        //对一个TextView进行设置html文本操作
        mPrivacyTv = findViewById(R.id.login_clause_text);
        // Without LinkMovementMethod, the ClickableSpans built by setTextLink would be drawn but
        // would not respond to taps.
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        String buildString = "我已阅读并同意" + "<a href='fwtk'>《服务协议》</a>和<a href='yszc'>《隐私政策》</a>";
        mPrivacyTv.setText(setTextLink(this, buildString));

        mSelectAreaTv = findViewById(R.id.login_select_area_tv);
        mSelectCodeTv = findViewById(R.id.login_select_code_tv);
        mInputPhoneEt = findViewById(R.id.login_phone_number_et);
        // The watcher reads mCleanPhoneIv only when the text changes, so the view can be assigned
        // just below, as long as no text change happens in between.
        mInputPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() != 0) {
                    mCleanPhoneIv.setVisibility(View.VISIBLE);
                } else {
                    mCleanPhoneIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mCleanPhoneIv = findViewById(R.id.login_phone_number_clean);
        mCleanPhoneIv.setOnClickListener(this);

        mInputPwdEt = findViewById(R.id.login_password_et);
        mInputPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() != 0) {
                    mCleanPwdIV.setVisibility(View.VISIBLE);
                } else {
                    mCleanPwdIV.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mCleanPwdIV = findViewById(R.id.login_password_clean);
        mCleanPwdIV.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        // The activity observes plain login results itself through onChanged, and the two
        // anonymous observers below handle third-party login and account binding.
        mUserInfoRepository.getLoginStatus().observe(this, this);
        mUserInfoRepository.getLoginByOtherPartyStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String code) {
                dismissLoadingDialog();
                // Null is the reset value written in onDestroy, so it is ignored after the loading
                // dialog is dismissed.
                if (code == null) {
                    return;
                }

                switch (code) {
                    // Code 000 clears the pending third-party id and type, so a later phone login
                    // will not call bindAccount. Codes 116, 117 and any other code leave them set.
                    case "000":
                        mOpenId = "";
                        mLoginType = "";
                        break;
                    case "116":
                        showToast(R.string.account_unbound);
                        break;
                    case "117":
                        showToast(R.string.account_authorization_fail);
                        break;
                    default:
                        showToast(R.string.app_error_unknown);
                }
            }
        });

        mUserInfoRepository.getBindAccountStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                dismissLoadingDialog();
                if (responseStatus == null) {
                    return;
                }

                switch (responseStatus) {
                    // Binding ends the flow that began with a third-party login, so the pending id
                    // and type are cleared before the caller gets RESULT_OK.
                    case SUCCESS:
                        Log.i(TAG, "getBindStatus onChanged: 账号绑定成功");
                        showToast(R.string.account_bind_success);
                        mOpenId = "";
                        mLoginType = "";
                        setResult(RESULT_OK);
                        finish();
                        break;
                    // Only logged; the screen stays open and no toast is shown.
                    case ALREADY_BIND_ERROR:
                        Log.i(TAG, "getBindStatus onChanged: 此账号已绑定");
                        break;
                    default:
                        showToast(R.string.app_error_unknown);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back_iv:
                Log.i(TAG,"click back");
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.login_select_area_code_layout:
                // Request codes are 16 for the area code picker and 17 for registration, and
                // onActivityResult compares resultCode with these same numbers.
                startActivityForResult(new Intent(this, SelectAreaCodeActivity.class), 16);
                break;
            case R.id.login_register_tv:
                Intent intent=new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, 17);
                break;
            case R.id.login_enter_iv:
                // The area code is read from the label that the picker fills, not from an input
                // field.
                mAreaNumber = mSelectCodeTv.getText().toString();
                mPhoneNumber = mInputPhoneEt.getText().toString();
                String password = mInputPwdEt.getText().toString();
                login(password);
                break;
            case R.id.login_phone_number_clean:
                mInputPhoneEt.setText("");
                break;
            case R.id.login_password_clean:
                mInputPwdEt.setText("");
                break;
            case R.id.login_forgot_pwd_tv:
                 startActivity(new Intent(this,ResetPwdActivity.class));
                break;
            case R.id.login_with_qq:
                loginByOtherParty(LOGIN_TYPE_QQ);
                break;
            case R.id.login_with_sina:
                loginByOtherParty(LOGIN_TYPE_SINA);
                break;
            case R.id.login_with_weixin:
                loginByOtherParty(LOGIN_TYPE_WE_CHAT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onChanged(ResponseStatus responseStatus) {
        dismissLoadingDialog();
        if (responseStatus == null) {
            return;
        }

        switch (responseStatus) {
            case SUCCESS:
                //三方登录未绑定时，登录成功后绑定账号
                if (!TextUtils.isEmpty(mLoginType) && !TextUtils.isEmpty(mOpenId)) {
                    // Example: the user taps QQ and the server answers 116, then the user logs in
                    // by phone. SUCCESS arrives with mLoginType "QQ" and a non-empty mOpenId, so
                    // bindAccount runs with that area code and phone, and the screen stays open
                    // until getBindAccountStatus reports.
                    showLoadingDialog();
                    mUserInfoRepository.bindAccount(mAreaNumber, mPhoneNumber, mOpenId, mLoginType);
                    break;
                }
                showToast(R.string.login_success);
                setResult(RESULT_OK);
                finish();
                break;
            case PHONE_OR_AREA_CODE_FORMAT_ERROR:
                showToast(R.string.account_phone_format_error);
                break;
            case USERNAME_OR_PASSWORD_ERROR:
                showToast(R.string.login_account_error);
                break;
            case AREA_CODE_ERROR:
                showToast(R.string.account_area_number_error);
                break;
            case USER_NOT_EXIST_ERROR:
                showToast(R.string.account_not_exist);
                break;
            case NETWORK_ERROR:
                showToast(R.string.app_error_network);
                break;
            default:
                showToast(R.string.app_error_unknown);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果当前已登录且进入登录页面，直接返回原界面
        UserInfoRepository userInfoRepository = UserInfoRepository.getInstance(this);
        // This runs on every resume, including the return from RegisterActivity or
        // ResetPwdActivity, so an existing session closes the screen with RESULT_OK.
        if (userInfoRepository.isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择区号返回结果
        if (resultCode == 16 && data != null) {
            // The picker returns an AreaCode under the key area_code. Its country fills one label
            // and its number fills the label that the login button later reads.
            AreaCode areaCode = (AreaCode) data.getSerializableExtra("area_code");
            mSelectAreaTv.setText(areaCode.getCountry());
            mSelectCodeTv.setText(areaCode.getAreaNumber());
        }
        //注册页返回结果
        else if (resultCode == 17 && data != null) {
            // Registration hands back its credentials, and login is called directly so the user
            // does not retype them. The clause checkbox must still be ticked, or only the clause
            // hint is shown.
            mAreaNumber = data.getStringExtra("area_number");
            mPhoneNumber = data.getStringExtra("phone_number");
            String password = data.getStringExtra("password");
            //registered success,to login
            login(password);
        }
    }

    /*登录验证，非空验证*/
    private void login(String password) {
        // The agreement checkbox is tested before any input, so while it is unticked no input
        // error is reported.
        if (!mClauseCb.isChecked()) {
            showToast(R.string.login_clause_hint);
            return;
        }
        if (checkInput(mAreaNumber, mPhoneNumber, password)) {
            showLoadingDialog();
            mUserInfoRepository.login(mAreaNumber, mPhoneNumber, password);
        }
    }

    /**
     * Returns false at the first failing rule, each with the same generic toast, and only the log
     * line tells them apart. The phone format is checked together with the area code because
     * StringUtils.isMobileNumber takes both.
     */
    private boolean checkInput(String areaNumber, String phone, String password) {
        if (TextUtils.isEmpty(areaNumber)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请选择区号");
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请输入手机号");
            return false;
        }
        if (!StringUtils.isMobileNumber(areaNumber, phone)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请输入密码");
            return false;
        }
        return true;
    }

    /**
     * @param type QQ | Weibo | Wechat
     */
    private void loginByOtherParty(String type) {
        if (TextUtils.isEmpty(type)) {
            Log.w(TAG, "loginByOtherParty: mLoginType is null");
            showToast(R.string.app_error_unknown);
            return;
        }

        // Any string other than the three constants leaves platform null and ends with the error
        // toast below.
        Platform platform;
        switch (type) {
            case LOGIN_TYPE_WE_CHAT:
                platform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case LOGIN_TYPE_QQ:
                platform = ShareSDK.getPlatform(QQ.NAME);
                break;
            case LOGIN_TYPE_SINA:
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            default:
                platform = null;
        }

        if (platform == null) {
            Log.w(TAG, "loginByOtherParty: platform is null");
            showToast(R.string.app_error_unknown);
            return;
        }
        // Set before authorization because the listener reads mLoginType when the user info
        // arrives. Any earlier openId is cleared so it is never paired with this type.
        mLoginType = type;
        mOpenId = "";
        // A new listener is set on each call, so it replaces the one from any earlier attempt on
        // the same platform.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                Log.i(TAG, "loginByOtherParty onComplete action:" + action);
                // Only the user-info action carries the id. The platform's stored user id becomes
                // mOpenId and is sent with mLoginType, and the answer arrives on
                // getLoginByOtherPartyStatus. The account is removed after every completed action,
                // not only this one.
                if (action == Platform.ACTION_USER_INFOR) {
                    PlatformDb platformDb = platform.getDb();
                    mOpenId = platformDb.getUserId();
                    Log.i(TAG, "loginByOtherParty onComplete: mOpenId" + mOpenId);

                    if (mUserInfoRepository != null) {
                        mUserInfoRepository.loginByOtherParty(mLoginType, mOpenId);
                        showLoadingDialog();
                    } else {
                        showToast(R.string.app_error_unknown);
                    }
                }
                //清除授权
                platform.removeAccount(true);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Log.i(TAG, "loginByOtherParty onError action:" + action);
                // For WeChat the toast is posted through runOnUiThread, and every other platform
                // shows the generic error directly from the callback.
                if (Wechat.NAME.equals(platform.getName())) {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.ssdk_wechat_client_inavailable);
                        }
                    });
                } else {
                    showToast(R.string.app_error_unknown);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Log.i(TAG, "loginByOtherParty onCancel action:" + action);
            }
        });
        // Starts the platform's authorization and user-info request, and its outcome comes back
        // only through the listener set above.
        platform.showUser(null);
    }

    @Override
    protected void onDestroy() {
        // After the streams are reset, any observer registered later first receives null, which
        // every observer in this class ignores, rather than the last login, bind or third-party
        // result.
        mOpenId = null;
        mLoginType = null;
        mUserInfoRepository.getLoginStatus().setValue(null);
        mUserInfoRepository.getBindAccountStatus().setValue(null);
        mUserInfoRepository.getLoginByOtherPartyStatus().setValue(null);
        super.onDestroy();
    }

    /*设置文本隐私政策，服务条款*/
    public SpannableStringBuilder setTextLink(final Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            Spanned spanned = Html.fromHtml(text);
            if (spanned instanceof SpannableStringBuilder) {
                final SpannableStringBuilder ssb = (SpannableStringBuilder) spanned;
                // The spans are collected into an array before the loop, so removing and adding
                // spans inside it does not change what is iterated.
                URLSpan[] urlSpans = ssb.getSpans(0, ssb.length(), URLSpan.class);
                if (urlSpans != null && urlSpans.length != 0) {
                    for (URLSpan span : urlSpans) {
                        // Start and end are read before removeSpan because a span that has been
                        // removed no longer has a position in the text.
                        final int start = ssb.getSpanStart(span);
                        final int end = ssb.getSpanEnd(span);
                        if (span instanceof URLSpan) {
                            final String url = span.getURL();
                            //去除ssb中已有的URLSpan
                            ssb.removeSpan(span);
                            ClickableSpan myURLSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (url.contains("yszc")) {
                                        Intent intent = new Intent(LoginActivity.this, PrivacyPolicyActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(LoginActivity.this, ServiceAgreementActivity.class);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    // Draws the link in the app's login colour and drops the
                                    // default underline.
                                    ds.setColor(context.getResources().getColor(R.color.account_login_normal));
                                    ds.setUnderlineText(false);
                                }
                            };
                            ssb.setSpan(myURLSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                return ssb;
            } else {
                return new SpannableStringBuilder(text);
            }
        } else {
            return new SpannableStringBuilder(text);
        }
    }

}
