package com.daldetix.rujiaguan.utils.download;

import android.content.Context;

import com.daldetix.rujiaguan.utils.download.info.DownInfo;
import com.daldetix.rujiaguan.utils.download.task.DownloadTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One per process: runs each download as a DownloadTask on a small thread pool; the listener
 * hears from the download's thread.
 */
public class DownLoadMananger
{
	private static DownLoadMananger instance;

	ExecutorService pool = Executors.newFixedThreadPool(3);

	public static synchronized DownLoadMananger getInstance(Context context)
	{
		if (instance == null)
			instance = new DownLoadMananger();
		return instance;
	}

	public void execute(DownInfo info, IDownloadListener listener)
	{
		DownloadTask task = new DownloadTask(info.getUrl(), new DownloadThread(info, listener), listener);
		pool.execute(task.getThread());
	}
}
