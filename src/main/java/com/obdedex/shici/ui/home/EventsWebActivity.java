/*
 * Hosts a poetry news or event page in a WebView and connects it to native sharing, login
 * hand-off, fullscreen video and saving long-pressed images. initView loads either a server URL
 * built from the eventId extra or, when eventId is -1, the raw URL extra; every link the page
 * follows opens in a new instance of this same activity with eventId -1. WebView callbacks,
 * JavaScript-interface calls and the share result are routed through a Handler that holds the
 * activity weakly, so view changes run on the thread that built the activity. Each time a page
 * from the app's own server host finishes loading, and after a login, loginBack passes the cached
 * user id and login id into the page's loginBack script function. Image saving downloads on a
 * worker thread and reports back through runOnUiThread.
 */
package com.obdedex.shici.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.obdedex.shici.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.constants.HttpConstants;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.account.LoginActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsWebActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra read in initView: a positive id loads that news item, 0, a missing extra or any
     * negative other than -1 loads the news list, and -1 means the page URL comes from
     * KEY_EVENT_URL instead.
     */
    public static final String KEY_EVENT_ID = "eventId";
    public static final String KEY_EVENT_URL = "eventUrl";
    private static final String TAG = "NJLLLLL";

    /**
     * Codes handled by PoetryEventHandler; MSG_LOGIN_SUCCESS makes the activity call loginBack,
     * and it is sent both after a login and after every own-server page finishes loading.
     */
    private static final int MSG_LOGIN_SUCCESS = 2001;
    private static final int MSG_GET_SHARE_INFO = 2002;
    private static final int MSG_SHOW_SHARE = 2003;
    private static final int MSG_HIDE_SHARE = 2004;

    /**
     * Request code for LoginActivity, matched in onActivityResult so the login result is forwarded
     * to the page.
     */
    private static final int LOGIN_REQUEST_CODE = 1001;

    private WebView mPoetryEventsWebView;


    private TextView mTitleTv;

    private ImageView mShareIv;

    /**
     * Full-size params shared by the fullscreen holder added to the decor view and by the video
     * view placed inside it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams
            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Fullscreen video state: these three fields are set together in showCustomView and cleared in
     * hideCustomView, and a non-null customView is what marks fullscreen as active.
     */
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;

    /**
     * Built in the constructor, before onCreate, so it already exists when any WebView callback or
     * script call posts to it.
     */
    private Handler mPoetryEventsHandler;

    private WebSettings mWebSettings;

    /**
     * Login data cached in initView; a user id of 0 or an empty login id counts as not logged in,
     * and loginBack reloads both from UserInfoRepository in that case.
     */
    private int mUserId;
    private String mLoginId;

    /**
     * Image URL of the current save; the worker thread writes it under the activity lock and
     * save2Album splits it to name the file.
     */
    private String picUrl;

    public EventsWebActivity() {
        mPoetryEventsHandler = new PoetryEventHandler(EventsWebActivity.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_event_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The interface is registered as "android" before the first load, so page scripts can call
        // window.android.showShareBtn, hideShareBtn and goLogin from the start.
        findViewById(R.id.home_event_title_back).setOnClickListener(this);

        mShareIv = findViewById(R.id.home_event_title_share);
        mShareIv.setOnClickListener(this);
        mTitleTv = findViewById(R.id.home_event_title_text);
        mPoetryEventsWebView = findViewById(R.id.home_event_web_view);
        //允许第三方Cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mPoetryEventsWebView, true);
        }
        //该方法主要配置一些WebSettings设置参数～
        initWebSettings();
        //添加Web TO JS的接口
        mPoetryEventsWebView.addJavascriptInterface(this, "android");
        //该方法主要设置了WebViewClient～
        setWebViewClient();
        //该方法主要设置了WebChromeClient～
        setWebChromeClient();
        setListener(mPoetryEventsWebView, this);
        Intent intent = getIntent();
        int eventId = 0;
        // A null intent leaves eventId at 0 and the cached login fields at their defaults, so the
        // news list page is loaded.
        if (intent != null) {
            mUserId = UserInfoRepository.getInstance(this).getUserId();
            mLoginId = UserInfoRepository.getInstance(this).getLoginId();
            eventId = intent.getIntExtra(KEY_EVENT_ID, 0);
        }
        if(eventId != -1) {
            String url = getUrl(eventId);
            mPoetryEventsWebView.loadUrl(url);
            Log.d("NJLL","eventID= " + eventId + "url: " + url);
        } else {
            String url = intent.getStringExtra(KEY_EVENT_URL);
            mPoetryEventsWebView.loadUrl(url);
            Log.d("NJLL","eventURL: " + url);
        }
    }

    /**
     * Chooses between two server paths and passes the choice through HttpConstants.server; for
     * example eventId 42 gives the by-id path with poemNewsId=42, while 0 or any negative gives
     * the news list path.
     */
    private String getUrl(int eventId) {
        return HttpConstants.server(eventId > 0 ? "http://www.poetry-app.example/PoemServer/page/getPoemNewsById?poemNewsId=" + eventId
                : "http://www.poetry-app.example/PoemServer/page/poemNews");
    }

    /**
     * Compares the page host with the host of the list URL from getUrl(0); a null URL, or one with
     * no host, returns false, so login data is only passed to pages on that host.
     */
    private boolean isOwnServerPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        return host != null && host.equals(Uri.parse(getUrl(0)).getHost());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_event_title_back:
                finishWithAnim();
                break;
            case R.id.home_event_title_share:
                goShare();
                break;
                default:
                    break;
        }
    }

    /**
     * Asks the page's share() function for share data; evaluateJavascript hands the result to the
     * callback as JSON text, and the callback posts it to the handler, which calls onGetShareInfo.
     */
    private void goShare() {
        mPoetryEventsWebView.evaluateJavascript("javascript:share()",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (mPoetryEventsHandler != null) {
                            Message msg = mPoetryEventsHandler.obtainMessage(MSG_GET_SHARE_INFO);
                            msg.obj = value;
                            mPoetryEventsHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Expects a JSON object with title, text, url and imageUrl. A page without share() yields the
     * text "null", which is not empty but fails JSONObject parsing, so title stays empty and the
     * unsupported toast appears. Because getString throws on a missing key, fields read before
     * that key keep their values: with title present but text missing, the dialog still opens with
     * empty text, url and image. The default icon replaces an empty imageUrl only when parsing
     * reaches that check.
     */
    private void onGetShareInfo(String shareInfo) {
        Log.i(TAG, "ShareInfo:" + shareInfo);
        String title = "";
        String text = "";
        String url = "";
        String imageUrl = "";
        if (!TextUtils.isEmpty(shareInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(shareInfo);
                title = jsonObject.getString("title");
                text = jsonObject.getString("text");
                url = jsonObject.getString("url");
                imageUrl = jsonObject.getString("imageUrl");
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = "https://static.poetry-app.example/app_icon.png";
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "该页面不支持分享！", Toast.LENGTH_SHORT).show();

        } else {
            showShareDialog(title, text, url, imageUrl);
        }
    }

    /**
     * The same url fills titleUrl, url and siteUrl, the title is also used as the site name, and
     * the text is also used as the comment. The customize callback swaps the text for the title
     * only when the platform name is "SinaWeibo", and the result callbacks only log.
     */
    private void showShareDialog(final String title, String text, final String url, String image) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // titleUrl跳转链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(text);
        // imageUrl是图片的网络路径
        oks.setImageUrl(image);
        // url分享链接
        oks.setUrl(url);
        // comment是对这条分享的评论
        oks.setComment(text);
        // site是分享此内容的网站名称
        oks.setSite(title);
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);

        //自定义分享回调
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                if ("SinaWeibo".equals(platform.getName())) {
                    //替换微博默认的分享字段
                    shareParams.setText(title);
                }
            }
        });
        //分享结果回调
        oks.setCallback(new PlatformActionListener(){

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.i(TAG, "platform name:" + platform.getName());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.i(TAG, "platform name:" + platform.getName() + " onError reason: " + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i(TAG, "platform name:" + platform.getName() + "oncancel");
            }
        });
        //启动分享GUI
        oks.show(this);
    }

    /**
     * Scripts are turned off while the activity is stopped and turned back on in onResume;
     * loginBack turns them on for its own call if needed.
     */
    @Override
    protected void onStop() {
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

    /**
     * Sets mWebSettings, which onStop, onResume and loginBack all null-check before use. A wide
     * viewport with overview mode fits the page to the screen width, a text zoom of 100 keeps page
     * text at its own size whatever the system font scale, and mixed content is allowed on
     * Lollipop and later.
     */
    private void initWebSettings() {
        mWebSettings = mPoetryEventsWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        String cacheDir = getApplication().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(cacheDir);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * Returns true for every URL, so this WebView never navigates away from its first page; each
     * link opens a new EventsWebActivity with eventId -1 and the URL as an extra.
     */
    private void setWebViewClient() {
        mPoetryEventsWebView.setWebViewClient(new WebViewClient() {

            @Override
            //新的页面在新建的activity中打开
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(EventsWebActivity.this, EventsWebActivity.class);
                intent.putExtra(KEY_EVENT_URL, url);
                intent.putExtra(KEY_EVENT_ID, -1);
                startActivity(intent);
                return true;
            }
        });
    }

    private void setWebChromeClient() {
        mPoetryEventsWebView.setWebChromeClient(new WebChromeClient() {
            // At 100 percent the page counts as loaded: login data is sent only to own-server
            // pages, and the header title is refreshed from the WebView.
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    if (mPoetryEventsHandler != null && isOwnServerPage(view.getUrl())) {
                        mPoetryEventsHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    }
                    if (mPoetryEventsWebView != null) {
                        setTitle(mPoetryEventsWebView.getTitle());
                    }
                    Log.i(TAG, "Progress completed!");
                } else {
                    Log.i(TAG, "Progress:" + progress + "%");
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }

            // Gives an empty full-size FrameLayout as the placeholder WebView shows while a video
            // loads.
            @SuppressWarnings("deprecation")
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(EventsWebActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

        });
    }

    /**
     * A second request while a video is already fullscreen is ended at once through its own
     * callback. Otherwise the video view goes into a black holder laid over the whole decor view,
     * the screen is locked to landscape, the status bar is hidden and the callback is kept for
     * hideCustomView.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // Add the custom view to its container.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().getDecorView();
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Does nothing when no video is fullscreen. It restores the status bar, locks the screen to
     * portrait rather than to any earlier orientation, removes the holder, clears the state and
     * then notifies the kept callback.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        // Hide the custom view.
        setStatusBarVisibility(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        // Show the content view.
        mPoetryEventsWebView.setVisibility(View.VISIBLE);
    }

    /**
     * setFlags only changes the bits in the mask, so a value of 0 clears FLAG_FULLSCREEN, the flag
     * itself sets it, and all other window flags stay as they are.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Black backdrop for fullscreen video; onTouchEvent returns true, so touches the video view
     * does not handle stop here instead of reaching the page underneath.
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
     * Back on key-up is handled in this order: leave fullscreen video, then step back in WebView
     * history, then finish; it always returns true, while every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else if (mPoetryEventsWebView.canGoBack()) {
                    mPoetryEventsWebView.goBack();
                } else {
                    finish();
                }
                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * The weak reference lets the activity be collected while messages are still pending; a
     * message that arrives after that is dropped. For MSG_GET_SHARE_INFO, String.valueOf turns a
     * null obj into the text "null", which onGetShareInfo rejects.
     */
    private static class PoetryEventHandler extends Handler {
        private WeakReference<EventsWebActivity> mActivity;

        private PoetryEventHandler(EventsWebActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EventsWebActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_LOGIN_SUCCESS:
                    activity.loginBack();
                    break;
                case MSG_GET_SHARE_INFO:
                    activity.onGetShareInfo(String.valueOf(msg.obj));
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

    /**
     * The argument is a String, so calls here resolve to this overload rather than
     * Activity.setTitle(CharSequence), and only the header TextView changes.
     */
    private void setTitle(String title) {
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    @JavascriptInterface
    public void showShareBtn() {
        if (mPoetryEventsHandler != null) {
            mPoetryEventsHandler.sendEmptyMessage(MSG_SHOW_SHARE);
        }
    }

    @JavascriptInterface
    public void hideShareBtn() {
        if (mPoetryEventsHandler != null) {
            mPoetryEventsHandler.sendEmptyMessage(MSG_HIDE_SHARE);
        }
    }

    /**
     * If the user is not logged in, LoginActivity is started for a result and onActivityResult
     * forwards the login; if they are, the login data is posted to the page at once.
     */
    @JavascriptInterface
    public void goLogin() {
        Log.i(TAG, "goLogin");
        if (!UserInfoRepository.getInstance(this).isLogin()) {
            Intent intent = new Intent(EventsWebActivity.this, LoginActivity.class);
            startActivityForResult(intent, LOGIN_REQUEST_CODE);
        } else {
            if (mPoetryEventsHandler != null) {
                mPoetryEventsHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            }
        }
    }

    /**
     * Reloads the cached ids when either is missing and stops if they are still missing. For
     * example, user id 7 and login id abc give javascript:loginBack(7,"abc"); JSONObject.quote
     * adds the quotes and escapes, so the id is a valid script string. The previous script setting
     * is restored right after the call is issued.
     */
    private void loginBack() {
        if (mWebSettings != null && mPoetryEventsWebView != null) {
            if (mUserId == 0 || TextUtils.isEmpty(mLoginId)) {
                mUserId = UserInfoRepository.getInstance(this).getUserId();
                mLoginId = UserInfoRepository.getInstance(this).getLoginId();
            }
            if (mUserId == 0 || TextUtils.isEmpty(mLoginId)) {
                Log.d(TAG, "NOT LOGIN");
                return;
            }
            String loginPara = mUserId+ ","+ JSONObject.quote(mLoginId);
            String loginJs = "javascript:loginBack("+loginPara+")";
            boolean javaScriptEnabled = mWebSettings.getJavaScriptEnabled();
            if (!javaScriptEnabled) {
                mWebSettings.setJavaScriptEnabled(true);
            }
            mPoetryEventsWebView.evaluateJavascript(loginJs
                    , new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.i(TAG, "loginBack onReceiveValue:" + value);
                        }
                    });
            mWebSettings.setJavaScriptEnabled(javaScriptEnabled);
        }
    }

    /**
     * A long press on an image, or on a linked image, opens a confirm dialog and returns true to
     * consume the press; any other hit returns false so default handling goes on. On confirm, the
     * image URL from the hit-test result captured at press time is downloaded on a new thread.
     * Locking on the activity keeps concurrent saves from changing picUrl between download and
     * file naming.
     */
    public void setListener(WebView webView, Context context) {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final String url = hitTestResult.getExtra();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (EventsWebActivity.this) {
                                        picUrl = url;
                                        url2bitmap(picUrl);
                                    }
                                }
                            }).start();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Runs on the worker thread. A positive Content-Length sets the buffer size, and otherwise the
     * default size is used. If decoding returns null, nothing is saved and no toast is shown. Any
     * exception, including the failed cast for a URL whose connection is not HTTP, shows the
     * failure toast on the UI thread.
     */
    public void url2bitmap(String picUrl) {
        try {
            URL imgUrl = new URL(picUrl);
            URLConnection conn = imgUrl.openConnection();
            Bitmap bitmap;
            try {
                int length = ((HttpURLConnection) conn).getContentLength();
                conn.connect();
                InputStream is = conn.getInputStream();
                try {
                    // 没有Content-Length时使用默认缓冲区大小
                    BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
                    bitmap = BitmapFactory.decodeStream(bis);
                    bis.close();
                } finally {
                    is.close();
                }
            } finally {
                ((HttpURLConnection) conn).disconnect();
            }
            if (bitmap != null) {
                save2Album(bitmap);
            }
        }catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(EventsWebActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }


    }

    /**
     * Writes into a folder under the external storage root, named from the text after the last
     * slash of picUrl, and always encodes as JPEG at quality 100 whatever the extension; for
     * example, a URL ending in x.png?w=1 gives the file name x.png?w=1.
     */
    private void save2Album(Bitmap bitmap) {
        String albumName = "二维码####";
        final File file = new File(Environment.getExternalStorageDirectory(), albumName);
        if (!file.exists()) {
            file.mkdir();
        }
        String[] strArray = picUrl.split("/");
        String fileName = strArray[strArray.length-1];
        final File picFile = new File(file, fileName);
        try {
            FileOutputStream os = new FileOutputStream(picFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
            } finally {
                os.close();
            }
            onSaveSuccess(picFile);
        } catch (IOException e) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(EventsWebActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * The media scanner broadcast lets the gallery list the new file; both this and the toast run
     * on the UI thread because the caller is the worker thread.
     */
    private void onSaveSuccess(final File file) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 通知图库更新
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Toast.makeText(EventsWebActivity.this, "已成功保存到：相册-二维码####", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks isLogin instead of resultCode, so the page gets the login data whenever the user is
     * logged in on return, however LoginActivity finished.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST_CODE) {
            if (UserInfoRepository.getInstance(this).isLogin()) {
                loginBack();
            }
        }
    }

    /**
     * Steps back through WebView history before leaving the activity; fullscreen video is handled
     * in onKeyUp, which checks it first.
     */
    @Override
    public void onBackPressed() {
        if (mPoetryEventsWebView.canGoBack()) {
            mPoetryEventsWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Loads an empty page, clears history, detaches the WebView from its parent, then destroys it.
     * Setting the field to null makes the null checks in onProgressChanged, loginBack's guard and
     * this method skip their work afterwards.
     */
    @Override
    protected void onDestroy() {
        if (mPoetryEventsWebView != null) {
            mPoetryEventsWebView.loadDataWithBaseURL(null, "","text/html", "utf-8",null);
            mPoetryEventsWebView.clearHistory();
            ((ViewGroup) mPoetryEventsWebView.getParent()).removeView(mPoetryEventsWebView);
            mPoetryEventsWebView.destroy();
            mPoetryEventsWebView = null;
        }

        super.onDestroy();
    }
}
