/*
 * Variant of JCVideoPlayerStandard whose setUp, once the parent succeeds, keeps the top bar
 * visible in every screen mode but shows the title text only in fullscreen.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

public class JCVideoPlayerStandardShowTitle extends JCVideoPlayerStandard {

    public JCVideoPlayerStandardShowTitle(Context context) {
        super(context);
    }

    public JCVideoPlayerStandardShowTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean setUp(String url, int screen, Object... objects) {
        // A failed parent setUp returns false and leaves both views as they were.
        if (super.setUp(url, screen, objects)) {
            // Only the title differs between branches; outside fullscreen it is INVISIBLE, so it
            // keeps its layout space.
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                topContainer.setVisibility(VISIBLE);
                titleTextView.setVisibility(VISIBLE);
            } else {
                topContainer.setVisibility(VISIBLE);
                titleTextView.setVisibility(INVISIBLE);
            }
            return true;
        } else {
            return false;
        }
    }

}
