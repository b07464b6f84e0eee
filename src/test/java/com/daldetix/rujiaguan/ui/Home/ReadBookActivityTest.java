/*
 * Tests ReadBookActivity as BookDetail starts it. readIntent drives BookDetail up to the tap on
 * "read" and captures the Intent it starts. page() finds a reader page by the "page" argument of
 * its fragment. The read-words count is the "allLength" int in the "config" preferences. Both
 * tests compare it before and after pages are loaded, including when the answer for a page arrives
 * only after the reader has been destroyed.
 */
package com.daldetix.rujiaguan.ui.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.ui.Home.Book.ReadBookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Read from BookDetail: the reader's pages, its tool bar and the read-words count. */
@RunWith(RobolectricTestRunner.class)
public class ReadBookActivityTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        BackendServer.reset();
    }

    /** The Intent BookDetail starts when "read" is tapped. */
    private static Intent readIntent() {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), BookDetail.class)
                .putExtra("doc_id", "101001").putExtra("doc_type", "81");
        BookDetail activity = Robolectric.buildActivity(BookDetail.class, detail).setup().get();
        // Tap once the comments show: their answer asks for the page count with the same URL as the tap,
        // and NetworkConnect keeps one callback per URL, so an earlier tap's callback would be replaced.
        TestSupport.waitUntil(() -> ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount() > 0);
        activity.findViewById(R.id.btn_read).performClick();
        // The start waits for the page count to be answered, so the test waits with peek. get then
        // takes the Intent off the queue.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View page(ReadBookActivity reader, String page) {
        // Returns null while no fragment for that page has been added yet.
        for (Fragment f : reader.getSupportFragmentManager().getFragments())
            if (page.equals(f.getArguments().getString("page")))
                return f.getView();
        return null;
    }

    @Test
    public void readsPageOneThenTogglesToolsAndNightMode() {
        // Read before reading starts, with 0 when the key has never been stored, so the increase
        // can be checked.
        int before = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("allLength", 0);
        Intent intent = readIntent();
        assertEquals(ReadBookActivity.class.getName(), intent.getComponent().getClassName());
        // "3" is the page count fetched by BookDetail before the reader starts.
        assertEquals("3", intent.getStringExtra("totalpage"));

        ReadBookActivity reader = Robolectric.buildActivity(ReadBookActivity.class, intent).setup().get();
        assertEquals("周易", ((TextView) reader.findViewById(R.id.title)).getText().toString());
        // The page fragment is added before its text arrives, so the wait needs both the fragment
        // and the loaded text.
        TestSupport.waitUntil(() -> page(reader, "1") != null
                && ((TextView) page(reader, "1").findViewById(R.id.content)).getText().toString().startsWith("《周易》 第1页"));
        int after = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("allLength", 0);
        assertTrue(after > before);

        View toolBar = reader.findViewById(R.id.read_tool);
        // The tool bar stays hidden until the page text is tapped.
        assertEquals(View.GONE, toolBar.getVisibility());
        page(reader, "1").findViewById(R.id.content).performClick();
        assertEquals(View.VISIBLE, toolBar.getVisibility());

        reader.findViewById(R.id.read_night).performClick();
        View contentView = page(reader, "1").findViewById(R.id.contentView);
        // Night mode recolours the page that is already shown: its background and its text colour.
        assertEquals(reader.getResources().getColor(R.color.black_1), ((ColorDrawable) contentView.getBackground()).getColor());
        assertEquals(reader.getResources().getColor(R.color.black_3), ((TextView) page(reader, "1").findViewById(R.id.content)).getCurrentTextColor());
    }

    @Test
    public void aPageAnsweredAfterTheReaderClosedIsStillCounted() {
        SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
        int before = config.getInt("allLength", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class)
                .putExtra("doc_id", "101001").putExtra("totalpage", "3").putExtra("name", "周易");
        // The BackendServer lock is held until the reader is destroyed, so every page request is
        // answered only after it has closed.
        synchronized (BackendServer.class) { // the pages are answered only after the reader has closed
            Robolectric.buildActivity(ReadBookActivity.class, intent).setup().pause().stop().destroy();
        }
        // Passes only if pages answered after destroy still add to allLength.
        TestSupport.waitUntil(() -> config.getInt("allLength", 0) > before);
    }
}
