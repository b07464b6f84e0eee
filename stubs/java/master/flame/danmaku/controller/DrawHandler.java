/*
 * Stand-in for DanmakuFlameMaster's bullet-comment library (master.flame.danmaku), which no
 * package registry serves. Written from the app's calls only (ui/Home/LiveDetail).
 * Holds the callback through which DanmakuView reports on its state.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        /** The view is ready after prepare(); start() may be called now. */
        void prepared();

        /** The view's clock moved on. */
        void updateTimer(DanmakuTimer timer);

        /** A comment was put on screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** A drawn comment has left the screen and nothing more is moving. */
        void drawingFinished();
    }
}
