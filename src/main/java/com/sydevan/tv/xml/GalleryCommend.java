/*
 * Wraps the MediaInfos list Gson reads; toString prints it through List.toString, which calls each
 * element's own toString.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GalleryCommend implements Serializable {

	private static final long serialVersionUID = 3349177263006120958L;
	@SerializedName("MediaInfos")
	List<MediaInfo> mediaInfos;

	public List<MediaInfo> getMediaInfos() {
		return mediaInfos;
	}

	@Override
	public String toString() {
		return "GalleryCommend [mediaInfos=" + mediaInfos + "]";
	}
}
