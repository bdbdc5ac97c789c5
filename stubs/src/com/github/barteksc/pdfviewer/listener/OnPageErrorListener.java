/*
 * Stand-in for com.github.barteksc.pdfviewer.listener.OnPageErrorListener (AndroidPdfViewer), which
 * no registry serves. Only what the app's code uses.
 */
package com.github.barteksc.pdfviewer.listener;

/**
 * Told that a page (zero-based) could not be loaded, with the cause.
 */
public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
