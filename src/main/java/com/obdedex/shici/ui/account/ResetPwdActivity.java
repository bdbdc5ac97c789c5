/*
 * Lets a user reset their password by phone number, area code, SMS verification code and new
 * password. initView wires the clear icons and buttons, and onClick routes each tap. The area-code
 * row opens SelectAreaCodeActivity and reads its pick back in onActivityResult. The get-code
 * button checks the number and asks UserInfoRepository for a code. Its status LiveData starts a
 * countdown, driven by ResetPwdHandler, that keeps the button disabled. Confirming validates every
 * field with checkInput, then observes the repository's reset status through this activity's
 * onChanged. onDestroy clears both status values and any pending tick.
 */
package com.obdedex.shici.ui.account;

import android.content.Intent;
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
import com.obdedex.shici.base.BaseStatusBarActivity;
import com.obdedex.shici.bean.AreaCode;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.utils.StringUtils;

import java.lang.ref.WeakReference;

/**
 * 重置密码界面
 *
 */
public class ResetPwdActivity extends BaseStatusBarActivity implements View.OnClickListener, Observer<String> {

    private static final String TAG = "ResetPwdActivity";

    /**
     * Message ids dispatched by ResetPwdHandler; MSG_COUNTDOWN is the one that drives the
     * once-per-second button refresh.
     */
    private static final int MSG_COUNTDOWN = 0x0003E9;
    private static final int MSG_VER_CODE_ERROR = 0x0003EA;
    private static final int MSG_VER_CODE_SUCCESS = 0x0003EB;
    private static final int ONE_SECOND = 1000;

    // 验证码发送间隔
    private int countDown;

    private EditText mInputPhoneEt;
    private EditText mInputPwdEt;
    private EditText mInputCodeEt;

    private ImageView mCleanPhoneIv;
    private ImageView mCleanPwdIV;
    private ImageView mCleanCodeIV;

    private TextView mSelectAreaTv;
    private TextView mSelectCodeTv;
    private Button mGetCodeBtn;

    // 当前区号
    private String mAreaCode = "0086";

    /**
     * Shared repository instance whose LiveData statuses outlive this screen, which is why
     * onDestroy resets them.
     */
    private UserInfoRepository mUserInfoRepository;

