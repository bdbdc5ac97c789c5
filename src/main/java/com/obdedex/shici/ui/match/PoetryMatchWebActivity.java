/*
 * Hosts the poetry-match web page in a WebView and links it to native login, sharing, favourites,
 * file upload and fullscreen video. onCreate sets up the WebView, reads the match, poem and user
 * ids from the Intent, and then asks for camera and storage permissions. Only
 * requestPermissionsSuccess builds the match URL and loads it. The page calls back through the
 * JavaScript interface named "android"; those methods post messages to PoemMatchHandler, which
 * calls loginBack or onGetShareInfo, or toggles the share icon. File-chooser requests keep the
 * WebView's callback in a field, show a picker dialog, and start a camera or content intent;
 * onActivityResult then returns the chosen Uri through that same callback.
 */
package com.obdedex.shici.ui.match;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.obdedex.shici.R;
import com.obdedex.shici.constants.HttpConstants;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.base.CustomDialog;
import com.obdedex.shici.constants.DataConstants;
import com.obdedex.shici.repository.PoemRepository;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.account.LoginActivity;
import com.obdedex.shici.utils.AppConfigUtils;
import com.obdedex.shici.view.SelectImageDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the title bar's back and share buttons, and is also the object
 * the page reaches as window.android.
 */
public class PoetryMatchWebActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PoetryMatchWebActivity";

    // 申请的权限列表
    private static final String[] PERMISSION_SET = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * 地方赛参数
     */
    public static final String KEY_MATCH_ID_INT = "matchId";        // 地方赛ID
    public static final String KEY_POEM_ID_INT = "poemId";          // 诗词ID
    /**
     * The ids are read with getIntExtra defaulting to 0. A poem id above 0 makes getMatchUrl
     * choose the vote-details page. A user id of 0 is treated as not logged in, both when the URL
     * is built and in loginBack.
     */
    public static final String KEY_USER_ID_INT = "userId";          // 用户ID
    public static final String KEY_LOGIN_ID_STRING = "loginId";     // 登录ID

    // 选择图片Dialog
    private SelectImageDialog mSelectImageDialog;
    //上传文件回调
    private ValueCallback<Uri> uploadMessage = null;
    //媒体类型
    private String MediaType;
    //自版本5以上文件回调
    private ValueCallback<Uri[]> uploadMessageAboveL = null;
    /**
     * These request codes are passed to startActivityForResult and handled in onActivityResult.
     * Video capture and video picking both use SELECT_VIDEO_REQUEST_CODE, so both end up in the
     * same result branch.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 1003;        // 拍照
    private static final int SELECT_IMAGE_REQUEST_CODE = 1002;      // 选择图片
    private static final int SELECT_VIDEO_REQUEST_CODE = 1004;      // 选择视频
    private static final int LOGIN_REQUEST_CODE = 1001;                 // Login请求码

    private int mMatchId;
    private int mPoemId;
    private int mUserId;
    private String mLoginId;
    /**
     * Stays empty for logged-in users. It is filled from AppConfigUtils only when the page loads
     * without a login, and is then sent as openId.
     */
    private String mDeviceId;        // 设备ID

    /**
     * Holds the file: form of the capture target even on API 24+. onActivityResult can then check
     * on disk whether the camera wrote the file.
     */
    private Uri mCameraUri;
    private WebView mMatchWebView;
    private WebSettings mWebSettings;
    private ImageView mShareIv;
    private TextView mTitleTv;

    /**
     * Created when the activity is constructed and never set to null. The null checks before each
     * send therefore always pass while the activity exists.
     */
    private Handler mPoemMatchHandler = new PoemMatchHandler(this);
    /**
     * Message codes handled by PoemMatchHandler. Only MSG_GET_SHARE_INFO carries a payload, a
     * String in obj.
     */
    private static final int MSG_LOGIN_SUCCESS = 2001;
    private static final int MSG_GET_SHARE_INFO = 2002;
    private static final int MSG_SHOW_SHARE = 2003;
    private static final int MSG_HIDE_SHARE = 2004;


    /**
     * Keeps only a weak reference to the activity, so a queued message does not keep a finished
     * activity alive. Messages that arrive after the activity is collected are dropped.
     */
    private static class PoemMatchHandler extends Handler {
        private WeakReference<PoetryMatchWebActivity> mActivity;

        private PoemMatchHandler(PoetryMatchWebActivity activity) {
            mActivity = new WeakReference<PoetryMatchWebActivity>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PoetryMatchWebActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_LOGIN_SUCCESS:
                    activity.loginBack();
                    break;
                case MSG_GET_SHARE_INFO:
                    // String.valueOf turns a null obj into the text "null". new JSONObject then
                    // throws on it, so title stays empty and the not-shareable toast appears.
                    String shareInfoString = String.valueOf(msg.obj);
                    activity.onGetShareInfo(shareInfoString);
                    break;
                case MSG_SHOW_SHARE:
                    activity.mShareIv.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_SHARE:
                    activity.mShareIv.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_web);

        findViewById(R.id.poem_match_title_back).setOnClickListener(this);
        mShareIv = (ImageView) findViewById(R.id.poem_match_title_share);
        mShareIv.setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.poem_match_title_text);

        mMatchWebView = (WebView) findViewById(R.id.poem_match_web_view);
        // setAcceptThirdPartyCookies exists only from API 21, so older devices keep the WebView
        // default.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mMatchWebView, true);
        }

        initWebSettings();      // 设置WebSettings
        // Registered before any URL is loaded, because loading starts only after the permission
        // callback. Every @JavascriptInterface method below becomes callable from the page.
        mMatchWebView.addJavascriptInterface(this, "android");
        setWebViewClient();     // 设置WebView Client
        setWebChromeClient();   // 设置WebChromeClient

        Intent intent = getIntent();
        // Without an Intent there are no ids to build the URL from, so the activity closes before
        // requesting permissions.
        if (null == intent) {
            finish();
            return;
        }
        // A missing extra gives 0, which counts as no poem or no login in getMatchUrl and
        // loginBack.
        mMatchId = intent.getIntExtra(KEY_MATCH_ID_INT, 0);
        mPoemId = intent.getIntExtra(KEY_POEM_ID_INT, 0);
        mUserId = intent.getIntExtra(KEY_USER_ID_INT, 0);
        mLoginId = intent.getStringExtra(KEY_LOGIN_ID_STRING);
        mDeviceId = "";

        Log.i(TAG, "matchId:" + mMatchId);

        // 权限判断
        if (AppConfigUtils.isFirstCameraDialog(this) && AppConfigUtils.isFirstStorageDialog(this)) {
            // First-time path: both explanation texts are shown together. Confirming the dialog
            // (askAgain true) then requests the permissions.
            String message = getString(R.string.app_permission_camera_first) + getString(R.string.app_permission_storage_first);
            showPermissionsDialog(message, true);
        } else {
            // On later launches permissions are requested directly. The page loads only from
            // requestPermissionsSuccess, never from onCreate.
            requestPermissions(this, PERMISSION_SET);
        }
    }

    /**
     * 权限说明对话框：确认后 askAgain 为 true 时申请权限，否则关闭页面
     */
    private void showPermissionsDialog(String message, final boolean askAgain) {
        // Touching outside cannot cancel the dialog, so the only way forward is the confirm
        // action, which either requests permissions or finishes.
        final CustomDialog customDialog = new CustomDialog(this);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setDialogMessage(message)
                .setConfirm(new CustomDialog.IOnConfirmListener() {
                    @Override
                    public void OnConfirm(Dialog dialog) {
                        dialog.dismiss();
                        if (askAgain) {
                            requestPermissions(PoetryMatchWebActivity.this, PERMISSION_SET);
                        } else {
                            finish();
                        }
                    }
                }).show();
    }

    @Override
    public void requestPermissionsSuccess() {

        // Example: with mUserId 0, the URL gets userId=, logonId= and openId set to the device id.
        // A logged-in user gets the ids and an empty openId instead.
        if (mUserId == 0) {          // 用户还没有登录
            mDeviceId = AppConfigUtils.getDeviceId(this);
            String url = getMatchUrl(mMatchId, mPoemId, "", "", mDeviceId);
            mMatchWebView.loadUrl(url);
        } else {
            // 用户已登录
            String url = getMatchUrl(mMatchId, mPoemId, String.valueOf(mUserId), String.valueOf(mLoginId), "");
            mMatchWebView.loadUrl(url);
        }
    }

    @Override
    public void requestPermissionsFail(List<String> permissions) {
        // The message depends on which permissions were refused. Every dialog opened here has
        // askAgain false, so confirming it closes the page.
        showToast(R.string.app_permission);
        for (String permission : permissions)
            Log.i(TAG, "Request Permissions Fail:" + permission);

        // Size 2 means both requested permissions were refused. A single refusal is matched by
        // substring: android.permission.CAMERA contains "CAMERA" and READ_EXTERNAL_STORAGE
        // contains "STORAGE". Any other list, including an empty one, finishes at once.
        if (permissions.size() == 2) {
            showPermissionsDialog(getString(R.string.app_permission_camera) +
                    getString(R.string.app_permission_storage) +
                    getString(R.string.app_permission_please_go_setting), false);
        } else if (permissions.size() == 1 && permissions.get(0).toString().contains("CAMERA")) {
            showPermissionsDialog(getString(R.string.app_permission_camera) +
                    getString(R.string.app_permission_please_go_setting), false);
        } else if (permissions.size() == 1 && permissions.get(0).toString().contains("STORAGE")) {
            showPermissionsDialog(getString(R.string.app_permission_storage) +
                    getString(R.string.app_permission_please_go_setting), false);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Back runs the base class's animated finish. Share asks the page for share data first.
        switch (view.getId()) {
            case R.id.poem_match_title_back:        // 返回
                finishWithAnim();
                break;

            case R.id.poem_match_title_share:       // 分享
                goShare();
                break;

            default:
                break;
        }
    }

    /**
     * 唤起分享窗口
     */
    private void goShare() {
        // Calls the page's share() function. Its return value reaches the callback as a
        // JSON-encoded string, which is posted to the handler as MSG_GET_SHARE_INFO instead of
        // being parsed here.
        mMatchWebView.evaluateJavascript("javascript:share()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (null != mPoemMatchHandler) {
                    // value是返回的JSON字符串
                    Message message = mPoemMatchHandler.obtainMessage(MSG_GET_SHARE_INFO);
                    message.obj = value;
                    mPoemMatchHandler.sendMessage(message);

                }
            }
        });
    }

    /**
     * 获取HTML5的分享信息
     *
     * @param shareInfoString
     */
    private void onGetShareInfo(String shareInfoString) {
        // Each getString throws if its key is missing, and the catch keeps whatever was read so
        // far. For example, JSON with only a title gives that title with empty text, url and
        // imageUrl, and sharing still opens.
        Log.i(TAG, "ShareInfo:" + shareInfoString);

        String title = "";
        String text = "";
        String url = "";
        String imageUrl = "";

        if (!TextUtils.isEmpty(shareInfoString)) {
            try {
                JSONObject shareJsonObject = new JSONObject(shareInfoString);
                title = shareJsonObject.getString("title");
                text = shareJsonObject.getString("text");
                url = shareJsonObject.getString("url");
                imageUrl = shareJsonObject.getString("imageUrl");

                // The default image is used only when the imageUrl key exists but is empty. A
                // missing key throws before this check.
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = "https://poetry-assets.example/app_icon.png";
                }

            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

        }

        // An empty title covers empty input, unparsable JSON and a missing title key. All three
        // show the not-shareable toast instead of the share panel.
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "该页面不支持分享！", Toast.LENGTH_SHORT).show();
        } else {
            showShareDialog(title, text, url, imageUrl);
        }
    }

    /**
     * 显示分享窗口
     *
     * @param title       分享标题Title
     * @param text        分享标题内容
     * @param url         分享链接Url
     * @param imageUrl    分享图片URL
     */
    private void showShareDialog(String title, String text, String url, String imageUrl) {
        // The single url fills the title link, content link and site link. The text doubles as the
        // comment, and the title doubles as the site name.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(text);
        // 分享图片URL和链接
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        // comment是对这条分享的评论
        oks.setComment(text);
        // site是分享此内容的网站名称
        oks.setSite(title);
        oks.setSiteUrl(url);

        //隐藏新浪微博、QQ、QQ空间平台
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(QQ.NAME);
        oks.addHiddenPlatform(QZone.NAME);

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 地方赛URL规则
     *
     * @param matchId
     * @param poemId
     * @param userId
     * @param logonId
     * @param openId
     * @return
     */
    private String getMatchUrl(int matchId, int poemId, String userId, String logonId, String openId) {
        // The base address is passed through HttpConstants.server before the query is appended.
        // Example: matchId 5, poemId 0, empty user and login, openId "abc" gives
        // index?matchId=5&userId=&logonId=&openId=abc. A poem id above 0 selects voteDetails with
        // an id parameter and backFlag=3.
        String url;
        if (poemId > 0) {
            url = HttpConstants.server("http://www.poetry-match.example/PoemMatchServer/appMatch/voteDetails") + "?" +
                    "id=" + mPoemId + "&matchId=" + matchId + "&userId=" +
                    userId + "&logonId=" + logonId + "&openId=" + openId + "&backFlag=3";
        } else {
            url = HttpConstants.server("http://www.poetry-match.example/PoemMatchServer/appMatch/index") + "?" +
                    "matchId=" + matchId + "&userId=" +
                    userId + "&logonId=" + logonId + "&openId=" + openId;
        }
        return url;
    }

    @Override
    protected void onStop() {
        // JavaScript is turned off while the activity is not visible. onResume turns it back on,
        // and loginBack turns it on briefly if it finds it off.
        if (null != mWebSettings) {
            mWebSettings.setJavaScriptEnabled(false);
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mWebSettings) {
            mWebSettings.setJavaScriptEnabled(true);
        }
    }

    private void initWebSettings() {
        // Runs in onCreate before the clients are set and before any URL loads. The settings
        // object is kept so onStop, onResume and loginBack can toggle JavaScript.
        mWebSettings = mMatchWebView.getSettings();

        mWebSettings.setJavaScriptEnabled(true);    //允许使用js
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        // The application's cache directory is used as the app-cache location.
        String dir = this.getApplication().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(dir);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 自动加载图片
        mWebSettings.setLoadsImagesAutomatically(true);
        // 设置编码格式
        mWebSettings.setDefaultTextEncodingName("utf-8");
        // 设置文字大小
        mWebSettings.setTextZoom(100);
        // 兼容Https和Http
        if(Build.VERSION.SDK_INT >= 21){
            // Lets an https page load http resources on API 21+, where mixed content is otherwise
            // restricted.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }


    private void setWebViewClient() {
        // Returning false lets the WebView load every navigation itself; the override only logs
        // the URL.
        mMatchWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("NJLL","上传url"+url);
                return false;
            }
        });
    }

    private void setWebChromeClient() {
        mMatchWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each time a load reaches 100%, login data is pushed to the page again through
                // loginBack and the page title is copied to the title bar.
                if (newProgress == 100) {
                    if (null != mPoemMatchHandler) {
                        mPoemMatchHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    }

                    // 网页加载完毕
                    if (null != mMatchWebView) {
                        setTitle(mMatchWebView.getTitle());
                    }

                    Log.i(TAG, "Progress completed!");
                } else {
                    Log.i(TAG, "Progress:" + newProgress + "%");
                }
            }

            /**
             * 设置WebView的title
             * @param view
             * @param title
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Keeps the native title bar in step with the document title as soon as the
                // WebView reports it.
                setTitle(title);
            }

            //扩展浏览器上传文件
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                // Older WebViews call this unannotated method with a single-Uri callback. It is
                // stored in uploadMessage, which the result handlers fall back to when
                // uploadMessageAboveL is null.
                uploadMessage = uploadMsg;
                selectMedia();
            }

            // api 21（5.0）以上
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;

                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                Log.d("NJLL","type="+fileChooserParams.getAcceptTypes()[0]);
                MediaType =fileChooserParams.getAcceptTypes()[0];
                for (String s : acceptTypes) {
                    Log.d(TAG,"acceptTypes="+s);
                }

                selectMedia();

                return true;
            }

            //播放网络视频时全屏会被调用的方法
            @Override
            public View getVideoLoadingProgressView() {
                // Returns an empty full-size frame, shown as the loading view for video.
                FrameLayout frameLayout = new FrameLayout(PoetryMatchWebActivity.this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                frameLayout.setLayoutParams(layoutParams);
                return frameLayout;
            }

            //当WebView进入全屏模式时触发该方法
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Fullscreen video is delegated to showCustomView and hideCustomView, which share
                // the customView state.
                showCustomView(view,callback);
            }

            // 当WebView退出全屏模式时触发该方法
            @Override
            public void onHideCustomView() {

                hideCustomView();
            }

        });
    }

    /**
     * 设定标题内容
     * @param title
     */
    private void setTitle(String title) {
        // The null check covers calls that arrive before the view is bound.
        if (null != mTitleTv) {
            mTitleTv.setText(title);
        }
    }

    /**
     * 显示分享按钮
     */
    @JavascriptInterface
    public void showShareBtn() {
        // Bridge methods called from the page run on a WebView thread rather than the UI thread,
        // so view changes are posted to the handler.
        if (null != mPoemMatchHandler) {
            mPoemMatchHandler.sendEmptyMessage(MSG_SHOW_SHARE);
        }
    }

    /**
     * 隐藏分享按钮
     */
    @JavascriptInterface
    public void hideShareBtn() {
        if (null != mPoemMatchHandler) {
            mPoemMatchHandler.sendEmptyMessage(MSG_HIDE_SHARE);
        }
    }

    /**
     * 前往登录
     */
    @JavascriptInterface
    public void goLogin() {
        Log.i(TAG, "goLogin");
        // 判断登录状态
        if (!UserInfoRepository.getInstance(this).isLogin()) {  // 没有登录
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, LOGIN_REQUEST_CODE);
        } else {                // 用户已登录
            if (null != mPoemMatchHandler) {
                mPoemMatchHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            }
        }
    }

    /**
     * 取消用户收藏
     */
    @JavascriptInterface
    public void delCollect() {
        // Records favourite state 0 for the current poem id; addCollect records 1 for the same id.
        PoemRepository.getInstance(this).putMatchCollectionSync(String.valueOf(mPoemId), 0);
    }

    /**
     * 用户收藏
     */
    @JavascriptInterface
    public void addCollect() {
        PoemRepository.getInstance(this).putMatchCollectionSync(String.valueOf(mPoemId), 1);
    }


    private void loginBack() {
        // Guards against calls after onDestroy, which sets mMatchWebView to null.
        if (null == mWebSettings || null == mMatchWebView) {
            return;
        }

        // Login data is pushed only to pages whose host matches the match server host. Other pages
        // the WebView has navigated to do not receive the ids.
        if (!isMatchPage(mMatchWebView.getUrl())) {
            Log.d(TAG, "Not match page, skip loginBack");
            return;
        }

        // Ids that are missing from the Intent, or were missing before a login, are refreshed from
        // the stored user info.
        if (mUserId == 0 || TextUtils.isEmpty(mLoginId)) {
            mUserId = UserInfoRepository.getInstance(this).getUserId();
            mLoginId = UserInfoRepository.getInstance(this).getLoginId();
        }

        if ((0 != mUserId) && (!TextUtils.isEmpty(mLoginId))) {
            // JSONObject.quote makes the login id a quoted, escaped JavaScript string. For
            // example, user 12 with login id ab"c produces loginBack(12,"ab\"c").
            String jsString = "javascript:loginBack(" + mUserId + "," + JSONObject.quote(mLoginId) + ")";
            // 获取JavaScript是否开启的状态
            boolean isOpenJavaScript = mWebSettings.getJavaScriptEnabled();
            // 如果没有开启，则开启它
            if (!isOpenJavaScript) {
                // The script needs JavaScript enabled, which onStop may have turned off.
                mWebSettings.setJavaScriptEnabled(true);
            }
            mMatchWebView.evaluateJavascript(jsString, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.i(TAG, "loginBack onReceiveValue:" + value);
                }
            });
            // Puts JavaScript back to the state it was in before this call.
            mWebSettings.setJavaScriptEnabled(isOpenJavaScript);
        } else {
            Log.d(TAG, "NOT LOGIN");
        }

    }

    /**
     * 判断当前页面是否为地方赛页面
     */
    private boolean isMatchPage(String url) {
        // Hosts are compared case-insensitively, and the path is ignored. An empty or null URL is
        // never treated as a match page.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return Uri.parse(HttpConstants.server("http://www.poetry-match.example/")).getHost().equalsIgnoreCase(uri.getHost());
    }

    /**
     * 选多媒体
     */
    public void selectMedia() {
        Log.i(TAG, "Select Media");

        // Dismisses any earlier dialog first, so only one picker shows at a time.
        if (null != mSelectImageDialog) {
            mSelectImageDialog.dismiss();
            mSelectImageDialog = null;
        }
        mSelectImageDialog = new SelectImageDialog(this, R.style.ActionSheetDialogStyle);
        mSelectImageDialog.setOnItemClickListener(new SelectImageDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 1 captures with the camera. Position 2 picks from storage: a video if
                // MediaType contains "video", otherwise an image. Position 0 cancels. Other
                // positions only dismiss the dialog.
                if (position == 1) {
                    // 拍照
                    openCapture(MediaType);
                } else if (position == 2) {
                    if(MediaType.contains("video")){
                        selectViedo();
                    }else{
                        // 选择图片
                        selectPicture();
                    }
                } else if (position == 0){
                    cancelSelectImage();
                }
                // The dialog is dismissed and released after every choice.
                if (null != mSelectImageDialog) {
                    mSelectImageDialog.dismiss();
                    mSelectImageDialog = null;
                }
            }
        });
        mSelectImageDialog.show();

    }

    private void selectPicture() {
        // GET_CONTENT with CATEGORY_OPENABLE asks only for items that can be opened as a stream.
        // The result comes back under SELECT_IMAGE_REQUEST_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "选择图片"), SELECT_IMAGE_REQUEST_CODE);

    }

    private void selectViedo(){
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("video/*");
        startActivityForResult(Intent.createChooser(i, "选择视频"), SELECT_VIDEO_REQUEST_CODE);
    }
    /**
     * Any MIME type is allowed. The result shares the video request code, so it is delivered
     * through the video branch.
     */
    private void selectALL(){
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "选择文件"), SELECT_VIDEO_REQUEST_CODE);
    }

    /**
     * 拍照或录制视频
     */
    private void openCapture(String MediaType) {
        // The file name comes from the current time in milliseconds.
        String filename = System.currentTimeMillis() + ".jpg"; // 拍摄文件名称
        Intent intent;
        if(MediaType.contains("video")){
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        }else{
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        // Below API 24 the camera gets a plain file: Uri. From API 24 on it gets a FileProvider
        // content Uri with read and write grants; that authority must match the provider declared
        // for the app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            File file = new File(DataConstants.IMAGE_CACHE_MATCH_DIR);
            if (!(file).exists()) {
                file.mkdirs();
            }
            mCameraUri = Uri.fromFile(new File(file, filename));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        } else {
            File matchFileDir = new File(getExternalCacheDir(),"match");
            if (!matchFileDir.exists()) {
                matchFileDir.mkdirs();
            }
            File file = new File(matchFileDir,filename);
            mCameraUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,"com.obdedex.shici.fileprovider",file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Video capture uses the video request code, so its result is read from data.getData()
        // rather than from mCameraUri.
        if(MediaType.contains("video")) {
            startActivityForResult(intent, SELECT_VIDEO_REQUEST_CODE);
        }else{
            startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
        }

    }

    /**
     * 取消选择照片
     */
    private void cancelSelectImage() {
        // Passing null tells the WebView the selection was cancelled. The newer callback is tried
        // first, then the legacy one.
        if (null != uploadMessageAboveL) {
            uploadMessageAboveL.onReceiveValue(null);
        } else if (null != uploadMessage) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code; each file branch ends by delivering a value or calling
        // cancelSelectImage.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_REQUEST_CODE:                        // 登录后返回
                // Login data is pushed only if the login actually succeeded; returning without
                // logging in changes nothing.
                if (UserInfoRepository.getInstance(this).isLogin()) {
                    // 用户已登录
                    loginBack();
                }
                break;

            case SELECT_IMAGE_REQUEST_CODE:
                // A chosen image goes to the newer callback through onActivityResultAboveL, or
                // else to the legacy single-Uri callback.
                if (resultCode == RESULT_OK && null != data) {
                    Uri uri = data.getData();
                    Log.i(TAG, "Got image:" + uri);

                    if (uploadMessageAboveL != null) {      // API21以上
                        onActivityResultAboveL(resultCode, data);
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(uri);
                        uploadMessage = null;
                    }
                } else {
                    cancelSelectImage();
                }

                break;

            case TAKE_PHOTO_REQUEST_CODE:       // Camera
                // Whether the capture succeeded is judged by whether the target file exists, not
                // by resultCode.
                if (null == mCameraUri) {
                    cancelSelectImage();
                    return;
                }

                File file = new File(mCameraUri.getPath());
                if (file.exists()) {
                    if (null != uploadMessageAboveL) {
                        uploadMessageAboveL.onReceiveValue(new Uri[]{mCameraUri});
                        uploadMessageAboveL = null;
                    } else if (null != uploadMessage) {
                        uploadMessage.onReceiveValue(mCameraUri);
                        uploadMessage = null;
                    }
                } else {
                    cancelSelectImage();
                }

                break;
            case SELECT_VIDEO_REQUEST_CODE:   //选择视频
                // Handles both picked and recorded video, because both use this request code.
                if (resultCode == RESULT_OK && null != data) {
                    Uri uri = data.getData();
                    Log.i(TAG, "Got video:" + uri);
                    if (uploadMessageAboveL != null) {      // API21以上
                        onActivityResultAboveL(resultCode, data);
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(uri);
                        uploadMessage = null;
                    }
                } else {
                    cancelSelectImage();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Android5.0以上JS调用图库赋值代码
     *
     * @param resultCode 结果码，判断是否正常回调
     * @param data       返回数据，从中取出要显示图片的地址
     */
    private void onActivityResultAboveL(int resultCode, Intent data) {
        // Multiple selections come from ClipData. When getDataString is also present, it replaces
        // that array with a single element; for example, 3 clip items plus a data string give one
        // Uri. A cancel or missing data delivers null. The callback is cleared afterwards so it is
        // used once.
        if (uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and leaves the activity only when there
        // is none.
        if (mMatchWebView.canGoBack()) {
            mMatchWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != mMatchWebView) {
            // Loads a blank page, clears history, detaches the view and destroys it. Setting the
            // field to null makes later callbacks' null checks skip their work.
            mMatchWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mMatchWebView.clearHistory();
            ((ViewGroup) mMatchWebView.getParent()).removeView(mMatchWebView);
            mMatchWebView.destroy();
            mMatchWebView = null;
        }
        super.onDestroy();
    }

    //1、 视屏全屏参数
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Non-null only while fullscreen video is showing; showCustomView and hideCustomView both
     * check it.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * A second request while one view is showing is ended at once. Otherwise the view is switched
     * to landscape, wrapped in a black holder on the decor view, and the status bar is hidden. The
     * callback is kept so hideCustomView can report the exit.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        Log.d("NJLL", "开启全屏");
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // 2.横屏设置
        PoetryMatchWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //3.添加全屏view
        PoetryMatchWebActivity.this.getWindow().getDecorView();
        FrameLayout decor = (FrameLayout) PoetryMatchWebActivity.this.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(PoetryMatchWebActivity.this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;

        // 4. 隐藏状态栏
        setStatusBarVisibility(false);


        customViewCallback = callback;

    }

    /**
     * Consumes every touch, so touches on the fullscreen overlay do not reach the views
     * underneath.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));

        }
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }


    /**
     * Reverses showCustomView: restores the status bar and portrait orientation, removes the
     * holder, and notifies the WebView through the saved callback.
     */
    private void hideCustomView() {
        Log.d("NJLL", "隐藏全屏");
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        PoetryMatchWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 1. 移除全屏
        FrameLayout decor = (FrameLayout) PoetryMatchWebActivity.this.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;

        customView = null;
        customViewCallback.onCustomViewHidden();

        mMatchWebView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags with the FLAG_FULLSCREEN mask changes only that bit: 0 clears it to show the
        // status bar, and the flag sets it to hide it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    //监听back按键，全屏播放时按back为退出全屏播放
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back exits fullscreen first, then steps back in the WebView's history, then finishes.
        // Returning true without calling super consumes the key, so the back-key handling in
        // super.onKeyUp is not reached.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (customView != null) {
                    hideCustomView();
                }else if(mMatchWebView.canGoBack()){
                    mMatchWebView.goBack();
                } else {
                    finish();
                }
            }
            return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }



}
