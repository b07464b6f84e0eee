/*
 * Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), which no package registry
 * serves. Written from the app's calls only (ui/Home/Book/PDFWebView).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    /** page is 0-based. */
    void onPageChanged(int page, int pageCount);
}
