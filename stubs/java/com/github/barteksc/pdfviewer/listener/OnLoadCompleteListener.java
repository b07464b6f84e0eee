/*
 * Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), which no package registry
 * serves. Written from the app's calls only (ui/Home/Book/PDFWebView).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    /** Called once the document is open, with its number of pages. */
    void loadComplete(int nbPages);
}
