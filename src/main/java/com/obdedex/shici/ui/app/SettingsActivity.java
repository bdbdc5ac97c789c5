/*
 * A settings screen that routes taps to sub-screens, clears the image cache, logs the user out and
 * checks for app updates. initView wires every row to onClick and shows the current Glide cache
 * size, and onResume shows the logout button only for a logged-in user. Cache clearing and logout
 * run in static AsyncTasks that hold the activity weakly and work in the background. They report
 * back through the activity's loading dialog, toast and finish methods. checkUpdate gives a
 * parameter map to an update manager and overrides its JSON parsing to decide by comparing
 * versions.
 */
package com.obdedex.shici.ui.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.utils.AppUpdateUtils;
import com.obdedex.shici.AboutActivity;
import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.constants.HttpConstants;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.MainActivity;
import com.obdedex.shici.ui.account.ChangePwdActivity;
import com.obdedex.shici.utils.GlideCacheUtils;
import com.obdedex.shici.utils.OkGoHttpManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * App Settings Activity
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SettingsActivity";
    /**
     * The cache size last measured by showCacheSize; initData resets it to 0 and a completed clear
     * refreshes it.
     */
    private long mCacheSize;
    private TextView mCacheSizeTv;
    private TextView mLogoutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_settings;
    }

    @Override
    protected void initData() {
        mCacheSize = 0;
    }

    @Override
    protected void initView() {
        findViewById(R.id.settings_back_iv).setOnClickListener(this);
        findViewById(R.id.settings_change_pwd).setOnClickListener(this);
        findViewById(R.id.settings_clear_cache_layout).setOnClickListener(this);
        findViewById(R.id.settings_feedback).setOnClickListener(this);
        findViewById(R.id.settings_disclaimer).setOnClickListener(this);
        findViewById(R.id.settings_about).setOnClickListener(this);
        findViewById(R.id.settings_service_agreement).setOnClickListener(this);
        findViewById(R.id.settings_privacy_policy).setOnClickListener(this);   //隐私政策
        findViewById(R.id.check_update).setOnClickListener(this);
        mLogoutBtn = (TextView) findViewById(R.id.settings_logout_btn);
        mLogoutBtn.setOnClickListener(this);
        mCacheSizeTv = (TextView) findViewById(R.id.settings_cache_size);
        // Measured once here; after that, only a completed cache clear refreshes the figure.
        showCacheSize();
    }

    private void showCacheSize() {
        mCacheSize = GlideCacheUtils.getCacheSize(this);
        mCacheSizeTv.setText(GlideCacheUtils.getFormatSize(mCacheSize));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from a screen that changes the login state updates
        // the button.
        if (UserInfoRepository.getInstance(this).isLogin()) {
            mLogoutBtn.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so rows do not
            // shift when the login state changes.
            mLogoutBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_back_iv:
                finishWithAnim();
                break;
            case R.id.settings_change_pwd:
                // Password change and feedback both need a login; when isLogin() is false, nothing
                // is started here.
                if (isLogin()) {
                    startActivity(new Intent(this, ChangePwdActivity.class));
                }
                break;
            case R.id.settings_clear_cache_layout:
                clearCache();
                break;
            case R.id.settings_feedback:
                if (isLogin()) {
                    startActivity(new Intent(this, FeedbackActivity.class));
                }
                break;
            case R.id.settings_disclaimer:
                startActivity(new Intent(this, DisclaimerActivity.class));
                break;
            case R.id.settings_about:
                startActivityWithAnim(new Intent(this, AboutActivity.class));
                break;
            case R.id.settings_service_agreement:
                startActivity(new Intent(this, ServiceAgreementActivity.class));
                break;
            case R.id.settings_privacy_policy:   //隐私政策
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            case R.id.check_update:
                checkUpdate(this);
                break;
            case R.id.settings_logout_btn:
                showLoadingDialog();
                // Logout runs off the UI thread; the loading dialog shown first is dismissed in
                // LogoutAsyncTask.onPostExecute.
                new LogoutAsyncTask(this).execute();
                break;
            default:
                break;
        }
    }

    private void clearCache() {
        showLoadingDialog();
        new CleanCacheAsyncTask(this).execute();
    }

    /**
     * A static nested class with a WeakReference, so a running task does not keep a closed
     * activity alive; it returns early once the activity is gone.
     */
    private static class CleanCacheAsyncTask extends AsyncTask<Integer, Integer, ResponseStatus> {
        private WeakReference<SettingsActivity> mActivity;

        CleanCacheAsyncTask(SettingsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected ResponseStatus doInBackground(Integer... integers) {
            if (mActivity == null || mActivity.get() == null) {
                return ResponseStatus.FAILED;
            }
            // Glide's disk cache must be cleared off the main thread, hence doInBackground; the
            // memory cache is cleared later in onPostExecute, on the main thread as Glide
            // requires.
            Glide.get(mActivity.get()).clearDiskCache();
            return ResponseStatus.SUCCESS;
        }

        @Override
        protected void onPostExecute(ResponseStatus status) {
            // The reference is checked again because the activity may be collected while the
            // background clear runs.
            if (mActivity == null || mActivity.get() == null) {
                return;
            }
            SettingsActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            Glide.get(activity).clearMemory();
            // Re-measures after both caches are cleared, so the label shows the new size before
            // the success toast.
            activity.showCacheSize();
            activity.dismissLoadingDialog();
            activity.showToast(R.string.app_settings_clear_cache_success);
        }

    }

    private static class LogoutAsyncTask extends AsyncTask<Integer, Integer, ResponseStatus> {
        private WeakReference<SettingsActivity> mActivity;

        LogoutAsyncTask(SettingsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected ResponseStatus doInBackground(Integer... integers) {
            // FAILED is returned only when the activity has already been collected; otherwise the
            // repository logout runs and SUCCESS is reported.
            if (mActivity == null) {
                return ResponseStatus.FAILED;
            }
            SettingsActivity activity = mActivity.get();
            if (activity == null) {
                return ResponseStatus.FAILED;
            }
            UserInfoRepository.getInstance(activity).logout();
            return ResponseStatus.SUCCESS;
        }

        @Override
        protected void onPostExecute(ResponseStatus status) {
            if (mActivity == null) {
                return;
            }
            SettingsActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            activity.dismissLoadingDialog();
            // Only a SUCCESS status closes the screen; FAILED is just logged.
            if (status == ResponseStatus.SUCCESS) {
                activity.finishWithAnim();
            } else {
                Log.w(TAG, "Logout failed:" + status);
            }
        }
    }

    /**
     * Builds the query map, then builds and starts an update check that sends a GET to the update
     * URL through OkGoHttpManager. The callback below decides whether the server's answer counts
     * as an update.
     */
    private void checkUpdate(final Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        // The installed version name goes out as the appVersion parameter and is read again inside
        // parseJson for the local comparison.
        String appVersion = AppUpdateUtils.getVersionName(this);
        params.put("appVersion", appVersion);
        params.put("key1", "value2");
        params.put("key2", "value3");
        new UpdateAppManager
                .Builder()
                .setActivity(this)
                .setHttpManager(new OkGoHttpManager())
                .setUpdateUrl(HttpConstants.CHECK_UPDATE_URL)
                .setPost(false)
                .setParams(params)
                .hideDialogOnDownloading()
                .setTopPic(R.mipmap.update_app_top_9)
                .setThemeColor(0xffffac5d)
                .build()
                //检测是否有新版本
                .checkNewApp(new UpdateCallback() {
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        // Starts from the library's own parse, then overrides its update flag with
                        // the result of the local version comparison.
                        UpdateAppBean updateAppBean = super.parseJson(json);
                        Log.i(TAG, "update app origin json:");
                        Log.i(TAG, updateAppBean.getOriginRes());
                        String appVersion = AppUpdateUtils.getVersionName(context);
                        String newVersion = updateAppBean.getNewVersion();
                        Log.i(TAG, "App version:" + appVersion);
                        Log.i(TAG, "New version:" + newVersion);
                        String isUpdate;
                        // Versions are compared part by part, by the digits each part starts with;
                        // a null new version is treated as no update.
                        if (newVersion != null && MainActivity.compareVersion(newVersion, appVersion) > 0){
                            isUpdate = "Yes";
                        } else {
                            showToast(R.string.is_last_version);
                            isUpdate = "No";
                        }
                        Log.i(TAG, "IS UPDATE:" + isUpdate);
                        // The flag written here replaces whatever value super.parseJson set, so
                        // the local comparison decides the result.
                        updateAppBean.setUpdate(isUpdate);
                        return updateAppBean;
                    }

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // Keeps the library's handling of an available update and only adds a log
                        // line.
                        super.hasNewApp(updateApp, updateAppManager);
                        Log.i(TAG, "has new app");
                    }

                    @Override
                    public void noNewApp(String error) {

                    }
                });
    }
}
