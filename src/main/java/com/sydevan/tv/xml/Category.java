/*
 * Gson-mapped menu entry that adds a numeric type from the "@type" key and holds the "MediaInfos"
 * value as one String, printing both before the MenuItem fields.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

public class Category extends MenuItem {

	private static final long serialVersionUID = 1792176535300355609L;
	@SerializedName("@type")
	Integer type;
	/**
	 * Blockbuster reads this same key as a list of MediaInfo, but here it is bound to a single
	 * String.
	 */
	@SerializedName("MediaInfos")
	String mediaIds;
	
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getMediaIds() {
		return mediaIds;
	}
	public void setMediaIds(String mediaIds) {
		this.mediaIds = mediaIds;
	}
	@Override
	public String toString() {
		return "Category [type=" + type + ", mediaIds=" + mediaIds + ", id="
				+ id + ", ref=" + ref + ", name=" + name + ", image=" + image
				+ "]";
	}
	
	
	
}
