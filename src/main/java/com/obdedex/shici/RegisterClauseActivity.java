/*
 * Shows the registration terms. onCreate configures the WebView and loads a web document-viewer
 * page whose src parameter is the address in file, and wires a back button that closes the screen.
 * showWord is a separate path that renders a bundled PDF in the PDFView instead.
 */
package com.obdedex.shici;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.InputStream;

public class RegisterClauseActivity extends Activity{
    ImageView ivBack;
    TextView tvTitle;
    /**
     * Already percent-encoded, so it is appended to the viewer address as-is, with no further
     * encoding.
     */
    String file = "https://assets.example/%E7%BD%91%E4%B8%8A%E6%B3%A8%E5%86%8C%E6%9D%A1%E6%AC%BE.doc";
    WebSettings mWebSettings;
    WebView webView;
    private PDFView pdfView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registerclause);
        ivBack = (ImageView) findViewById(R.id.im_back);
        webView = (WebView) findViewById(R.id.webview);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        // Overview mode together with the wide viewport makes the page open zoomed out to fit the
        // screen width.
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportMultipleWindows(false);
        // Loading the URL into the same view and returning true keeps every followed link inside
        // this WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The document address is passed as the src query parameter of the viewer page, which does
        // the rendering.
        String url = "https://view.officeapps.live.com/op/view.aspx?src=" +file;
        webView.loadUrl(url);
    }
    /**
     * Reads the PDF through getResourceAsStream at the classpath path "/assets/tiaokuan.pdf", not
     * through AssetManager, and shows it from page 0 with vertical scrolling and no gap between
     * pages. Page changes and page errors are only logged.
     */
    private void showWord() {
        InputStream input = this.getClass().getResourceAsStream("/assets/tiaokuan.pdf");
        pdfView.fromStream(input).defaultPage(0).onPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int pageCount) {
                Log.e("", "onPageChanged: Cannot load page" + page + "1|" + pageCount);
            }
        }).enableAnnotationRendering(true).swipeHorizontal(false).spacing(0).onPageError(new OnPageErrorListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onPageError(int page, Throwable t) {
                Log.e("", "onPageError: Cannot load page" + page);
            }
        }).load();
    }
}
