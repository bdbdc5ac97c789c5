/*
 * Drives phone-number registration: the user picks an area code on another screen, requests an SMS
 * code, then submits phone, password and code with the terms box ticked. Requests go through
 * UserInfoRepository, whose verification and registration status LiveData report back here; an
 * anonymous observer handles the code reply and the activity itself, as an Observer<String>,
 * handles the registration reply. A successful code request starts a 60-step countdown, driven by
 * a Handler message posted once per second, that keeps the code button disabled. On successful
 * registration the credentials go back to the caller as an activity result and the screen closes.
 */
package com.obdedex.shici.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseStatusBarActivity;
import com.obdedex.shici.bean.AreaCode;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.app.PrivacyPolicyActivity;
import com.obdedex.shici.ui.app.ServiceAgreementActivity;
import com.obdedex.shici.utils.StringUtils;
import com.obdedex.shici.view.MyClickSpan;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页
 */
public class RegisterActivity extends BaseStatusBarActivity implements View.OnClickListener, Observer<String> {
    private static final String TAG = "RegisterActivity";
    /**
     * Message id used only for countdown ticks; verCodeCountDown and onDestroy remove pending
     * ticks by this value.
     */
    private static final int MSG_COUNTDOWN = 0x3E9;    // 验证码倒计时的消息
    /**
     * Delay in milliseconds between two countdown ticks.
     */
    private static final int ONE_SECOND = 0x3E8;

