package com.daldetix.rujiaguan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host: the backend stand-in, then MainActivity under Robolectric; waits
 * for the first tab's rows and writes a screenshot to target/start/main.png.
 *
 * <pre>mvn -B test -Dtest=StartApp</pre>
 *
 * Not named *Test, so the plain {@code mvn -B test} run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.backend();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        View home = activity.home.getView();
        TestSupport.waitUntil(() -> shownRows(home) > 0);
        // a little longer for the row images
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            TestSupport.idle();
            Thread.sleep(50);
        }

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/start/main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Main screen: " + out.getAbsolutePath());
    }

    /** Rows of the shown lists under the view. */
    private static int shownRows(View view) {
        if (view instanceof RecyclerView) {
            return view.isShown() ? ((RecyclerView) view).getChildCount() : 0;
        }
        int rows = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows += shownRows(((ViewGroup) view).getChildAt(i));
            }
        }
        return rows;
    }
}
