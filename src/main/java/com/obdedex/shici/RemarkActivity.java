/*
 * Feedback screen. The user types into et_remark, and a TextWatcher caps the text at MAX_COUNT
 * weighted units and keeps the counter and submit button in step. The submit button shows a
 * progress dialog and posts a report to the server. When the reply parses as JSON, a delayed
 * message to myHandler closes the dialog and the activity two seconds later.
 */
package com.obdedex.shici;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.UserView.CorrectProgress;
import com.obdedex.shici.net.AppContent;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.obdedex.shici.ui.MainActivity;

//意见反馈
public class RemarkActivity extends BaseActivity implements View.OnClickListener {
    EditText et_remark;
    ImageView im_back;
    Button btn_commit;
    String content;
    /**
     * Limit in weighted units from calculateLength, where two ASCII characters make one unit and
     * any other character is one unit, so about 500 CJK characters or 1000 ASCII characters.
     */
    private final static int MAX_COUNT = 500;
    private TextView tv_limit;
    /**
     * Created on the main thread during field initialisation, so handleMessage runs there and may
     * dismiss the dialog and finish the activity; what == 1 is the only message it handles.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dialog.dismiss();
                finish();
            }
        }
    };
    CorrectProgress dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remark);
        im_back = (ImageView) findViewById(R.id.im_back);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_limit = (TextView) findViewById(R.id.tv_limit);
        im_back.setOnClickListener(this);
        et_remark.addTextChangedListener(remark);
        // Shows "0/500" before any typing, since the watcher only updates the counter after an
        // edit.
        setLeftCount();
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long size = getInputCount();
                // Empty input only shows a toast; no dialog is shown and no request is sent.
                if (size == 0) {
                    Toast.makeText(RemarkActivity.this, "请输入反馈意见", Toast.LENGTH_LONG).show();
                } else {
                    content = et_remark.getText().toString();
                    Log.e("commit", "  " + content);
                    // The success text is shown as soon as the request starts, before any reply
                    // arrives.
                    dialog = CorrectProgress.show(RemarkActivity.this, "提交成功，感谢您的反馈", true, null);
                    commitRemark();
                }
            }
        });
    }

    //提交反馈
    public void commitRemark() {
        JSONObject CDATA_jsonObj = new JSONObject();
        try {
            // Both the reporter and the reported account are set to the logged-in username from
            // HomepageActivity, along with its session id; the description is the typed feedback and
            // the category a fixed string.
            CDATA_jsonObj.put("m_reporter", MainActivity.username);
            CDATA_jsonObj.put("m_reportedAcct", MainActivity.username);
            CDATA_jsonObj.put("m_sessionId", MainActivity.sessionID);
            CDATA_jsonObj.put("m_descripion", content);
            CDATA_jsonObj.put("m_catrgory", "Bug");
            PostRequest stringPostRequest = OkHttpUtils.post(AppContent.url).tag(this)
                    .params("CTAG", "settings.ReportProblem")
                    .params("SCOBJ", CDATA_jsonObj.toString());
            stringPostRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    JSONObject jsonObject = null;
                    try {
                        // The reply is parsed only to confirm it is JSON. A body that fails to
                        // parse skips the message, so the dialog stays open and the activity is
                        // not finished.
                        jsonObject = new JSONObject(s);
                        Message msg = new Message();
                        msg.what = 1;
                        // The 2000 ms delay keeps the success dialog on screen for two seconds
                        // before the screen closes.
                        myHandler.sendMessageDelayed(msg, 2000);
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

    private TextWatcher remark = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Button state follows the raw character count, not the weighted length, so any single
            // character enables it.
            if (et_remark.getText().length() > 0) {
                btn_commit.setEnabled(true);
                btn_commit.setTextColor(Color.WHITE);
                Log.e("size", "有数据时");
            } else {
                btn_commit.setEnabled(false);
                btn_commit.setTextColor(Color.GRAY);
                Log.e("size", "没有数据时");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cursor positions are taken before trimming. The loop then deletes the character just
            // before the cursor, one at a time, until the weighted length fits, so text that
            // overflows is cut backwards from the cursor.
            editStart = et_remark.getSelectionStart();
            editEnd = et_remark.getSelectionEnd();
            // Removed before setText and re-added after, because setText would otherwise fire this
            // watcher again and recurse.
            et_remark.removeTextChangedListener(remark);
            while (calculateLength(s.toString()) > MAX_COUNT) {
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            et_remark.setText(s);
            et_remark.setSelection(editStart);
            et_remark.addTextChangedListener(remark);
            setLeftCount();
        }
    };

    private void setLeftCount() {
        tv_limit.setText(String.valueOf((getInputCount())) + "/" + MAX_COUNT);
    }

    private long getInputCount() {
        return calculateLength(et_remark.getText().toString());
    }

    /**
     * Adds 0.5 for each char with code 1 to 126 and 1 for every other char, then rounds half up.
     * "abc" gives 1.5, which rounds to 2; "a" gives 0.5, which rounds to 1; one CJK character
     * gives 1.
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_back) {
            finish();
        }
    }
}
