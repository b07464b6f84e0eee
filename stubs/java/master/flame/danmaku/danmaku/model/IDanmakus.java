/*
 * Stand-in for DanmakuFlameMaster's bullet-comment library (master.flame.danmaku), which no
 * package registry serves. Written from the app's calls only (ui/Home/LiveDetail).
 * The comments that a parser hands to the view when it is prepared.
 */
package master.flame.danmaku.danmaku.model;

public interface IDanmakus extends Iterable<BaseDanmaku> {
}
