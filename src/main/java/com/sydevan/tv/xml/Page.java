/*
 * One page's MediaInfos list from Gson, printed by toString through each element's own toString.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Page implements Serializable {

	private static final long serialVersionUID = -6130618307245367402L;
	@SerializedName("MediaInfos")
	List<MediaInfo> mediaInfos;

	public List<MediaInfo> getMediaInfos() {
		return mediaInfos;
	}

	@Override
	public String toString() {
		return "Page [mediaInfos=" + mediaInfos + "]";
	}
}
