/*
 * Shows the signed-in user's phone number and an editable nickname, and saves a new nickname
 * through the shared UserInfoRepository. initData fetches the repository. initView fills the
 * fields from it and closes the screen when no user is stored. initEvent observes the repository's
 * nickname-update status. Pressing save trims and checks the text, shows a loading dialog and
 * starts the update. The observed status then hides the dialog and either closes the screen on
 * success or shows an error toast.
 */
package com.obdedex.shici.ui.me;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.database.User;
import com.obdedex.shici.repository.UserInfoRepository;

/**
 * 用户信息详情界面：显示账号，修改昵称
 * 由“我的”页面在已登录时打开，未登录则直接关闭
 */
public class UserInfoDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserInfoDetailActivity";
    /**
     * 昵称最大长度
     */
    private static final int MAX_NICKNAME_LENGTH = 16;

    private UserInfoRepository mUserInfoRepository;
    private EditText mNickNameEt;
    private TextView mPhoneTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_user_info_detail;
    }

    @Override
    protected void initData() {
        mUserInfoRepository = UserInfoRepository.getInstance(this);
    }

    @Override
    protected void initView() {
        findViewById(R.id.user_info_back_iv).setOnClickListener(this);
        findViewById(R.id.user_info_save_btn).setOnClickListener(this);
        mNickNameEt = findViewById(R.id.user_info_nick_name_et);
        mPhoneTv = findViewById(R.id.user_info_phone_tv);

        // Reads mUserInfoRepository, which initData sets, so initData must run before initView.
        User user = mUserInfoRepository.getUserInfo();
        if (user == null) {
            // With no stored user there is nothing to show or edit, so the screen closes before
            // the fields are filled.
            finish();
            return;
        }
        mNickNameEt.setText(user.getNickName());
        mPhoneTv.setText(user.getPhoneNumber());
    }

    @Override
    protected void initEvent() {
        mUserInfoRepository.getUpdateNicknameStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus status) {
                // A null value, as written by onDestroy, is ignored and leaves the loading dialog
                // as it is.
                if (status == null) {
                    return;
                }
                // Every non-null status ends the request, so the loading dialog shown by
                // updateNickname is hidden first.
                dismissLoadingDialog();
                switch (status) {
                    case SUCCESS:
                        showToast(R.string.me_nickname_update_success);
                        finish();
                        break;
                    case NETWORK_ERROR:
                        showToast(R.string.app_error_network);
                        break;
                    default:
                        Log.i(TAG, "updateNickname: " + status);
                        showToast(R.string.me_nickname_update_fail);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_back_iv:
                finish();
                break;
            case R.id.user_info_save_btn:
                // The text is trimmed first, so "  abc  " is checked and saved as "abc", and an
                // all-space name counts as empty.
                updateNickname(mNickNameEt.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    private void updateNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            showToast(R.string.me_nickname_empty);
            return;
        }
        // Counts the UTF-16 chars of the trimmed text: 16 chars pass, while 17 are rejected before
        // any request is made.
        if (nickname.length() > MAX_NICKNAME_LENGTH) {
            showToast(R.string.me_nickname_too_long);
            return;
        }
        showLoadingDialog();
        mUserInfoRepository.updateNickname(nickname);
    }

    @Override
    protected void onDestroy() {
        // 仓库的状态在界面之间共享，清空后下次打开不会重放上次的结果
        mUserInfoRepository.getUpdateNicknameStatus().setValue(null);
        super.onDestroy();
    }
}
