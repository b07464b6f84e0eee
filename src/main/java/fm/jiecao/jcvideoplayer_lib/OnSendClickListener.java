/*
 * Callback receiving the clicked view together with the text to send.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.view.View;

public interface OnSendClickListener {
    void onItemClick(View view, String sendText);
}
