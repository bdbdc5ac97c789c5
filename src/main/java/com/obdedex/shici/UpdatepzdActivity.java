/*
 * Lets a signed-in user change their password. When the confirm button is pressed, onClick checks
 * the three fields locally and, if they pass, shows a progress dialog and calls updatepzd.
 * updatepzd posts a JSON request built from MainActivity's username and session id plus an MD5 of
 * the new password. The network callback reports back only through myHandler, which closes the
 * right dialog, shows a toast and, on success, finishes the screen. On an approved reply savepzd
 * also stores the new password in preferences.
 */
package com.obdedex.shici;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.UserView.CustomProgress;
import com.obdedex.shici.UserView.ErrorProgress;
import com.obdedex.shici.UserView.HttpUtils;
import com.obdedex.shici.net.AppContent;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.obdedex.shici.ui.MainActivity;

public class UpdatepzdActivity extends Activity implements View.OnClickListener {
    /**
     * The fields hold the current password, the new password and its confirmation, in that order;
     * the icons on the next line clear them one for one.
     */
    EditText et_oldpzd,et_newpzd,et_query;
    /**
     * Each clear icon is visible only while its own field has text; the watchers and focus
     * listeners below keep that true.
     */
    ImageView im_oldpzdcancel,im_newpzdcancel,im_surecacel;
    LinearLayout linear_bg;
    ImageView im_back;
    Button btn_sure;