    //注册时需要的信息，如果注册成功会返回给登录界面，注册失败则不显示这些信息
    private String mAreaCode = "0086";//区号号码
    /**
     * Set from the input only when the submit button is tapped, so the success result carries the
     * values that were actually sent.
     */
    private String mPhoneNumber;//手机号码
    private String mPassword;//密码
    private String thirdId = "";
    private EditText mInputPhoneEt, mInputPwdEt, mInputCodeEt;
    private Button mGetCodeBtn;
    private ImageView mCleanCodeIV, mCleanPhoneIv, mCleanPwdIV;
    private TextView mSelectAreaTv, mSelectCodeTv;
    private CheckBox mClauseCb;
    private TextView mPrivacyTv;
    /**
     * Seconds left on the code button; the code-reply observer sets it and each tick of
     * verCodeCountDown lowers it by one before it is shown.
     */
    private int countDown;
    private UserInfoRepository mUserInfoRepository;
    /**
     * Posts the delayed countdown ticks back to this activity through a weak reference.
     */
    private RegisterHandler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();
        mHandler = new RegisterHandler(this);
        mUserInfoRepository = UserInfoRepository.getInstance(this);
    }

    @Override
    protected void initView() {
        findViewById(R.id.register_select_area_code_layout).setOnClickListener(this);
        findViewById(R.id.register_back_iv).setOnClickListener(this);
        findViewById(R.id.register_sure_btn).setOnClickListener(this);
        //条款勾选及协议链接
        mClauseCb = findViewById(R.id.register_clause_cb);
        mPrivacyTv = findViewById(R.id.register_clause_text);
        // LinkMovementMethod is what routes taps on the clickable spans to their onClick; without
        // it the agreement links render but cannot be tapped.
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        // setTextLink uses the hrefs only to choose the target page: 'yszc' opens the privacy
        // policy and any other href opens the service agreement.
        mPrivacyTv.setText(setTextLink(RegisterActivity.this,
                "我已阅读并同意<a href='fwtk'>《服务协议》</a>和<a href='yszc'>《隐私政策》</a>"));
        //验证码控件
        mGetCodeBtn = (Button) findViewById(R.id.register_get_code_btn);
        mGetCodeBtn.setOnClickListener(this);
        mSelectAreaTv = findViewById(R.id.register_select_area_tv);
        mSelectCodeTv = findViewById(R.id.register_select_code_tv);
        //输入框控件
        mInputPhoneEt = (EditText) findViewById(R.id.register_phone_number_et);
        mInputPhoneEt.addTextChangedListener(
                new TextWatcher() {
                    @Override

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The clear icon is shown only while the field has text; the password and
                        // code fields below follow the same rule.
                        if (s.length() == 0) {
                            mCleanPhoneIv.setVisibility(View.GONE);
                        } else {
                            mCleanPhoneIv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
        );
        mCleanPhoneIv = findViewById(R.id.register_phone_number_clean);
        mCleanPhoneIv.setOnClickListener(this);
        mInputPwdEt = (EditText) findViewById(R.id.register_pwd_et);
        mInputPwdEt.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() == 0) {
                            mCleanPwdIV.setVisibility(View.GONE);
                        } else {
                            mCleanPwdIV.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
        );
        mCleanPwdIV = findViewById(R.id.register_pwd_clean);
        mCleanPwdIV.setOnClickListener(this);
        mInputCodeEt = (EditText) findViewById(R.id.register_code_et);
        mInputCodeEt.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() == 0) {
                            mCleanCodeIV.setVisibility(View.GONE);
                        } else {
                            mCleanCodeIV.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
        );
        mCleanCodeIV = findViewById(R.id.register_code_clean);
        mCleanCodeIV.setOnClickListener(this);
    }

    /**
     * 设置点击事件
     */
    public void setTextHighLightWithClick(SpannableString spannable, String content, View.OnClickListener listener) {
        // content is compiled as a regular expression, so characters such as ( or . act as regex
        // syntax rather than literal text; every match gets its own click span, not just the
        // first.
        Pattern p = Pattern.compile(content);
        Matcher m = p.matcher(spannable);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            spannable.setSpan(new MyClickSpan(getResources().getColor(R.color.account_login_normal), false, listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_back_iv: {
                finish();
                break;
            }
            case R.id.register_get_code_btn: {
                // Only the phone is read here; sendVerificationCode takes the area code from the
                // area label itself.
                String phoneNumber = mInputPhoneEt.getText().toString();
                sendVerificationCode(phoneNumber);
                break;
            }
            case R.id.register_code_clean: {
                mInputCodeEt.setText("");
                break;
            }
            case R.id.register_confirm_pwd_clean: {
                Log.i(TAG,"不需要确认密码这行了");
                break;
            }
            case R.id.register_phone_number_clean: {
                mInputPhoneEt.setText("");
                break;
            }
            case R.id.register_pwd_clean: {
                mInputPwdEt.setText("");
                break;
            }
            case R.id.register_select_area_code_layout: {
                Intent intent = new Intent(RegisterActivity.this, SelectAreaCodeActivity.class);
                // 0x10 is the request code; onActivityResult accepts the reply when the result
                // code is 0x10.
                startActivityForResult(intent, 0x10);
                break;
            }
            case R.id.register_sure_btn: {
                mPhoneNumber = mInputPhoneEt.getText().toString();
                mPassword = mInputPwdEt.getText().toString();
                // register sends mAreaCode, which only sendVerificationCode refreshes from the
                // area label; until a code has been requested it keeps the "0086" default.
                register();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onChanged(String responseStatus) {
        // A null value comes from the resets in onDestroy, not from a server reply, so it must not
        // close the loading dialog or show a toast.
        if (responseStatus == null) {
            return;
        }
        // The dialog opened in register is closed before any outcome is reported, so each reply
        // shows exactly one toast.
        dismissLoadingDialog();
        switch (responseStatus) {
            //成功
            case "000": {
                showToast(R.string.register_success);
                //把区号、手机号码和密码返回给登录页面
                Intent in = new Intent();
                in.putExtra("area_number",mAreaCode);
                in.putExtra("phone_number",mPhoneNumber);
                in.putExtra("password",mPassword);
                // The caller reads the three extras under these keys; 0x11 is the result code it
                // checks for.
                setResult(0x11,in);
                finish();
                break;
            }
            //此账号已被注册
            case "110": {
                Log.i(TAG,"onChanged: 此账号已注册");
                showToast(R.string.register_account_error);
                break;
            }
            //验证码错误
            case "106": {
                showToast(R.string.ver_code_error);
                break;
            }
            //验证码超时
            case "114": {
                // A timed-out code shows the same message as a wrong code; only the log line tells
                // them apart.
                Log.i(TAG,"onChanged: 验证码超时");
                showToast(R.string.ver_code_error);
                break;
            }
            //区号错误
            case "111": {
                Log.i(TAG,"onChanged: 区号错误");
                showToast(R.string.account_area_number_error);
                break;
            }
            //手机号或验证码错误
            case "113": {
                Log.i(TAG,"onChanged: 手机号或验证码错误");
                showToast(R.string.account_phone_or_sms_code_error);
                break;
            }
            //服务器问题
            case "500": {
                showToast(R.string.app_error_unknown);
                break;
            }
            // Any code not listed, including an empty string, falls back to the generic
            // unknown-error message.
            default: {
                showToast(R.string.app_error_unknown);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0x10) {
            // The picker returns an AreaCode under "area_code"; its number goes into the label
            // that sendVerificationCode later reads as the area code.
            AreaCode areaCode = (AreaCode) data.getSerializableExtra("area_code");
            mSelectAreaTv.setText(areaCode.getCountry());
            mSelectCodeTv.setText(areaCode.getAreaNumber());
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode(String phoneNumber) {
        // The label text becomes the area code used for both the code request and the later
        // register call.
        mAreaCode = mSelectCodeTv.getText().toString();
        if (StringUtils.isMobileNumber(mAreaCode, phoneNumber)) {
            // Earlier observers and the held status are cleared on each tap, so only one observer
            // with this activity as owner reacts, and only to the reply of this request.
            mUserInfoRepository.getVerCodeStatus().removeObservers(this);
            mUserInfoRepository.getVerCodeStatus().setValue(null);
            // Each reply restarts the countdown: success holds the button for 60 steps, and any
            // failure re-enables it at once.
            mUserInfoRepository.getVerCodeStatus().observe(this, new Observer<ResponseStatus>() {
                @Override
                public void onChanged(ResponseStatus responseStatus) {
                    if (responseStatus == null) {
                        return;
                    }
                    // Failure trace: countDown = 1, verCodeCountDown lowers it to 0 and restores
                    // the button right away. Success trace: countDown = 60, the first call shows
                    // 59, and the button returns after 59 more one-second ticks.
                    countDown = 1;
                    if (ResponseStatus.SUCCESS == responseStatus) {
                        countDown = 60;
                        showToast(R.string.account_send_successful);
                    } else if (ResponseStatus.PHONE_OR_AREA_CODE_FORMAT_ERROR == responseStatus) {
                        showToast(R.string.account_phone_format_error);
                    } else if (ResponseStatus.VER_CODE_LIMIT_ERROR == responseStatus) {
                        showToast(R.string.account_send_time_permits);
                    } else {
                        showToast(getString(R.string.ver_code_error) + ","
                                + getString(R.string.app_error));
                    }
                    // Called after the toast so the first decrement and button update happen
                    // immediately, not one second later.
                    verCodeCountDown();
                }
            });

            mUserInfoRepository.getVerCode(mAreaCode, phoneNumber);
        } else {
            showToast(R.string.app_error_input);
        }
    }

    private void verCodeCountDown() {
        // Decrement first, then test: the value shown is the number left after this tick, and 0
        // ends the countdown.
        countDown--;
        if (countDown <= 0) {
            // Drops any tick still queued so the button stays enabled and no stray tick lowers
            // countDown below zero.
            mHandler.removeMessages(MSG_COUNTDOWN);
            mGetCodeBtn.setClickable(true);
            mGetCodeBtn.setText(R.string.account_sms_code);
        } else {
            mGetCodeBtn.setClickable(false);
            // countDown is passed as the only format argument of the countdown string.
            mGetCodeBtn.setText(String.format(getString(R.string.account_sms_code_countdown), countDown));
            // Removing before sending keeps at most one tick pending, even when a new code reply
            // restarts the countdown mid-way.
            mHandler.removeMessages(MSG_COUNTDOWN);
            mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, ONE_SECOND);
        }
    }

    private void register() {
        // Without the ticked box no input is checked and nothing is sent; only the terms hint is
        // shown.
        if (mClauseCb.isChecked()) {
            String code = mInputCodeEt.getText().toString();
            if (checkInput(mAreaCode, mPhoneNumber, mPassword, code)) {
                showLoadingDialog();
                // LiveData ignores a second observe call with the same observer and owner, so
                // repeated taps do not stack callbacks.
                mUserInfoRepository.getRegisterStatus().observe(this, this);
                mUserInfoRepository.register(mAreaCode, mPhoneNumber, mPassword, code);
            }
        } else {
            showToast(R.string.login_clause_hint);
        }
    }

    /**
     * Checks run in a fixed order (area code, phone present, phone format, password present,
     * password format, code present); the first failure shows one toast and returns false. The
     * verification code is only checked for being non-empty.
     */
    private boolean checkInput(String areaCode, String phoneNumber, String inputPassword, String code) {
        if (TextUtils.isEmpty(areaCode)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请选择区号");
            return false;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请输入手机号");
            return false;
        }
        if(!StringUtils.isMobileNumber(areaCode,phoneNumber)){
            showToast(R.string.app_error_input);
            Log.i(TAG, "请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(inputPassword)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请输入密码");
            return false;
        }
        if (!StringUtils.checkPasswordFormat(inputPassword)) {
            showToast(R.string.account_error_password_length);
            Log.i(TAG, "密码长度受限");
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请输入验证码");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // LiveData keep their last value and deliver it to each new observer; clearing both means
        // a later observer gets null, which the observers here skip, instead of this screen's last
        // reply.
        mUserInfoRepository.getRegisterStatus().setValue(null);
        mUserInfoRepository.getVerCodeStatus().setValue(null);
        if (mHandler != null) {
            // Stops pending ticks so none reaches the activity after destruction.
            mHandler.removeMessages(MSG_COUNTDOWN);
        }
        super.onDestroy();
    }

    /**
     * 把 html 文本中的链接替换为跳转到协议页面的点击事件
     *
     * @param sourceStr 带链接的 html 文本
     */
    public SpannableStringBuilder setTextLink(final Context context,
                                              String sourceStr) {
        // Null or empty input skips HTML parsing and yields an empty builder.
        if (TextUtils.isEmpty(sourceStr)) {
            return new SpannableStringBuilder(sourceStr);
        }
        // Parsing turns each <a href> into a URLSpan over the link text and strips the tags,
        // leaving plain text with spans.
        Spanned htmlStrSpanned = Html.fromHtml(sourceStr);
        // Spans can only be swapped on a mutable result; any other Spanned falls through to the
        // raw-text return at the end.
        if (htmlStrSpanned instanceof SpannableStringBuilder) {
            SpannableStringBuilder ssr = (SpannableStringBuilder) htmlStrSpanned;
            URLSpan spans[] = ssr.getSpans(0, ssr.length(),
                    URLSpan.class);
            if (spans != null && spans.length != 0) {
                for (Object span : spans) {
                    int start = ssr.getSpanStart(span);
                    int end = ssr.getSpanEnd(span);
                    if (span instanceof URLSpan) {
                        final String url = ((URLSpan) span).getURL();
                        // The URLSpan is removed first so a tap runs only the replacement
                        // ClickableSpan and does not try to open the href as a URL.
                        ssr.removeSpan(span);
                        span = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Example: the span from href 'yszc' opens PrivacyPolicyActivity,
                                // while 'fwtk' lacks "yszc" and opens ServiceAgreementActivity.
                                if (url.contains("yszc")) {
                                    Intent intent = new Intent(RegisterActivity.this, PrivacyPolicyActivity.class);
                                    RegisterActivity.this.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(RegisterActivity.this, ServiceAgreementActivity.class);
                                    RegisterActivity.this.startActivity(intent);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // Link color is taken from the resources, matching the color
                                // setTextHighLightWithClick uses.
                                ds.setColor(context.getResources().getColor(R.color.account_login_normal));
                                ds.setUnderlineText(false);//去掉下划线
                            }
                        };
                        // The new span covers the same start and end as the removed URLSpan, so
                        // exactly the link text stays clickable.
                        ssr.setSpan(span, start, end,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }

            }
            return ssr;
        }
        // Fallback returns the source unparsed, tags included, with no clickable spans.
        return new SpannableStringBuilder(sourceStr);
    }

    /**
     * Static nested class holding the activity weakly, so a queued delayed tick does not keep a
     * finished activity from being collected.
     */
    private static class RegisterHandler extends Handler {
        private WeakReference<RegisterActivity> mActivity;

        RegisterHandler(RegisterActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null) {
                return;
            }
            RegisterActivity activity = mActivity.get();
            // The activity may have been collected while a tick was queued; in that case the
            // message is dropped.
            if (mActivity.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_COUNTDOWN: {
                    activity.verCodeCountDown();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
