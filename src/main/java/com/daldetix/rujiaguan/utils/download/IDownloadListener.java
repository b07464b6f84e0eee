/*
 * Receives each download response as a single RespObj through onResponse.
 */
package com.daldetix.rujiaguan.utils.download;

public interface IDownloadListener
{
	public void onResponse(RespObj obj);
}
