/*
 * A task gives out the Runnable that performs it and its DownInfo.
 */
package com.daldetix.rujiaguan.utils.download.task;

import com.daldetix.rujiaguan.utils.download.info.DownInfo;

public interface ITask
{
	public Runnable getThread();
	public DownInfo getInfo();
}
