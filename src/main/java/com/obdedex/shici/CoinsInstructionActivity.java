/*
 * Shows the points-system notice, a hosted document, inside a WebView by handing its address to an
 * online document viewer as the src parameter. A back image closes the screen.
 */
package com.obdedex.shici;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class CoinsInstructionActivity extends BaseActivity {

    private ImageView ivBack;
    private WebView webView;
    //积分系统告知用户
    private static final String FILE_URL = "https://assets.example/%E7%A7%AF%E5%88%86%E7%B3%BB%E7%BB%9F%E5%91%8A%E7%9F%A5%E7%94%A8%E6%88%B7-%E8%AF%97%E5%A4%A9%E4%B8%8B.docx";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coins_instruction);
        ivBack = (ImageView)findViewById(R.id.im_back);
        webView = (WebView)findViewById(R.id.webview);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Overview mode together with a wide viewport scales the page out so that it fits the
        // screen width on first load.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        // Loading the link in this view and returning true keeps every navigation inside this
        // WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + FILE_URL);
    }
}
