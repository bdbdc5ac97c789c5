/*
 * Edits the memo name a user keeps for one friend. The friend id comes from the intent, and the
 * field is prefilled from the static ConversationActivity.username. Tapping complete hides the
 * keyboard, rejects an empty memo and posts an UpdateFriendMemo request. On success the activity
 * shows a toast and writes the returned memo into ConversationActivity's static tv_username view.
 * The screen stays open after that.
 */
package com.obdedex.shici;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.net.AppContent;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.obdedex.shici.ui.MainActivity;

public class UserRemarkActivity extends Activity {
    private ImageView ivBack;
    private TextView tvComplete;
    private EditText etRemark;
    private String remark;
    /**
     * Sent as friendId; it comes straight from the "friendId" intent extra.
     */
    private String friendId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userremark);
        ivBack = (ImageView) findViewById(R.id.im_back);
        tvComplete = (TextView) findViewById(R.id.tv_complete);
        etRemark = (EditText) findViewById(R.id.et_remark);
        Intent intent = getIntent();
        friendId = intent.getStringExtra("friendId");
        etRemark.setText(ConversationActivity.username);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserRemarkActivity.this.finish();
            }
        });
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before validating, so the toast or result is not
                // covered.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        INPUT_METHOD_SERVICE);
                if (imm.isActive()) { //显示中
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // Not trimmed, so a memo of only spaces has length greater than 0 and is sent.
                remark=etRemark.getText().toString();
                if(remark.length()>0){
                    updateFriendMemo();
                }else{
                    Toast.makeText(UserRemarkActivity.this, "备注不可以为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**修改好友备注*/
    private void updateFriendMemo(){
        // Sends UserID, friendId and the memo as SCOBJ with CTAG "settings.User". The request is
        // tagged with this activity.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "UpdateFriendMemo");
            jsonObject.put("UserID", MainActivity.m_uId);
            jsonObject.put("friendId", friendId);
            jsonObject.put("friendMemo", remark);
            OkHttpUtils.post(AppContent.url).tag(this).params("CTAG", "settings.User")
                    .params("SCOBJ", jsonObject.toString())
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(s);

                                // get returns the raw JSON value, so this matches only when status
                                // is the string "0"; a numeric 0 does not equal "0".
                                if (jsonObject.has("status")&&jsonObject.get("status").equals("0")) {
                                    Toast.makeText(UserRemarkActivity.this, "备注修改成功", Toast.LENGTH_LONG).show();
                                    // The label in ConversationActivity is updated only if the
                                    // reply echoes friendMemo; otherwise the toast appears but the
                                    // old name stays.
                                    if(jsonObject.has("friendMemo")){
                                        ConversationActivity.tv_username.setText(jsonObject.getString("friendMemo"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Failures show nothing to the user; only the base callback runs.
                            super.onError(call, response, e);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
