package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The JSON root wraps the document under "SydeVan". Unwrap it with getChannelSortDocument.
 */
public class ChannelSortSydeVan implements Serializable {
	private static final long serialVersionUID = 1993127905973543914L;
	@SerializedName("SydeVan")
	ChannelSortDocument channelSortDocument;

	/**
	 * @return the channelSortDocument
	 */
	public ChannelSortDocument getChannelSortDocument() {
		return channelSortDocument;
	}

	/**
	 * @param channelSortDocument
	 *            the channelSortDocument to set
	 */
	public void setChannelSortDocument(ChannelSortDocument channelSortDocument) {
		this.channelSortDocument = channelSortDocument;
	}

	@Override
	public String toString() {
		return "ChannelSortSydevan [channelSortDocument=" + channelSortDocument
				+ "]";
	}
}
