/*
 * Stand-in for DanmakuFlameMaster's bullet-comment library (master.flame.danmaku), which no
 * package registry serves. Written from the app's calls only (ui/Home/LiveDetail).
 * The settings of one view; here only the factory that makes its comments.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }
}
