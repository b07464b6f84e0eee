/*
 * Exercises PublicCommentDialog's input rules in a bare BaseActivity under Robolectric. The first
 * test types rejected texts, each checked by its toast with the positive listener never called,
 * then a valid text that is sent, returned by getResult and dismisses the dialog. The second test
 * shows the edit watcher trimming input back to 200 characters.
 */
package com.daldetix.rujiaguan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicCommentDialogTest {

    @Test
    public void sendsOnlyTextOfFourToTwoHundredCharacters() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        // A one-element array lets the lambda count clicks, since a captured local must be
        // effectively final.
        final int[] sent = {0};
        PublicCommentDialog dialog = new PublicCommentDialog(activity).builder()
                .setPositiveButton("确定", v -> sent[0]++);
        dialog.show();
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        EditText edit = shown.findViewById(R.id.comm_edittxt_result);
        Button send = shown.findViewById(R.id.fb_send_btn);
        // Send starts disabled while the box is empty.
        assertFalse(send.isEnabled());

        // Any non-empty text enables Send, but after trimming "ab" is 2 characters, under the
        // minimum of 4, so the too-short toast appears and the button label is unchanged.
        edit.setText("  ab  ");
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals("你的思想可不止几个字概括", ShadowToast.getTextOfLatestToast());
        assertEquals("发送", send.getText().toString());

        // Only spaces trim to empty, which gives the empty-content toast.
        edit.setText("    ");
        send.performClick();
        assertEquals("内容不可为空！", ShadowToast.getTextOfLatestToast());

        StringBuilder tooLong = new StringBuilder();
        // 201 characters, one over the 200 limit.
        for (int i = 0; i < 201; i++) {
            tooLong.append('字');
        }
        edit.setText(tooLong);
        send.performClick();
        assertEquals("最多不要超过200字", ShadowToast.getTextOfLatestToast());
        // None of the three rejected texts reached the listener, and the dialog stayed open.
        assertEquals(0, sent[0]);
        assertTrue(shown.isShowing());

        edit.setText("学而时习之");
        send.performClick();
        // Idling lets the dismissal that follows a valid send run before the dialog is checked.
        TestSupport.idle();
        assertEquals(1, sent[0]);
        assertEquals("学而时习之", dialog.getResult());
        assertFalse(shown.isShowing());
    }

    @Test
    public void editWatcherCapsInputAtTwoHundred() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        PublicCommentDialog dialog = new PublicCommentDialog(activity).builder().setEditStateListener();
        dialog.show();
        EditText edit = ShadowDialog.getLatestDialog().findViewById(R.id.comm_edittxt_result);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            text.append('a');
        }
        edit.setText(text);
        edit.setSelection(200);
        // Appending the 201st character trips the watcher, which cuts the text back to 200 and
        // shows the limit toast.
        edit.getText().append('b');
        assertEquals(200, edit.getText().length());
        assertEquals("你输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
    }
}
