/*
 * Shows the signed-in user's poetry-contest submissions as a web page inside a WebView. initView
 * wires the title bar, enables third-party cookies, applies WebView settings and installs both
 * clients. Only then does it read the user id and login id extras, closing the screen if either is
 * missing, and load a URL built from them. Page titles reach the custom title bar through the
 * private setTitle. JavaScript is turned off in onStop and back on in onResume, Back walks the
 * WebView history first, and onDestroy tears the WebView down.
 */
package com.obdedex.shici.ui.match;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obdedex.shici.R;
import com.obdedex.shici.constants.HttpConstants;
import com.obdedex.shici.base.BaseActivity;

/**
 * 诗词大赛-我的投稿（网页）
 */
public class MatchMyEntriesActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MatchMyEntriesActivity";

    private TextView mTitleTv;
    private WebView mEntriesWebView;
    /**
     * Kept as a field so onStop and onResume can toggle JavaScript; it is null until
     * initWebSettings runs, hence their null checks.
     */
    private WebSettings mWebSettings;

    /**
     * Intent extra keys a caller must supply; a missing user id (read as 0) or an empty login id
     * closes the screen without loading.
     */
    public final static String KEY_USER_ID = "userId";
    public final static String KEY_LOGIN_ID = "loginId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_my_entries;
    }

    @Override
    protected void initView() {
        findViewById(R.id.match_my_title_back).setOnClickListener(this);
        mTitleTv = findViewById(R.id.match_my_title_text);

        mEntriesWebView = findViewById(R.id.match_my_web_view);
        // 允许第三方 Cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Third-party cookie acceptance is set per WebView and only on Lollipop and later;
            // older versions skip it.
            cookieManager.setAcceptThirdPartyCookies(mEntriesWebView, true);
        }

        // Settings and clients are installed before any loadUrl so the first request already uses
        // them.
        initWebSettings();

        setWebViewClient();
        setWebChromeClient();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // 0 is the default when the extra is absent, so an intent without a user id finishes here,
        // as does one whose login id is null or "".
        int userId = intent.getIntExtra(KEY_USER_ID, 0);
        String loginId = intent.getStringExtra(KEY_LOGIN_ID);
        if (userId == 0 || TextUtils.isEmpty(loginId)) {
            finish();
            return;
        }
        String url = getUrl(String.valueOf(userId), String.valueOf(loginId));
        Log.i(TAG, "loadUrl:" + url);
        mEntriesWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.match_my_title_back) {
            finishWithAnim();
        }
    }

    /**
     * 组合"我的投稿"页面地址
     *
     * @param userId 用户ID
     * @param loginId 登录账号
     * @return 页面地址
     */
    private String getUrl(String userId, String loginId) {
        // Appends the query to the base address from HttpConstants.server; for userId 12 and
        // loginId "abc" the suffix is "?userId=12&logonId=abc".
        return HttpConstants.server("http://www.poetry-match.example/PoemMatchServer/appMatch/myContribute") + "?userId=" + userId + "&logonId=" + loginId;
    }

    /**
     * Activity 置后台时停止 H5 界面的 js
     */
    @Override
    protected void onStop() {
        if (mWebSettings != null) {
            mWebSettings.setJavaScriptEnabled(false);
        }
        super.onStop();
    }

    /**
     * Activity 重新到前台时恢复 H5 界面的 js
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mWebSettings != null) {
            mWebSettings.setJavaScriptEnabled(true);
        }
    }

    private void initWebSettings() {
        mWebSettings = mEntriesWebView.getSettings();
        // 让WebView能够执行 JavaScript 脚本
        mWebSettings.setJavaScriptEnabled(true);
        // 支持 Web Storage：localStorage、sessionStorage
        mWebSettings.setDomStorageEnabled(true);

        // 允许访问文件
        mWebSettings.setAllowFileAccess(true);

        // Application Cache API
        mWebSettings.setAppCacheEnabled(true);
        // The application cache lives in the app's own cache directory.
        String appCachePath = getApplication().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCachePath);

        // 数据库存储 API
        mWebSettings.setDatabaseEnabled(true);

        // 适应屏幕
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);

        // 允许 JS 自动打开新窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 自动加载图片
        mWebSettings.setLoadsImagesAutomatically(true);

        // 设置WebView中的字符串编码
        mWebSettings.setDefaultTextEncodingName("utf-8");
        // Fixing text zoom at 100 stops the system font-size setting from rescaling the page text.
        mWebSettings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // http/https混合模式
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * 设置 WebViewClient 类
     */
    private void setWebViewClient() {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mEntriesWebView.setWebViewClient(new WebViewClient());
    }

    /**
     * 设置 WebChromeClient类。方便拦截打印 WebView 信息
     */
    private void setWebChromeClient() {
        mEntriesWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {// 网页加载完成
                    // The field is nulled in onDestroy, so late progress callbacks skip the title
                    // update.
                    if (mEntriesWebView != null) {
                        MatchMyEntriesActivity.this.setTitle(mEntriesWebView.getTitle());
                    }
                    Log.i(TAG, "Progress completed!");
                } else {// 加载中
                    Log.i(TAG, "Progress:" + newProgress + "%");
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                MatchMyEntriesActivity.this.setTitle(title);
            }

        });
    }

    /**
     * Overloads the Activity title setters with a String version, so String titles land in the
     * layout's own title TextView rather than the window title.
     */
    private void setTitle(String title) {
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView and leaves the screen only
        // when there is no history left.
        if (mEntriesWebView.canGoBack()) {
            mEntriesWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mEntriesWebView != null) {
            // Loads a blank page and clears history, then detaches the WebView from its parent
            // before destroying it, and nulls the field so later calls skip it.
            mEntriesWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mEntriesWebView.clearHistory();
            ((ViewGroup) mEntriesWebView.getParent()).removeView(mEntriesWebView);
            mEntriesWebView.destroy();
            mEntriesWebView = null;
        }
        super.onDestroy();
    }
}
