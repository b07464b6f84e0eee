/*
 * Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), which no package registry
 * serves. Written from the app's calls only (ui/Home/Book/PDFWebView): a plain label that the
 * PDFView it is given to keeps at "page / pages".
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultScrollHandle extends TextView {

    public DefaultScrollHandle(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(16, 8, 16, 8);
        setBackgroundColor(0xCC333333);
        setTextColor(Color.WHITE);
    }

    /** page is 0-based; shown 1-based. */
    public void setPage(int page, int pageCount) {
        setText((page + 1) + " / " + pageCount);
    }
}
