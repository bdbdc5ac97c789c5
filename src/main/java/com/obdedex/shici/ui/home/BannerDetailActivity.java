/*
 * Shows a banner's detail page in a WebView, with the title and a numeric id taken from the
 * launching Intent, and offers a share sheet for the same page. initData builds the page URL from
 * the id, initView sets up the WebView and starts loading, and the click handler handles back and
 * share. The WebView is destroyed in onDestroy.
 */
package com.obdedex.shici.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.constants.HttpConstants;

import java.util.HashMap;

/**
 * 首页Banner图点击后跳转详情页面
 */
public class BannerDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BannerDetailActivity";
    private String title;
    private int id;
    private String url;
    private WebView webView;

    public static final String KEY_TITLE_STRING = "title";
    public static final String KEY_ID_INT = "id";
    public static final String KEY_DATA_STRING = "htmlData";
    private String htmlData;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_banner_detail;
    }

    @Override
    protected void initData() {
        // 获取跳转数据
        Intent intent = getIntent();
        title = intent.getStringExtra(KEY_TITLE_STRING);
        // A missing id extra defaults to 0, which still produces a URL and a page request.
        id = intent.getIntExtra(KEY_ID_INT, 0);

        url = HttpConstants.server("http://www.poem-site.example/poemHtml/PoetryInfo_3.html?id=" + id);
        htmlData = getIntent().getStringExtra(KEY_DATA_STRING);
    }

    @Override
    protected void initView() {
        findViewById(R.id.banner_detail_back).setOnClickListener(this);
        findViewById(R.id.banner_detail_share).setOnClickListener(this);

        // 标题
        TextView mTitleTv = findViewById(R.id.banner_detail_title);
        mTitleTv.setText(title);
        // WebView
        webView = findViewById(R.id.banner_detail_web_view);
        WebSettings settings = webView.getSettings();
        // Text autosizing, wide viewport and overview mode together fit the page to the screen
        // width and scale text to stay readable.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // 自适应屏幕大小
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);//设置可以访问文件
        // 注意：在APP中以setTextZoom(100)为基准，小于100字变小，大于100字变大。
        settings.setTextZoom(100);

        DisplayMetrics outMetrics = new DisplayMetrics();
        BannerDetailActivity.this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int dpi = outMetrics.densityDpi;

        // The default zoom follows screen density: high, extra-high and TV densities use FAR,
        // medium uses MEDIUM, low uses CLOSE, and any other value such as 480dpi falls through to
        // MEDIUM.
        if (dpi == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (dpi == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (dpi == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (dpi == DisplayMetrics.DENSITY_XHIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (dpi == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        //如果不设置WebViewClient，请求会跳转系统浏览器
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // A WebChromeClient is needed for the page to get browser features such as JavaScript
        // dialogs and progress callbacks; this one adds nothing to the defaults.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(url);
    }


    protected void initEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView after the activity is torn down releases its native resources;
        // the null check covers an activity closed before initView ran.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner_detail_back:
                onBackPressed();
                break;

            case R.id.banner_detail_share:
                showShareDialog();;
                break;

            default:
                break;
        }
    }

    /**
     * The banner title is used as the share title, text, site name and comment, and the page URL
     * is used as the title link, the shared link and the site URL.
     */
    private void showShareDialog() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(title);
        oks.setImageUrl("https://cdn.poem-site.example/app_icon.png");
        oks.setUrl(url);
        // site是分享此内容的网站名称
        oks.setSite(title);
        // comment是我对这条分享的评论
        oks.setComment(title);
        // siteUrl是分享此内容网站的地址
        oks.setSiteUrl(url);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only a finished share is logged; errors and cancels are ignored.
                Log.i(TAG, "platform:" + platform.getName());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        oks.show(this);
    }
}
