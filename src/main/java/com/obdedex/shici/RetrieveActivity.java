/*
 * Runs the password-reset screen: the user enters a phone number, asks the server for an SMS code,
 * then sends that code with a new password. A click on the code button checks the number and calls
 * alterWarning, which posts to the getSmsCode endpoint, keeps the returned session id in
 * strSessionId and starts a 60-second countdown driven by a Timer and the hd handler. A click on
 * the confirm button checks the inputs and calls retrieve, which sends the phone number, area
 * code, hashed password, SMS code and that session id to updatePassword. The server's return code
 * becomes an MSG_ value posted to the static myHandler, which closes the loading dialog and shows
 * the result. Area codes come back from SelectCountryActivity through onActivityResult.
 */
package com.obdedex.shici;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.bean.AreaCode;
import com.obdedex.shici.Item.VerCodeResponse;
import com.obdedex.shici.UserView.CustomProgress;
import com.obdedex.shici.UserView.ErrorProgress;
import com.obdedex.shici.UserView.HttpUtils;
import com.obdedex.shici.base.BaseResponse;
import com.obdedex.shici.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.obdedex.shici.ui.MainActivity;

public class RetrieveActivity extends Activity implements View.OnClickListener{

    private static final String TAG = "***RetrieveActivity";
    /**
     * Value of the countdown message that ends it. The timer sends the seconds left as the message
     * code, so the tick that sends 1 resets the button, and alterWarning also sends it directly to
     * stop the countdown early.
     */
    private static final int CODE_REPEAT = 1;

    /**
     * Result codes passed from the retrieve callbacks to RetrieveHandler. They lie above the
     * literal codes 1, 2 and 4 that the handler also accepts, so each value selects exactly one
     * case.
     */
    private static final int MSG_SUCCESS = 17;              //设置成功
    private static final int MSG_USER_NOT_EXIST = 18;       //用户不存在
    private static final int MSG_AREA_CODE_ERROR = 19;      //区号错误
    private static final int MSG_PHONE_OR_CODE_ERROR = 20;  //手机号或验证码错误
    private static final int MSG_VER_CODE_TIME_OUT = 21;    //验证码超时
    private static final int MSG_UNKNOWN = 22;    //未知错误




    /**
     * Clear icons, one per input field, which the text watchers show while that field has text and
     * hide once it is empty.
     */
    ImageView im_phonecancel, im_newpzdcancel, im_codecancel, im_back;

    private ViewGroup mBtnSelectCountry;
    Button btn_code, btn_sure;
    EditText et_phonenumber, et_newpzd, et_code;
    String phonenumber, newpzd, verCode,areaCode;
    /**
     * dialog is the loading dialog shown while retrieve runs and closed by each result message;
     * dialog_error holds the latest validation error dialog, closed by message 4 three seconds
     * after it appears.
     */
    Dialog dialog,dialog_error;
    int flag = 0;
    String status = null;
    private TextView mSelectAreaTv,mSelectCodeTv;
    /**
     * Static, so there is one slot: each onCreate replaces it with a handler holding a weak
     * reference to the new instance, and the network callbacks read it at the moment they finish.
     */
    private static Handler myHandler;
    /*时间相关对象*/
    private int TIME = 60;
    /**
     * Timer and task for the SMS countdown; alterWarning makes a new pair for each request, and hd
     * cancels both when the count ends. TIME holds the seconds left, is decremented on the timer
     * thread and is reset to 60 by hd.
     */
    private Timer tm;
    private TimerTask tt;
    /*默认中国电话*/
    public String country = "86";
    /**
     * Session id returned by getSmsCode and sent back with the reset request. It stays null until
     * a code request succeeds, and an empty id from the server is stored as "".
     */
    String strSessionId;
    /*************************onCreate********************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpzd);
        // Created before init registers any listener, because every validation path and network
        // callback posts to myHandler.
        myHandler = new RetrieveHandler(this);
        init();
    }
    /*************************验证码倒计时消息*****************************/
    Handler hd = new Handler() {
        // Runs on the main thread for each timer tick. Any message other than CODE_REPEAT only
        // redraws the label, and it draws from the TIME field, not from msg.what.
        public void handleMessage(Message msg) {
            // Ticks go out at 0, 1, ... 59 seconds carrying 60 down to 1, so the reset arrives
            // about 59 seconds after the first tick. It re-enables the button, cancels both timer
            // objects and puts TIME back to 60 so the next request counts from 60 again.
            if (msg.what == CODE_REPEAT) {
                btn_code.setEnabled(true);
                tm.cancel();
                tt.cancel();
                TIME = 60;
                btn_code.setText("重新发送");
            } else {
                btn_code.setText(TIME + " s");
            }

        }

    };

