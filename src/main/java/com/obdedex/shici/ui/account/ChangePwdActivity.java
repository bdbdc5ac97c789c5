/*
 * Provides a screen for changing the account password in one of two ways: by entering the current
 * password twice-confirmed with a new one, or by requesting an SMS verification code and resetting
 * with it. Input is checked locally first, then handed to UserInfoRepository, whose LiveData
 * status values are observed here to show toasts and close the screen on success. The
 * verification-code button runs a countdown driven by a Handler that posts itself a message once
 * per second. onDestroy clears the repository statuses and pending countdown messages so nothing
 * stale reaches a later instance.
 */
package com.obdedex.shici.ui.account;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.bean.AreaCode;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.utils.StringUtils;

import java.lang.ref.WeakReference;

/**
 * Starts with the original-password form shown and the verification-code form hidden; tapping the
 * "other method" text switches forms one way only.
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ChangePwdActivity";

    private UserInfoRepository mUserInfoRepository;

    private TextView mSelectAreaTv;
    private TextView mSelectCodeTv;
    private Button mGetCodeBtn;
    private EditText mInputVerCode;
    private EditText mInputPhoneEt;
    private EditText mInputPwdEt;
    private EditText mInputNewPwdEt;
    private EditText mInputConfirmPwdEt;
    private EditText mInputPwdByVerCodeEt;
    private ImageView mCleanVerCodeIV;
    private ImageView mCleanPhoneIV;
    private ImageView mCleanPwdIV;
    private ImageView mCleanNewPwdIV;
    private ImageView mCleanConfirmPwdIV;
    private ImageView mCleanPwdByVerCodeIV;

    /**
     * Message codes handled by ChangePwdHandler; only MSG_COUNTDOWN is posted within this class.
     */
    private static final int MSG_COUNTDOWN = 1001;
    private static final int MSG_VER_CODE_ERROR = 1002;
    private static final int MSG_VER_CODE_SUCCESS = 1003;
    private static final int ONE_SECOND = 1000;
    /**
     * Seconds left before the get-code button is usable again; decremented once per MSG_COUNTDOWN
     * tick.
     */
    private int countDown;

    private ChangePwdHandler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_change_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The handler holds only a weak reference to this activity, so queued messages do not keep
        // it alive after it closes.
        mHandler = new ChangePwdHandler(this);
        // Must be set before initView runs, because initView reads the stored user info from it.
        mUserInfoRepository = UserInfoRepository.getInstance(this);
    }

    @Override
    protected void initView() {
        findViewById(R.id.change_pwd_by_original_pwd_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.change_pwd_by_ver_code_layout).setVisibility(View.GONE);
        findViewById(R.id.change_back_iv).setOnClickListener(this);
        findViewById(R.id.change_sure_by_original_btn).setOnClickListener(this);
        findViewById(R.id.change_sure_by_ver_code_btn).setOnClickListener(this);
        TextView otherMethodTv = findViewById(R.id.change_other_method_tv);
        otherMethodTv.setOnClickListener(this);
        // Underlines the link-style text by replacing the paint flags with the underline flag
        // alone.
        otherMethodTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        otherMethodTv.getPaint().setAntiAlias(true);

        mSelectAreaTv = findViewById(R.id.change_pwd_select_area_tv);
        mSelectCodeTv = findViewById(R.id.change_pwd_select_code_tv);
        mGetCodeBtn = findViewById(R.id.change_get_code_btn);
        mGetCodeBtn.setOnClickListener(this);
        mInputPwdEt = findViewById(R.id.change_pwd_et);
        mCleanPwdIV = findViewById(R.id.change_pwd_clean);
        mCleanPwdIV.setOnClickListener(this);
        mInputNewPwdEt = findViewById(R.id.change_new_pwd_et);
        mCleanNewPwdIV = findViewById(R.id.change_new_pwd_clean);
        mCleanNewPwdIV.setOnClickListener(this);
        mInputConfirmPwdEt = findViewById(R.id.change_confirm_pwd_et);
        mCleanConfirmPwdIV = findViewById(R.id.change_confirm_pwd_clean);
        mCleanConfirmPwdIV.setOnClickListener(this);
        mInputPhoneEt = findViewById(R.id.change_phone_number_et);
        mCleanPhoneIV = findViewById(R.id.change_phone_number_clean);
        mCleanPhoneIV.setOnClickListener(this);
        mInputPwdByVerCodeEt = findViewById(R.id.change_pwd_by_ver_code_et);
        mCleanPwdByVerCodeIV = findViewById(R.id.change_pwd_by_ver_code_clean);
        mCleanPwdByVerCodeIV.setOnClickListener(this);
        mInputVerCode = findViewById(R.id.change_ver_code_et);
        mCleanVerCodeIV = findViewById(R.id.change_ver_code_clean);
        mCleanVerCodeIV.setOnClickListener(this);
        // Pre-fills the code label and phone field from the stored user; with no stored user the
        // screen closes at once.
        if (mUserInfoRepository.getUserInfo() != null) {
            mSelectCodeTv.setText(String.format(getString(R.string.ver_code_parentheses), mUserInfoRepository.getUserInfo().getAreaCode()));
            mInputPhoneEt.setText(mUserInfoRepository.getUserInfo().getPhoneNumber());
        }else {
            finish();
        }
    }

    @Override
    protected void initEvent() {
        // 输入事件
        initEditTextChangeListener();
        //  观察修改密码状态
        mUserInfoRepository.getChangePwdStatus().observe(this, new Observer<ResponseStatus>() {
            // Reports the result of the original-password change started in changePwdByOriginal.
            @Override
            public void onChanged(ResponseStatus status) {
                // Null is the cleared state set by onDestroy and is ignored, so a cleared value
                // never shows a toast.
                if (null == status) {
                    return;
                }
                // The loading dialog was opened by changePwdByOriginal before the request, so any
                // non-null status closes it.
                dismissLoadingDialog();
                switch (status) {
                    case SUCCESS:
                        showToast(R.string.change_pwd_success);
                        finish();
                        break;
                    case PHONE_OR_PASSWORD_ERROR:
                        Log.i(TAG, "ChangePwdStatus: " + "手机号或密码错误");
                        showToast(R.string.account_phone_or_password_error);
                        break;
                    case USER_NOT_EXIST_ERROR:
                        Log.i(TAG, "ChangePwdStatus: " + "账号不存在");
                        showToast(R.string.account_not_exist);
                        break;
                    case AREA_CODE_ERROR:
                        Log.i(TAG, "ChangePwdStatus: " + "区号选择错误");
                        showToast(R.string.account_area_number_error);
                        break;
                    default:
                        showToast(R.string.app_error_unknown);
                        break;
                }
            }
        });
        // 根据验证码重置密码回调
        mUserInfoRepository.getResetPwdStatus().observe(this, new Observer<String>() {
            // Reports the result of the verification-code reset started in ChangePwdByVerCode, as
            // a status code string.
            @Override
            public void onChanged(String code) {
                if (null == code) {
                    return;
                }
                dismissLoadingDialog();
                // Each listed code picks its own toast; only "000" closes the screen, and any code
                // not listed shows the unknown-error toast.
                switch (code) {
                    case "000":
                        showToast(R.string.reset_pwd_success);
                        finish();
                        break;
                    case "106":
                        showToast(R.string.ver_code_error);
                        break;
                    case "111":
                        Log.i(TAG, "ResetPwdStatus: " + "区号选择错误");
                        showToast(R.string.account_area_number_error);
                        break;
                    case "112":
                        Log.i(TAG, "ResetPwdStatus: " + "账号不存在");
                        showToast(R.string.account_not_exist);
                        break;
                    case "113":
                        Log.i(TAG, "ResetPwdStatus: " + "手机号或验证码错误");
                        showToast(R.string.account_phone_or_sms_code_error);
                        break;
                    case "114":
                        Log.i(TAG, "ResetPwdStatus: " + "验证码超时");
                        showToast(R.string.ver_code_error);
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
            case R.id.change_back_iv:
                finish();
                break;
            case R.id.change_get_code_btn:
                sendVerificationCode();
                break;
            case R.id.change_pwd_select_area_code_layout:
                Intent selectIntent = new Intent(this, SelectAreaCodeActivity.class);
                // Opens the area picker with request code 16; the chosen area comes back through
                // onActivityResult.
                startActivityForResult(selectIntent, 16);
                break;
            case R.id.change_pwd_clean:
                mInputPwdEt.setText("");
                break;
            case R.id.change_new_pwd_clean:
                mInputNewPwdEt.setText("");
                break;
            case R.id.change_confirm_pwd_clean:
                mInputConfirmPwdEt.setText("");
                break;

            case R.id.change_pwd_by_ver_code_clean:
                mInputPwdByVerCodeEt.setText("");
                break;
            case R.id.change_ver_code_clean:
                mInputVerCode.setText("");
                break;
            case R.id.change_other_method_tv:
                // Swaps to the verification-code form; nothing here switches back.
                findViewById(R.id.change_pwd_by_original_pwd_layout).setVisibility(View.GONE);
                findViewById(R.id.change_pwd_by_ver_code_layout).setVisibility(View.VISIBLE);
                break;
            case R.id.change_sure_by_original_btn:
                changePwdByOriginal();
                break;
            case R.id.change_sure_by_ver_code_btn:
                ChangePwdByVerCode();
                break;

            default:
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reply is accepted when the result code is 16 and an Intent was returned.
        if (resultCode == 16 && data != null) {
            // The "area_code" extra is read as an AreaCode; its number overwrites the code label
            // that initView set from the stored user.
            AreaCode areaCode = (AreaCode) data.getSerializableExtra("area_code");
            mSelectAreaTv.setText(areaCode.getCountry());
            mSelectCodeTv.setText(areaCode.getAreaNumber());
        }
    }

    private void sendVerificationCode() {
        // Area code and phone come from the stored user info, so editing the phone field does not
        // change where the code is sent.
        String areaCode = mUserInfoRepository.getUserInfo().getAreaCode();
        String phoneNumber = mUserInfoRepository.getUserInfo().getPhoneNumber();
        if (StringUtils.isMobileNumber(areaCode, phoneNumber)) {
            // Drops any observer left from an earlier tap so one status does not fire several
            // handlers.
            mUserInfoRepository.getVerCodeStatus().removeObservers(this);
            // Clearing the value first matters because LiveData hands its current value to a new
            // observer; without it the previous request's status would fire immediately.
            mUserInfoRepository.getVerCodeStatus().setValue(null);
            mUserInfoRepository.getVerCodeStatus().observe(this, new Observer<ResponseStatus>() {
                @Override
                public void onChanged(ResponseStatus status) {
                    if (null == status) {
                        return;
                    }
                    // Failure paths keep countDown at 1, so verCodeCountDown drops it to 0 and
                    // re-enables the button right away.
                    countDown = 1;
                    if (ResponseStatus.SUCCESS == status) {
                        // Success sets 60, so the first verCodeCountDown call shows 59 and
                        // disables the button, then ticks down once per second.
                        countDown = 60;
                        showToast(R.string.account_send_successful);
                    } else if (ResponseStatus.PHONE_OR_AREA_CODE_FORMAT_ERROR == status) {
                        showToast(R.string.account_phone_format_error);
                    } else if (ResponseStatus.VER_CODE_LIMIT_ERROR == status) {
                        showToast(R.string.account_send_time_permits);
                    } else {
                        showToast(getString(R.string.ver_code_error) + ","
                                + getString(R.string.app_error));
                    }
                    // Runs after every non-null status, starting the countdown on success or
                    // restoring the button on failure.
                    verCodeCountDown();
                }
            });

            // Fires the request; the observer above receives the outcome.
            mUserInfoRepository.getVerCode(areaCode, phoneNumber);
        } else {
            showToast(R.string.app_error_input);
        }
    }

    private void verCodeCountDown() {
        // Example: countDown 1 becomes 0 and takes the first branch; countDown 60 becomes 59 and
        // takes the second, which schedules the next tick.
        countDown--;
        if (countDown <= 0) {
            mHandler.removeMessages(MSG_COUNTDOWN);
            mGetCodeBtn.setClickable(true);
            mGetCodeBtn.setText(R.string.account_sms_code);
        } else {
            mGetCodeBtn.setClickable(false);
            mGetCodeBtn.setText(String.format(getString(R.string.account_sms_code_countdown), countDown));
            // Removing pending ticks before posting keeps at most one MSG_COUNTDOWN queued, so
            // repeated calls do not speed up the countdown.
            mHandler.removeMessages(MSG_COUNTDOWN);
            mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, ONE_SECOND);
        }
    }

    /**
     * Reads the three password fields and sends the change only when checkInputByOriginal passes;
     * the result arrives through the change-status observer.
     */
    private void changePwdByOriginal() {
        String originalPwd = mInputPwdEt.getText().toString();
        String newPwd = mInputNewPwdEt.getText().toString();
        String confirmNewPwd = mInputConfirmPwdEt.getText().toString();

        // The loading dialog is shown only after validation, so a failed check never leaves a
        // dialog waiting for a status.
        if (checkInputByOriginal(originalPwd, newPwd, confirmNewPwd)) {
            showLoadingDialog();
            mUserInfoRepository.changePwd(originalPwd, newPwd);
        }
    }

    /**
     * Resets the password with the code the user typed, for the stored user's area code and phone;
     * the result arrives through the reset-status observer.
     */
    private void ChangePwdByVerCode() {
        String areaCode = mUserInfoRepository.getUserInfo().getAreaCode();
        String phoneNumber = mUserInfoRepository.getUserInfo().getPhoneNumber();
        String newPwd = mInputPwdByVerCodeEt.getText().toString();
        String verCode = mInputVerCode.getText().toString();

        if (checkInputByVerCode(areaCode, phoneNumber,
                newPwd, verCode)) {
            showLoadingDialog();
            mUserInfoRepository.resetPwd(areaCode, phoneNumber, newPwd, verCode);
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing one toast and logging the
     * reason; returns true only when all pass.
     */
    private boolean checkInputByVerCode(String areaCode, String phoneNumber, String newPwd, String verCode) {
        if (TextUtils.isEmpty(areaCode)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请选择区号");
            return false;
        }
        // Validated as a pair, so a phone number is judged against its area code.
        if (!StringUtils.isMobileNumber(areaCode, phoneNumber)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(newPwd)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请输入密码");
            return false;
        }
        // Non-empty is checked before format, so an empty password gets the generic input toast
        // rather than the length toast.
        if (!StringUtils.checkPasswordFormat(newPwd)) {
            showToast(R.string.account_error_password_length);
            Log.i(TAG, "密码长度受限");
            return false;
        }
        if (TextUtils.isEmpty(verCode)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请输入验证码");
            return false;
        }

        return true;
    }

    /**
     * Checks stop at the first failure; the format check applies to the new password only, never
     * to the current one.
     */
    private boolean checkInputByOriginal(String originalPwd, String newPwd, String confirmNewPwd) {
        if (TextUtils.isEmpty(originalPwd)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请输入原密码");
            return false;
        }
        if (TextUtils.isEmpty(newPwd)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请输入新密码");
            return false;
        }
        if (!StringUtils.checkPasswordFormat(newPwd)) {
            showToast(R.string.account_error_password_length);
            Log.i(TAG, "密码长度受限");
            return false;
        }
        if (TextUtils.isEmpty(confirmNewPwd)) {
            showToast(R.string.register_input_pwd_again);
            Log.i(TAG, "请再次输入新密码");
            return false;
        }
        // Run last, after both fields are known to be non-empty; an exact case-sensitive match is
        // required.
        if (!newPwd.equals(confirmNewPwd)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请确认新密码");
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Resets the shared repository statuses to null so a later screen observing them does not
        // get this screen's outcome; the observers skip null.
        mUserInfoRepository.getChangePwdStatus().setValue(null);
        mUserInfoRepository.getResetPwdStatus().setValue(null);
        mUserInfoRepository.getVerCodeStatus().setValue(null);
        // Stops the countdown so no tick is queued after the screen closes.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_COUNTDOWN);
        }
        super.onDestroy();
    }

    /**
     * Each field's clear icon is visible only while that field has text, and hidden again once it
     * is emptied, including by its own clear tap.
     */
    private void initEditTextChangeListener() {
        mInputPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A length of 0 covers both typed deletion and setText("") from the clear buttons.
                if (s.length() == 0) {
                    mCleanPwdIV.setVisibility(View.GONE);
                } else {
                    mCleanPwdIV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInputNewPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mCleanNewPwdIV.setVisibility(View.GONE);
                } else {
                    mCleanNewPwdIV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInputConfirmPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mCleanConfirmPwdIV.setVisibility(View.GONE);
                } else {
                    mCleanConfirmPwdIV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInputPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mCleanPhoneIV.setVisibility(View.GONE);
                } else {
                    mCleanPhoneIV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInputPwdByVerCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mCleanPwdByVerCodeIV.setVisibility(View.GONE);
                } else {
                    mCleanPwdByVerCodeIV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInputVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mCleanVerCodeIV.setVisibility(View.GONE);
                } else {
                    mCleanVerCodeIV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Static so it holds no implicit reference to the activity; messages reach the activity only
     * while the weak reference still resolves.
     */
    private static class ChangePwdHandler extends Handler {
        private WeakReference<ChangePwdActivity> mActivity;

        ChangePwdHandler(ChangePwdActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, any late message is dropped.
            if (mActivity == null || mActivity.get() == null) {
                return;
            }
            ChangePwdActivity activity = mActivity.get();
            // MSG_COUNTDOWN continues the countdown; the other two codes show the code-error toast
            // or start the verification-code reset.
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    activity.verCodeCountDown();
                    break;
                case MSG_VER_CODE_ERROR:
                    activity.showToast(R.string.ver_code_error);
                    break;
                case MSG_VER_CODE_SUCCESS:
                    activity.ChangePwdByVerCode();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
