/*
 * Builds detail screens from the item they are opened with and checks that its fields reach the
 * views. The article test fills an Info by hand for InfoDetailActivity and waits for its image to
 * load. The opinion test parses an IdeaBean from JSON with GsonTools for IdeaDetailActivity and
 * checks that the image is hidden. Both put the item under its class's simple name as the extra
 * key.
 */
package com.daldetix.rujiaguan.ui.Home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.bean.IdeaBean;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.utils.GsonTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Article and opinion details: the fields of the item they are opened with. */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailActivityTest {

    /**
     * Package-visible and static, so it works for either activity; it throws ClassCastException if
     * the id is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void articleShowsItsFields() {
        // Only the article test switches the backend on; the opinion test never calls it.
        TestSupport.backend();
        Info info = new Info();
        info.setDoc_id("1001");
        info.setTitle("曲阜举办孔子诞辰纪念活动");
        info.setSource_name("孔子网");
        info.setPublic_time("2017-06-30");
        info.setFileurl("http://img.example/doc/1001_1.png");
        info.setDoc_desc("曲阜举办孔子诞辰纪念活动。本文记录活动经过与各方反响。");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class)
                .putExtra(Info.class.getSimpleName(), info);
        InfoDetailActivity a = Robolectric.buildActivity(InfoDetailActivity.class, intent).setup().get();

        // The screen title is the fixed "内容详情", not the article's title.
        assertEquals("内容详情", text(a, R.id.title));
        assertEquals("曲阜举办孔子诞辰纪念活动", text(a, R.id.detail_title));
        assertEquals("孔子网", text(a, R.id.detail_source));
        assertEquals("2017-06-30", text(a, R.id.detail_time));
        assertEquals("曲阜举办孔子诞辰纪念活动。本文记录活动经过与各方反响。", text(a, R.id.detail_desc));
        ImageView image = a.findViewById(R.id.detail_image);
        // The image loads asynchronously from fileurl, so the test waits for a drawable.
        TestSupport.waitUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void opinionWithoutImageHidesTheImage() {
        // as Idea and Diy get it from getSiteList (no image)
        IdeaBean idea = GsonTools.changeGsonToBean(
                "{\"title\":\"仁者爱人的当代意义\",\"doc_desc\":\"观点：仁者爱人的当代意义。\"}", IdeaBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdeaDetailActivity.class)
                .putExtra(IdeaBean.class.getSimpleName(), idea);
        IdeaDetailActivity a = Robolectric.buildActivity(IdeaDetailActivity.class, intent).setup().get();

        assertEquals("仁者爱人的当代意义", text(a, R.id.detail_title));
        assertEquals("观点：仁者爱人的当代意义。", text(a, R.id.detail_desc));
        // With no image, the image view is GONE rather than left empty.
        assertEquals(View.GONE, a.findViewById(R.id.detail_image).getVisibility());
    }
}