    /**
     * Reaches the activity through a WeakReference, so a pending or delayed message does not hold
     * the activity in memory. If the activity has already been collected, the message is dropped.
     */
    private static class RetrieveHandler extends Handler {
        private WeakReference<RetrieveActivity> mActivity;

        public RetrieveHandler(RetrieveActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RetrieveActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Codes 1 and 2 share the success and generic-failure cases. The server's
            // phone-or-code error and its expired-code error show the same text. Code 4 only
            // closes the error dialog; it is the delayed message posted after each validation
            // error.
            switch (msg.what) {
                case 1:
                case MSG_SUCCESS:
                    if (activity.dialog != null) activity.dialog.dismiss();
                    Toast.makeText(activity, "密码已重新设置", Toast.LENGTH_SHORT).show();
                    // Only success finishes the activity; each failure case leaves the inputs in
                    // place so the user can correct them and submit again.
                    activity.finish();
                    break;
                case 2:
                case MSG_UNKNOWN:
                    if (activity.dialog != null) activity.dialog.dismiss();
                    Toast.makeText(activity, "设置失败", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_USER_NOT_EXIST:
                    if (activity.dialog != null) activity.dialog.dismiss();
                    Toast.makeText(activity, "用户不存在", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_AREA_CODE_ERROR:
                    if (activity.dialog != null) activity.dialog.dismiss();
                    Toast.makeText(activity, "区号错误", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_PHONE_OR_CODE_ERROR:
                case MSG_VER_CODE_TIME_OUT:
                    if (activity.dialog != null) activity.dialog.dismiss();
                    Toast.makeText(activity, "手机号或验证码错误", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    if(activity.dialog_error != null) activity.dialog_error.dismiss();
                    break;

            }
        }
    }
    /*******************************初始化控件*******************************/
    private void init() {
        // Views are bound and listeners attached once; onClick dispatches on these ids, so a
        // clickable view must be registered here to be handled.
        im_phonecancel = (ImageView) this.findViewById(R.id.im_phonecancel);
        im_newpzdcancel = (ImageView) this.findViewById(R.id.im_newpzdcancel);
        im_codecancel = (ImageView) this.findViewById(R.id.im_codecancel);

        im_back = (ImageView) this.findViewById(R.id.im_back);

        et_phonenumber = (EditText) this.findViewById(R.id.et_phonenumber);
        et_newpzd = (EditText) this.findViewById(R.id.et_pzd);
        et_code = (EditText) this.findViewById(R.id.et_code);
        btn_code = (Button) this.findViewById(R.id.btn_code);
        btn_sure = (Button) this.findViewById(R.id.btn_sure);

        mBtnSelectCountry = (ViewGroup) this.findViewById(R.id.find_pzd_select_country_layout);
        mSelectAreaTv = (TextView) this.findViewById(R.id.find_pzd_select_area_tv);
        mSelectCodeTv = (TextView) this.findViewById(R.id.find_pzd_select_code_tv);

        im_back.setOnClickListener(this);
        im_phonecancel.setOnClickListener(this);
        im_newpzdcancel.setOnClickListener(this);
        im_codecancel.setOnClickListener(this);
        btn_code.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        mBtnSelectCountry.setOnClickListener(this);


        /*监听手机号码编辑框并显示取消按钮*/
        et_phonenumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shown on every change, including the deletion of the last character;
                // afterTextChanged then hides it again when the field is empty.
                im_phonecancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et_phonenumber.getText().toString())) {
                    im_phonecancel.setVisibility(View.GONE);
                }
            }
        });

