/*
 * Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), which no package registry
 * serves. Written from the app's calls only (ui/Home/Book/PDFWebView): a plain view that draws no
 * pages. load() opens the file with PDFBox (org.apache.pdfbox) for its page count, shows the scroll
 * handle at the default page, and calls the load and page listeners; a file that does not open is
 * logged and no listener is called.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

public class PDFView extends RelativeLayout {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private DefaultScrollHandle scrollHandle;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        /** Nothing to render here, so the flag changes nothing. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public void load() {
            int pageCount;
            try (PDDocument document = PDDocument.load(file)) {
                pageCount = document.getNumberOfPages();
            } catch (IOException e) {
                Log.e("PDFView", "cannot open " + file, e);
                return;
            }
            removeAllViews();
            if (scrollHandle != null) {
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(ALIGN_PARENT_RIGHT);
                lp.addRule(CENTER_VERTICAL);
                addView(scrollHandle, lp);
                scrollHandle.setPage(defaultPage, pageCount);
            }
            if (onLoadCompleteListener != null)
                onLoadCompleteListener.loadComplete(pageCount);
            if (onPageChangeListener != null)
                onPageChangeListener.onPageChanged(defaultPage, pageCount);
        }
    }
}
