package com.daldetix.rujiaguan.utils.download.info;

public class DownInfo implements _IDownInfo
{
	String id = "";
	String url = "";
	long size;
	String path = "";
	String name = "";
	
	@Override
	public String getId() { 
		return this.id;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String getUrl() { 
		return this.url;
	}

	@Override
	public long getSize() { 
		return this.size;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSize(long size) {
		this.size = size;
	}

	@Override
	public String getPath() { 
		return this.path;
	}

	@Override
	public String getName() { 
		String tmpname;
		// Fields start as empty strings, so empty here means no name was set.
		if(!this.name.equals(""))
		{
			tmpname = this.name;
		}
		else
		{
			// fall back to the last path segment of the url
			int p = this.url.lastIndexOf("/") + 1;
			// With no slash p becomes 0 and the whole url is used; "a/b/f.mp4" gives "f.mp4".
			tmpname = this.url.substring(p);
		}
		return tmpname;
	}

	/**
	 * Needs url set first; url "x/f.mp4" with "song" gives "song.mp4", url "x.example/f" gives "song".
	 */
	@Override
	public void setName(String name) 
	{
		// keep the file extension taken from the url's last path segment, if it has one
		int dot = url.lastIndexOf(".");
		this.name = dot > url.lastIndexOf("/") ? name + url.substring(dot) : name;
	}
	/**
	 * Stores the name as given; the flag is ignored.
	 */
	public void setName(String name,boolean is)
	{
		this.name = name;
	}
}
