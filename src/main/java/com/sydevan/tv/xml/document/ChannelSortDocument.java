/*
 * Channel sort payload, an EPGDocument holding the "ChannelSorts" array. ChannelSortSydeVan wraps
 * it under the root "SydeVan" key. EPGData.channelSortDocument is a static slot of this type.
 */
package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;
import com.sydevan.tv.xml.ChannelSort;

import java.util.List;

public class ChannelSortDocument extends EPGDocument {
	private static final long serialVersionUID = -1729644560201573193L;
	/**
	 * This is null when the key is absent, and empty when the JSON array is empty.
	 */
	@SerializedName("ChannelSorts")
	List<ChannelSort> channelSorts;

	public ChannelSortDocument() {
	}

	/**
	 * @return the channelSorts
	 */
	public List<ChannelSort> getChannelSorts() {
		return channelSorts;
	}

	/**
	 * @param channelSorts
	 *            the channelSorts to set
	 */
	public void setChannelSorts(List<ChannelSort> channelSorts) {
		this.channelSorts = channelSorts;
	}

	@Override
	public String toString() {
		// It adds the inherited version and dates after the sort list.
		return "ChannelSortDocument [channelSorts=" + channelSorts
				+ ", version=" + version + ", publicDate=" + publicDate
				+ ", lastBuildDate=" + lastBuildDate + "]";
	}
}
