/*
 * Downloads the privacy policy PDF from the server and shows it in a PDF viewer. onCreate only
 * binds the viewer and the back button. Each onResume starts a new background thread that fetches
 * the whole file into memory with a blocking HTTP GET, then hands the bytes to loadPdf on the UI
 * thread. Failures are only printed, leaving the viewer empty.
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
 * 隐私政策
 */
public class PrivacyPolicyActivity extends Activity {
    /**
     * Bound in onCreate, which runs before onResume can start the download, so the UI-thread
     * callback finds it set.
     */
    PDFView mPDFView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_privacy);
        mPDFView = (PDFView) findViewById(R.id.privacy_pdf_view);
        findViewById(R.id.privacy_back_iv).setOnClickListener(new View.OnClickListener() {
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
                HttpGet httpget = new HttpGet(HttpConstants.server("https://www.poem-docs.example/docs/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.pdf"));
                HttpResponse response;
                try {
                    response = httpclient.execute(httpget);
                    HttpEntity entitty = response.getEntity();
                    // The whole response body is buffered into a byte array before display, so the
                    // viewer reads from memory rather than from the network.
                    final byte[] data = EntityUtils.toByteArray(entitty);
                    if (data != null){
                        // PDFView must be touched on the UI thread; the downloaded bytes are
                        // passed across and read by the viewer.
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
                    // Runs on both success and failure, releasing the client's connections before
                    // the thread ends.
                    httpclient.getConnectionManager().shutdown();
                }
            }
        }.start();
    }

    private void loadPdf(InputStream in) {
        // Vertical scrolling with no password and no scroll handle; annotations are not drawn,
        // unlike on the disclaimer screen.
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
