/*
 * Runs a phone-number registration screen: the user enters a phone number, a password twice and an
 * SMS code, and picks a country code in a separate screen. Tapping the code button posts the phone
 * number to the server and starts a 60-second resend countdown, driven by a Timer whose ticks go
 * through handler. Confirming validates the form, posts the registration with an MD5 of the
 * password, and on success logs in, queries the user record, saves the account to
 * SharedPreferences and finishes. Requesting a code must come first, because it alone sets
 * areaCode and strSessionId, which register, Login and saveMessage read. Every network outcome is
 * turned into a message on myHandler, which dismisses the progress dialog and shows a toast.
 */
package com.obdedex.shici;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.Interface.PermissionInterface;
import com.obdedex.shici.Item.AccountResponse;
import com.obdedex.shici.bean.AreaCode;
import com.obdedex.shici.Item.VerCodeResponse;
import com.obdedex.shici.UserView.CustomProgress;
import com.obdedex.shici.UserView.ErrorProgress;
import com.obdedex.shici.UserView.HttpUtils;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.util.ShardPrefUtils;
import com.obdedex.shici.utils.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.obdedex.shici.ui.MainActivity;

/**
 * Implements OnClickListener so that one onClick method, keyed by view id, serves the back arrow,
 * the four clear icons, the code button, the terms link and the country picker. The confirm button
 * and the terms checkbox get their own listeners in onCreate.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RegisterActivity";

    /**
     * Name of the private SharedPreferences file that saveMessage writes the account fields into.
     */
    private static final String FILE = "userInfo";
    /**
     * Static, so it keeps its value across instances of this screen. queryUserInfo puts it in its
     * request while building the body, which happens before Login sets it to true, so that request
     * carries the value left by any earlier run (false on the first).
     */
    private static boolean hasToken;
    /**
     * Static user id: first taken from the login response, then replaced by the id RongIM reports
     * in connect's onSuccess; saved under "userid".
     */
    private static String userId;
    private ImageView ivBack;
    private TextView tvRegister;
    private EditText etPhoneNumber;
    private EditText etPwd;
    private EditText etConfirmPwd;
    private EditText etVerCode;
    private Button btnGetVerCode;
    private Button btnSure;
    private ImageView ivPhoneCancel;
    private ImageView ivPwdCancel;
    private ImageView ivConfirmPwdCancel;
    private ImageView ivVerCodeCancel;
    private String strPhoneNumber;
    private String strPwd;
    private String strConfirmPwd;
    private String verCode;
    /**
     * Each code request creates a new timer and task. Both are cancelled when the countdown
     * reaches 0, and the timer is also cancelled in onDestroy.
     */
    private Timer verCodeTimer;
    private TimerTask verCodeTimerTask;
    private int verCodeType = 0;
    /**
     * Seconds left before the code can be resent. The timer task decrements it once per second,
     * and the handler puts it back to 60 when a tick carries 0.
     */
    private int verCodeRetryTime = 60;
    /**
     * Session id returned with the SMS code and sent back with register. It is set to "" when the
     * response had none.
     */
    private String strSessionId;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_REPEAT:
                    // arg1 of 0 arrives either from the 60th tick or from alterWarning's
                    // phone-error branch. Either way it re-enables the button, stops the timer and
                    // re-arms the count at 60.
                    if (msg.arg1 == 0) {
                        btnGetVerCode.setEnabled(true);
                        verCodeTimer.cancel();
                        verCodeTimerTask.cancel();
                        verCodeRetryTime = 60;
                        btnGetVerCode.setText("重新发送");
                    } else {
                        // Otherwise shows the remaining seconds, for example arg1 59 gives "59 s".
                        btnGetVerCode.setText(verCodeRetryTime + " s");
                    }
                    break;
            }
        }
    };
    private String url;
    /**
     * Filled from TelephonyManager once the phone-state permission is granted. queryReg reads it
     * for m_deviceId.
     */
    private String device_id;
    private String appKey;
    private String masterSecret;
    /**
     * Set from the login response's user id. queryUserInfo then replaces it with the server's
     * m_uId when that key is present.
     */
    private String m_uId;
    private String status = null;
    private String rejectionReason = null;
    private TextView tvClause;
    private CheckBox cbClause;
    /**
     * Starts true, so a submit goes ahead until the terms box is unchecked.
     */
    private boolean isCheckedClause = true;
    public static String currentuserid;
    private ViewGroup mBtnSelectCountry;
    private TextView mSelectAreaTv;
    /**
     * Set only in alterWarning, from the code text view, with "0086" used when that text is empty.
     * register, Login and saveMessage read it, so it stays null until a code has been requested.
     */
    private String areaCode;
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showToast("该手机号已被注册");

                    break;
                case 2:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showToast("注册成功");
                    // Logs in with the same phone number, area code and password that were just
                    // registered.
                    Login();
                    break;
                case MSG_AREA_CODE_ERROR:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showToast("区号错误");
                    break;
                case MSG_PHONE_OR_CODE_ERROR:
                // A timed-out code falls through to the same message as a wrong phone number or
                // wrong code.
                case MSG_VER_CODE_TIME_OUT:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showToast("手机号或验证码错误");
                    break;
                case MSG_UNKNOWN:
                case 3:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showToast("注册失败");
                    break;
                // Posted 3000 ms after an ErrorProgress dialog is shown, so each validation error
                // closes itself. If a newer error dialog has replaced dialog_error by then, it is
                // the newer one that closes.
                case 4:
                    if (dialog_error != null) {
                        dialog_error.dismiss();
                    }
                    Log.v("", "pzd 2222222222222222............");
                    break;

                case MSG_SUCCESS:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showToast("注册成功");
                    Login();
                    break;
                case MSG_ALREADY_REGISTER:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showToast("该手机号已被注册");
                    break;
            }
        }
    };
    /**
     * Static copy of the last token body fetched by queryToKen; it is also stored under "token".
     */
    private static String result;
    private String ToKen;
    /**
     * Progress dialog opened on submit. myHandler dismisses it when a register or login outcome
     * arrives.
     */
    private Dialog dialog;
    private Dialog dialog_error;
    private String sessionId = null;
    private String info_status;
    private String rid;
    /**
     * MSG_CODE_REPEAT goes only to handler. The codes from 17 up go to myHandler, next to the
     * literal codes 1 to 4 that it also handles.
     */
    private static final int MSG_CODE_REPEAT = 10001;
    private static final int MSG_SUCCESS = 17;
    private static final int MSG_ALREADY_REGISTER = 18;
    private static final int MSG_AREA_CODE_ERROR = 19;
    private static final int MSG_PHONE_OR_CODE_ERROR = 20;
    private static final int MSG_VER_CODE_TIME_OUT = 21;
    private static final int MSG_UNKNOWN = 22;

    private TextView mSelectCodeTv;
    private String secretKey;
    private String accessKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        ivBack = findViewById(R.id.im_back);
        tvRegister = findViewById(R.id.tv_register);
        etPhoneNumber = findViewById(R.id.et_phonenumber);
        etPwd = findViewById(R.id.et_pzd);
        etConfirmPwd = findViewById(R.id.et_querypzd);
        etVerCode = findViewById(R.id.et_code);
        btnGetVerCode = findViewById(R.id.btn_code);
        btnSure = findViewById(R.id.btn_sure);
        ivPhoneCancel = findViewById(R.id.im_phonecancel);
        ivPwdCancel = findViewById(R.id.im_pzdcancel);
        ivConfirmPwdCancel = findViewById(R.id.im_pzdquerycancel);
        ivVerCodeCancel = findViewById(R.id.im_codecancel);
        cbClause = findViewById(R.id.register_clause_cb);
        tvClause = findViewById(R.id.tv_clause);
        mBtnSelectCountry = findViewById(R.id.register_select_country_layout);
        mSelectAreaTv = findViewById(R.id.register_select_area_tv);
        mSelectCodeTv = findViewById(R.id.register_select_code_tv);
        // "0" gives the plain registration title and sets LoginActivity.threeuserId to a single
        // space. "1" gives the extra-account-details title. Any other value leaves the title from
        // the layout.
        if (LoginActivity.sRegisterNumber.equals("0")) {
            tvRegister.setText("注册");
            LoginActivity.threeuserId = " ";
        } else if (LoginActivity.sRegisterNumber.equals("1")) {
            tvRegister.setText("填写更多账户信息");
        }

        mBtnSelectCountry.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnGetVerCode.setOnClickListener(this);
        ivPhoneCancel.setOnClickListener(this);
        ivPwdCancel.setOnClickListener(this);
        ivConfirmPwdCancel.setOnClickListener(this);
        ivVerCodeCancel.setOnClickListener(this);
        tvClause.setOnClickListener(this);

        // On grant, the device id is read into device_id. On denial, one toast is shown for each
        // permission that was refused.
        requestRuntimePermission(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionInterface() {
            @Override
            public int getPermissionsRequestCode() {
                return 0;
            }

            @Override
            public String[] getPermissions() {
                return new String[0];
            }

            @Override
            public void requestPermissionsSuccess() {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                device_id = telephonyManager.getDeviceId();

                Log.e("获取手机设备号", "获取手机设备号" + device_id);
            }

            @Override
            public void requestPermissionsFail(List<String> permission) {
                for (String s : permission) {
                    Toast.makeText(RegisterActivity.this, "必须获取该权限才能正常使用：" + s, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Mirrors the checkbox into isCheckedClause. Both branches simply store isChecked.
        cbClause.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheckedClause = isChecked;
                } else {
                    isCheckedClause = false;
                }

                Log.i("check", " " + isCheckedClause);
            }
        });

        // Clear-icon pattern, repeated for all four fields: any edit shows the field's clear icon,
        // and the icon hides again once the text becomes empty.
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivPhoneCancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                    ivPhoneCancel.setVisibility(View.GONE);
                }
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivPwdCancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etPwd.getText().toString())) {
                    ivPwdCancel.setVisibility(View.GONE);
                }
            }
        });

        etConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivConfirmPwdCancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etConfirmPwd.getText().toString())) {
                    ivConfirmPwdCancel.setVisibility(View.GONE);
                }
            }
        });

        etVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivVerCodeCancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etVerCode.getText().toString())) {
                    ivVerCodeCancel.setVisibility(View.GONE);
                }
            }
        });

        // Focus handlers run on gaining and on losing focus alike, since hasFocus is never read.
        // Each one hides the other three clear icons and shows its own only when its field has
        // text.
        etPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ivPwdCancel.setVisibility(View.GONE);
                ivConfirmPwdCancel.setVisibility(View.GONE);
                ivVerCodeCancel.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                    ivPhoneCancel.setVisibility(View.VISIBLE);
                }
            }
        });
        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ivPhoneCancel.setVisibility(View.GONE);
                ivConfirmPwdCancel.setVisibility(View.GONE);
                ivVerCodeCancel.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(etPwd.getText().toString())) {
                    ivPwdCancel.setVisibility(View.VISIBLE);
                }
            }
        });
        etConfirmPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ivPhoneCancel.setVisibility(View.GONE);
                ivPwdCancel.setVisibility(View.GONE);
                ivVerCodeCancel.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(etConfirmPwd.getText().toString())) {
                    ivConfirmPwdCancel.setVisibility(View.VISIBLE);
                }
            }
        });
        etVerCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ivPhoneCancel.setVisibility(View.GONE);
                ivConfirmPwdCancel.setVisibility(View.GONE);
                ivPwdCancel.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(etVerCode.getText().toString())) {
                    ivVerCodeCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        // Submit flow: the terms must be accepted, then the keyboard is hidden and the inputs are
        // read. Whitespace is stripped from anywhere in the phone number and code, while the
        // passwords are only trimmed at the ends. Checks run in order: all fields filled, both
        // passwords 6 to 16 characters, passwords equal.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "is checked:" + isCheckedClause);
                if (isCheckedClause) {
                    InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    strPhoneNumber = etPhoneNumber.getText().toString().replaceAll("\\s", "");
                    strPwd = etPwd.getText().toString().trim();
                    strConfirmPwd = etConfirmPwd.getText().toString().trim();
                    verCode = etVerCode.getText().toString().replaceAll("\\s", "");
                    // Each failed check shows an error dialog and queues message 4, which closes
                    // it after 3 s.
                    if (TextUtils.isEmpty(strPhoneNumber) || TextUtils.isEmpty(strPwd) || TextUtils.isEmpty(strConfirmPwd) || TextUtils.isEmpty(verCode)) {
                        dialog_error = ErrorProgress.show(RegisterActivity.this, "请输入完整信息", true, null);
                        Message msg = new Message();
                        msg.what = 4;
                        myHandler.sendMessageDelayed(msg, 3000);
                    } else if (strPwd.length() < 6 || strPwd.length() > 16 || strConfirmPwd.length() < 6 || strConfirmPwd.length() > 16) {
                        dialog_error = ErrorProgress.show(RegisterActivity.this, "请输入6-16位密码", true, null);
                        Message msg = new Message();
                        msg.what = 4;
                        myHandler.sendMessageDelayed(msg, 3000);
                    } else {
                        if (strPwd.equals(strConfirmPwd)) {
                            // Kept in dialog so the matching myHandler case can dismiss it once
                            // register, or the login that follows it, reports back.
                            dialog = CustomProgress.show(RegisterActivity.this, "Load...", true, null);
                            register();
                        } else {
                            dialog_error = ErrorProgress.show(RegisterActivity.this, "密码与确认密码不一致", true, null);
                            Message msg = new Message();
                            msg.what = 4;
                            myHandler.sendMessageDelayed(msg, 3000);
                        }
                    }
                } else {
                    Toast.makeText(RegisterActivity.this, "还未同意注册条款", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no more ticks are posted after the screen is gone, then drops
        // queued ticks from handler.
        if (verCodeTimer != null) {
            verCodeTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the view that was clicked.
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.im_phonecancel:
                etPhoneNumber.setText("");
                ivPhoneCancel.setVisibility(View.GONE);
                break;
            case R.id.im_pzdcancel:
                etPwd.setText("");
                ivPwdCancel.setVisibility(View.GONE);
                break;
            case R.id.im_pzdquerycancel:
                etConfirmPwd.setText("");
                ivConfirmPwdCancel.setVisibility(View.GONE);
                break;
            case R.id.im_codecancel:
                etVerCode.setText("");
                ivVerCodeCancel.setVisibility(View.GONE);
                break;
            case R.id.btn_code:
                // Reads the number for the code request. Only this path validates it against the
                // selected country code, passing the code text as shown, which may be empty;
                // alterWarning substitutes 0086 only when it builds the request.
                strPhoneNumber = etPhoneNumber.getText().toString().trim().replaceAll("/s", "");
                if (TextUtils.isEmpty(strPhoneNumber)) {
                    dialog_error = ErrorProgress.show(RegisterActivity.this, "请先输入手机号", true, null);
                    Message msg = new Message();
                    msg.what = 4;
                    myHandler.sendMessageDelayed(msg, 3000);
                } else {
                    String areaCode = mSelectCodeTv.getText().toString();
                    if (!StringUtils.isMobileNumber(areaCode, strPhoneNumber)) {
                        dialog_error = ErrorProgress.show(RegisterActivity.this, "手机号格式错误", true, null);
                        Message msg = new Message();
                        msg.what = 4;
                        myHandler.sendMessageDelayed(msg, 3000);
                    } else {
                        alterWarning();
                    }
                }
                break;
            case R.id.tv_clause:
                startActivity(new Intent(RegisterActivity.this, RegisterClauseActivity.class));
                break;
            case R.id.register_select_country_layout:
                Intent intent = new Intent(this, SelectCountryActivity.class);
                // Request code 16. onActivityResult, however, tests the result code against 16.
                startActivityForResult(intent, 16);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 16 is read, and data must then carry an AreaCode extra. The picked
        // country and code are shown only when both are non-empty.
        if (resultCode == 16) {
            AreaCode areaCode = (AreaCode) data.getSerializableExtra("area_code");
            if (!TextUtils.isEmpty(areaCode.getCountry()) && !TextUtils.isEmpty(areaCode.getAreaNumber())) {
                Log.i(TAG, "onActivityResult: area:" + areaCode.getCountry() + ", code:" + areaCode.getAreaNumber());
                mSelectAreaTv.setText(areaCode.getCountry());
                mSelectCodeTv.setText(areaCode.getAreaNumber());
            }
        }
    }

    /**
     * Requests the SMS code and starts the resend countdown. The body is {areaNumber, phone}, with
     * areaCode stored in the field for later steps. Return code "000" stores the session id, "107"
     * reports a bad number and stops the countdown at once, "108" (send limit) is only logged, and
     * any other code or an unparseable body asks the user to retry.
     */
    private void alterWarning() {
        try {
            JSONObject object = new JSONObject();
            areaCode = mSelectCodeTv.getText().toString();
            areaCode = TextUtils.isEmpty(areaCode) ? "0086" : areaCode;
            object.put("areaNumber", areaCode);
            object.put("phone", strPhoneNumber);
            String date = object.toString();
            OkHttpUtils.post("http://api.app.example/PoemServer/my/getSmsCode")
                    .tag(this)
                    .upJson(date)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Gson gson = new Gson();
                            Log.i(TAG, "get verCode " + " date = " + s);
                            // Gson returns null for an empty body, which leads to the retry toast
                            // below.
                            VerCodeResponse result = gson.fromJson(s, VerCodeResponse.class);
                            if (result != null) {
                                if ("000".equals(result.getReturnCode())) {
                                    Log.i(TAG, "get verCode success");
                                    String sessionId = result.getBody().getSessionId();
                                    // Using "" keeps the sessionId key in register's body, because
                                    // JSONObject.put with a null value removes the key.
                                    strSessionId = TextUtils.isEmpty(sessionId) ? "" : sessionId;
                                    showToast("已发送");
                                } else if ("107".equals(result.getReturnCode())) {
                                    Log.w(TAG, "get verCode: PHONE_ERROR");
                                    showToast("手机号错误");
                                    // arg1 0 makes the handler end the countdown now instead of
                                    // after 60 seconds.
                                    Message msg = handler.obtainMessage(10001);
                                    msg.arg1 = 0;
                                    handler.sendMessage(msg);
                                } else if ("108".equals(result.getReturnCode())) {
                                    // 发送次数超过了限制
                                    Log.w(TAG, "get verCode: SEND_LIMIT");
                                } else {
                                    Log.e(TAG, "get verCode error");
                                    showToast("请重试");
                                }
                            } else {
                                Log.e(TAG, "get verCode error result is null");
                                showToast("请重试");
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Log.e(TAG, "get verCode error:" + e);
                            showToast("请重试");
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs right after the request is enqueued, without waiting for the reply. The button
        // stays disabled until a tick with arg1 0 arrives.
        btnGetVerCode.setEnabled(false);
        verCodeTimer = new Timer();
        verCodeTimerTask = new TimerTask() {
            @Override
            public void run() {
                verCodeRetryTime--;
                Message msg = handler.obtainMessage(10001);
                msg.arg1 = verCodeRetryTime;
                handler.sendMessage(msg);
            }
        };
        // Zero delay and a 1000 ms period make the first tick fire at once showing 59 s. The 60th
        // tick carries 0 and resets everything.
        verCodeTimer.schedule(verCodeTimerTask, 0, 1000);
    }

    private void toast(String text) {
        // Posts the toast to the UI thread, so it can be called from any thread.
        runOnUiThread(() -> Toast.makeText(RegisterActivity.this, text, Toast.LENGTH_SHORT).show());
    }

    /**
     * Posts the registration with areaNumber, logonId, the HttpUtils.md5 of the password, the SMS
     * code and strSessionId. The reply is mapped to one myHandler message. A null body, a network
     * error or a JSON build error all become MSG_UNKNOWN, so the progress dialog is dismissed on
     * every path.
     */
    private void register() {
        JSONObject object = new JSONObject();
        try {
            object.put("areaNumber", areaCode);
            object.put("logonId", strPhoneNumber);
            object.put("password", HttpUtils.md5(strPwd));
            object.put("smsCode", verCode);
            object.put("sessionId", strSessionId);
            String data = object.toString();
            Log.i(TAG, "register: logonId: " + strPhoneNumber);
            OkHttpUtils.post("http://api.app.example/PoemServer/my/register")
                    .tag(this)
                    .upJson(data)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.i(TAG, "register onSuccess: s = " + s);
                            AccountResponse result = new Gson().fromJson(s, AccountResponse.class);
                            if (result != null) {
                                Message msg = new Message();
                                // Return code mapping: 000 success, 110 already registered, 111
                                // bad area code, 113 wrong phone or code, 114 code expired,
                                // anything else unknown.
                                if ("000".equals(result.getReturnCode())) {
                                    Log.i(TAG, "register onSuccess");
                                    msg.what = MSG_SUCCESS;
                                } else if ("110".equals(result.getReturnCode())) {
                                    Log.i(TAG, "register onSuccess ALREADY_REGISTER");
                                    msg.what = MSG_ALREADY_REGISTER;
                                } else if ("111".equals(result.getReturnCode())) {
                                    Log.i(TAG, "register onSuccess AREA_CODE_ERROR");
                                    msg.what = MSG_AREA_CODE_ERROR;
                                } else if ("113".equals(result.getReturnCode())) {
                                    Log.i(TAG, "register onSuccess PHONE_OR_CODE_ERROR");
                                    msg.what = MSG_PHONE_OR_CODE_ERROR;
                                } else if ("114".equals(result.getReturnCode())) {
                                    Log.i(TAG, "register onSuccess VER_CODE_TIME_OUT");
                                    msg.what = MSG_VER_CODE_TIME_OUT;
                                } else {
                                    Log.w(TAG, "register unknown data");
                                    msg.what = MSG_UNKNOWN;
                                }
                                myHandler.sendMessage(msg);
                            } else {
                                Log.e(TAG, "register result is null");
                                myHandler.sendEmptyMessage(MSG_UNKNOWN);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Log.e(TAG, "register onError: ", e);
                            Message msg = new Message();
                            msg.what = MSG_UNKNOWN;
                            myHandler.sendMessage(msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "register: JsonError", e);
            Message msg = new Message();
            msg.what = MSG_UNKNOWN;
            myHandler.sendMessage(msg);
        }
    }

    /**
     * Logs in with the same credentials, hashing the password again. On "000" it logs out any
     * current RongIM session, stores the returned user id in m_uId and userId, and chains into
     * queryUserInfo. Any other code, an exception such as a missing body, or a network error sends
     * message 3, the failure toast. A JSON build error here is only printed.
     */
    private void Login() {
        try {
            JSONObject object = new JSONObject();
            object.put("areaNumber", areaCode);
            object.put("logonId", strPhoneNumber);
            object.put("password", HttpUtils.md5(strPwd));

            OkHttpUtils.post("http://api.app.example/PoemServer/my/login")
                    .tag(this)
                    .upJson(object.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                Gson gson = new Gson();

                                final AccountResponse result = gson.fromJson(s, AccountResponse.class);

                                if (result != null && "000".equals(result.getReturnCode())) {
                                    Log.i(TAG, "login: success");
                                    RongIM.getInstance().logout();

                                    m_uId = result.getBody().getUserId();
                                    userId = result.getBody().getUserId();
                                    queryUserInfo();
                                    hasToken = true;
                                } else {
                                    Message msg = new Message();
                                    msg.what = 3;
                                    myHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                myHandler.sendEmptyMessage(3);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            myHandler.sendEmptyMessage(3);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends form parameters CTAG and SCOBJ, where SCOBJ is a JSON string, to AppContent.url.
     * Because sessionId is null, put drops m_sessionId from the object. On any reply it calls
     * saveMessage, even when the body does not parse, and it keeps the login's m_uId unless the
     * reply supplies one. On a network error nothing further happens and the screen stays open.
     */
    private void queryUserInfo() {
        JSONObject object = new JSONObject();
        try {

            object.put("forRcloud", false);
            object.put("m_status", "QUERY");
            object.put("hasToken", hasToken);
            object.put("m_sessionId", sessionId);
            object.put("m_acct", strPhoneNumber);
            object.put("m_appName", "shiTianXia");
            String data = object.toString();

            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.LogonRegistration")
                    .params("SCOBJ", data)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(String.valueOf(s));
                                // optString falls back to the current m_uId when the key is
                                // absent.
                                m_uId = jsonObject.optString("m_uId", m_uId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            saveMessage();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches a token with a GET whose path ends in the phone number. The body is taken as the
     * token: it is stored under "token", hasToken is set, and the token is passed to connect.
     */
    private void queryToKen() {
        url = "https://s3.cn-north-1.amazonaws.com.cn/app-bucket/RongYunToken/" + strPhoneNumber;
        OkHttpUtils.get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("token", "  token received");
                        result = s;
                        hasToken = true;
                        ShardPrefUtils.addString(RegisterActivity.this, "token", result);
                        connect(result);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.i("onError", "onError==" + e + "|" + userId);
                    }
                });
    }

    /**
     * Posts a push registration with fixed values: site "US", language 1 and coordinates 0/0, plus
     * rid, device_id and the app key fields. saveMessage runs only when the reply parses as JSON.
     */
    private void queryReg() {

        JSONObject object = new JSONObject();
        try {
            object.put("m_pushRegId", rid);
            object.put("m_sessionId", sessionId);
            object.put("m_deviceId", device_id);
            object.put("m_site", "US");
            object.put("m_language", 1);
            object.put("m_latitude", 0);
            object.put("m_longitude", 0);
            object.put("appKey", appKey);
            object.put("masterSecret", masterSecret);
            Log.i("", "user  is " + device_id);

            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.PushRegId")
                    .params("SCOBJ", object.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                saveMessage();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects to RongIM only when the current process name equals the package name, so other
     * processes of the app skip the connection. A successful connection overwrites the static
     * userId.
     */
    private void connect(String token) {
        Log.i(TAG, "connect Rong " + getApplicationInfo().packageName + " || " + GApp.getCurProcessName(getApplicationContext()));
        if (getApplicationInfo().packageName.equals(GApp.getCurProcessName(getApplicationContext()))) {

            Log.i(TAG, "RongIM.connect");
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {
                    Log.e(TAG, "onTokenIncorrect");

                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    //存储userId
                    Log.i(TAG, "onSuccess" + userid);
                    userId = userid;
                }

                /**
                 * 连接融云失败
                 *
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e(TAG, "onError" + errorCode);
                }
            });
        }
    }

    /**
     * Final step of the flow: writes m_uId and loginId through ShardPrefUtils, then the phone
     * number, session id, area code, user id, m_uId and the password as typed (not its MD5) into
     * the userInfo file. It commits synchronously, sets MainActivity.username and closes the
     * screen.
     */
    private void saveMessage() {
        SharedPreferences.Editor sp = getSharedPreferences(FILE, MODE_PRIVATE).edit();

        ShardPrefUtils.addString(this, "m_uId", m_uId);
        ShardPrefUtils.addString(this, "loginId", strPhoneNumber);

        sp.putString("phonenumber", strPhoneNumber);
        sp.putString("sessionID", sessionId);
        sp.putString("areaCode", areaCode);
        sp.putString("userid", userId);
        sp.putString("m_uId", m_uId);
        sp.putString("pzd", strPwd);
        Log.i(TAG, "save保存用户信息");
        sp.commit();
        MainActivity.username = strPhoneNumber;
        finish();
    }

}
