/*
 * Displays one of two server-hosted Word documents in a WebView, chosen by an integer type in the
 * launching Intent. Callers use the static show methods, which set the type extra and start the
 * activity. onCreate reads the type back, configures the WebView and sets the matching title. It
 * then loads an online document viewer page whose src parameter is the address returned by
 * HttpConstants.server.
 */
package com.obdedex.shici.ui.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obdedex.shici.R;
import com.obdedex.shici.constants.HttpConstants;
import com.obdedex.shici.base.BaseActivity;

public class DocumentShowActivity extends BaseActivity {
    /**
     * The static launchers and onCreate share this extra key; if they disagree, the type reads as
     * the default.
     */
    private static final String KEY_TYPE = "type";
    private static final int TYPE_COINS_INSTRUCTION = 1;
    private static final int TYPE_REGISTER_CLAUSE = 2;

    public static void showCoinsInstruction(Context context) {
        Intent intent = new Intent(context, DocumentShowActivity.class);
        intent.putExtra(KEY_TYPE, TYPE_COINS_INSTRUCTION);
        context.startActivity(intent);
    }

    public static void showRegisterClause(Context context) {
        Intent intent = new Intent(context, DocumentShowActivity.class);
        intent.putExtra(KEY_TYPE, TYPE_REGISTER_CLAUSE);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_document_show);
        // A missing extra yields 0, which matches neither type, so the title stays as laid out and
        // nothing is loaded.
        int type = getIntent().getIntExtra(KEY_TYPE, 0);
        findViewById(R.id.app_document_show_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.app_document_show_content);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        // Together with the wide viewport, overview mode zooms the page out to fit the screen
        // width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        TextView title = (TextView) findViewById(R.id.app_document_show_title);
        if (type == TYPE_COINS_INSTRUCTION) {
            title.setText(R.string.app_coins_instruction);
            webView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + HttpConstants.server("https://files.poem-docs.example/\u79ef\u5206\u7cfb\u7edf\u544a\u77e5\u7528\u6237.docx"));
        } else if (type == TYPE_REGISTER_CLAUSE) {
            title.setText(R.string.app_register_clause);
            webView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + HttpConstants.server("https://files.poem-docs.example/\u7f51\u4e0a\u6ce8\u518c\u6761\u6b3e.doc"));
        }
    }
}
