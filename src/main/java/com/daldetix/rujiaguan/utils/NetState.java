/*
 * Connection state codes from -1 to 2, held as public short fields.
 */
package com.daldetix.rujiaguan.utils;

public class NetState {
    public static short NO_CONNECTION = -1;//暂无网络
    public static short CONNECTION_INTERRUPT = 0;//连接断开
    public static short RECONNECT = 1;//重连接
    public static short HAS_CONNECTED = 2;//已连接，接收到数据
}
