/*
 * Channel detail payload, an EPGDocument whose "ProLists" array Gson maps to ProList objects.
 * ChannelDetailSydeVan wraps it under the root "SydeVan" key.
 */
package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;
import com.sydevan.tv.xml.ProList;

import java.util.List;

public class ChannelDetailDocument extends EPGDocument {
	private static final long serialVersionUID = 802243091221687923L;
	/**
	 * This is null when the "ProLists" key is missing, so callers must check it before iterating.
	 */
	@SerializedName("ProLists")
	List<ProList> proLists;

	public ChannelDetailDocument() {
	}

	/**
	 * @return the proLists
	 */
	public List<ProList> getProLists() {
		return proLists;
	}

	/**
	 * @param proLists
	 *            the proLists to set
	 */
	public void setProLists(List<ProList> proLists) {
		this.proLists = proLists;
	}

	@Override
	public String toString() {
		// The dates print through Date.toString, in the default time zone.
		return "ChannelDetailDocument [proLists=" + proLists + ", version="
				+ version + ", publicDate=" + publicDate + ", lastBuildDate="
				+ lastBuildDate + "]";
	}

}
