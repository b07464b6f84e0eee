/*
 * Stand-in for DanmakuFlameMaster's bullet-comment library (master.flame.danmaku), which no
 * package registry serves. Written from the app's calls only (ui/Home/LiveDetail).
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    /** A new comment of that type (BaseDanmaku.TYPE_*), with no text yet. */
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
