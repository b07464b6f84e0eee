/*
 * Tests PDFWebView downloading a PDF from a URL that carries FileName=, and the name rule DownInfo
 * uses for downloads. setUp deletes the stored book101001.pdf, so every test starts without a
 * local copy and the first open has to download it. BackendServer counts requests per URL, which
 * shows whether a second open reads the stored file instead of downloading again.
 */
package com.daldetix.rujiaguan.ui.Home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.ui.Home.Book.PDFWebView;
import com.daldetix.rujiaguan.utils.FileUtils;
import com.daldetix.rujiaguan.utils.download.info.DownInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.BackendServer;

/** PDFWebView, started by Intent with a "url" holding FileName=. */
@RunWith(RobolectricTestRunner.class)
public class PDFWebViewTest {

    private static final String URL = "http://files.example/download.php?FileName=book101001";

    @Before
    public void setUp() {
        TestSupport.backend();
        BackendServer.reset();
        // Removes any copy left by an earlier test, so the first open must download.
        new File(FileUtils.DOWNLOAD + "book101001.pdf").delete();
    }

    private PDFWebView open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFWebView.class).putExtra("url", URL);
        return Robolectric.buildActivity(PDFWebView.class, intent).setup().get();
    }

    /** The page label the viewer shows once the PDF is open, "" before. */
    private static String pageLabel(PDFWebView activity) {
        ViewGroup pdfView = activity.findViewById(R.id.pdfView);
        // The viewer's first child is its page label. Before the PDF is open there is no child, so
        // "" is returned.
        return pdfView.getChildCount() == 0 ? "" : ((TextView) pdfView.getChildAt(0)).getText().toString();
    }

    @Test
    public void downloadsOnceThenOpensTheStoredFile() {
        PDFWebView first = open();
        // "1 / 3" shows that page 1 of a three-page file is open.
        TestSupport.waitUntil(() -> "1 / 3".equals(pageLabel(first)));
        ViewGroup container = first.findViewById(R.id.container);
        // Once the container has no children, the download views are gone and the file is fully
        // stored.
        TestSupport.waitUntil(() -> container.getChildCount() == 0);
        assertEquals(1, BackendServer.downloads(URL));

        PDFWebView second = open();
        // No wait here: the stored file opens at once, and the download count stays at 1.
        assertEquals("1 / 3", pageLabel(second));
        assertEquals(1, BackendServer.downloads(URL));
    }

    @Test
    public void downloadNameTakesTheExtensionOfTheFileOnly() {
        DownInfo info = new DownInfo();
        info.setUrl("http://files.example/books/lunyu.pdf");
        info.setName("book");
        // The extension comes from the URL's last part: ".pdf" from lunyu.pdf is added to "book".
        // A URL without an extension leaves the name unchanged, and so does a bare name.
        assertEquals("book.pdf", info.getName());
        info.setUrl("http://files.example/books/lunyu");
        info.setName("book");
        assertEquals("book", info.getName());
        info.setUrl("lunyu");
        info.setName("book");
        assertEquals("book", info.getName());
    }
}
