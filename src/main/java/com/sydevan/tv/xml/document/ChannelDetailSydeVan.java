package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The JSON root wraps the document under "SydeVan". Parse into this class, then unwrap it with the
 * getter.
 */
public class ChannelDetailSydeVan implements Serializable {
	private static final long serialVersionUID = -7463872156359883775L;
	@SerializedName("SydeVan")
	ChannelDetailDocument channelDetailDocument;

	/**
	 * @return the document
	 */
	public ChannelDetailDocument getChannelDetailDocument() {
		return channelDetailDocument;
	}

	/**
	 * @param channelDetailDocument
	 *            the document to set
	 */
	public void setChannelDetailDocument(
			ChannelDetailDocument channelDetailDocument) {
		this.channelDetailDocument = channelDetailDocument;
	}

	@Override
	public String toString() {
		return "ChannelDetailSydeVan [channelDetailDocument="
				+ channelDetailDocument + "]";
	}

}
