/*
 * Variant of JCVideoPlayerStandard2 whose setUp, once the parent succeeds, shows the top bar and
 * title only in fullscreen and hides both in every other screen mode.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

public class JCVideoPlayerStandardLive extends JCVideoPlayerStandard2 {

    public JCVideoPlayerStandardLive(Context context) {
        super(context);
    }

    public JCVideoPlayerStandardLive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean setUp(String url, int screen, Object... objects) {
        // Visibility is only touched when the parent setUp reports success; otherwise the views
        // keep their prior state and false is passed back.
        if (super.setUp(url, screen, objects)) {
            // Both views show only in fullscreen; INVISIBLE keeps their layout space.
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                topContainer.setVisibility(VISIBLE);
                titleTextView.setVisibility(VISIBLE);
            } else {
                topContainer.setVisibility(INVISIBLE);
                titleTextView.setVisibility(INVISIBLE);
            }
            // True means the parent accepted the setup and the visibility rule was applied.
            return true;
        } else {
            return false;
        }
    }

}
