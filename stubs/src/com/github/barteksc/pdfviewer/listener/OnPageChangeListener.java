/*
 * Stand-in for com.github.barteksc.pdfviewer.listener.OnPageChangeListener (AndroidPdfViewer), which
 * no registry serves. Only what the app's code uses.
 */
package com.github.barteksc.pdfviewer.listener;

/**
 * Told which page is current (zero-based) and how many pages the document has.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
