package com.daldetix.rujiaguan.utils.download;

import com.daldetix.rujiaguan.utils.download.info.DownInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches info's url into info.getPath() + info.getName() and reports COMPLETE or ERROR on the
 * thread that runs it. The bytes go to a ".tmp" file first, so the named file exists only once
 * it is whole.
 */
public class DownloadThread implements Runnable
{
	DownInfo info;
	IDownloadListener listener;

	public DownloadThread(DownInfo info, IDownloadListener listener)
	{
		this.info = info;
		this.listener = listener;
	}

	@Override
	public void run() {
		File file = new File(info.getPath() + info.getName());
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode());
			info.setSize(conn.getContentLength());
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
			}
			if (!tmp.renameTo(file))
				throw new IOException("cannot rename " + tmp);
			listener.onResponse(new RespObj(Status.COMPLETE, info.getUrl(), null));
		} catch (IOException e) {
			tmp.delete();
			listener.onResponse(new RespObj(Status.ERROR, info.getUrl(), e.toString()));
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
