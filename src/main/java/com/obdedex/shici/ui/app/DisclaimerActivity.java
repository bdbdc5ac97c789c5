/*
 * Shows a bundled disclaimer PDF with a back button that closes the screen. onCreate inflates the
 * layout, wires the back icon and passes the fixed resource path to showPdf. showPdf opens that
 * path as a stream and sets the viewer to scroll vertically, logging page changes and pages that
 * fail to load.
 */
package com.obdedex.shici.ui.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.obdedex.shici.R;

import java.io.InputStream;

public class DisclaimerActivity extends Activity {
    /**
     * The leading slash makes Class.getResourceAsStream resolve the name from the root of the
     * class path, not relative to this class's package.
     */
    private static final String FILE_PATH = "/assets/Disclaimer_PoetryWorld.pdf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_disclaimer);
        findViewById(R.id.disclaimer_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showPdf(FILE_PATH);
    }

    private void showPdf(String filePath) {
        // getResourceAsStream returns null rather than throwing when nothing exists under the
        // path.
        InputStream inputStream = getClass().getResourceAsStream(filePath);
        PDFView pdfView = (PDFView) findViewById(R.id.disclaimer_pdf_view);
        pdfView.fromStream(inputStream)
                .defaultPage(0) // zero-based page index
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // Pages arrive zero-based, so one is added for the log: page 0 of 3 logs
                        // as 1/3.
                        Log.i("Disclaimer", "onPageChanged Load page" + (page + 1) + "/" + pageCount);
                    }
                })
                .enableAnnotationRendering(true)
                .swipeHorizontal(false)
                .spacing(0)
                .onPageError(new OnPageErrorListener() {
                    @Override
                    public void onPageError(int page, Throwable t) {
                        Log.w("Disclaimer", "onPageError: Cannot load page" + (page + 1));
                    }
                })
                .load();
    }
}
