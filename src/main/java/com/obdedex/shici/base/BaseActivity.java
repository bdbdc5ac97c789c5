/*
 * Base for activities. onCreate registers the activity with the application when it is a BaseApp,
 * then runs the overridable hooks, and onDestroy closes both progress dialogs and unregisters it.
 * It also provides toasts, two lazily built progress dialogs, a login check that opens
 * LoginActivity, permission requests whose outcome arrives through the PermissionListener
 * callbacks, fade transitions, and helpers that turn an opus's image ids into URLs and open them
 * in PhotoViewPagerActivity. Subclasses override only the empty hooks and callbacks they need.
 */
package com.obdedex.shici.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obdedex.shici.R;
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.constants.HttpConstants;
import com.obdedex.shici.listener.PermissionListener;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.account.LoginActivity;
import com.obdedex.shici.ui.author.PhotoViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 基类
 * onCreate 中依次调用：initWindows → setContentView(getLayoutId())（不为0时）→ initData → initView → initEvent
 */
public class BaseActivity extends AppCompatActivity implements PermissionListener {

    /** 权限申请的请求码 */
    private static final int REQUEST_CODE_PERMISSIONS = 0x1001;

    /** 作品图片地址 */
    private static final String OPUS_IMAGE_URL = "https://media.example/ArticleImage/";

    /**
     * Created on the first showLoadingDialog call and reused afterwards, so repeated calls never
     * stack dialogs.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * Kept apart from the loading dialog so each can be shown or dismissed on its own; also
     * created on first use.
     */
    private ProgressDialog mExecutingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a BaseApp application tracks activities; with any other Application class the call
        // is skipped and the cast never fails.
        if (getApplication() instanceof BaseApp) {
            ((BaseApp) getApplication()).addActivity(this);
        }
        // Must run before setContentView, because window features such as those requested with
        // requestWindowFeature cannot be added once content is set.
        initWindows();
        int layoutId = getLayoutId();
        // A layout id of 0 leaves the content to the subclass, which then sets it in one of the
        // hooks.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // initData runs before initView, so data prepared there is ready when the views are set
        // up; BaseActivity2 uses the reverse order.
        initData();
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before the window goes away, so neither outlives this
        // activity.
        dismissLoadingDialog();
        dismissExecutingDialog();
        if (getApplication() instanceof BaseApp) {
            ((BaseApp) getApplication()).removeActivity(this);
        }
        super.onDestroy();
    }

    /**
     * 布局id，返回0时由子类自己setContentView
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 窗口设置，在setContentView之前调用
     */
    protected void initWindows() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initEvent() {
    }

    //===================================提示========================================//

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * 加载数据时的等待框
     */
    public void showLoadingDialog() {
        // A finishing activity can no longer host a new dialog, so the call is ignored.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = createProgressDialog(R.string.app_loading);
        }
        // The isShowing check makes repeated calls harmless: the same dialog is shown only once.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 执行操作（提交、点赞、关注等）时的等待框
     */
    public void showExecutingDialog() {
        if (isFinishing()) {
            return;
        }
        if (mExecutingDialog == null) {
            mExecutingDialog = createProgressDialog(R.string.app_executing);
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

    private ProgressDialog createProgressDialog(int messageId) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(messageId));
        // Touches outside the dialog do not close it; dismiss or the back key still can.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    //===================================登录========================================//

    /**
     * 是否已登录，没有登录时打开登录界面
     *
     * @return true-已登录
     */
    public boolean isLogin() {
        // Reads the login state from the UserInfoRepository instance for this context.
        if (UserInfoRepository.getInstance(this).isLogin()) {
            return true;
        }
        // Side effect: when the user is not logged in, the login screen opens and false is
        // returned, so callers should simply stop their action.
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }

    //===================================权限========================================//

    /**
     * 申请权限，结果通过 requestPermissionsSuccess / requestPermissionsFail 返回
     */
    public void requestPermissions(Activity activity, String[] permissions) {
        List<String> deniedList = new ArrayList<>();
        // Only permissions not yet granted are requested; for example, asking for camera and
        // storage with camera already granted requests storage alone.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        // If every permission is already granted, or the array is empty, success is reported at
        // once with no system prompt.
        if (deniedList.isEmpty()) {
            requestPermissionsSuccess();
        } else {
            // Results go to the given activity's onRequestPermissionsResult, so if another
            // activity is passed, the handler below does not see them.
            ActivityCompat.requestPermissions(activity, deniedList.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes belong to other callers and are left to the super call above.
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching entry in grantResults is treated as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
            }
        }
        if (deniedList.isEmpty()) {
            requestPermissionsSuccess();
        } else {
            // The denied list holds only the refused permissions, in request order.
            requestPermissionsFail(deniedList);
        }
    }

    /**
     * 所申请的权限都已获得
     */
    @Override
    public void requestPermissionsSuccess() {
    }

    /**
     * 有权限被拒绝
     *
     * @param permissionList 被拒绝的权限
     */
    @Override
    public void requestPermissionsFail(List<String> permissionList) {
    }

    //===================================界面切换========================================//

    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        // The transition override follows the start call so that it applies to this switch; both
        // directions fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void finishWithAnim() {
        finish();
        // Called right after finish so the closing transition also fades.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    //===================================作品图片========================================//

    /**
     * 把作品的图片（最多4张，空的跳过）地址加入列表
     */
    public void addImageUrls(AuthorOpusBean opusBean, ArrayList<String> urlList) {
        // A null opus or list means nothing is added; the list is changed in place, not replaced.
        if (opusBean == null || urlList == null) {
            return;
        }
        String[] imageIds = new String[]{
                opusBean.getImageId1(),
                opusBean.getImageId2(),
                opusBean.getImageId3(),
                opusBean.getImageId4()
        };
        // Example: ids "a", "", null and "d" add two URLs, for a and d in that order; empty and
        // null ids are skipped.
        for (String imageId : imageIds) {
            if (!TextUtils.isEmpty(imageId)) {
                // Each URL is the fixed image prefix, the id and ".jpg", passed through
                // HttpConstants.server before it is added.
                urlList.add(HttpConstants.server(OPUS_IMAGE_URL + imageId + ".jpg"));
            }
        }
    }

    /**
     * 查看作品图片
     *
     * @param position 点击的第几张图片，从1开始
     */
    public void showOpusPhotoList(View view, ArrayList<String> urlList, int position) {
        // Nothing opens when there are no images, so PhotoViewPagerActivity never receives an
        // empty list.
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        PhotoViewPagerActivity.showPhotoList(this, view, urlList, position);
    }
}
