/*
 * Gives page fragments shared helpers: a short toast, and a login check that opens the login
 * screen when nobody is signed in. It also offers one reusable waiting dialog for submit-like
 * actions and a fade transition when starting an activity. The dialog is created on first use and
 * dropped in onDestroyView, so each view lifetime gets its own.
 */
package com.obdedex.shici.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obdedex.shici.R;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.account.LoginActivity;

/**
 * Fragment 基类，各页面自己实现 onCreateView
 */
public class BaseFragment extends Fragment {

    private ProgressDialog mExecutingDialog;

    public void showToast(int resId) {
        // Skipped when the fragment is detached and has no context.
        if (getContext() != null) {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否已登录，没有登录时打开登录界面
     *
     * @return true-已登录
     */
    public boolean isLogin() {
        // A detached fragment counts as not logged in and opens nothing.
        if (getContext() == null) {
            return false;
        }
        if (UserInfoRepository.getInstance(getContext()).isLogin()) {
            return true;
        }
        // Side effect: by the time false is returned, the login screen has already been started,
        // so callers only need to stop.
        startActivity(new Intent(getContext(), LoginActivity.class));
        return false;
    }

    /**
     * 执行操作（提交、点赞、关注等）时的等待框
     */
    public void showExecutingDialog() {
        // Showing a dialog on a missing or finishing activity is avoided here.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mExecutingDialog == null) {
            // Built once and reused; later calls only show it again when it is hidden.
            mExecutingDialog = new ProgressDialog(getActivity());
            mExecutingDialog.setMessage(getString(R.string.app_executing));
            // Touching outside does not close it; only dismissExecutingDialog does.
            mExecutingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mExecutingDialog.isShowing()) {
            mExecutingDialog.show();
        }
    }

    public void dismissExecutingDialog() {
        if (mExecutingDialog != null && mExecutingDialog.isShowing()) {
            mExecutingDialog.dismiss();
        }
    }

    public void startActivityWithAnim(Intent intent, Activity activity) {
        startActivity(intent);
        if (activity != null) {
            // This must come right after startActivity for the fade to apply to that transition.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onDestroyView() {
        dismissExecutingDialog();
        // Set to null so that the next view builds a dialog for the activity current at that time.
        mExecutingDialog = null;
        super.onDestroyView();
    }
}
