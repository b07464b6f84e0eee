/*
 * Ties one download's id to a DownloadThread and an IDownloadListener, and exposes that thread to
 * callers as the task's Runnable through ITask. A task can be built from the id alone, with the
 * thread and listener attached later through their setters.
 */
package com.daldetix.rujiaguan.utils.download.task;

import com.daldetix.rujiaguan.utils.download.DownloadThread;
import com.daldetix.rujiaguan.utils.download.IDownloadListener;
import com.daldetix.rujiaguan.utils.download.info.DownInfo;

public class DownloadTask implements ITask
{
	DownloadThread thread;
	IDownloadListener listener;
	DownInfo info;
	String id;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public IDownloadListener getListener() {
		return listener;
	}

	public void setListener(IDownloadListener listener) {
		this.listener = listener;
	}

	public DownloadTask(String id)
	{
		this.id = id;
	}
	
	public DownloadTask(String id,DownloadThread thread,IDownloadListener listener)
	{
		this.id = id;
		this.thread = thread;
		this.listener = listener;
	}
	
	/**
	 * Returns the stored DownloadThread typed as Runnable, or null when no thread was given.
	 */
	@Override
	public Runnable getThread() {
		return this.thread;
	}

	public void setThread(DownloadThread thread) {
		this.thread = thread;
	}

	@Override
	public DownInfo getInfo() {
		return this.info;
	}

}
