/*
 * Describes one download: its id, url, size, path and a settable name.
 */
package com.daldetix.rujiaguan.utils.download.info;

public interface _IDownInfo
{
	public String getId();
	public String getUrl();
	public long getSize();
	public String getPath();
	public String getName();
	public void setName(String name);
}
