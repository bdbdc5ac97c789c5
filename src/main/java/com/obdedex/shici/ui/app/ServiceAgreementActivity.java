/*
 * Fetches the service agreement PDF over HTTP and displays it, in the same way as the privacy
 * policy screen. onCreate binds the viewer and the back icon. onResume spawns a thread that makes
 * a blocking GET and reads the whole body into memory. If bytes came back, it posts them to the UI
 * thread, where loadPdf builds the viewer from a byte stream; an IOException is printed and
 * nothing is shown.
 */
package com.obdedex.shici.ui.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.obdedex.shici.R;
import com.obdedex.shici.constants.HttpConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 服务协议
 */
public class ServiceAgreementActivity extends Activity {
    /**
     * Set in onCreate, which runs before onResume starts the thread that later uses it.
     */
    PDFView mPDFView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_serviceagreement);
        mPDFView = (PDFView) findViewById(R.id.serviceagreement_pdf_view);
        findViewById(R.id.serviceagreement_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Thread(){
            @Override
            public void run() {
                super.run();
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(HttpConstants.server("https://www.poem-docs.example/docs/%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.pdf"));
                HttpResponse response;
                try {
                    response = httpclient.execute(httpget);
                    HttpEntity entitty = response.getEntity();
                    // EntityUtils returns null only when the entity has no content stream, and the
                    // check below skips that case.
                    final byte[] data = EntityUtils.toByteArray(entitty);
                    if (data != null){
                        // The view is updated on the UI thread with the downloaded bytes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadPdf(new ByteArrayInputStream(data));
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Shutting down the connection manager in finally frees the client whether the
                    // download succeeded or threw.
                    httpclient.getConnectionManager().shutdown();
                }
            }
        }.start();
    }

    private void loadPdf(InputStream in) {
        // The bytes arrive wrapped in a fresh ByteArrayInputStream; swiping and antialiasing are
        // enabled.
        mPDFView.fromStream(in)
                .defaultPage(0)      // set the default page to display
                .swipeHorizontal(false)
                .enableSwipe(true)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .load();
    }
}
