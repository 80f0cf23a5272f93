/*
 * Gson-mapped menu entry that extends MenuItem with the list read from the "MediaInfos" key. Its
 * toString prints that list, then the inherited id, ref, name and image.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Blockbuster extends MenuItem {
	
	private static final long serialVersionUID = -868237665165420073L;
	/**
	 * Null until Gson or a constructor sets it; the list is stored by reference, not copied.
	 */
	@SerializedName("MediaInfos")
	List<MediaInfo> mediaInfos;
	
	
	
	public Blockbuster() {
		super();
	}

	public Blockbuster(List<MediaInfo> mediaInfos) {
		super();
		this.mediaInfos = mediaInfos;
	}
	
	public List<MediaInfo> getMediaInfos() {
		return mediaInfos;
	}
	
	public void setMediaInfos(List<MediaInfo> mediaInfos) {
		this.mediaInfos = mediaInfos;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Blockbuster [mediaInfos=" + mediaInfos + ", id=" + id
				+ ", ref=" + ref + ", name=" + name + ", image=" + image + "]";
	}
}