        et_newpzd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                im_newpzdcancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et_newpzd.getText().toString())) {
                    im_newpzdcancel.setVisibility(View.GONE);
                }
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                im_codecancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    im_codecancel.setVisibility(View.GONE);
                }
            }
        });

        // Fires on both gaining and losing focus, since hasFocus is not read. Each focus listener
        // hides the other two fields' icons and shows its own only when its field has text.
        et_phonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                im_newpzdcancel.setVisibility(View.GONE);
                im_codecancel.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(et_phonenumber.getText().toString())) {
                    im_phonecancel.setVisibility(View.VISIBLE);
                }
            }
        });

        et_newpzd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                im_phonecancel.setVisibility(View.GONE);
                im_codecancel.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(et_newpzd.getText().toString())) {
                    im_newpzdcancel.setVisibility(View.VISIBLE);
                }
            }
        });

        et_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                im_phonecancel.setVisibility(View.GONE);
                im_newpzdcancel.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(et_code.getText().toString())) {
                    im_codecancel.setVisibility(View.VISIBLE);
                }
            }
        });

        et_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the keyboard action to its default handling; nothing here
                // submits the form.
                return false;
            }
        });
    }


    /******************************密码找回********************************/
    public void retrieve() {
        // Built from fields that onClick filled just before. areaCode is set only by alterWarning,
        // so it holds the code used for the last SMS request, or null if none was made on this
        // screen.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("logonId", phonenumber);
            jobj.put("areaNumber", areaCode);
            // The new password goes through HttpUtils.md5 rather than being sent as typed.
            jobj.put("password", HttpUtils.md5(newpzd));
            jobj.put("smsCode", verCode);
            jobj.put("sessionId", strSessionId);
            final String date = jobj.toString();
            Log.i(TAG, "retrieve: sending request");
            // Tagged with the activity, so the request can be found or canceled by that tag.
            PostRequest request = OkHttpUtils.post("https://api.example/PoemServer/my/updatePassword")  // 请求方式和请求url
                    .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                    .upJson(date);

            request.execute(new StringCallback() {

                @Override
                public void onSuccess(String date, Call call, Response response) {
                    Log.i(TAG, "retrieve onSuccess: " + date + ", body = " + response.body());
                    Message msg = new Message();
                    BaseResponse ret = new Gson().fromJson(date, BaseResponse.class);
                    if(ret != null) {
                        if (ret.getReturnCode().equals("000")) {
                            Log.i(TAG, "retrieve onSuccess: ");
                            msg.what = MSG_SUCCESS;
                        }  else if (ret.getReturnCode().equals("111")) {
                            Log.i(TAG, "retrieve AREA_CODE_ERROR: ");
                            msg.what = MSG_AREA_CODE_ERROR;
                        } else if (ret.getReturnCode().equals("112")) {
                            Log.i(TAG, "retrieve USER_NOT_EXIST: ");
                            msg.what = MSG_USER_NOT_EXIST;
                        } else if (ret.getReturnCode().equals("113")) {
                            Log.i(TAG, "retrieve PHONE_OR_CODE_ERROR: ");
                            msg.what = MSG_PHONE_OR_CODE_ERROR;
                        } else if (ret.getReturnCode().equals("114")) {
                            Log.i(TAG, "retrieve VER_CODE_TIME_OUT: ");
                            msg.what = MSG_VER_CODE_TIME_OUT;
                        } else {
                            Log.i(TAG, "retrieve UNKNOWN: ");
                            msg.what = MSG_UNKNOWN;
                        }
                    } else {
                        Log.i(TAG, "retrieve UNKNOWN: ");
                        msg.what = MSG_UNKNOWN;
                    }
                    // myHandler was created in onCreate on the main thread, so the toast and
                    // dismiss run on the UI thread whichever thread this callback uses.
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.e(TAG, "retrieve error:" + e);
                    Message msg = new Message();
                    msg.what = MSG_UNKNOWN;
                    myHandler.sendMessage(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "retrieve: ", e);
            // Posts MSG_UNKNOWN so the loading dialog shown before retrieve is closed even when
            // the body cannot be built.
            Message msg = new Message();
            msg.what = MSG_UNKNOWN;
            myHandler.sendMessage(msg);
        }


    }
    /*****************************获取验证码事件*******************************/

    /**
     * 发送手机验证码
     */
    private void alterWarning() {
        try {
            JSONObject jsonParam = new JSONObject();
            // Uses the area code shown on screen, falling back to "0086" when the label is empty.
            // The value is kept in areaCode so that retrieve later sends the same one.
            areaCode = mSelectCodeTv.getText().toString();
            if (TextUtils.isEmpty(areaCode)) {
                areaCode = "0086";
            }
            jsonParam.put("areaNumber", areaCode);
            jsonParam.put("phone", phonenumber);

            PostRequest request = OkHttpUtils.post("https://api.example/PoemServer/my/getSmsCode")  // 请求方式和请求url
                    .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                    .upJson(jsonParam.toString());

            request.execute(new StringCallback() {

                @Override
                public void onSuccess(String date, Call call, Response response) {

                    Gson gson = new Gson();
                    Log.i(TAG, "get verCode response received");
                    VerCodeResponse result = gson.fromJson(date, VerCodeResponse.class);
                    if (result != null) {
                        // "000" stores the session id. "107" (bad number) stops the countdown at
                        // once by sending CODE_REPEAT, so the user can ask again. "108" shows the
                        // server's own message and lets the countdown run. Other codes ask the
                        // user to retry.
                        if ("000".equals(result.getReturnCode())) {
                            String sessionId = result.getBody().getSessionId();
                            strSessionId = TextUtils.isEmpty(sessionId) ? "" : sessionId;
                            Log.i(TAG, "get verCode success");
                            // toast goes through runOnUiThread, so callbacks may call it from any
                            // thread.
                            toast("已发送");

                        } else if ("107".equals(result.getReturnCode())) {
                            Log.w(TAG, "get verCode: PHONE_ERROR");
                            toast("手机号错误");
                            hd.sendEmptyMessage(CODE_REPEAT);
                        } else if("108".equals(result.getReturnCode())) {
                            Log.w(TAG, "get verCode: SEND_LIMIT");
                            toast(result.getReturnMsg());
                        } else{
                            Log.e(TAG, "get verCode error");
                            toast("请重试");
                        }
                    } else {
                        Log.e(TAG, "get verCode error result is null");
                        toast("请重试");
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.e(TAG, "get verCode error:" + e);
                    toast("请重试");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The countdown starts as soon as the request is queued, without waiting for the reply,
        // and also after a JSONException. The disabled button stops a second timer from being
        // created until hd enables it again.
        btn_code.setEnabled(false);
        // 倒计时
        tm = new Timer();
        tt = new TimerTask() {
            public void run() {
                // TIME-- posts the current value and then decrements it, so the message codes run
                // 60, 59, ... 1; the message carrying 1 is CODE_REPEAT and ends the count.
                hd.sendEmptyMessage(TIME--);
            }

        };
        // The first tick fires at once, then one every 1000 ms on the Timer's background thread.
        tm.schedule(tt, 0, 1000);

    }

    /**
     * Shows a short toast on the UI thread; the SMS request callbacks use it to report each
     * outcome.
     */
    private void toast(final String ms){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RetrieveActivity.this, ms, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*********************************事件处理**********************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_pzd_select_country_layout:
                // Request code 16. onActivityResult tests the result code for 16, so a selection
                // is applied only when SelectCountryActivity finishes with that result code.
                startActivityForResult(new Intent(this,SelectCountryActivity.class),16);
                break;
            case R.id.im_back:
                this.finish();
                break;
            case R.id.im_phonecancel:
                et_phonenumber.setText("");
                im_phonecancel.setVisibility(View.GONE);
                break;
            case R.id.im_newpzdcancel:
                et_newpzd.setText("");
                im_newpzdcancel.setVisibility(View.GONE);
                break;
            case R.id.im_codecancel:
                et_code.setText("");
                im_codecancel.setVisibility(View.GONE);
                break;
            case R.id.btn_code:
                // All whitespace is removed, so "138 0013 8000" becomes "13800138000" before
                // StringUtils.isMobileNumber checks it against the area code shown.
                phonenumber = et_phonenumber.getText().toString().trim().replaceAll("\\s", "");
                if (!TextUtils.isEmpty(phonenumber)) {
                    if(StringUtils.isMobileNumber(mSelectCodeTv.getText().toString(),phonenumber)){
                        alterWarning();
                    }else{
                        dialog_error = ErrorProgress.show(this,"手机号格式错误", true, null);
                        Message msg = new Message();
                        msg.what = 4;
                        // Each validation error follows the same pattern: show an error dialog,
                        // then post message 4 three seconds later to close it.
                        myHandler.sendMessageDelayed(msg, 3000);
                    }
                } else {
                    dialog_error = ErrorProgress.show(this,"请先输入手机号", true, null);
                    Message msg = new Message();
                    msg.what = 4;
                    myHandler.sendMessageDelayed(msg, 3000);
                }
                break;
            case R.id.btn_sure:
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    // Hides the soft keyboard for this window before the inputs are read and
                    // checked.
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                phonenumber = et_phonenumber.getText().toString().replaceAll("\\s", "");
                // The password is only trimmed at its ends, so inner spaces are kept. Its length
                // must be 6 to 16 inclusive: 5 characters are rejected and 16 are accepted.
                newpzd = et_newpzd.getText().toString().trim();
                verCode = et_code.getText().toString().replaceAll("\\s", "");
                if (!TextUtils.isEmpty(phonenumber) && !TextUtils.isEmpty(newpzd)
                        && !TextUtils.isEmpty(verCode)) {
                    if (newpzd.length() >= 6 && newpzd.length() <= 16) {
                        // Compared with the static MainActivity.pzd; a match is rejected with a
                        // same-as-old message before any request is made.
                        if (newpzd.equals(MainActivity.pzd)) {
                            dialog_error = ErrorProgress.show(this,"新密码与旧密码一致", true, null);
                            Message msg = new Message();
                            msg.what = 4;
                            myHandler.sendMessageDelayed(msg, 3000);
                        } else {
                            // Loading dialog shown before the request; RetrieveHandler closes it
                            // when the result message arrives.
                            dialog = CustomProgress.show(this, "Load......", true, null);
                            retrieve();
                        }
                    } else {
                        dialog_error = ErrorProgress.show(this,"请输入6-16位密码", true, null);
                        Message msg = new Message();
                        msg.what = 4;
                        myHandler.sendMessageDelayed(msg, 3000);
                    }
                } else {
                    dialog_error = ErrorProgress.show(this,"请输入完整信息", true, null);
                    Message msg = new Message();
                    msg.what = 4;
                    myHandler.sendMessageDelayed(msg, 3000);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 16) {
            AreaCode areaCode = (AreaCode) data.getSerializableExtra("area_code");
            // The returned AreaCode is used only if both its country and area number are
            // non-empty. Both labels then update, and the next code request reads mSelectCodeTv.
            if(!TextUtils.isEmpty(areaCode.getCountry()) && !TextUtils.isEmpty(areaCode.getAreaNumber())) {
                Log.i(TAG, "onActivityResult: area:" + areaCode.getCountry() +", code:" + areaCode.getAreaNumber());
                mSelectAreaTv.setText(areaCode.getCountry());
                mSelectCodeTv.setText(areaCode.getAreaNumber());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown timer and drops pending hd ticks, so none run against a destroyed
        // screen.
        if (tm != null) {
            tm.cancel();
        }
        hd.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
