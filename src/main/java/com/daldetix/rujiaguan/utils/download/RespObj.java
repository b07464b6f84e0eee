package com.daldetix.rujiaguan.utils.download;

/**
 * What a download reports to its IDownloadListener: a Status value, the url, and on ERROR the
 * reason.
 */
public class RespObj
{
	int status;
	String url;
	String msg;

	public RespObj(int status, String url, String msg)
	{
		this.status = status;
		this.url = url;
		this.msg = msg;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "RespObj{status=" + status + ", url=" + url + ", msg=" + msg + "}";
	}
}
