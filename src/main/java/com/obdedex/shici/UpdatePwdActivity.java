/*
 * Lets a signed-in user change their password after local checks, then sends the change to the
 * server and stores it on success. A click on the confirm button checks that all three fields are
 * filled, that the new password is 6 to 16 characters, that the old password equals
 * MainActivity.pzd, that the new one differs from it, and that the confirmation matches. Only then
 * does updatePwd post the old and new passwords, both passed through HttpUtils.md5. The response
 * is mapped to a message code for myHandler, which dismisses the loading dialog and shows a toast.
 * On success, savePwd writes the new password to preferences and to MainActivity.pzd before the
 * screen finishes. Each field has a clear icon that is shown only while that field has text and
 * was the last to change focus.
 */
package com.obdedex.shici;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.UserView.CustomProgress;
import com.obdedex.shici.UserView.ErrorProgress;
import com.obdedex.shici.UserView.HttpUtils;
import com.obdedex.shici.base.BaseResponse;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.obdedex.shici.ui.MainActivity;

/**
 *   修改密码页面
 */
public class UpdatePwdActivity extends Activity implements View.OnClickListener {
    /**
     * Log tag used by the success and error callbacks of updatePwd.
     */
    private static final String TAG = "UpdatePwdActivity";

    /**
     * Codes 16 to 19 stand apart from the literal codes 1, 2 and 4 used in myHandler, and all four
     * lead to the same failure toast.
     */
    private static final int MSG_AREA_CODE_ERROR = 16; // 地区号错误
    private static final int MSG_USER_NOT_EXIST = 17;
    private static final int MSG_PHONE_OR_PASSWORD_ERROR = 18; // 账号或者密码错误
    private static final int MSG_UNKNOWN_ERROR = 19; // 未知错误


    /**
     * The three inputs are the old password, the new password and its confirmation.
     */
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etQuery;
    private ImageView ivOldPwdCancel;
    private ImageView ivNewPwdCancel;
    private ImageView ivSureCancel;
    private ImageView ivBack;
    private LinearLayout llBackground;
    private Button btnSure;
    /**
     * oldPwd and newPwd are captured on each confirm click and read later by updatePwd and
     * savePwd, so savePwd stores the value typed at the last click.
     */
    private String oldPwd;
    private String newPwd;
    private String queryPwd;
    /**
     * Created only when a request is about to be sent, and dismissed by messages 1, 2 and 16 to
     * 19.
     */
    private Dialog dialogLoading;
    /**
     * Replaced on every failed check, so message 4 dismisses whichever error dialog the field
     * holds when it runs.
     */
    private Dialog dialogError;
    private String status = null;