    // 验证码按钮倒计时
    private ResetPwdHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_reset_pwd;
    }

    @Override
    protected void initData() {
        super.initData();
        // The handler must exist before any code request, because verCodeCountDown posts to it as
        // soon as a status arrives.
        mHandler = new ResetPwdHandler(this);
        mUserInfoRepository = UserInfoRepository.getInstance(this);
    }

    @Override
    protected void initView() {
        // 设置点击事件
        findViewById(R.id.reset_pwd_select_area_code_layout).setOnClickListener(this);
        findViewById(R.id.reset_back_iv).setOnClickListener(this);
        findViewById(R.id.reset_sure_btn).setOnClickListener(this);
        mGetCodeBtn = findViewById(R.id.reset_get_code_btn);
        mGetCodeBtn.setOnClickListener(this);
        // 地区和电话编号
        mSelectAreaTv = findViewById(R.id.reset_pwd_select_area_tv);
        mSelectCodeTv = findViewById(R.id.reset_pwd_select_code_tv);
        // 输入手机号码
        mInputPhoneEt = findViewById(R.id.reset_phone_number_et);
        // Each watcher shows its clear icon only while the field has text. The icon fields are
        // assigned just after the watcher is attached, which is before the user can type, so the
        // callbacks always see them set.
        mInputPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mCleanPhoneIv.setVisibility(View.GONE);
                } else {
                    mCleanPhoneIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mCleanPhoneIv = findViewById(R.id.reset_phone_number_clean);
        mCleanPhoneIv.setOnClickListener(this);
        // 输入密码
        mInputPwdEt = findViewById(R.id.reset_pwd_et);
        mInputPwdEt.addTextChangedListener(new TextWatcher() {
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
        });
        mCleanPwdIV = findViewById(R.id.reset_pwd_clean);
        mCleanPwdIV.setOnClickListener(this);
        // 输入验证码
        mInputCodeEt = findViewById(R.id.reset_code_et);
        mInputCodeEt.addTextChangedListener(new TextWatcher() {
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
        });
        mCleanCodeIV = findViewById(R.id.reset_code_clean);
        mCleanCodeIV.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_back_iv:
                finish();
                break;
            case R.id.reset_sure_btn:
                resetPwd();
                break;
            case R.id.reset_pwd_select_area_code_layout:
                Intent intent = new Intent(this, SelectAreaCodeActivity.class);
                // Request code 16; onActivityResult checks only the result code, which
                // SelectAreaCodeActivity also sets to 16.
                startActivityForResult(intent, 16);
                break;
            case R.id.reset_pwd_clean:
                mInputPwdEt.setText("");
                break;
            case R.id.reset_code_clean:
                mInputCodeEt.setText("");
                break;
            case R.id.reset_phone_number_clean:
                mInputPhoneEt.setText("");
                break;
            case R.id.reset_get_code_btn:
                String phone = mInputPhoneEt.getText().toString();
                sendVerificationCode(phone);
                break;
        }
    }

    @Override
    public void onChanged(String code) {
        // Null is the value onDestroy writes to reset the repository status. It returns before
        // dismissLoadingDialog, so only real responses close the dialog.
        if (code == null) {
            return;
        }
        dismissLoadingDialog();
        // Server result codes map to toasts, and only "000" closes the screen. "114" and "106"
        // both show the same verification-code error toast.
        switch (code) {
            case "000":
                showToast(R.string.reset_pwd_success);
                finish();
                break;
            case "111":
                Log.i(TAG, "onChanged: 区号选择错误");
                showToast(R.string.account_area_number_error);
                break;
            case "112":
                Log.i(TAG, "onChanged: 账号不存在");
                showToast(R.string.account_not_exist);
                break;
            case "113":
                Log.i(TAG, "onChanged: 手机号或验证码错误");
                showToast(R.string.account_phone_or_sms_code_error);
                break;
            case "114":
                Log.i(TAG, "onChanged: 验证码超时");
                showToast(R.string.ver_code_error);
                break;
            case "106":
                showToast(R.string.ver_code_error);
                break;
            default:
                showToast(R.string.app_error_unknown);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extra is the AreaCode chosen in SelectAreaCodeActivity. The country and number are
        // shown, and the number text is what sendVerificationCode later reads as the area code.
        if (resultCode == 16) {
            AreaCode areaCode = (AreaCode) data.getSerializableExtra(SelectAreaCodeActivity.KEY_AREA_CODE);
            mSelectAreaTv.setText(areaCode.getCountry());
            mSelectCodeTv.setText(areaCode.getAreaNumber());
        }
    }

    /**
     * 发送验证码
     *
     * @param phone 手机号
     */
    private void sendVerificationCode(String phone) {
        // 先检测输入手机号格式
        mAreaCode = mSelectCodeTv.getText().toString();
        // mAreaCode is refreshed only here from the displayed code. resetPwd reuses this value, or
        // the initial "0086" if no code was ever requested.
        boolean isMobileNumber = StringUtils.isMobileNumber(mAreaCode, phone);
        if (isMobileNumber) {
            // The observer is registered before the request so the resulting status is delivered
            // to it; the null check skips the reset value.
            mUserInfoRepository.getVerCodeStatus().removeObservers(this);
            mUserInfoRepository.getVerCodeStatus().setValue(null);
            mUserInfoRepository.getVerCodeStatus().observe(this, new Observer<ResponseStatus>() {
                @Override
                public void onChanged(ResponseStatus status) {
                    if (status == null) {
                        return;
                    }
                    // countDown is primed before verCodeCountDown decrements it. On success it is
                    // 60, so the button shows 59 and ticks down. On any failure it is 1, which
                    // drops to 0 and re-enables the button at once.
                    countDown = 1;
                    if (ResponseStatus.SUCCESS == status) {
                        countDown = 60;
                        showToast(R.string.account_send_successful);
                    } else if (ResponseStatus.PHONE_OR_AREA_CODE_FORMAT_ERROR == status) {// 输入手机号码格式
                        showToast(R.string.account_phone_format_error);
                    } else if (ResponseStatus.VER_CODE_LIMIT_ERROR == status) {// 重复输入时间限制
                        showToast(R.string.account_send_time_permits);
                    } else {
                        showToast(getString(R.string.ver_code_error) + ","
                                + getString(R.string.app_error));
                    }
                    // 更新验证码发送按钮状态
                    verCodeCountDown();
                }
            });
            // Fires the request; its outcome arrives asynchronously in the observer above.
            mUserInfoRepository.getVerCode(mAreaCode, phone);
        } else {
            showToast(R.string.app_error_input);
        }
    }

    /**
     * 验证码发送时间管理
     */
    private void verCodeCountDown() {
        // Decrement happens first, so the number shown is always one less than the value just set.
        // When it reaches 0 or below, the pending tick is cancelled and the button label is
        // restored.
        countDown--;
        if (countDown <= 0) {
            mHandler.removeMessages(MSG_COUNTDOWN);
            mGetCodeBtn.setClickable(true);
            mGetCodeBtn.setText(R.string.account_sms_code);
        } else {
            mGetCodeBtn.setClickable(false);
            mGetCodeBtn.setText(String.format(getString(R.string.account_sms_code_countdown), countDown));
            // Removing before re-posting keeps at most one pending tick, even if a new status
            // arrives while a countdown is already running.
            mHandler.removeMessages(MSG_COUNTDOWN);
            mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, ONE_SECOND);
        }
    }


    private void resetPwd() {
        String phone = mInputPhoneEt.getText().toString();
        String pwd = mInputPwdEt.getText().toString();
        String code = mInputCodeEt.getText().toString();
        // The area code comes from mAreaCode, not the view, so it is the one used for the last
        // code request.
        boolean b = checkInput(mAreaCode, phone, pwd, code);
        if (b) {
            showLoadingDialog();
            // LiveData ignores a repeat observe call with the same observer and owner, so tapping
            // confirm again does not add duplicate callbacks.
            mUserInfoRepository.getResetPwdStatus().observe(this, this);
            mUserInfoRepository.resetPwd(mAreaCode, phone, pwd, code);
        }
    }

    /**
     * 检测用户输入信息是否合法
     *
     * @param areaCode 区号
     * @param phone    手机号
     * @param pwd      密码
     * @param code     验证码
     */
    private boolean checkInput(String areaCode, String phone, String pwd, String code) {
        // Checks run in field order and stop at the first failure, showing one toast and returning
        // false. Empty area code or phone, an invalid number, an empty or badly formatted
        // password, or an empty code all fail.
        if (TextUtils.isEmpty(areaCode)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请输入区号");
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请输入手机号");
            return false;
        }
        boolean isMobileNumber = StringUtils.isMobileNumber(areaCode, phone);
        if (!isMobileNumber) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.app_error_input);
            Log.i(TAG, "请输入密码");
            return false;
        }
        boolean checkPasswordFormat = StringUtils.checkPasswordFormat(pwd);
        if (!checkPasswordFormat) {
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
        // LiveData replays its latest value to new observers. Nulling both statuses stops the next
        // screen that observes them from reacting to this session's last result.
        mUserInfoRepository.getResetPwdStatus().setValue(null);
        mUserInfoRepository.getVerCodeStatus().setValue(null);
        // The handler is created in initData; the null check covers a destroy before that ran.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_COUNTDOWN);
        }
        super.onDestroy();
    }

    /**
     * Holds the activity only weakly, so a delayed countdown message still queued cannot keep a
     * finished activity reachable.
     */
    private static class ResetPwdHandler extends Handler {

        private WeakReference<ResetPwdActivity> mActivity;

        ResetPwdHandler(ResetPwdActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null) {
                return;
            }
            // Each message is dropped once the activity has been collected.
            ResetPwdActivity activity = mActivity.get();
            if (mActivity.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    activity.verCodeCountDown();
                    break;
                case MSG_VER_CODE_ERROR:
                    activity.showToast(R.string.ver_code_error);
                    break;
                case MSG_VER_CODE_SUCCESS:
                    activity.resetPwd();
                    break;
                default:
                    break;
            }
        }
    }
}
