/*
 * Lets the user edit their nickname and submit it to the server. The field is prefilled from
 * UserFragment.nickname. Tapping complete hides the keyboard, rejects an empty name, and posts the
 * JSON request as form parameters to AppContent.url. A reply with status "0" and a NickName
 * updates the cached nickname; any other status is reported as a taken name. Parse and network
 * failures show a failure toast. The screen stays open after any result.
 */
package com.obdedex.shici;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.fragment.UserFragment;
import com.obdedex.shici.net.AppContent;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.obdedex.shici.ui.MainActivity;

/**
 *   修改昵称
 */
public class UpdateUserNicknameActivity extends Activity {

    private ImageView ivBack;
    private TextView tvComplete;
    private EditText etNickName;
    /**
     * Set on each complete tap and read by updateUserNickname.
     */
    private String newNickName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatenickname);
        ivBack = (ImageView) findViewById(R.id.im_back);
        tvComplete = (TextView) findViewById(R.id.tv_complete);
        etNickName = (EditText) findViewById(R.id.et_nickname);
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Warns only when the length is exactly 16, for example on typing the 16th
                // character. It neither trims nor blocks further input.
                if (editable.toString().length() == 16) {
                    Toast.makeText(UpdateUserNicknameActivity.this, "不能超过16个字符",Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Prefills only when a cached nickname exists, so otherwise the field stays empty.
        if (!TextUtils.isEmpty(UserFragment.nickname)) {
            etNickName.setText(UserFragment.nickname);
        }

        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard through the tapped view's window token before the check
                // runs.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken() , 0);
                }
                newNickName = etNickName.getText().toString();
                // Only the length is checked, so a name made only of spaces is still sent.
                if (newNickName.length() > 0) {
                     updateUserNickname();
                } else {
                    Toast.makeText(UpdateUserNicknameActivity.this, "昵称不可以为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 修改用户昵称
     */
    private void updateUserNickname() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The payload names the operation and identifies the user by logon id and user id from
            // MainActivity.
            jsonObject.put("type", "UpdateUserNickname");
            jsonObject.put("LogonID", MainActivity.username);
            jsonObject.put("UserID",  MainActivity.m_uId);
            jsonObject.put("NickName", newNickName);
            // Sent as two form fields, with the JSON text under SCOBJ.
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.User")
                    .params("SCOBJ", jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String status = jsonObject.optString("status");
                                // A status of "0" updates the cache and toasts only if the reply
                                // has NickName; without it, nothing is shown.
                                if ("0".equals(status)) {
                                    if (jsonObject.has("NickName")) {
                                        UserFragment.nickname = jsonObject.optString("NickName");
                                        Toast.makeText(UpdateUserNicknameActivity.this, "昵称修改成功",Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Any other status, including a missing one, which optString
                                    // returns as "", is reported as a taken nickname.
                                    Toast.makeText(UpdateUserNicknameActivity.this, "昵称已被占用！",Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON ends up here.
                                e.printStackTrace();
                                Toast.makeText(UpdateUserNicknameActivity.this, "昵称修改失败",Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // A request failure shows the same message as an unreadable reply.
                            Toast.makeText(UpdateUserNicknameActivity.this, "昵称修改失败",Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