    /**
     * Snapshots taken when the confirm button is pressed; updatepzd and savepzd both read newpzd
     * later, so it must be set before either runs.
     */
    String oldpzd,newpzd,querypzd;
    /**
     * Set from the reply's m_status; optString returns an empty string when the key is absent, so
     * after a parsed reply this is never null.
     */
    String status=null;
    /**
     * dialog is the progress dialog closed by messages 1 and 2; it is assigned only just before
     * updatepzd. dialog_error is the validation dialog closed by message 4.
     */
    Dialog dialog,dialog_error;
    /**
     * Created on the main thread, so handleMessage runs on the UI thread; this lets the network
     * callback reach dialogs and toasts by posting messages.
     */
    Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    dialog.dismiss();
                    Toast.makeText(UpdatepzdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 2:
                    dialog.dismiss();
                    Toast.makeText(UpdatepzdActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                    break;
                // Closes whichever dialog dialog_error refers to when the message arrives, which
                // is the latest one shown.
                case 4:
                    dialog_error.dismiss();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatepzd);

        linear_bg= (LinearLayout) findViewById(R.id.linear_bg);
        // Alpha runs from 0 to 255, so 160 leaves the background about 63% opaque.
        linear_bg.getBackground().setAlpha(160);

        im_oldpzdcancel= (ImageView) findViewById(R.id.im_oldpzdcancel);
        im_newpzdcancel= (ImageView) findViewById(R.id.im_newpzdcancel);
        im_surecacel= (ImageView) findViewById(R.id.im_surecancel);
        im_back= (ImageView) findViewById(R.id.im_back);
        et_oldpzd= (EditText) findViewById(R.id.et_oldpzd);
        et_newpzd= (EditText) findViewById(R.id.et_newpzd);
        et_query= (EditText) findViewById(R.id.et_query);

        btn_sure= (Button) findViewById(R.id.btn_sure);
        // 180 of 255 makes the button background about 71% opaque.
        btn_sure.getBackground().setAlpha(180);

        // Any edit shows the clear icon, then afterTextChanged hides it again if the field is now
        // empty, so deleting the last character leaves the icon hidden; the other two watchers
        // follow the same pattern.
        et_oldpzd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                im_oldpzdcancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(et_oldpzd.getText().toString())){
                    im_oldpzdcancel.setVisibility(View.GONE);
                }
            }
        });
        et_newpzd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                im_newpzdcancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(et_newpzd.getText().toString())){
                    im_newpzdcancel.setVisibility(View.GONE);
                }
            }
        });
        et_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                im_surecacel.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(et_query.getText().toString())){
                    im_surecacel.setVisibility(View.GONE);
                }
            }
        });
        // hasFocus is not checked, so these steps run both when the field gains focus and when it
        // loses it: the other two icons are hidden and this field's icon is shown only if it has
        // text.
        et_oldpzd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                im_newpzdcancel.setVisibility(View.GONE);
                im_surecacel.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(et_oldpzd.getText().toString())){
                    im_oldpzdcancel.setVisibility(View.VISIBLE);
                }
            }
        });
        et_newpzd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                im_oldpzdcancel.setVisibility(View.GONE);
                im_surecacel.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(et_newpzd.getText().toString())){
                    im_newpzdcancel.setVisibility(View.VISIBLE);
                }
            }
        });
        et_query.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                im_oldpzdcancel.setVisibility(View.GONE);
                im_newpzdcancel.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(et_query.getText().toString())){
                    im_surecacel.setVisibility(View.VISIBLE);
                }

            }
        });
        // All five clickable views share onClick, which chooses the action by view id.
        im_back.setOnClickListener(this);
        im_oldpzdcancel.setOnClickListener(this);
        im_newpzdcancel.setOnClickListener(this);
        im_surecacel.setOnClickListener(this);

        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_back:
                finish();
                break;
            case R.id.im_oldpzdcancel:
                // Clearing the text fires the watcher, which already hides the icon; the explicit
                // hide makes the result the same either way.
                et_oldpzd.setText("");
                im_oldpzdcancel.setVisibility(View.GONE);
                break;
            case R.id.im_newpzdcancel:
                et_newpzd.setText("");
                im_newpzdcancel.setVisibility(View.GONE);
                break;
            case R.id.im_surecancel:
                et_query.setText("");
                im_surecacel.setVisibility(View.GONE);
                break;
            case R.id.btn_sure:
                oldpzd=et_oldpzd.getText().toString();
                newpzd=et_newpzd.getText().toString();
                querypzd=et_query.getText().toString();

                // Checks run in a fixed order and only the first failure is reported:
                // completeness, new length, old password, new differing from old, then
                // confirmation. For example, a correct old password with new password "abc" stops
                // at the length check, whatever the confirmation holds.
                if(!TextUtils.isEmpty(oldpzd)&&!TextUtils.isEmpty(newpzd)&&!TextUtils.isEmpty(querypzd)){
                    // Length counts characters: "abcdef" (6) passes, a 17-character string fails.
                    if(newpzd.length()>=6&&newpzd.length()<=16){
                        // The old password is compared against the value held in MainActivity, not
                        // checked with the server.
                        if(oldpzd.equals(MainActivity.pzd)){
                            if(oldpzd.equals(newpzd)){
                                dialog_error= ErrorProgress.show(this,"新密码与旧密码一致",true,null);
                                // Each error dialog closes itself after 3000 ms through message 4.
                                Message message=new Message();
                                message.what=4;
                                myHandler.sendMessageDelayed(message,3000);
                            }else if(newpzd.equals(querypzd)){

                                // The progress dialog is assigned before the request starts
                                // because both the success and failure messages dismiss it.
                                dialog= CustomProgress.show(this,"正在修改", true,null);
                                updatepzd();

                            }else {
                                dialog_error= ErrorProgress.show(this,"2次密码输入不一致",true,null);
                                Message message=new Message();
                                message.what=4;
                                myHandler.sendMessageDelayed(message,3000);
                            }

                        }else {
                            dialog_error= ErrorProgress.show(this,"旧密码错误",true,null);
                            Message message=new Message();
                            message.what=4;
                            myHandler.sendMessageDelayed(message,3000);
                        }

                    }else {
                        dialog_error= ErrorProgress.show(this,"请输入6-16位新密码",true,null);
                        Message message=new Message();
                        message.what=4;
                        myHandler.sendMessageDelayed(message,3000);
                    }


                }else {
                    Toast.makeText(this,"请输入完整信息",Toast.LENGTH_LONG).show();
                }


                break;

        }

    }
    public void updatepzd(){
        String user=null;
        // Request body. The new password is sent only as HttpUtils.md5 of the typed text, and the
        // account and session come from MainActivity's static fields.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("m_acct",MainActivity.username);
            jsonObject.put("m_acctStatus","ACTIVATED");
            jsonObject.put("m_password", HttpUtils.md5(newpzd));
            jsonObject.put("m_sessionId",MainActivity.sessionID);
            jsonObject.put("m_acctType","BUYER");
            jsonObject.put("m_email","user@mail.example");
            jsonObject.put("m_languageIndex","0");
            jsonObject.put("m_status","RESET_PWD");
            jsonObject.put("m_platform","APNS");
            jsonObject.put("m_appName","shiTianXia");
            jsonObject.put("forRcloud",false);
            user=jsonObject.toString();

            // CTAG names the server operation and SCOBJ carries the JSON body as a form parameter;
            // tag(this) groups the request under this activity in OkHttpUtils.
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.LogonRegistration")
                    .params("SCOBJ", user)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {

                            try {
                                // Only m_status is read from the reply.
                                JSONObject jsonObject=new JSONObject(String.valueOf(s));
                                status=jsonObject.optString("m_status");
                                // Only the exact string "APPROVED" counts as success; any other
                                // value, including a missing key, gives message 2.
                                if(status.equals("APPROVED")){

                                    Message message=new Message();
                                    message.what=1;
                                    myHandler.sendMessage(message);
                                    // Runs inside the callback after the success message is
                                    // queued; the stored password is the typed text, not its MD5.
                                    savepzd();
                                }else {
                                    Message message=new Message();
                                    message.what=2;
                                    myHandler.sendMessage(message);
                                }

                            } catch (JSONException e) {
                                // A reply that is not valid JSON is treated like a rejection, so
                                // the progress dialog still closes.
                                e.printStackTrace();
                                myHandler.sendEmptyMessage(2);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // Network and HTTP errors also send message 2, so every completed
                            // request closes the progress dialog.
                            myHandler.sendEmptyMessage(2);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Writes to the private "userInfo" preferences: key pzd gets the new password as typed and
     * isupdate gets "1"; commit writes synchronously before returning.
     */
    public void savepzd(){
        SharedPreferences sp=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("pzd",newpzd);
        editor.putString("isupdate","1");
        editor.commit();
    }
}
