/*
 * Int codes for a download's state, from UNKNOW at 0 through ERROR at 5.
 */
package com.daldetix.rujiaguan.utils.download;

public interface Status
{
	public static final int UNKNOW = 0x0000;
	public static final int DOWNLOADING = 0x0001;
	public static final int PAUSE = 0x0002;
	public static final int STOP = 0x0003;
	public static final int COMPLETE = 0x0004;
	public static final int ERROR = 0x0005;
}
