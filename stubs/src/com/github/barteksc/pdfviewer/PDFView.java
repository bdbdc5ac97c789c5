/*
 * Stand-in for com.github.barteksc.pdfviewer.PDFView (AndroidPdfViewer), which no registry serves.
 * Only the members the app's code calls. It reads the document's bytes, counts its pages and
 * reports them through the listeners that were set; it draws nothing.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A view that is given a PDF document through {@link #fromStream(InputStream)} and a
 * {@link Configurator}. The stream is read off the main thread (it may be a network stream); the
 * listeners are then called on the main thread, as the real view does after loading.
 */
public class PDFView extends View {
    /** A page object: "/Type /Page" but not "/Type /Pages". */
    private static final Pattern PAGE_PATTERN = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Pages of the document shown; 0 until one has loaded. */
    private int mPageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts configuring the document read from the given stream; nothing is read until
     * {@link Configurator#load()}.
     */
    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /** The number of pages of the loaded document (0 while none has loaded). */
    public int getPageCount() {
        return mPageCount;
    }

    /**
     * Counts the page objects of a PDF document.
     *
     * @throws IOException when the bytes are not a PDF document or it has no pages
     */
    private static int countPages(byte[] bytes) throws IOException {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("Not a PDF document");
        }
        Matcher matcher = PAGE_PATTERN.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        if (count == 0) {
            throw new IOException("PDF document has no pages");
        }
        return count;
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        if (stream == null) {
            throw new IOException("No document stream");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            stream.close();
        }
    }

    /**
     * Options for one document; {@link #load()} reads it and reports the result.
     */
    public class Configurator {
        private final InputStream stream;
        private int defaultPage = 0;
        private OnPageChangeListener onPageChangeListener;
        private OnPageErrorListener onPageErrorListener;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        /** Nothing is drawn, so this has no effect. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /** Nothing is drawn, so this has no effect. */
        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        /** Nothing is drawn, so this has no effect. */
        public Configurator spacing(int spacing) {
            return this;
        }

        /** Nothing is drawn, so this has no effect. */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        /** Encrypted documents are not opened, so this has no effect. */
        public Configurator password(String password) {
            return this;
        }

        /** Nothing is drawn, so no scroll handle is shown. */
        public Configurator scrollHandle(View scrollHandle) {
            return this;
        }

        /** Nothing is drawn, so this has no effect. */
        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        /**
         * Reads the document on a background thread, then on the main thread reports the default
         * page (kept within the document) and the page count, or a page error when the document
         * cannot be read.
         */
        public void load() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int pageCount;
                    try {
                        pageCount = countPages(readAll(stream));
                    } catch (final IOException e) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onPageErrorListener != null) {
                                    onPageErrorListener.onPageError(defaultPage, e);
                                }
                            }
                        });
                        return;
                    }
                    final int count = pageCount;
                    final int page = Math.max(0, Math.min(defaultPage, count - 1));
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mPageCount = count;
                            if (onPageChangeListener != null) {
                                onPageChangeListener.onPageChanged(page, count);
                            }
                        }
                    });
                }
            }, "PDFView-load").start();
        }
    }
}
