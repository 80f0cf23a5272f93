/*
 * Gson fills mediaDetails from the MediaDetails key, typing each element as SearchMediaDetail so
 * it gets every MediaDetail field; an absent key leaves the list null.
 */
package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;
import com.sydevan.tv.xml.SearchMediaDetail;

import java.util.List;

/**
 * A search service's answer: the media details that match.
 */
public class SearchMediaDocument extends EPGDocument {

	private static final long serialVersionUID = -2360190715386245531L;
	@SerializedName("MediaDetails")
	List<SearchMediaDetail> mediaDetails;

	public List<SearchMediaDetail> getMediaDetails() {
		return mediaDetails;
	}
}
