package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson fills the field directly from the "SydeVan" key, so the field's spelling does not affect
 * parsing.
 */
public class ChannelSydeVan implements Serializable {
	private static final long serialVersionUID = 9069464801106419625L;
	@SerializedName("SydeVan")
	ChannelDocument chnanelDocument;

	/**
	 * @return the document
	 */
	public ChannelDocument getChannelDocument() {
		return chnanelDocument;
	}

	/**
	 * @param chnanelDocument
	 *            the document to set
	 */
	public void setChnanelDocument(ChannelDocument chnanelDocument) {
		this.chnanelDocument = chnanelDocument;
	}

	@Override
	public String toString() {
		return "ChannelSydeVan [chnanelDocument=" + chnanelDocument + "]";
	}

}
