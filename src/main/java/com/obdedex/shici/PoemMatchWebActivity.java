/*
 * Hosts a web poem match page in a WebView and connects it to native login, sharing and image
 * upload. onCreate reads the match and user ids from the launching intent and requests runtime
 * permissions. Only after they are granted does it build the match URL and load it: with no user
 * id it reads the device id and sends that, otherwise it sends the user and login ids. The page
 * calls back through methods exposed under the name "android". Those calls, page-load completion
 * and share results are posted to PoemMatchHandler, which runs loginBack, sharing and button
 * visibility changes on the main thread. File chooser requests from the page park their callback
 * in a field and show SelectImageDialog, and onActivityResult answers them with a gallery or
 * camera Uri, or with null.
 */
package com.obdedex.shici;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.obdedex.shici.Interface.PermissionInterface;
import com.obdedex.shici.constants.DataConstants;
import com.obdedex.shici.util.ShardPrefUtils;
import com.obdedex.shici.view.SelectImageDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.obdedex.shici.ui.MainActivity;

public class PoemMatchWebActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PoemMatchWebActivity";

    /**
     * Message codes handled by PoemMatchHandler; MSG_LOGIN_SUCCESS is also sent each time a page
     * finishes loading, not only after a login.
     */
    private static final int MSG_LOGIN_SUCCESS = 2001;
    private static final int MSG_GET_SHARE_INFO = 2002;
    private static final int MSG_SHOW_SHARE = 2003;
    private static final int MSG_HIDE_SHARE = 2004;

    /**
     * Request codes that tell onActivityResult which started activity has returned.
     */
    private static final int LOGIN_REQUEST_CODE = 1001;
    private static final int SELECT_IMAGE_REQUEST_CODE = 1002;
    private static final int TAKE_PHOTO_REQUEST_CODE = 1003;

    /**
     * Used when there is no user id: phone state is needed to read the device id, and storage and
     * camera serve image uploads.
     */
    private static final String[] PERMISSION_SET = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Used when a user id is present; phone state is left out because the device id is not read on
     * that path.
     */
    private static final String[] PERMISSION_CAMERA = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    private TextView mTitleTv;
    private WebView mMatchWebView;
    private WebSettings mWebSettings;
    private ImageView mShareIv;

    /**
     * mUserId and mLoginId start from the intent extras and may be filled later from shared
     * preferences in loginBack.
     */
    private String mMatchId;
    private String mUserId;
    private String mLoginId;
    /**
     * Stays empty unless the no-user-id permission path reads the device id.
     */
    private String mDeviceId;

    //选取图片
    private ValueCallback<Uri[]> uploadMessageAboveL = null;
    /**
     * Single-Uri callback from openFileChooser; uploadMessageAboveL holds the Uri array callback
     * from onShowFileChooser, and onActivityResult answers whichever one is set.
     */
    private ValueCallback<Uri> uploadMessage = null;
    /**
     * File Uri handed to the camera as its output target; TAKE_PHOTO_REQUEST_CODE results check
     * whether that file now exists.
     */
    private Uri mCameraUri;
    private SelectImageDialog mSelectImageDialog;

    /**
     * Created when the activity instance is constructed, so it is bound to the main thread's
     * looper.
     */
    private Handler mPoemMatchHandler = new PoemMatchHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poem_match_web);
        findViewById(R.id.poem_match_title_back).setOnClickListener(this);
        mShareIv = findViewById(R.id.poem_match_title_share);
        mShareIv.setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.poem_match_title_text);
        mMatchWebView = findViewById(R.id.poem_match_web_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the page keep cookies from other domains on Lollipop and later.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mMatchWebView, true);
        }
        initWebSettings();
        // Exposes this activity's @JavascriptInterface methods to page scripts as window.android;
        // this happens before any loadUrl so the first page load can already use them.
        mMatchWebView.addJavascriptInterface(PoemMatchWebActivity.this, "android");

        setWebViewClient();
        setWebChromeClient();

        Intent intent = getIntent();
        // Without an intent there is no match id to load, so the screen closes.
        if (intent == null) {
            finish();
            return;
        }
        mMatchId = intent.getStringExtra("matchId");
        mUserId = intent.getStringExtra("m_uId");
        mLoginId = intent.getStringExtra("loginId");
        mDeviceId = "";

        Log.i(TAG, "matchId:" + mMatchId);

        // An empty user id means no signed-in user, so the page is identified by device id
        // instead.
        if (TextUtils.isEmpty(mUserId)) {
            requestRuntimePermission(PERMISSION_SET, new PermissionInterface() {
                @Override
                public String[] getPermissions() {
                    return new String[0];
                }

                @Override
                public void requestPermissionsSuccess() {
                    // checkSelfPermission returns 0 for granted and -1 for denied, so the sum is 0
                    // only when every listed permission is granted; for example, one denial gives
                    // -1 and takes the else branch.
                    int permissionResult = 0;
                    for(String permission : PERMISSION_SET) {
                        permissionResult += ActivityCompat.checkSelfPermission(getApplicationContext(), permission);
                    }
                    if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                        // READ_PHONE_STATE is granted at this point; the device id goes out as
                        // openId with empty userId and logonId.
                        TelephonyManager tm = (TelephonyManager) PoemMatchWebActivity.this.getSystemService(TELEPHONY_SERVICE);
                        mDeviceId = tm.getDeviceId();
                        Log.i(TAG, "Device Id:" + mDeviceId);
                        String url = getMatchUrl(mMatchId, "", "", mDeviceId);
                        mMatchWebView.loadUrl(url);
                    } else {
                        Toast.makeText(getApplicationContext(), "必须获取权限才能正常使用", Toast.LENGTH_SHORT).show();
                        PoemMatchWebActivity.this.finish();
                    }
                }

                @Override
                public void requestPermissionsFail(List<String> list) {
                    // Each denied permission gets its own toast naming it, and the screen closes.
                    for(String permission : list) {
                        Toast.makeText(getApplicationContext(), "必须获取该权限才能正常使用：" + permission, Toast.LENGTH_SHORT).show();
                        PoemMatchWebActivity.this.finish();
                    }
                }

                @Override
                public int getPermissionsRequestCode() {
                    return 0;
                }
            });

        } else {
            requestRuntimePermission(PERMISSION_CAMERA, new PermissionInterface() {
                @Override
                public String[] getPermissions() {
                    return new String[0];
                }

                @Override
                public void requestPermissionsSuccess() {
                    int permissionResult = 0;
                    for(String permission : PERMISSION_CAMERA) {
                        permissionResult += ActivityCompat.checkSelfPermission(getApplicationContext(), permission);
                    }
                    if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                        // Signed-in path: user and login ids go into the URL and openId stays
                        // empty.
                        String url = getMatchUrl(mMatchId, mUserId, mLoginId, "");
                        mMatchWebView.loadUrl(url);
                    } else {
                        Toast.makeText(getApplicationContext(), "必须获取权限才能正常使用", Toast.LENGTH_SHORT).show();
                        PoemMatchWebActivity.this.finish();
                    }
                }

                @Override
                public void requestPermissionsFail(List<String> list) {
                    for(String permission : list) {
                        Toast.makeText(getApplicationContext(), "必须获取该权限才能正常使用：" + permission, Toast.LENGTH_SHORT).show();
                        PoemMatchWebActivity.this.finish();
                    }
                }

                @Override
                public int getPermissionsRequestCode() {
                    return 0;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.poem_match_title_back:
                PoemMatchWebActivity.this.finish();
                break;
            case R.id.poem_match_title_share:
                goShare();
                break;
        }
    }

    private void goShare() {
        // Runs the page's share() function; its return value arrives as a JSON-encoded string and
        // goes through the handler to onGetShareInfo.
        mMatchWebView.evaluateJavascript("javascript:share()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if (mPoemMatchHandler != null) {
                    Message msg = mPoemMatchHandler.obtainMessage(MSG_GET_SHARE_INFO);
                    msg.obj = s;
                    mPoemMatchHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Expects a JSON object whose "title" is required (getString throws when it is absent) while
     * text, url and imageUrl default to empty. A script result of "null" or a non-object fails to
     * parse, leaves title empty and shows the unsupported-share toast.
     */
    private void onGetShareInfo(String shareInfo) {
        Log.i(TAG, "ShareInfo:" + shareInfo);

        String title = "";
        String content = "";
        String featureIntent = "";
        String imageUrl = "";
        if (!TextUtils.isEmpty(shareInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(shareInfo);
                title = jsonObject.getString("title");
                content = jsonObject.optString("text");
                featureIntent = jsonObject.optString("url");
                imageUrl = jsonObject.optString("imageUrl");
                // A default icon is used only when the object parsed and gave no image.
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = "https://cdn.poem-match.example/app_icon.png";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "该页面不支持分享！", Toast.LENGTH_SHORT).show();
        } else {
            showShareDialog(title, content, featureIntent, imageUrl);
        }
    }
    /**
     * 分享
     * @param title         标题
     * @param content       内容
     * @param featureIntent 分享url
     * @param imageUrl      图片url
     */
    private void showShareDialog(String title, String content, String featureIntent, String imageUrl) {
        // The same link serves as title link, share link and site address, and the text doubles as
        // the comment; the three platforms added with addHiddenPlatform are left off the share
        // panel.
        OnekeyShare onekeyShare = new OnekeyShare();
        //关闭sso授权
        onekeyShare.disableSSOWhenAuthorize();
        onekeyShare.setTitle(title);// 标题
        onekeyShare.setTitleUrl(featureIntent);// 标题链接
        onekeyShare.setText(content);// 分享文本
        onekeyShare.setImageUrl(imageUrl);// 图片url
        onekeyShare.setUrl(featureIntent);// 分享链接
        onekeyShare.setComment(content);// 评论
        onekeyShare.setSite(title);// 网站名称
        onekeyShare.setSiteUrl(featureIntent);// 网站地址
        onekeyShare.addHiddenPlatform(SinaWeibo.NAME);
        onekeyShare.addHiddenPlatform(QQ.NAME);
        onekeyShare.addHiddenPlatform(QZone.NAME);

        // 启动分享GUI
        onekeyShare.show(this);
    }
    /**
     * Joins the values without URL encoding, and a null argument becomes the text "null". For
     * example, matchId "12", empty user and login ids and device id "abc" end in
     * "?matchId=12&userId=&logonId=&openId=abc".
     */
    private String getMatchUrl(String matchId, String userId, String username, String deviceId) {
        String result = "http://www.poem-match.example/PoemMatchServer/appMatch/index?matchId=" + matchId + "&userId=" + userId + "&logonId=" + username + "&openId=" + deviceId;
        Log.i(TAG, "match url:" + result);
        return result;
    }

    @Override
    protected void onStop() {
        // JavaScript is turned off while the screen is stopped and back on in onResume; loginBack
        // turns it on briefly if it finds it off.
        if (mWebSettings != null) {
            mWebSettings.setJavaScriptEnabled(false);
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebSettings != null) {
            mWebSettings.setJavaScriptEnabled(true);
        }
    }

    private void initWebSettings() {
        // Enables JavaScript, DOM storage, databases and the app cache under the application's
        // cache directory.
        mWebSettings = mMatchWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        String cachePath = getApplication().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(cachePath);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        // Wide viewport with overview mode makes pages laid out for a wider width fit the screen.
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        // A zoom of 100 keeps page text at its own size whatever the system font scale is.
        mWebSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets a page load both http and https resources on Lollipop and later.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void setWebViewClient() {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mMatchWebView.setWebViewClient(new WebViewClient());
    }

    private void setWebChromeClient() {
        mMatchWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //newProgress范围是0~100，100表示加载完成
                if (newProgress == 100) {
                    if (mPoemMatchHandler != null) {
                        mPoemMatchHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    }
                    if (mMatchWebView != null) {
                        setTitle(mMatchWebView.getTitle());
                    }
                    Log.i(TAG, "Progress completed!");
                } else {
                    Log.i(TAG, "Progress:" + newProgress + "%");
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }

            // Returning true takes ownership of the callback, which must later be answered by
            // onActivityResult or cancelSelectImage with a Uri array or null.
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;

                selectImage();
                return true;
            }


            // Single-Uri form of the same flow; the callback waits in uploadMessage until a result
            // or cancellation.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                selectImage();

            }

        });
    }

    /**
     * 设置标题
     * @param title 标题
     */
    private void setTitle(String title) {
        // This private String overload is chosen over Activity.setTitle(CharSequence) for String
        // arguments, so titles go to the custom header text view.
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    /**
     * Called from page script off the main thread, so it only posts a message and the handler
     * changes the view.
     */
    @JavascriptInterface
    public void showShareBtn() {
        if (mPoemMatchHandler != null) {
            mPoemMatchHandler.sendEmptyMessage(MSG_SHOW_SHARE);
        }
    }

    @JavascriptInterface
    public void hideShareBtn() {
        if (mPoemMatchHandler != null) {
            mPoemMatchHandler.sendEmptyMessage(MSG_HIDE_SHARE);
        }
    }

    /**
     * With no username stored in MainActivity, the login screen opens and its return is handled in
     * onActivityResult; otherwise the ids go to the page at once through the handler.
     */
    @JavascriptInterface
    public void goLogin() {
        Log.i(TAG, "goLogin");
        if (TextUtils.isEmpty(MainActivity.username)) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
        } else {
            if (mPoemMatchHandler != null) {
                mPoemMatchHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            }
        }
    }

    private void loginBack() {
        // Also guards against calls after onDestroy has cleared the WebView.
        if (mWebSettings == null || mMatchWebView == null) {
            return;
        }

        // Ids missing from the intent are read from shared preferences under "m_uId" and
        // "loginId", with empty as the fallback.
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = ShardPrefUtils.getString(getApplicationContext(), "m_uId", "");
        }
        if (TextUtils.isEmpty(mLoginId)) {
            mLoginId = ShardPrefUtils.getString(getApplicationContext(), "loginId", "");
        }
        //登陆成功，需要传递用户id和登录id给H5
        if (!TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(mLoginId)) {
            // JSONObject.quote makes each id a quoted, escaped script string; ids 7 and a"b give
            // loginBack("7","a\"b").
            String loginBack = "javascript:loginBack(" + JSONObject.quote(mUserId) +  "," + JSONObject.quote(mLoginId) + ")";
            // The call runs even when JavaScript is off after onStop; the previous setting is put
            // back once the call has been queued.
            boolean setScriptEnabled = mWebSettings.getJavaScriptEnabled();
            if (!setScriptEnabled) {
                mWebSettings.setJavaScriptEnabled(true);
            }
            mMatchWebView.evaluateJavascript(loginBack, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Log.i(TAG, "loginBack:" + s);
                }
            });
            mWebSettings.setJavaScriptEnabled(setScriptEnabled);
        } else {
            Log.d(TAG, "NOT LOGIN");
        }
    }

    public void selectImage() {
        Log.i(TAG, "Select Image");
        // Any dialog still open is dismissed first, so only one chooser dialog exists at a time.
        if (mSelectImageDialog != null) {
            mSelectImageDialog.dismiss();
            mSelectImageDialog = null;
        }

        mSelectImageDialog = new SelectImageDialog(this, R.style.ActionSheetDialogStyle);
        mSelectImageDialog.setOnItemClickListener(new SelectImageDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Position 1 opens the camera, 2 the gallery and 0 cancels; the dialog is
                // dismissed after any choice.
                if (pos == 1) {
                    openCapture();

                } else if (pos == 2) {
                    selectPicture();
                } else if (pos == 0) {
                    cancelSelectImage();
                }
                if (mSelectImageDialog != null) {
                    mSelectImageDialog.dismiss();
                    mSelectImageDialog = null;
                }
            }
        });
        mSelectImageDialog.show();
    }

    private void selectPicture() {
        // Asks for any openable image through a system chooser; the Uri comes back under
        // SELECT_IMAGE_REQUEST_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "选择图片"), SELECT_IMAGE_REQUEST_CODE);
    }

    private void openCapture() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A name built from the current milliseconds makes each capture a new file; an existing
        // file of that name is deleted, otherwise the parent directories are created.
        String fileName = DataConstants.IMAGE_CACHE_MATCH_DIR + System.currentTimeMillis() + ".jpg";
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        } else {
            file.getParentFile().mkdirs();
        }
        // Kept in a field because the camera writes to this path and returns no Uri of its own.
        mCameraUri = Uri.fromFile(file);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        startActivityForResult(captureIntent, TAKE_PHOTO_REQUEST_CODE);
    }

    private void cancelSelectImage() {
        // Answering with null tells the WebView the selection ended with no file.
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_REQUEST_CODE:
                // Login counts as successful when MainActivity.username is set after the login
                // screen returns, whatever the result code.
                if (!TextUtils.isEmpty(MainActivity.username)) {
                    Log.i(TAG, "Login success：" + MainActivity.username);
                    loginBack();
                }
                break;
            case SELECT_IMAGE_REQUEST_CODE:
                // A non-OK result or missing data counts as a cancellation.
                if (resultCode == RESULT_OK && data != null) {
                    Uri result = data.getData();
                    Log.i(TAG, "Got image:" + result);
                    // The array callback goes through onActivityResultAboveL, which rebuilds the
                    // Uris from the intent.
                    if (uploadMessageAboveL != null) {
                        onActivityResultAboveL(resultCode, data);
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }
                } else {
                    cancelSelectImage();
                }
                break;
            case TAKE_PHOTO_REQUEST_CODE:
                if (mCameraUri == null) {
                    cancelSelectImage();
                    return;
                }
                // The camera's result code is not read; success is judged by whether the output
                // file exists.
                File file = new File(mCameraUri.getPath());
                if (file.exists()) {
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(new Uri[]{mCameraUri});
                        uploadMessageAboveL = null;
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(mCameraUri);
                        uploadMessage = null;
                    }
                } else {
                    cancelSelectImage();
                }
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int resultCode, Intent intent) {
        if (uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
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
        // Back steps through the page history first and leaves the screen only when there is none.
        if (mMatchWebView.canGoBack()) {
            mMatchWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mMatchWebView != null) {
            // Loads a blank page and clears history before detaching and destroying the WebView;
            // the field is then nulled, so the null checks in loginBack and onProgressChanged skip
            // it.
            mMatchWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mMatchWebView.clearHistory();

            ((ViewGroup) mMatchWebView.getParent()).removeView(mMatchWebView);
            mMatchWebView.destroy();
            mMatchWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Static, and holds the activity weakly, so queued messages do not keep a closed activity
     * reachable; messages that arrive after it is collected are dropped.
     */
    private static class PoemMatchHandler extends Handler {
        private WeakReference<PoemMatchWebActivity> mActivity;

        private PoemMatchHandler(PoemMatchWebActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            PoemMatchWebActivity webActivity = mActivity.get();
            if (webActivity == null) {
                return;
            }
            switch (message.what) {
                case MSG_LOGIN_SUCCESS:
                    webActivity.loginBack();
                    break;
                case MSG_GET_SHARE_INFO:
                    // A null script result becomes the text "null", which onGetShareInfo fails to
                    // parse and reports as not shareable.
                    webActivity.onGetShareInfo(String.valueOf(message.obj));
                    break;
                case MSG_SHOW_SHARE:
                    webActivity.mShareIv.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_SHARE:
                    // INVISIBLE, not GONE, keeps the button's space in the title bar so the layout
                    // does not shift.
                    webActivity.mShareIv.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

}
