/*
 * Stand-in for DanmakuFlameMaster's bullet-comment library (master.flame.danmaku), which no
 * package registry serves. Written from the app's calls only (ui/Home/LiveDetail).
 * Supplies the comments a view starts with; DanmakuView.prepare calls parse() once.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    protected abstract IDanmakus parse();

    /** For DanmakuView: the parsed comments. */
    public IDanmakus getDanmakus() {
        return parse();
    }
}
