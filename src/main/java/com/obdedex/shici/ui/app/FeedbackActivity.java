/*
 * Collects free-text feedback, shows a live weighted character count and submits the text for the
 * logged-in user. On each edit the TextWatcher recomputes the count with calculateLength and turns
 * it red above MAX_COUNT. Submitting checks that same length. addFeedback then shows a loading
 * dialog, sends the request and posts a ResponseStatus into the LiveData observed in initEvent.
 * That observer hides the dialog, shows a toast for the outcome and closes the screen on success.
 */
package com.obdedex.shici.ui.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.model.BaseResponseModel;
import com.obdedex.shici.remote.CommonRemoteRequest;
import com.obdedex.shici.repository.UserInfoRepository;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FeedbackActivity";
    /**
     * The limit is in calculateLength's weighted units, not chars: 1000 ASCII letters weigh
     * exactly 500 and pass, while 1001 weigh 501 and are rejected.
     */
    private static final int MAX_COUNT = 500;
    private EditText mContentEt;
    private TextView mCountTv;
    private MutableLiveData<ResponseStatus> responseStatus;

    /**
     * Created lazily, so initEvent and the network callback share one LiveData, whichever touches
     * it first.
     */
    public MutableLiveData<ResponseStatus> getResponseStatus() {
        if (responseStatus == null) {
            responseStatus = new MutableLiveData<>();
        }
        return responseStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_feedback;
    }

    @Override
    protected void initView() {
        findViewById(R.id.feedback_back).setOnClickListener(this);
        findViewById(R.id.feedback_submit_tv).setOnClickListener(this);
        mContentEt = (EditText) findViewById(R.id.feedback_content_et);
        mCountTv = (TextView) findViewById(R.id.feedback_count_tv);
        mContentEt.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void initEvent() {
        // With the activity as lifecycle owner, results arrive only while it is active; DATA_ERROR
        // and any other status fall through to the unknown-error toast.
        getResponseStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                dismissLoadingDialog();
                if (responseStatus == ResponseStatus.SUCCESS) {
                    showToast(R.string.me_feedback_success);
                    finishWithAnim();
                } else if (responseStatus == ResponseStatus.NETWORK_ERROR) {
                    showToast(R.string.app_error_network);
                } else {
                    showToast(R.string.app_error_unknown);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_back:
                finishWithAnim();
                break;
            case R.id.feedback_submit_tv:
                CharSequence content = mContentEt.getText().toString();
                submit(content);
                break;
        }
    }

    private void submit(CharSequence text) {
        // Only truly empty text weighs 0: a single space weighs 0.5, which Math.round lifts to 1,
        // so whitespace-only feedback passes this check.
        if (calculateLength(text) == 0) {
            showToast(R.string.me_feedback_input_empty);
        } else if (calculateLength(text) > MAX_COUNT) {
            showToast(R.string.me_feedback_count_limit);
        } else {
            Log.i(TAG, "提交到服务器");
            addFeedback(text.toString());
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs on every edit, so the number shown is the same weighted length that submit
            // later checks.
            long count = calculateLength(mContentEt.getText());
            mCountTv.setText(String.valueOf(count));
            if (count > MAX_COUNT) {
                mCountTv.setTextColor(getResources().getColor(R.color.red));
            } else {
                mCountTv.setTextColor(getResources().getColor(R.color.middle_gray));
            }
        }
    };

    // ASCII characters count as half a character, all others as one
    private long calculateLength(CharSequence c) {
        // Example: "abc" sums 1.5 and rounds to 2. Char codes 0 and 127 lie outside the
        // half-weight range and count as one, and a character stored as a surrogate pair weighs 2.
        double len = 0;
        if (c == null) {
            return 0;
        }
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        // Math.round rounds halves up, so an odd number of half-weight characters adds one to the
        // count.
        return Math.round(len);
    }

    private void addFeedback(final String content) {
        showLoadingDialog();
        CommonRemoteRequest.addFeedback(UserInfoRepository.getInstance(this).getUserId(), content)
                .subscribe(new io.reactivex.Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // A null body returns without posting any status, so the observer is not
                        // notified.
                        if (responseBody == null) {
                            return;
                        }
                        try {
                            String result = responseBody.string();
                            Log.i(TAG, "Add feedback result:" + result);
                            // A null model, which Gson gives for empty input, is reported as a
                            // data error.
                            BaseResponseModel responseModel = new Gson().fromJson(result.trim(), BaseResponseModel.class);
                            if (responseModel == null) {
                                getResponseStatus().postValue(ResponseStatus.DATA_ERROR);
                            } else {
                                // "000" is the only return code treated as success.
                                if ("000".equals(responseModel.getReturnCode())) {
                                    getResponseStatus().postValue(ResponseStatus.SUCCESS);
                                } else {
                                    getResponseStatus().postValue(ResponseStatus.DATA_ERROR);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            getResponseStatus().postValue(ResponseStatus.DATA_ERROR);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any stream error, including a failed connection, is reported as a
                        // network problem rather than a data error.
                        getResponseStatus().postValue(ResponseStatus.NETWORK_ERROR);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