    /**
     * Handles 1 (saved, leave screen), 2 (request failed), 4 (close error dialog) and 16 to 19
     * (server refused the change).
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    dialogLoading.dismiss();
                    Toast.makeText(UpdatePwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    // The toast stays visible after the activity finishes.
                    finish();
                    break;
                case 2:
                    dialogLoading.dismiss();
                    Toast.makeText(UpdatePwdActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    break;
                // Message 4 always arrives 3000 ms after a validation error dialog is shown, so
                // the dialog closes on its own.
                case 4:
                    dialogError.dismiss();
                    break;
                // 地区号错误
                case MSG_AREA_CODE_ERROR:
                    // 用户不存在
                case MSG_USER_NOT_EXIST:
                    // 账号或者密码错误
                case MSG_PHONE_OR_PASSWORD_ERROR:
                    // 未知错误
                case MSG_UNKNOWN_ERROR:
                    // This one branch serves all four server error codes, because their cases fall
                    // through to it.
                    dialogLoading.dismiss();
                    Toast.makeText(UpdatePwdActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatepzd);
        llBackground = findViewById(R.id.linear_bg);
        // An alpha of 160 out of 255 leaves the background about 63 percent opaque.
        llBackground.getBackground().setAlpha(160);
        ivOldPwdCancel = (ImageView) findViewById(R.id.im_oldpzdcancel);
        ivNewPwdCancel = (ImageView) findViewById(R.id.im_newpzdcancel);
        ivSureCancel = (ImageView) findViewById(R.id.im_surecancel);
        ivBack = (ImageView) findViewById(R.id.im_back);
        etOldPwd = (EditText) findViewById(R.id.et_oldpzd);
        etNewPwd = (EditText) findViewById(R.id.et_newpzd);
        etQuery = (EditText) findViewById(R.id.et_query);
        btnSure = (Button) findViewById(R.id.btn_sure);
        // 让Button背景半透明，值可以自己修改:范围从0--255
        btnSure.getBackground().setAlpha(180);

        // The three watchers follow one pattern: any edit shows the field's clear icon, and the
        // icon is hidden again if the field is empty afterwards.
        etOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also runs when text is deleted; afterTextChanged then hides the icon if
                // nothing is left.
                ivOldPwdCancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(etOldPwd.getText().toString())) {
                    ivOldPwdCancel.setVisibility(View.GONE);
                }
            }
        });

        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivNewPwdCancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(etNewPwd.getText().toString())) {
                    ivNewPwdCancel.setVisibility(View.GONE);
                }
            }
        });

        etQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ivSureCancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(etQuery.getText().toString())) {
                    ivSureCancel.setVisibility(View.GONE);
                }
            }
        });

        // The focus flag is ignored, so this runs on both gaining and losing focus. It hides the
        // other two icons and shows this field's icon only if the field has text.
        etOldPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ivNewPwdCancel.setVisibility(View.GONE);
                ivSureCancel.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(etOldPwd.getText().toString())) {
                    ivOldPwdCancel.setVisibility(View.VISIBLE);
                }
            }
        });
        etNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ivOldPwdCancel.setVisibility(View.GONE);
                ivSureCancel.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(etNewPwd.getText().toString())) {
                    ivNewPwdCancel.setVisibility(View.VISIBLE);
                }
            }
        });
        etQuery.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ivOldPwdCancel.setVisibility(View.GONE);
                ivNewPwdCancel.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(etQuery.getText().toString())) {
                    ivSureCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        // All five clickable views share onClick, which tells them apart by view id.
        ivBack.setOnClickListener(this);
        ivOldPwdCancel.setOnClickListener(this);
        ivNewPwdCancel.setOnClickListener(this);
        ivSureCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_oldpzdcancel:
                // setText("") also fires the watcher, which hides the icon when the field is
                // empty; the next line does the same directly.
                etOldPwd.setText("");
                ivOldPwdCancel.setVisibility(View.GONE);
                break;
            case R.id.im_newpzdcancel:
                etNewPwd.setText("");
                ivNewPwdCancel.setVisibility(View.GONE);
                break;
            case R.id.im_surecancel:
                etQuery.setText("");
                ivSureCancel.setVisibility(View.GONE);
                break;
            case R.id.btn_sure:
                // The three values are read again at each click, so edits made after an earlier
                // failed attempt are used.
                oldPwd = etOldPwd.getText().toString();
                newPwd = etNewPwd.getText().toString();
                queryPwd = etQuery.getText().toString();
                // The emptiness check comes first, so the length rule only applies to a non-empty
                // new password.
                if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(queryPwd)){
                    // Bounds are inclusive: 6 and 16 characters pass, while 5 or 17 show the error
                    // dialog.
                    if (newPwd.length() < 6 || newPwd.length() > 16){
                        dialogError = ErrorProgress.show(UpdatePwdActivity.this, "请输入6-16位新密码", true, null);
                        Message msg = new Message();
                        msg.what = 4;
                        myHandler.sendMessageDelayed(msg, 3000);
                    }else {
                        //对输入新旧密码进行判断
                        if (oldPwd.equals(MainActivity.pzd)){
                            // The old password is checked locally against the in-memory value
                            // before any request, so a wrong old password never reaches the
                            // server.
                            if (oldPwd.equals(newPwd)){
                                //提示新密码与旧密码一致
                                dialogError = ErrorProgress.show(UpdatePwdActivity.this, "新密码与旧密码一致", true, null);
                                Message msg = new Message();
                                msg.what = 4;
                                myHandler.sendMessageDelayed(msg, 3000);
                            }else {
                                // Example: old "abc123" matches the stored value, and new and
                                // confirmation are both "abc1234", so the loading dialog opens and
                                // the request is sent.
                                if (newPwd.equals(queryPwd)){
                                    dialogLoading = CustomProgress.show(UpdatePwdActivity.this, "正在修改", true, null);
                                    // 进行网络请求，客户端提交数据到服务器端
                                    updatePwd();
                                }else if (!newPwd.equals(queryPwd)){
                                    //提示2次密码输入不一致
                                    dialogError = ErrorProgress.show(UpdatePwdActivity.this, "2次密码输入不一致", true, null);
                                    Message msg = new Message();
                                    msg.what = 4;
                                    myHandler.sendMessageDelayed(msg, 3000);
                                }
                            }
                        }else {
                            dialogError = ErrorProgress.show(UpdatePwdActivity.this, "旧密码错误", true, null);
                            Message msg = new Message();
                            msg.what = 4;
                            myHandler.sendMessageDelayed(msg, 3000);
                        }
                    }
                }else {
                    // An incomplete form only shows a long toast; no dialog or delayed message is
                    // involved.
                    Toast.makeText(UpdatePwdActivity.this, "请输入完整信息", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.im_back:
                // Back leaves without saving anything.
                finish();
                break;
        }
    }

    // 修改密码
    private void updatePwd() {
        // The body carries the area code and logon id from MainActivity along with both hashed
        // passwords.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("areaNumber",MainActivity.areaCode);
            jsonObject.put("logonId",MainActivity.username);
            jsonObject.put("password",HttpUtils.md5(oldPwd));
            jsonObject.put("toPassword",HttpUtils.md5(newPwd));
            // The request is tagged with this activity and sent with the JSON text as its body.
            OkHttpUtils.post("http://www.server.example/PoemServer/my/updatePasswordTo")//
                    .tag(this)//
                    .upJson(jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.i(TAG, "updatePwd onSuccess s = " + s);
                            // Gson returns null for an empty body, and the null check below treats
                            // that as an unknown error.
                            BaseResponse baseResponse = new Gson().fromJson(s, BaseResponse.class);

                            Message msg = new Message();
                            if (baseResponse != null){
                                // Only return code "000" counts as success, and savePwd runs
                                // before message 1 is queued, so the new password is stored before
                                // the screen finishes.
                                if ("000".equals(baseResponse.getReturnCode())){
                                    savePwd();
                                    msg.what = 1;
                                } else if ("111".equals(baseResponse.getReturnCode())) {
                                    // 地区号错误
                                    msg.what = MSG_AREA_CODE_ERROR;
                                } else if ("112".equals(baseResponse.getReturnCode())) {
                                    // 用户不存在
                                    msg.what = MSG_USER_NOT_EXIST;
                                } else if ("115".equals(baseResponse.getReturnCode())) {
                                    // 账号或者密码错误
                                    msg.what = MSG_PHONE_OR_PASSWORD_ERROR;
                                } else {
                                    // 未知错误
                                    msg.what = MSG_UNKNOWN_ERROR;
                                }
                            } else {
                                // 未知错误
                                msg.what = MSG_UNKNOWN_ERROR;
                            }
                            // Exactly one message is sent per parsed response, whatever the code.
                            myHandler.sendMessage(msg);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Log.e(TAG, "updatePwd onError", e);
                            // Message 2 dismisses the loading dialog and shows the same failure
                            // toast as a server refusal.
                            myHandler.sendEmptyMessage(2);
                        }
                    });
        } catch (JSONException e) {
            // If building the body throws, no request is made.
            e.printStackTrace();
        }
    }

    //保存密码方法
    private void savePwd() {
        // Writes to the private "userInfo" preferences: "pzd" holds the new password and
        // "isupdate" is set to "1".
        SharedPreferences mySharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("pzd", newPwd);
        editor.putString("isupdate", "1");
        // commit writes synchronously, so the values are on disk before the screen finishes.
        editor.commit();
        // Updating the in-memory copy means the next old-password check compares against the new
        // value.
        MainActivity.pzd = newPwd;
    }
}
